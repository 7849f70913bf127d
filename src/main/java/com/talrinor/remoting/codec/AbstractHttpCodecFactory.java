/*
 * Picks and caches the Hessian-over-HTTP codec for each MINA session, based on which side of the
 * connection the session serves. On an IoAcceptor session, the encoder writes responses and the
 * decoder reads requests. On any other service, such as a connector, the roles flip: it encodes
 * requests and decodes responses. The encoder and the decoder are each built on first use by the
 * matching abstract factory method and stored as session attributes, so later calls for the same
 * session return the same instance.
 */
package com.talrinor.remoting.codec;

import org.apache.mina.core.service.IoAcceptor;
import org.apache.mina.core.session.AttributeKey;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public abstract class AbstractHttpCodecFactory implements ProtocolCodecFactory {
	/**
	 * Session attribute keys that hold the per-session encoder and decoder; both branches of each
	 * getter share one key because a session belongs to one side only.
	 */
	private final AttributeKey ENCODER = new AttributeKey(ProtocolCodecFactory.class, "encoder");
    private final AttributeKey DECODER = new AttributeKey(ProtocolCodecFactory.class, "decoder");
    
	/**
     * {@inheritDoc}
     */
	public ProtocolEncoder getEncoder(IoSession session) throws Exception {
        ProtocolEncoder encoder;

        // if this is an acceptor instance then it encodes a response
        if (session.getService() instanceof IoAcceptor) {
            encoder = (ProtocolEncoder) session.getAttribute(ENCODER);
            if (encoder == null) {
                encoder = newResponseEncoder(session);
                session.setAttribute(ENCODER, encoder);
            }
        } else {
            encoder = (ProtocolEncoder) session.getAttribute(ENCODER);
            if (encoder == null) {
                encoder = newRequestEncoder(session);
                session.setAttribute(ENCODER, encoder);
            }
        }
        return encoder;
    }
    
    /**
     * {@inheritDoc}
     */
    public ProtocolDecoder getDecoder(IoSession session) throws Exception {
        ProtocolDecoder decoder;
        // if this is an acceptor instance then it decodes a request
        if (session.getService() instanceof IoAcceptor) {
            decoder = (ProtocolDecoder) session.getAttribute(DECODER);
            if (decoder == null) {
                decoder = newRequestDecoder(session);
                session.setAttribute(DECODER, decoder);
            }
        } else {
            decoder = (ProtocolDecoder) session.getAttribute(DECODER);
            if (decoder == null) {
                decoder = newResponseDecoder(session);
                session.setAttribute(DECODER, decoder);
            }
        }
        return decoder;
    }
    
    protected abstract ProtocolDecoder newRequestDecoder(IoSession session);

    protected abstract ProtocolDecoder newResponseDecoder(IoSession session);

    protected abstract ProtocolEncoder newResponseEncoder(IoSession session);

    protected abstract ProtocolEncoder newRequestEncoder(IoSession session);
}
