/*
 * Stand-in for Apache AsyncWeb's common HTTP classes, which no registry serves; written from this
 * project's callers.
 */
package org.apache.asyncweb.common;

/** A status code with its reason phrase; a decoded status keeps what it read. */
public class HttpResponseStatus {
    public static final HttpResponseStatus OK = new HttpResponseStatus(200, "OK");

    private final int code;
    private final String reasonPhrase;

    public HttpResponseStatus(int code, String reasonPhrase) {
        this.code = code;
        this.reasonPhrase = reasonPhrase;
    }

    public int getCode() {
        return code;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }

    @Override
    public String toString() {
        return code + " " + reasonPhrase;
    }
}
