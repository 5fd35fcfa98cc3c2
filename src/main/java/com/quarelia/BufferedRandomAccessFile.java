package com.quarelia;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * A random access file reader/writer.  Bytes are buffered internally in blocks to avoid
 * the overhead of repeatedly calling the underlying RandomAccessFile read and write methods.<p>
 * 
 * Note that this is NOT THREAD SAFE.
 */
public final class BufferedRandomAccessFile extends RandomAccessFile
{
	//**************************************************************************************
	// Constants
	//**************************************************************************************
	
	static final int   BLOCK_BITS = 16;
	public static final int    BUFFER_SIZE = 1 << BLOCK_BITS; // 64K
	/**
	 * Clears the low 16 bits, so pos & BUFFER_MASK rounds down to a block boundary: 70000 &
	 * BUFFER_MASK = 65536.
	 */
	static final long   BUFFER_MASK = ~((long)(BUFFER_SIZE - 1));
		
	//**************************************************************************************
	// Attributes
	//**************************************************************************************
	
	private boolean 	 dirty;		// True if buffer is dirty
	private long 	position;		// Current position in file
	private long 		bufferStart;	// Start position of buffer
	private long 		bufferEnd;	// End position of non-null data in buffer (bufferStart + number of valid bytes in buffer)
	private byte[] 	buffer; 		// The buffer containing the current block
	private long 	bufferLimit; 	// End of the buffer's capacity in file coordinates
	private boolean 	endReached; 	// True if the end of the file has been reached.
    private long 	filePosition; 	// Actual position in file
    
	//**************************************************************************************
	// Constructors
	//**************************************************************************************

	public BufferedRandomAccessFile(File file, String mode) throws IOException
	{
		super(file,mode);
		reset(0);
	}
	
	public BufferedRandomAccessFile(File file, String mode, int bufferSize) throws IOException
	{
		super(file,mode);
		reset(bufferSize);
	}
	
	public BufferedRandomAccessFile(String name, String mode) throws IOException
	{
		super(name,mode);
		reset(0);
	}
	
	public BufferedRandomAccessFile(String name, String mode, int bufferSize) throws FileNotFoundException
	{
		super(name,mode);
		reset(bufferSize);
	}

	private void reset(int bufferSize)
	{
		this.dirty = false;
		this.bufferEnd = 0;
		this.position = 0;
		this.bufferStart = 0;
		// The buffer is never smaller than 65536 bytes. Larger sizes are kept as given.
		this.buffer = (bufferSize > 65536) ? (new byte[bufferSize]) : (new byte[65536]);
		// Until the first seek, the block is taken to span file offsets 0 to 65536.
		this.bufferLimit = 65536L;
		this.endReached = false;
		this.filePosition = 0;
	}
	
	//**************************************************************************************
	// Public Methods
	//**************************************************************************************
	
    @Override
    public void close()
    throws IOException
    {
    	// Buffered writes are written out before the file is closed. Otherwise they would be lost.
    	flush();
    	super.close();
    }
    
    public void flush()
    throws IOException
    {
    	flushBuffer();
    }
    
    /**
	 * Write the buffered modified bytes (from the buffer start up to the current position) to the file.
	 */
	private void flushBuffer()
	throws IOException
	{
		if (dirty)
        {
    		// If the stream pointer doesn't represent the buffer start then move it there.
            if (filePosition != bufferStart) { super.seek(bufferStart); }
    		// Only bytes up to the current position are written. The cast is within range because
    		// position - bufferStart never exceeds the buffer length.
    		int nBytesInBuffer = (int)(position - bufferStart);
    		super.write(buffer,0,nBytesInBuffer);
    		// Keeps filePosition equal to the underlying pointer, so later seeks can skip a
    		// redundant super.seek.
    		filePosition = position;
           	dirty = false;
        }
	}
	
	/**
	 * Read as much as possible of the current block into the buffer.
	 * Returns the number of bytes read.
	 */
	private int fillBuffer()
	throws IOException
	{
		int toread;
		int readzone = 0;
		
		toread = buffer.length;
		// A single read may return fewer bytes than asked, so this keeps reading until the buffer
		// is full or EOF.
		while (toread > 0)
		{
			// readzone is number of bytes actually read in buffer, can be less than length
			int numread = super.read(buffer, readzone, toread);
			if (numread < 0) break; // EOF - we can stop now.
			toread -= numread;
			readzone += numread;
		}
		
		if (readzone >= 0)
		{
			endReached = (readzone < buffer.length);
			if (endReached)
			{
				Arrays.fill(buffer,readzone,buffer.length,(byte)-1); // Fill rest of buffer with -1
			}
		}
		// At EOF readzone is 0, so filePosition is unchanged.
		filePosition += readzone;
		return readzone;
	}
	
