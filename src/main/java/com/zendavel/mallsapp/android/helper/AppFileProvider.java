package com.zendavel.mallsapp.android.helper;

import androidx.core.content.FileProvider;

/**
 * The FileProvider of the authority com.zendavel.mallsapp.android.provider. FileProvider looks its
 * paths up by the one authority of its manifest entry, so each authority the code names has its own
 * entry, and a second entry needs a class of its own.
 */
public class AppFileProvider extends FileProvider {
}
