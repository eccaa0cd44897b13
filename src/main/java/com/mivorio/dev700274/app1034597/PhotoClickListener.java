/*
 * Callback for a tap on a photo, given by its adapter position.
 */
package com.mivorio.dev700274.app1034597;

/**
 * Told which photo of the index was tapped.
 */
public interface PhotoClickListener {
    void onPhotoClick(int position);
}
