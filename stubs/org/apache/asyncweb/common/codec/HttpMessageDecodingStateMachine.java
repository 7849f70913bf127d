/*
 * Stand-in for Apache AsyncWeb's common HTTP classes, which no registry serves; written from this
 * project's callers.
 */
package org.apache.asyncweb.common.codec;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.asyncweb.common.MutableHttpMessage;
import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.statemachine.ConsumeToCrLfDecodingState;
import org.apache.mina.filter.codec.statemachine.DecodingState;
import org.apache.mina.filter.codec.statemachine.DecodingStateMachine;
import org.apache.mina.filter.codec.statemachine.FixedLengthDecodingState;

/**
 * Decodes one HTTP message: the start line, the headers, then a body framed by Content-Length or
 * by chunked transfer coding; with neither, the body is empty. The message is the one child
 * product, and the machine starts over for the next message.
 */
abstract class HttpMessageDecodingStateMachine extends DecodingStateMachine {
    private MutableHttpMessage message;
    private int contentLength;
    private boolean chunked;
    private IoBuffer content;

    /** Makes the message from the words of its start line. */
    protected abstract MutableHttpMessage startMessage(String[] startLine) throws Exception;

    private static String text(IoBuffer line) {
        byte[] bytes = new byte[line.remaining()];
        line.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private final DecodingState readStartLine = new ConsumeToCrLfDecodingState() {
        @Override
        protected DecodingState finishDecode(IoBuffer product, ProtocolDecoderOutput out) throws Exception {
            String line = text(product);
            if (line.isEmpty()) {
                return this; // an empty line before the start line is ignored
            }
            message = startMessage(line.split(" ", 3));
            return readHeader;
        }
    };

    private final DecodingState readHeader = new ConsumeToCrLfDecodingState() {
        @Override
        protected DecodingState finishDecode(IoBuffer product, ProtocolDecoderOutput out) throws Exception {
            String line = text(product);
            if (!line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon <= 0) {
                    throw new ProtocolDecoderException("Malformed header line: " + line);
                }
                String name = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                message.addHeader(name, value);
                if (name.equalsIgnoreCase("Content-Length")) {
                    contentLength = Integer.parseInt(value);
                } else if (name.equalsIgnoreCase("Transfer-Encoding")) {
                    chunked = value.toLowerCase().contains("chunked");
                }
                return this;
            }
            content = IoBuffer.allocate(chunked ? 256 : contentLength).setAutoExpand(true);
            if (chunked) {
                return readChunkSize;
            }
            return contentLength > 0 ? new BodyDecodingState(contentLength, null) : done(out);
        }
    };

    private final DecodingState readChunkSize = new ConsumeToCrLfDecodingState() {
        @Override
        protected DecodingState finishDecode(IoBuffer product, ProtocolDecoderOutput out) throws Exception {
            String line = text(product).trim();
            if (line.isEmpty()) {
                return this; // the line end that closes the previous chunk's data
            }
            int size = Integer.parseInt(line.split(";", 2)[0].trim(), 16);
            return size > 0 ? new BodyDecodingState(size, this) : readTrailer;
        }
    };

    private final DecodingState readTrailer = new ConsumeToCrLfDecodingState() {
        @Override
        protected DecodingState finishDecode(IoBuffer product, ProtocolDecoderOutput out) throws Exception {
            return product.hasRemaining() ? this : done(out);
        }
    };

    /** Reads a fixed number of body bytes, then goes on to the next state, or ends the message. */
    private class BodyDecodingState extends FixedLengthDecodingState {
        private final DecodingState next;

        BodyDecodingState(int length, DecodingState next) {
            super(length);
            this.next = next;
        }

        @Override
        protected DecodingState finishDecode(IoBuffer product, ProtocolDecoderOutput out) throws Exception {
            content.put(product);
            return next != null ? next : done(out);
        }
    }

    private DecodingState done(ProtocolDecoderOutput out) {
        message.setContent(content.flip());
        out.write(message);
        return null;
    }

    @Override
    protected DecodingState init() throws Exception {
        return readStartLine;
    }

    @Override
    protected void destroy() throws Exception {
        message = null;
        content = null;
        contentLength = 0;
        chunked = false;
    }

    /** Writes each decoded message to out. */
    @Override
    protected DecodingState finishDecode(List<Object> childProducts, ProtocolDecoderOutput out) throws Exception {
        for (Object product : childProducts) {
            out.write(product);
        }
        return null;
    }
}
