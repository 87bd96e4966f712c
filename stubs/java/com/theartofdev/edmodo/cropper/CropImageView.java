/*
 * Stand-in for the image cropper library's view: only the guidelines setting that callers name.
 */
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines {
        ON
    }
}
