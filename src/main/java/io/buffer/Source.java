/*
 * Closeable byte origin; read takes the Buffer to fill and a byteCount, and returns a long.
 */
package io.buffer;

import java.io.Closeable;

public interface Source extends Closeable {

   long read(Buffer sink, long byteCount);
}
