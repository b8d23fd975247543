/*
 * Mutable holder pairing raw image bytes with a label; AvatarDao reads both when it writes a row
 * to the avatar table.
 */
package com.raltetia.UTimetable.database;

public class Avatar {
    private byte[] image;
    private String label;

    public byte[] getImage() {
        return image;
    }

    public String getLabel() {
        return label;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
