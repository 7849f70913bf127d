/*
 * Stand-in for Apache AsyncWeb's common HTTP classes, which no registry serves; written from this
 * project's callers.
 */
package org.apache.asyncweb.common.codec;

import org.apache.asyncweb.common.HttpMessage;
import org.apache.asyncweb.common.HttpResponse;

/** Encodes an HttpResponse. */
public class HttpResponseEncoder extends HttpMessageEncoder {
    @Override
    protected String startLine(HttpMessage message) {
        HttpResponse response = (HttpResponse) message;
        return response.getProtocolVersion() + " " + response.getStatus();
    }
}
