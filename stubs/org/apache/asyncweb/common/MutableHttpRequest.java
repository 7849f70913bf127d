/*
 * Stand-in for Apache AsyncWeb's common HTTP classes, which no registry serves; written from this
 * project's callers.
 */
package org.apache.asyncweb.common;

import java.net.URI;

public interface MutableHttpRequest extends HttpRequest, MutableHttpMessage {
    void setMethod(HttpMethod method);

    void setRequestUri(URI requestUri);
}
