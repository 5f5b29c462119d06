package com.pelvovan.ehr;

/**
 * A picture to upload: its Base64 text and its file extension.
 */
public class ImageFormat {

    String id;

    String extension;

    public ImageFormat(String id, String extension) {
        this.id = id;
        this.extension = extension;
    }
}
