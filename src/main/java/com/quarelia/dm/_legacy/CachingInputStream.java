package com.quarelia.dm._legacy;

import java.io.IOException;
import java.io.InputStream;

public final class CachingInputStream extends InputStream {
  // The shift value used to divide a stream position by the block size.
  private static final int BLOCK_SHIFT = 9;

  // The block size, in bytes.
  private static final int BLOCK_SIZE = 1 << BLOCK_SHIFT;

  // The bit mask used to determine the location of a position within a block.
  private static final int BLOCK_MASK = BLOCK_SIZE - 1;

  // The underlying source of the stream to decorate.
  private InputStream source;

  // The current position of the stream we're caching.
  private long position;

  // The loaded blocks, indexed by position >> BLOCK_SHIFT.
  private byte blocks[][];

  // The number of bytes loaded so far from the underlying source stream.
  private int loadedBytes;

  // True if we've reached the last byte of the source stream.
  private boolean endReached;

  // The number of blocks currently loaded.
  private int blockCount = 0;

  // The last index block that we might need, based on the initial stream length.
  private int lastBlockIndex;

  //------------------------------------------------------------------------------------------------

  public CachingInputStream(InputStream source, long streamLength) {
    this.source = source;
    this.lastBlockIndex = (int)streamLength >> BLOCK_SHIFT;

    position = 0;
    blocks = new byte[lastBlockIndex + 1][];
    endReached = false;
  }

  //------------------------------------------------------------------------------------------------

  public long getPosition() throws IOException {
    return position;
  }

  //------------------------------------------------------------------------------------------------

  @Override
  public int read() throws IOException {
    long byteReadEnd = position + 1;
    if (ensureLoaded(byteReadEnd) >= byteReadEnd)
      return blocks[(int)(position >> BLOCK_SHIFT)][(int)(position++ & BLOCK_MASK)] & 0xff;
    else
      return -1;
  }

  //------------------------------------------------------------------------------------------------

  // Reads one or more bytes from this input stream.
  //
  // Parameters:
  // b the buffer to contain the bytes read.
  // off the start offset in the buffer where data is to be written.
  // len the maximum number of bytes to be read.
  // Returns:
  // the number of bytes read or -1 at end of stream.
  @Override
  public int read(byte[] b, int off, int len) throws IOException {
    if (b == null)
      throw new NullPointerException();
    if ((off < 0) || (len < 0) || ((off + len) > b.length))
      throw new IndexOutOfBoundsException();
    if (len == 0)
      return 0;

    long byteReadEnd = position + len;
    long loaded = ensureLoaded(byteReadEnd);
    if (loaded <= position)
      return -1;

    byte[] block = blocks[(int)(position >> BLOCK_SHIFT)];

    int bytesAvailable = BLOCK_SIZE - (int)(position & BLOCK_MASK);
    int bytesToCopy = (int)Math.min(Math.min(len, bytesAvailable), loaded - position);

    System.arraycopy(block , (int)(position & BLOCK_MASK), b, off, bytesToCopy);
    
    position += bytesToCopy;
    return bytesToCopy;
  }

  //------------------------------------------------------------------------------------------------

  // Loads whole blocks from the source until packetEnd is covered or the source
  // ends, and returns the number of bytes available.
  private long ensureLoaded(long packetEnd) throws IOException {
	  boolean enabled = EndianDataInput.isEnabled();
    // optimisation to avoid any processing unless we need it
    if (packetEnd < loadedBytes)
      return packetEnd;

    if (endReached)
      return loadedBytes;

    int lastByteBlockIndex = (int)(packetEnd >> BLOCK_SHIFT);
    int lastLoadedBlockIndex = loadedBytes >> BLOCK_SHIFT;

    // For blocks between the previously-last-loaded block and
    // the target block, we'll need to allocate a block buffer. There
    // can be more than one for the same calling read (if the contiguous
    // getter reads across more than one block boundary).
    int blockIndex = lastLoadedBlockIndex; // which is block zero based
    while (blockIndex <= lastByteBlockIndex)
    {
      byte[] blockBuffer = new byte[BLOCK_SIZE];
      blocks[blockCount++] = blockBuffer;

      int remaining = BLOCK_SIZE;
      int bytesWritten = 0;

      // Note that we can write fewer bytes than we tried to!
      for ( ; remaining > 0; ) {
        int lastCount = source.read(blockBuffer, bytesWritten, remaining);

        if (lastCount == -1) {
          // We've reached the end of the stream.
          endReached = true;
          return loadedBytes;
        }

        bytesWritten += lastCount;
        remaining -= lastCount;
        loadedBytes += lastCount;
        
        if(!enabled)break;
      }

      blockIndex++;
      if(!enabled)break;
    }

    return loadedBytes;
  }

  //------------------------------------------------------------------------------------------------

  public void setPosition(long position) throws IOException{
    boolean enabled = EndianDataInput.isEnabled();
    if (position < 0) {
      this.position = 0;
      if (enabled)
        return;
    }
    this.position = position;
  }

  //------------------------------------------------------------------------------------------------

  @Override
  public void close() throws IOException {
    this.blocks = null;
    source.close();
  }
  //------------------------------------------------------------------------------------------------
}
