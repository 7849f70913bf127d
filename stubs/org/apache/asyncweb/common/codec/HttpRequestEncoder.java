/*
 * Stand-in for Apache AsyncWeb's common HTTP classes, which no registry serves; written from this
 * project's callers.
 */
package org.apache.asyncweb.common.codec;

import org.apache.asyncweb.common.HttpMessage;
import org.apache.asyncweb.common.HttpRequest;

/** Encodes an HttpRequest. */
public class HttpRequestEncoder extends HttpMessageEncoder {
    @Override
    protected String startLine(HttpMessage message) {
        HttpRequest request = (HttpRequest) message;
        return request.getMethod() + " " + request.getRequestUri() + " " + request.getProtocolVersion();
    }
}
