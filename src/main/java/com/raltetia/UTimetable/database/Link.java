/*
 * Mutable holder for one URL string, which LinkDao writes to the url table.
 */
package com.raltetia.UTimetable.database;

public class Link {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
