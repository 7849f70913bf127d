/*
 * Stand-in for Apache AsyncWeb's common HTTP classes, which no registry serves; written from this
 * project's callers.
 */
package org.apache.asyncweb.common;

import java.net.URI;

public class DefaultHttpRequest extends DefaultHttpMessage implements MutableHttpRequest {
    private HttpMethod method = HttpMethod.GET;
    private URI requestUri;

    public HttpMethod getMethod() {
        return method;
    }

    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    public URI getRequestUri() {
        return requestUri;
    }

    public void setRequestUri(URI requestUri) {
        this.requestUri = requestUri;
    }
}
