/*
 * Sink that is also a WritableByteChannel; each writer for ints and UTF-8 text returns the sink,
 * so writes can be chained.
 */
package io.buffer;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends Sink, WritableByteChannel {

   BufferedSink writeInt(int value);

   BufferedSink writeUtf8(String text);

   BufferedSink writeRange(int start, int end, String text);

   @Override
   void flush() throws IOException;
}
