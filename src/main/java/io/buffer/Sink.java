/*
 * Byte destination whose write takes byteCount bytes from a Buffer; it is Flushable and Closeable,
 * and close declares no checked exception.
 */
package io.buffer;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public interface Sink extends Closeable, Flushable {

   void write(Buffer source, long byteCount);

   @Override
   void flush() throws IOException;

   @Override
   void close();
}
