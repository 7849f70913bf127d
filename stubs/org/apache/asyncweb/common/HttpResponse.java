/*
 * Stand-in for Apache AsyncWeb's common HTTP classes, which no registry serves; written from this
 * project's callers.
 */
package org.apache.asyncweb.common;

public interface HttpResponse extends HttpMessage {
    HttpResponseStatus getStatus();
}
