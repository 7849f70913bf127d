/*
 * Stand-in for Apache AsyncWeb's common HTTP classes, which no registry serves; written from this
 * project's callers.
 */
package org.apache.asyncweb.common;

import java.net.URI;

public interface HttpRequest extends HttpMessage {
    HttpMethod getMethod();

    URI getRequestUri();
}
