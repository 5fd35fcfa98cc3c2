/*
 * Gives exclusive, lock-guarded write access to a file through a RandomAccessFile and its java.nio
 * FileLock. The first constructor opens the file, takes the lock, checks Errors.enforceNoStall,
 * then empties the file or moves to its end; the second adopts a file and lock the caller already
 * holds. Every write goes straight to the file. close releases the lock, optionally forces content
 * to disk and closes the file, but only when the stream was marked open. Debug settings add stderr
 * traces and random pauses.
 */
package com.quarelia.util.res;

import com.quarelia.Settings3;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.Errors;
import com.quarelia.util.WrappedException;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.Random;

// Utility to facilitate programmatically synchronized access to a file using java.nio locks and RandomAccessFile.
public class LockedFileOutputStream extends OutputStream {

	/**
	 * Filled once at class load; holds the debug trace texts, the lock failure text and the mode
	 * string passed to RandomAccessFile.
	 */
	private static final String[]	messages;

	// Decodes the message table.
	static {
		final String[]	decoded = new String[14];
		int				count = 0;
		String			encoded = "";
		int				encodedLength = encoded.length();
		char			segmentLength = '#';
		int				pos = -1;
		int				salt = 82;
		boolean			secondPart = false;
		while (!encoded.isEmpty()) {
			pos++;
			final char[]	chars = encoded.substring( pos, pos + segmentLength ).toCharArray();
			int				j = 0;
			do {
				final int	key;
				switch( j % 7 ) {
					case 0:
						key = 22;
						break;
					case 1:
						key = 98;
						break;
					case 2:
						key = 71;
						break;
					case 3:
						key = 33;
						break;
					case 4:
						key = 103;
						break;
					case 5:
						key = 62;
						break;
					default:
						key = 5;
						break;
				}
				chars[j] = (char)( chars[j] ^ ( salt ^ key ) );
				j++;
			} while( j < chars.length );
			decoded[count++] = new String( chars ).intern();
			// Each segment's length is the char that comes just before it; once the first string
			// runs out, a second one is read with a new salt and start length.
			if( (pos += segmentLength) < encodedLength ) {
				segmentLength = encoded.charAt( pos );
			} else if( !secondPart ) {
				secondPart = true;
				encoded = "";
				encodedLength = encoded.length();
				segmentLength = '"';
				pos = -1;
				salt = 8;
			} else {
				break;
			}
		}
		messages = decoded;
	}

	/**
	 * Sleeps a random 0 to 2999 ms and prints the delay in seconds first, e.g. 1500 prints 1.5; an
	 * interruption just ends the sleep early.
	 */
	static void randomDelay() {
		try {
			final int	msDelay	= new Random().nextInt( 3000 );
			System.err.println( messages[7] + (long)msDelay/1000.0 + messages[2] );
			Thread.sleep( msDelay );
		} catch( InterruptedException e ) {
		}
	}


	/**
	 * Both flags are fixed at class load and stay off unless QUARELIA_INC_DEBUG and
	 * FILE_LOCK_DEBUG are both on.
	 */
	private static final boolean debug	= Settings3.QUARELIA_INC_DEBUG && Settings3.FILE_LOCK_DEBUG.isEnabled();

	private static final boolean verbose	= Settings3.QUARELIA_INC_DEBUG && Settings3.FILE_LOCK_DEBUG.isEnabled();

	private final RandomAccessFile	file;
	private final FileLock			lock;
	/**
	 * When false, close does nothing at all, so the caller keeps ownership of the lock and file.
	 */
	private final boolean			open;
	private final boolean			syncOnClose;
    /**
     * Set after the first close so later calls skip the pause and the closing trace.
     */
    private boolean					closed = false;


