/*
 * Stand-in for Apache AsyncWeb's common HTTP classes, which no registry serves; written from this
 * project's callers.
 */
package org.apache.asyncweb.common;

public enum HttpVersion {
    HTTP_1_1("HTTP/1.1"), HTTP_1_0("HTTP/1.0");

    private final String text;

    private HttpVersion(String text) {
        this.text = text;
    }

    /** Returns the version that is written as the given text, such as "HTTP/1.1". */
    public static HttpVersion valueOfText(String text) {
        for (HttpVersion version : values()) {
            if (version.text.equals(text)) {
                return version;
            }
        }
        throw new IllegalArgumentException("Unsupported HTTP version: " + text);
    }

    @Override
    public String toString() {
        return text;
    }
}
