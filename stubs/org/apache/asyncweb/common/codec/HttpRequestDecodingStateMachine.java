/*
 * Stand-in for Apache AsyncWeb's common HTTP classes, which no registry serves; written from this
 * project's callers.
 */
package org.apache.asyncweb.common.codec;

import java.net.URI;

import org.apache.asyncweb.common.DefaultHttpRequest;
import org.apache.asyncweb.common.HttpMethod;
import org.apache.asyncweb.common.HttpVersion;
import org.apache.asyncweb.common.MutableHttpMessage;
import org.apache.asyncweb.common.MutableHttpRequest;

/** Decodes HTTP requests, each made by newHttpRequest(). */
public class HttpRequestDecodingStateMachine extends HttpMessageDecodingStateMachine {

    protected MutableHttpRequest newHttpRequest() {
        return new DefaultHttpRequest();
    }

    /** Request line: method, request URI, version. */
    @Override
    protected MutableHttpMessage startMessage(String[] startLine) throws Exception {
        MutableHttpRequest request = newHttpRequest();
        request.setMethod(HttpMethod.valueOf(startLine[0]));
        request.setRequestUri(new URI(startLine[1]));
        request.setProtocolVersion(HttpVersion.valueOfText(startLine[2]));
        return request;
    }
}
