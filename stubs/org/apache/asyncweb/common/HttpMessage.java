/*
 * Stand-in for Apache AsyncWeb's common HTTP classes, which no registry serves; written from this
 * project's callers.
 */
package org.apache.asyncweb.common;

import java.util.List;
import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * What an HTTP request and an HTTP response have in common.
 */
public interface HttpMessage {
    HttpVersion getProtocolVersion();

    /** The headers in arrival order, names as written, each with its values in order. */
    Map<String, List<String>> getHeaders();

    IoBuffer getContent();
}
