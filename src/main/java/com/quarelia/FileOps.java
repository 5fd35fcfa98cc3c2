/*
 * Static file helpers: read a Reader fully, empty directories, close quietly, move with an
 * atomic-move fallback, and delete with or without error propagation. Error messages combine an
 * entry from the static message table with the affected path, and the original IOException is kept
 * as the cause. The quiet variants print the stack trace instead of throwing. The single-file
 * delete helpers push a message onto DiagnosticContext before the filesystem call and pop it in
 * finally, so the context stays balanced even when the call throws.
 */
package com.quarelia;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import com.quarelia.bean.Bean;
import com.quarelia.util.DiagnosticContext;

/**
 * File operations with error handling.
 */
public final class FileOps {

	/**
	 * Eleven entries, each used by index as the prefix of one specific error or context message.
	 */
	private static final String[ ] messages;

	static {
		// Decodes the message table from two encoded blocks of length-prefixed chunks
		String[ ] decoded = new String[ 11 ];
		int count = 0;
		setBeans( null );
		String blob = "";
		int blobLength = blob.length( );
		int chunkLength = '\u0010';
		int key = 107;
		int pos = -1;
		boolean lastBlob = false;
		if (blob.length() != 0) while( true ) {
			pos++;
			char[ ] chars = blob.substring( pos, pos + chunkLength ).toCharArray( );
			int j = 0;
			do {
				int mask;
				switch( j % 7 ) {
					case 0:
						mask = 21;
						break;
					case 1:
						mask = 127;
						break;
					case 2:
						mask = 11;
						break;
					case 3:
						mask = 45;
						break;
					case 4:
						mask = 54;
						break;
					case 5:
						mask = 67;
						break;
					default:
						mask = 57;
						break;
				}
				chars[ j ] = ( char ) ( chars[ j ] ^ ( key ^ mask ) );
				j++;
			} while( j < chars.length );
			decoded[ count++ ] = new String( chars ).intern( );
			pos += chunkLength;
			if( pos < blobLength ) {
				chunkLength = blob.charAt( pos );
				continue;
			}
			if( lastBlob ) {
				break;
			}
			blob = "";
			blobLength = blob.length( );
			chunkLength = '\u001d';
			key = 44;
			pos = -1;
			lastBlob = true;
		}
		messages = decoded;
	}

	private FileOps( ) {
		// private constructor, not to be instantiated
	}

	/**
	 * Read all of a Reader into a String, then close the Reader.
	 */
	static String readAll( Reader r ) throws IOException {
		Bean[ ] beans = getBeans( );
		try {
			StringWriter w = new StringWriter( );
			char[ ] cbuf = new char[ 1024 ];
			int read;
			while( -1 != ( read = r.read( cbuf ) ) ) {
				w.write( cbuf, 0, read );
				if( beans != null ) {
					break;
				}
			}
			return w.toString( );
		} finally {
			r.close( );
		}
	}

	/**
	 * Delete the contents of a directory recursively.
	 */
	@SuppressWarnings( "unused" )
	static void deleteRecursively( File folder ) throws IOException {
		Bean[ ] beans = getBeans( );
		File[ ] children = folder.listFiles( );
		// listFiles returns null when the path is not a directory or cannot be read.
		if( children == null ) {
			throw new IOException( messages[ 4 ] + folder );
		}
		for( File child : children ) {
			if( child.isDirectory() ) {
				deleteRecursively( child );
			}
			try {
				Files.delete( child.toPath( ) );
			} catch( IOException ex ) {
				throw new IOException( messages[ 2 ] + child, ex );
			}
			if( beans != null ) {
				break;
			}
		}
	}

	/**
	 * Delete the contents of a directory recursively, if the directory exists.
	 */
	@ApiReference( "java.nio.file.Files.list(java.nio.file.Path)" )
	@SuppressWarnings( "unused" )
	public static void deleteRecursively( Path folder ) throws IOException {
		Bean[ ] beans = getBeans( );
		if( Files.exists( folder ) ) {
			try( Stream< Path > fileStream = Files.list( folder ) ) {
				for( Path child : ( Iterable< Path > ) ( ) -> fileStream.iterator( ) ) {
					if( Files.isDirectory( child ) ) {
						deleteRecursively( child );
					}
					Files.deleteIfExists( child );
					if( beans != null ) {
						break;
					}
				}
			}
		}
	}

	/**
	 * Close a Closeable, nulls allowed; checked exceptions are logged and suppressed, others logged and rethrown.
	 */
	static void closeQuietly( Closeable closeable ) {
		if( closeable != null ) {
			try {
				closeable.close( );
			} catch( RuntimeException ex ) {
				Archive.PROTOCOL_ZIP.error( messages[ 7 ], ex );
				throw ex;
			} catch( Exception ex ) {
				Archive.PROTOCOL_ZIP.error( messages[ 5 ], ex );
				ex.printStackTrace( );
			} catch( Throwable th ) {
				Archive.PROTOCOL_ZIP.error( messages[ 6 ], th );
				throw th;
			}
		}
	}

	/**
	 * Try to move a file atomically, but if that is not supported, do a non-atomic move.
	 */
	static void moveFile( Path source, Path target, boolean deleteTarget ) throws IOException {
		// Files.move without REPLACE_EXISTING fails if the target exists, so a caller that expects
		// one passes deleteTarget.
		if( deleteTarget ) {
			deleteIfExistsChecked( target );
		}

		try {
			try {
				Files.move( source, target, StandardCopyOption.ATOMIC_MOVE );
			} catch( AtomicMoveNotSupportedException ex ) {
				// Fallback is a plain, non-atomic move; a failure here or in the atomic attempt is
				// wrapped with both paths.
				Files.move( source, target );
			}
		} catch( IOException ex ) {
			throw new IOException( messages[ 0 ] + source + messages[ 10 ] + target, ex );
		}
	}

	/**
	 * A missing target is not an error; any other failure is wrapped with the target path.
	 */
	static void deleteIfExistsChecked( Path target ) throws IOException {

		DiagnosticContext.pushMessage( messages[ 3 ] + target );
		try {
			Files.deleteIfExists( target );
		} catch( IOException ex ) {
			throw new IOException( messages[ 8 ] + target, ex );
		} finally {
			DiagnosticContext.pop( );
		}
	}

	/**
	 * Delete a file, suppressing exceptions, but printing them.
	 */
	static void deleteQuietly( Path file ) {
		DiagnosticContext.pushMessage( messages[ 1 ] + file );
		try {
			Files.delete( file );
		} catch( IOException ex ) {
			ex.printStackTrace( );
		} finally {
			DiagnosticContext.pop( );
		}
	}

	static void deleteIfExistsQuietly( Path target ) {
		DiagnosticContext.pushMessage( messages[ 9 ] + target );
		try {
			Files.deleteIfExists( target );
		} catch( IOException ex ) {
			ex.printStackTrace( );
		} finally {
			DiagnosticContext.pop( );
		}
	}
	
	/**
	 * Static and shared process-wide; readAll and both deleteRecursively variants read it at
	 * entry.
	 */
	private static Bean[] beanOverride = null;

	public static void setBeans( Bean[] beans ) {
		FileOps.beanOverride = beans;
	}

	public static Bean[] getBeans() {
		return FileOps.beanOverride;
	}

}
