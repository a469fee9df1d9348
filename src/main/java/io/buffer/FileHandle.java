/*
 * Shares one RandomAccessFile among the FileSource and FileSink objects made from it, and tracks
 * them in openCount. The closed flag and openCount are read and changed only under lock, while the
 * file calls themselves run under the object's monitor, after the lock has been released. Once
 * closed is set, source, sink, size and flush throw IllegalStateException. close sets the flag and
 * closes the file only if openCount is zero at that moment.
 */
package io.buffer;

import java.io.Closeable;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class FileHandle implements Closeable {

   /**
    * When false, sink and flush throw before touching the lock or the file.
    */
   public final boolean readWrite;
   public final ReentrantLock lock;
   public boolean closed;
   /**
    * Raised once for each source or sink created while open; close reads it to decide whether the
    * file can be closed now.
    */
   public int openCount;
   public final RandomAccessFile file;

   public FileHandle(boolean readWrite, RandomAccessFile file) {
      this.readWrite = readWrite;
      this.lock = new ReentrantLock();
      this.file = file;
   }

   /**
    * Counts the new source under the lock before building it, so a concurrent close sees it; the
    * source starts at file offset 0.
    */
   public static FileSource source(FileHandle handle) {
      ReentrantLock lock = handle.lock;
      lock.lock();
      try {
         if (!handle.closed) {
            ++handle.openCount;
         } else {
            throw new IllegalStateException("closed".toString());
         }
      } finally {
         lock.unlock();
      }
      return new FileSource(handle, 0L);
   }

   /**
    * The closed check and the length read use different guards, so the lock is already released
    * while length runs.
    */
   public final long size() throws IOException {
      Lock lock = this.lock;
      lock.lock();
      try {
         if (this.closed) {
            throw new IllegalStateException("closed".toString());
         }
      } finally {
         lock.unlock();
      }
      synchronized(this) {
         return this.file.length();
      }
   }
   /**
    * Checks readWrite before the lock, then counts the sink like source does; the sink begins at
    * the given fileOffset.
    */
   public final FileSink sink(long fileOffset) {
      if (!this.readWrite) {
         // Sinks can only come from a handle whose readWrite flag is set.
         throw new IllegalStateException("file handle is read-only".toString());
      }
      ReentrantLock lock = this.lock;
      lock.lock();

      try {
         if (!this.closed) {
            ++this.openCount;
         } else{
            throw new IllegalStateException("closed".toString());
         }
      } finally {
         lock.unlock();
      }
      return new FileSink(this, fileOffset);
   }

   @Override
   public final void close() {
      ReentrantLock lock = this.lock;
      lock.lock();

      int count;
      try {
         // A second close returns at once, so close can be called more than once.
         if (this.closed) {
            return;
         } else{
            this.closed = true;
            // The count is captured under the lock, so the decision below uses the value from the
            // moment closed was set.
            count = this.openCount;
         }
      } finally {
         lock.unlock();

      }

      // The file stays open while sources or sinks still use it
      if (count == 0) {
         synchronized(this) {
            try {
               this.file.close();
            } catch (IOException e) {
               throw sneakyThrow(e);
            }
         }
      }

   }
   /**
    * Fails on a read-only or closed handle; otherwise sync on the file descriptor forces written
    * data to the storage device.
    */
   public final void flush() {
      if (!this.readWrite) {
         throw new IllegalStateException("file handle is read-only".toString());
      } else {
         ReentrantLock lock = this.lock;
         lock.lock();

         try {
            if (this.closed) {
               throw new IllegalStateException("closed".toString());
            }
         } finally {
            lock.unlock();
         }
         synchronized(this) {
            try {
               this.file.getFD().sync();
            } catch (IOException e) {
               throw sneakyThrow(e);
            }
         }
      }
   }

   // Rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
