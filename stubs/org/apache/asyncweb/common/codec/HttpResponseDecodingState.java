/*
 * Stand-in for Apache AsyncWeb's common HTTP classes, which no registry serves; written from this
 * project's callers.
 */
package org.apache.asyncweb.common.codec;

import org.apache.asyncweb.common.DefaultHttpResponse;
import org.apache.asyncweb.common.HttpResponseStatus;
import org.apache.asyncweb.common.HttpVersion;
import org.apache.asyncweb.common.MutableHttpMessage;
import org.apache.asyncweb.common.MutableHttpResponse;

/** Decodes HTTP responses, each made by newHttpResponse(). */
public class HttpResponseDecodingState extends HttpMessageDecodingStateMachine {

    protected MutableHttpResponse newHttpResponse() {
        return new DefaultHttpResponse();
    }

    /** Status line: version, status code, reason phrase (which may be empty). */
    @Override
    protected MutableHttpMessage startMessage(String[] startLine) throws Exception {
        MutableHttpResponse response = newHttpResponse();
        response.setProtocolVersion(HttpVersion.valueOfText(startLine[0]));
        response.setStatus(new HttpResponseStatus(Integer.parseInt(startLine[1]),
                startLine.length > 2 ? startLine[2] : ""));
        return response;
    }
}
