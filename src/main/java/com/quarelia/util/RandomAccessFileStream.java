/*
 * A DataFile backed by a RandomAccessFile, with each operation passed straight to it.
 */
package com.quarelia.util;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

class RandomAccessFileStream extends DataFile {

  private final RandomAccessFile file;

  /**
   * The mode follows RandomAccessFile, such as "r" or "rw". Opening a missing file with "r" throws
   * FileNotFoundException.
   */
  public RandomAccessFileStream( File f, String mode ) throws FileNotFoundException {
    this.file = new RandomAccessFile( f, mode );
  }

  public RandomAccessFileStream( String f, String mode ) throws FileNotFoundException {
    this.file = new RandomAccessFile( f, mode );
  }

  @Override
  public void close() throws IOException {
    file.close();
  }

  @Override
  public FileDescriptor getFileDescriptor() throws IOException {
    return file.getFD();
  }

  @Override
  public final FileChannel getChannel() {
    // The channel shares its position with the file, so reading or seeking through either one
    // moves the pointer for both.
    return file.getChannel();
  }

  @Override
  public int read() throws IOException {
    return file.read();
  }

  @Override
  public void write( int b ) throws IOException {
    file.write( b );
  }

  @Override
  public long getFilePointer() throws IOException {
    return file.getFilePointer();
  }

  @Override
  public void seek( long position ) throws IOException {
    file.seek( position );
  }

  @Override
  public long length3() throws IOException {
    return file.length();
  }

  @Override
  public void setLength( long arg ) throws IOException {
    // Truncates or extends the file. If the file is cut below the current pointer, the pointer
    // moves to the new end.
    file.setLength( arg );
  }


  @Override
  protected int readBytes( byte[] bytes, int offset, int length ) throws IOException {
    // Returns -1 at end of file and may fill fewer bytes than asked.
    return file.read( bytes, offset, length );
  }

  @Override
  protected void writeBytes2( byte[] bytes, int offset, int length ) throws IOException {
    file.write( bytes, offset, length );
  }
}
