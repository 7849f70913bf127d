/*
 * Stand-in for Apache AsyncWeb's common HTTP classes, which no registry serves; written from this
 * project's callers.
 */
package org.apache.asyncweb.common.codec;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.apache.asyncweb.common.HttpMessage;
import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * Writes an HTTP message as its start line, each header value as "Name: value", a blank line and
 * the body. It adds no header of its own.
 */
abstract class HttpMessageEncoder extends ProtocolEncoderAdapter {

    protected abstract String startLine(HttpMessage message);

    public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
        HttpMessage httpMessage = (HttpMessage) message;
        StringBuilder head = new StringBuilder(startLine(httpMessage)).append("\r\n");
        for (Map.Entry<String, List<String>> header : httpMessage.getHeaders().entrySet()) {
            for (String value : header.getValue()) {
                head.append(header.getKey()).append(": ").append(value).append("\r\n");
            }
        }
        byte[] headBytes = head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8);
        IoBuffer content = httpMessage.getContent();

        IoBuffer buffer = IoBuffer.allocate(headBytes.length + (content == null ? 0 : content.remaining()));
        buffer.put(headBytes);
        if (content != null) {
            buffer.put(content.duplicate());
        }
        out.write(buffer.flip());
    }
}
