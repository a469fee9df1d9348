/*
 * Source that is also a ReadableByteChannel. It exposes its Buffer, reads bytes, ints and decimal
 * longs, skips bytes, and offers lookahead through request, indexOf, select and exhausted.
 */
package io.buffer;

import java.io.EOFException;
import java.nio.channels.ReadableByteChannel;

public interface BufferedSource extends Source, ReadableByteChannel {

   Buffer buffer();

   byte readByte() throws EOFException;

   int readInt() throws EOFException;

   boolean request(long byteCount);

   void skip(long byteCount) throws EOFException;

   long indexOf(ByteString bytes);

   int select(MatchResult options);

   long readDecimalLong() throws EOFException;

   boolean exhausted();
}
