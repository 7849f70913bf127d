/*
 * Stand-in for Apache AsyncWeb's common HTTP classes, which no registry serves; written from this
 * project's callers.
 */
package org.apache.asyncweb.common.codec;

import org.apache.mina.filter.codec.statemachine.DecodingStateProtocolDecoder;

public class HttpResponseDecoder extends DecodingStateProtocolDecoder {
    public HttpResponseDecoder() {
        super(new HttpResponseDecodingState());
    }
}
