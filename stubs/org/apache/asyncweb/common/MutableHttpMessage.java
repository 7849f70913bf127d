/*
 * Stand-in for Apache AsyncWeb's common HTTP classes, which no registry serves; written from this
 * project's callers.
 */
package org.apache.asyncweb.common;

import org.apache.mina.core.buffer.IoBuffer;

public interface MutableHttpMessage extends HttpMessage {
    void setProtocolVersion(HttpVersion protocolVersion);

    /** Appends a value to the header's values. */
    void addHeader(String name, String value);

    /** Replaces the header's values with this one. */
    void setHeader(String name, String value);

    void setContentType(String contentType);

    void setKeepAlive(boolean keepAlive);

    void setContent(IoBuffer content);
}
