/*
 * Stand-in for Apache AsyncWeb's common HTTP classes, which no registry serves; written from this
 * project's callers.
 */
package org.apache.asyncweb.common;

/** The request-line methods of HTTP/1.1; the name of each is the token on the wire. */
public enum HttpMethod {
    GET, HEAD, POST, PUT, DELETE, OPTIONS, TRACE, CONNECT
}
