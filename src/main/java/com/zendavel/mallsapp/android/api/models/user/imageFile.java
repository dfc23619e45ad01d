/*
 * Pairs an image name with its file content, which is held as a string.
 */
package com.zendavel.mallsapp.android.api.models.user;

import java.io.Serializable;

public class imageFile implements Serializable {
    public String imageName;
    public String imageFile;
}
