package com.mivorio.dev700274.app1034597;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(GlideBuilder builder) {
        // PREFER_ARGB_8888 uses four bytes per pixel and keeps full alpha.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
