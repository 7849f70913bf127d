/*
 * Stand-in for Apache AsyncWeb's common HTTP classes, which no registry serves; written from this
 * project's callers.
 */
package org.apache.asyncweb.common;

public class DefaultHttpResponse extends DefaultHttpMessage implements MutableHttpResponse {
    private HttpResponseStatus status = HttpResponseStatus.OK;

    public HttpResponseStatus getStatus() {
        return status;
    }

    public void setStatus(HttpResponseStatus status) {
        this.status = status;
    }
}
