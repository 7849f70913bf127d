/*
 * Turns an outgoing message into a Hessian-encoded HTTP response for the inherited HTTP encoder.
 * hessian2http picks a Hessian 1 or 2 writer, writes a reply or a fault into an in-memory buffer,
 * and wraps that buffer in a 200 HTTP/1.1 keep-alive response whose Content-Length matches it.
 */
package com.talrinor.remoting.codec.hessian;

import com.caucho.hessian.io.AbstractHessianOutput;
import com.caucho.hessian.io.HessianFactory;
import com.caucho.hessian.io.SerializerFactory;

import java.io.IOException;

import org.apache.asyncweb.common.DefaultHttpResponse;
import org.apache.asyncweb.common.HttpResponse;
import org.apache.asyncweb.common.HttpResponseStatus;
import org.apache.asyncweb.common.HttpVersion;
import org.apache.asyncweb.common.codec.HttpResponseEncoder;
import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class HessianResponseEncoder extends HttpResponseEncoder {

    private HessianFactory       _hessianFactory;

    /**
     * Passed to a fresh SerializerFactory on each response, so a change made through the setter
     * takes effect on the next encode; true by default.
     */
    private boolean              allowNonSerializable;

    public HessianResponseEncoder() {
        _hessianFactory = new HessianFactory();
        allowNonSerializable = true;
    }

    public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
        HttpResponse httpResponse = hessian2http(message);
        super.encode(session, httpResponse, out);
    }

    public void setAllowNonSerializable(boolean allowNonSerializable) {
        this.allowNonSerializable = allowNonSerializable;
    }

    protected HttpResponse hessian2http(Object message) throws IOException {
        IoBufferOutputStream os = new IoBufferOutputStream();
        SerializerFactory serializerFactory = new SerializerFactory();
        serializerFactory.setAllowNonSerializable(allowNonSerializable);

        AbstractHessianOutput o = null;
        if (message instanceof HessianResponse) {
            HessianResponse response = (HessianResponse) message;
            // CALL_1_REPLY_1 gets a Hessian 1 writer, while CALL_1_REPLY_2 and HESSIAN_2 get a
            // Hessian 2 writer; any other header type fails before anything is written.
            switch (response.getHeaderType()) {
            case CALL_1_REPLY_1:
                o = _hessianFactory.createHessianOutput(os);
                break;

            case CALL_1_REPLY_2:
            case HESSIAN_2:
                o = _hessianFactory.createHessian2Output(os);
                break;

            default:
                throw new IllegalStateException(response.getHeaderType() + " is an unknown Hessian call");
            }
            o.setSerializerFactory(serializerFactory);

            if (response.isFault()) {
                o.writeFault(response.getFaultCode(), response.getFaultMessage(), response.getException());
            } else {
                o.writeReply(response.getResponse());
            }
        } else if (message instanceof Throwable) {
            Throwable t = (Throwable) message;
            o = _hessianFactory.createHessian2Output(os);
            o.setSerializerFactory(serializerFactory);
            o.writeFault(t.getClass().getSimpleName(), t.getMessage(), t);

        } else {
            o = _hessianFactory.createHessian2Output(os);
            o.setSerializerFactory(serializerFactory);
            o.writeReply(message);
        }

        // Closing flushes what the writer buffered into os; reading the buffer before this could
        // leave the body short.
        o.close();

        // A message that is already a DefaultHttpResponse is reused, and the fields set below
        // overwrite its status, version and content type.
        DefaultHttpResponse httpResponse = (message instanceof DefaultHttpResponse) ? (DefaultHttpResponse) message
                : new DefaultHttpResponse();

        httpResponse.setStatus(HttpResponseStatus.OK);
        httpResponse.setProtocolVersion(HttpVersion.HTTP_1_1);
        httpResponse.setContentType("application/x-hessian");
        httpResponse.setKeepAlive(true);

        // Set some extra headers so the client knows the server
        httpResponse.setHeader("Server", "Hessian-ExampleCorp");

        
        IoBuffer body = os.flip();
        // The length comes from the flipped buffer's limit, so it matches the body set on the next
        // line.
        httpResponse.addHeader("Content-Length", String.valueOf(body.limit()));
        httpResponse.setContent(body);
        
        return httpResponse;
    }

}