	public LockedFileOutputStream( final File file, final boolean append, final boolean tryLock, final boolean syncOnClose ) throws FileAccessException, IOException {
		this.file = new RandomAccessFile( file, messages[5] );
		this.open = true;
		this.syncOnClose = syncOnClose;
		if( debug ) { System.err.println(messages[9]+file); }
		try {
			// With tryLock true the lock comes from FileLocker.lock; otherwise the channel's
			// tryLock returns null at once if another holder has the file.
			if( tryLock ) {
				if( debug ) { System.err.println(messages[12]); }
				this.lock = FileLocker.lock( this.file.getChannel(), file, false );
			} else {
				if( debug ) { System.err.println(messages[0]); }
				this.lock = this.file.getChannel().tryLock();
			}
			// A null lock means none was obtained; the file is closed before the exception goes to
			// the caller.
			if( this.lock == null ) {
				if( debug ) { System.err.println(messages[10]); }
				try { this.file.close(); } catch( Exception e ) { ErrorReporter3.reportCaught( e ); }
				throw new FileAccessException( messages[3], file.getPath(), true, true );
			}
		} catch( FileAccessException e ) {
			if( debug ) { System.err.println(messages[8]); }
			try { this.file.close(); } catch( Exception ex ) { ErrorReporter3.reportCaught( ex ); }
			throw e;
		} catch( WrappedException e ) {
			if( debug ) { System.err.println(messages[6]); }
			try { this.file.close(); } catch( Exception ex ) { ErrorReporter3.reportCaught( ex ); }
			throw new WrappedException( e );
		} catch( IOException e ) {
			if( debug ) { System.err.println(messages[4]+e); }
			try { this.file.close(); } catch( Exception ex ) { ErrorReporter3.reportCaught( ex ); }
			throw new FileAccessException( e, file.getPath(), false, false );
		}
		// The lock is held at this point, so a failure here must release it as well as close the
		// file.
		try {
			Errors.enforceNoStall();
		} catch( WrappedException e ) {
			if( debug ) { System.err.println(messages[11]); }
			try { this.lock.release(); } catch( Exception ex ) { ErrorReporter3.reportCaught( ex ); }
			try { this.file.close(); } catch( Exception ex ) { ErrorReporter3.reportCaught( ex ); }
			throw e;
		}
		if( debug ) { System.err.println(messages[13]); }
		// Truncation happens only after the lock is held.
		seekOrTruncate( append );
	}


	/**
	 * Takes a file and lock that are already open; open decides whether close releases them.
	 */
	public LockedFileOutputStream( final RandomAccessFile file, final FileLock lock, final boolean append, final boolean open, final boolean syncOnClose ) throws IOException {
		this.file = file;
		this.lock = lock;
		this.open = open;
		this.syncOnClose = syncOnClose;
		seekOrTruncate( append );
	}


	/**
	 * Append moves to the end, so with a 100-byte file writing starts at position 100; otherwise
	 * the file is cut to zero length.
	 */
	private void seekOrTruncate( final boolean append ) throws IOException {
		try {
			if( append ) {
				file.seek( file.length() );
			} else {
				file.seek( 0 );
				file.setLength( 0 );
			}
		} catch( IOException e ) {
			// Error in open (append or truncate)
			try {
				// Releases the lock when open and closes the file before the original exception is
				// rethrown.
				this.close();
			} catch( Exception ex ) {
				ErrorReporter3.reportCaught( ex );
			}
			throw e;
		}
		if( verbose ) {
			randomDelay();
		}
	}


	@Override
	public void write( final int b ) throws IOException {
		file.write( b );
	}


	@Override
	public void write( final byte[] b ) throws IOException {
		file.write( b );
	}


	@Override
	public void write( final byte[] b, final int offset, final int length ) throws IOException {
		file.write( b, offset, length );
	}


	/**
	 * Flush data recently modified in memory, to the file system.
	 */
	@Override
	public void flush() throws IOException {
		// force(true) also writes file metadata and blocks until the data reaches the storage
		// device.
		file.getChannel().force( true );
	}


	@Override
	public void close() throws IOException {
		if( open ) {
			if( !closed && verbose ) {
				randomDelay();
			}
			// Release errors are only reported, so the file still gets closed.
			try {
				lock.release();
			} catch( Exception e ) {
				ErrorReporter3.reportCaught( e );
			}
			// Ensure file data is flushed to disk.
			if( syncOnClose && file.getChannel().isOpen() ) {
				file.getChannel().force( false );
			}
			file.close();
			if( !( closed ) && debug ) { System.err.println(messages[1]); }
			closed = true;
		}
	}

}
