/*
 * Wraps one byte array; the setter keeps the caller's array itself, not a copy.
 */
package com.raltetia.UTimetable.database;

public class ImageEntry {
    private byte[] imageBytes;

    public byte[] getImageBytes() {
        return imageBytes;
    }

    public void setImageBytes(byte[] imageBytes) {
        this.imageBytes = imageBytes;
    }
}
