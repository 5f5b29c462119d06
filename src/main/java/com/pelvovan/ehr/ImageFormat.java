package com.pelvovan.ehr;

/**
 * A picture to upload: its Base64 text and its file extension.
 */
public class ImageFormat {

    String encodedImage;

    String extension;

    public ImageFormat(String encodedImage, String extension) {
        this.encodedImage = encodedImage;
        this.extension = extension;
    }
}
