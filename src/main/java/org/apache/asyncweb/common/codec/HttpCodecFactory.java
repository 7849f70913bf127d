/*
 * Supplies HTTP codecs to MINA per session, choosing the direction from the session's service: on
 * the acceptor side it encodes responses and decodes requests, otherwise it encodes requests and
 * decodes responses. Each codec is created lazily and stored as a session attribute keyed by its
 * class, so later lookups on the same session return that same instance.
 */
package org.apache.asyncweb.common.codec;

import org.apache.mina.core.service.IoAcceptor;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public class HttpCodecFactory implements ProtocolCodecFactory {
    public ProtocolEncoder getEncoder(IoSession session) throws Exception {
        ProtocolEncoder encoder;
        // An IoAcceptor marks the server side; any other service, such as a connector, is treated
        // as the client side.
        if (session.getService() instanceof IoAcceptor) {
            encoder = (HttpResponseEncoder) session.getAttribute(HttpResponseEncoder.class);
            if (encoder == null) {
                encoder = new HttpResponseEncoder();
                session.setAttribute(HttpResponseEncoder.class, encoder);
            }
        } else {
            encoder = (HttpRequestEncoder) session.getAttribute(HttpRequestEncoder.class);
            if (encoder == null) {
                encoder = new HttpRequestEncoder();
                session.setAttribute(HttpRequestEncoder.class, encoder);
            }
        }
        return encoder;
    }

    public ProtocolDecoder getDecoder(IoSession session) throws Exception {
        ProtocolDecoder decoder;
        // Uses the same side test as getEncoder, so a session's decoder matches its encoder.
        if (session.getService() instanceof IoAcceptor) {
            decoder = (HttpRequestDecoder) session.getAttribute(HttpRequestDecoder.class);
            if (decoder == null) {
                decoder = new HttpRequestDecoder();
                session.setAttribute(HttpRequestDecoder.class, decoder);
            }
        } else {
            decoder = (HttpResponseDecoder) session.getAttribute(HttpResponseDecoder.class);
            if (decoder == null) {
                decoder = new HttpResponseDecoder();
                session.setAttribute(HttpResponseDecoder.class, decoder);
            }
        }
        return decoder;
    }
}
