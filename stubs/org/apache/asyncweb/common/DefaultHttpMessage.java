/*
 * Stand-in for Apache AsyncWeb's common HTTP classes, which no registry serves; written from this
 * project's callers.
 */
package org.apache.asyncweb.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * Keeps an HTTP message's version (HTTP/1.1 by default), body buffer and headers keyed by exact,
 * case-sensitive name in insertion order; setHeader drops earlier values.
 */
public abstract class DefaultHttpMessage implements MutableHttpMessage {
    private final Map<String, List<String>> headers = new LinkedHashMap<String, List<String>>();
    private HttpVersion protocolVersion = HttpVersion.HTTP_1_1;
    private IoBuffer content;

    public HttpVersion getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(HttpVersion protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public void addHeader(String name, String value) {
        List<String> values = headers.get(name);
        if (values == null) {
            values = new ArrayList<String>();
            headers.put(name, values);
        }
        values.add(value);
    }

    public void setHeader(String name, String value) {
        headers.remove(name);
        addHeader(name, value);
    }

    public void setContentType(String contentType) {
        setHeader("Content-Type", contentType);
    }

    public void setKeepAlive(boolean keepAlive) {
        setHeader("Connection", keepAlive ? "keep-alive" : "close");
    }

    public IoBuffer getContent() {
        return content;
    }

    public void setContent(IoBuffer content) {
        this.content = content;
    }
}