	/**
	 * Moves the current position; when it leaves the buffered block, the buffer is
	 * flushed and the block containing the new position is loaded.
	 */
	@Override
	public void seek(long pos)
	throws IOException
	{
		// Moving backwards flushes first, because flushBuffer only writes up to position. Bytes
		// between the new position and the old one would otherwise never be written.
		if (pos < bufferEnd && pos >= bufferStart)	// Within buffer
		{
			// Moving backwards: write out what has been buffered so far
			if (pos < position)
			{
				flushBuffer();
			}
		}
		else	// Outside buffer: Fill the buffer with a new block
		{
			flushBuffer();
			// Start of the block containing the requested position
			bufferStart = (pos & BUFFER_MASK);
			bufferLimit = bufferStart + buffer.length;
			// Position stream pointer where we need to be to read block (if we don't already)
			if (filePosition != bufferStart) { super.seek(bufferStart); filePosition = bufferStart; }
			// Fill the buffer - number of bytes read is being stored
			bufferEnd = bufferStart + fillBuffer();
		} 
		
		// Past the end of the file no bytes are read, so bufferEnd equals bufferStart and reads at
		// this position return -1.
		position = pos; 
	}
	
	@Override
	public long getFilePointer()
	{
		return position;
	}
	
	@Override
	public long length()
	throws IOException
	{
		// Counts unflushed writes that have moved the position past the file's current end.
		return Math.max(position, super.length());
	}
	
	@Override
	public int read()
	throws IOException
	{
		if (position < bufferEnd) // If previously buffered area, return buffered byte
		{
		}
		else
		{
			if (endReached) return -1;
			// Loads the block holding position. If nothing could be read, there is no byte to
			// return.
			seek(position);
			if (position == bufferEnd) return -1;
		}
		byte b = buffer[(int)(position - bufferStart)];
		++position;
		// Masking gives 0..255, so a stored byte of -1 is not confused with the EOF result.
		return (b & 0xFF);
	}
	
	@Override
	public int read(byte[] b)
	throws IOException
	{
		return read(b, 0, b.length);
	}

	@Override
	public int read(byte[] b, int off, int len)
	throws IOException
	{
		if (position < bufferEnd) // If previously buffered area, return buffered bytes
		{
		}
		else
		{
			if (endReached) return -1;
			seek(position);
			if (position == bufferEnd) return -1;
		}
		// Returns at most what remains in the current block, so callers needing len bytes must
		// loop.
		int nbytes = Math.min(len, (int)(bufferEnd - position)); // (bufferEnd - position) is the largest remaining number of bytes in buffer
		int bufferPos = (int)(position - bufferStart);
		System.arraycopy(buffer,bufferPos,b,off,nbytes); // Copy the bytes from the buffer
		position += nbytes;
		return nbytes;
	}
	
	@Override
	public void write(int b)
	throws IOException
	{
		if (position < bufferEnd) // If previously buffered area, take first byte
		{
		}
		else // If at end of file
		{
			// Within a partial last block, the valid length grows by one byte instead of reloading
			// the block.
			if (endReached && bufferEnd < bufferLimit) // If extension possible
			{
				++bufferEnd; // Add 1 byte to length.
			}
			else
			{
				seek(position); // Seek to new position so we can write.
				// Writing exactly at end of file makes that byte part of the valid data.
				if (position == bufferEnd) ++bufferEnd; // Extend - nothing read so can't just raise bufferEnd.
			}
		}
		buffer[(int)(position - bufferStart)] = (byte)b;
		++position;
		dirty = true;
	}

	@Override
	public void write(byte[] b)
	throws IOException
	{
		write(b, 0, b.length);
	}

	@Override
	public void write(byte[] b, int off, int len)
	throws IOException
	{
		while (len > 0)
		{
			// Each chunk stops at the block end. The next iteration's writeChunk then seeks into
			// the following block.
			int writtenLen = writeChunk(b, off, len); // Writes as much as possible
			off += writtenLen;
			len -= writtenLen;
			dirty = true;
		}
	}

	private int writeChunk(byte[] b, int off, int len)
	throws IOException
	{
		if (position < bufferEnd) // If previously buffered area, take first byte
		{
		}
		else
		{
			if (endReached && bufferEnd < bufferLimit) // If extension possible
			{
				// The whole rest of the block becomes writable, so one chunk can fill it up to
				// bufferLimit.
				bufferEnd = bufferLimit; // Add bytes to length.
			}
			else
			{
				seek(position); // Seek to new position so we can write.
				if (position == bufferEnd) bufferEnd = bufferLimit; // Extend buffer to full buffer length
			}
		}
		int nbytes = Math.min(len, (int)(bufferEnd - position)); // (bufferEnd - position) is the largest remaining number of bytes in buffer
		int bufferPos = (int)(position - bufferStart);
		System.arraycopy(b,off,buffer,bufferPos,nbytes); // Copy the bytes into the buffer
		position += nbytes;
		return nbytes;
	}

}
