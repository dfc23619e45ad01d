/*
 * Plain holder for an image name, its bitmap, an int button value and a filename; the constructor
 * stores each argument as given, without checks.
 */
package com.zendavel.mallsapp.android.fragments.member.reward;

import android.graphics.Bitmap;

class TempReceivedImage {
    public String imageName;
    public Bitmap bitmap;
    public int onClickBtn;
    public String filename;

    public TempReceivedImage(String imageName, Bitmap bitmap, int onClickBtn, String filename) {
        this.imageName = imageName;
        this.bitmap = bitmap;
        this.onClickBtn = onClickBtn;
        this.filename = filename;
    }
}
