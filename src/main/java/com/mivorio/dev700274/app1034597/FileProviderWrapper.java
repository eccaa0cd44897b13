/*
 * FileProvider subclass with no added behaviour, usable under its own name.
 */
package com.mivorio.dev700274.app1034597;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {}
