/*
 * Writes a multipart body to a stream, one part at a time, with every part delimited by a
 * caller-chosen or generated boundary. The constructor wraps the target stream, then writeField
 * and either writeFile overload each emit one complete part and flush it, and finish writes the
 * closing delimiter and closes the stream, so it must come last. Header text comes from a string
 * table built once in the static initializer. Static helpers open a POST-ready URLConnection and
 * build a time-based boundary.
 */
package com.quarelia.util;

import com.google.common.io.ByteStreams;
import com.quarelia.BytesInputStream;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class MultipartWriter {

    /**
     * Aliases for table entries 11 and 10, set at the end of the static initializer; the methods
     * below index STRINGS directly instead.
     */
    private final static String LINE_END, BOUNDARY_PREFIX;
    private DataOutputStream out = null;
    private String boundary = null;
    /**
     * Filled once by the static initializer; every literal the writer emits besides the boundary,
     * names and content comes from a fixed index here.
     */
    private static final String[] STRINGS;

    public MultipartWriter(OutputStream os, String boundary) {
    	
        if( os == null ) {
            throw new IllegalArgumentException(STRINGS[8]);
        }
        
        if( boundary == null || boundary.length() == 0 ) {
            throw new IllegalArgumentException(STRINGS[6]);
        }
        
        // All output goes through this DataOutputStream; the boundary is kept for every later part
        // and for the closing delimiter.
        out = new DataOutputStream( BufferedStream.wrap(os) );
        this.boundary = boundary;
    }

    public void writeField(final String fieldName, String value) throws IOException {
        if( fieldName == null ) {
            throw new IllegalArgumentException(STRINGS[3]);
        }
        
        // A null value is sent as an empty part body rather than rejected, unlike a null field
        // name.
        if( value == null ) {
            value = "";
        }

        out.write( Charsets.encode(STRINGS[10], Charsets.LATIN1) );
        out.write( Charsets.encode(boundary, Charsets.LATIN1) );
        out.write( Charsets.encode(STRINGS[11], Charsets.LATIN1) );
        out.write( Charsets.encode(STRINGS[9] + fieldName + "", Charsets.LATIN1) );
        out.write( Charsets.encode(STRINGS[11], Charsets.LATIN1) );
        out.write( Charsets.encode(STRINGS[13], Charsets.LATIN1) );
        out.write( Charsets.encode(STRINGS[11], Charsets.LATIN1) );
        out.write( Charsets.encode(STRINGS[11], Charsets.LATIN1) );
        // Only the value is encoded as UTF-8; the delimiter, the headers and the field name use
        // Latin-1.
        out.write( Charsets.encode(value, Charsets.UTF8) );
        out.write( Charsets.encode(STRINGS[11], Charsets.LATIN1) );
        out.flush();
    }

    /**
     * The file name is optional, so its header line is written only when it is non-null, while the
     * content type must be non-empty. The stream is read to its end and is not closed here, so the
     * caller still owns it.
     */
    public void writeFile(
            final String fieldName, 
            final String fileName, 
            final String contentType, 
            final InputStream inputStream) throws IOException {

        if( inputStream == null ) {
            throw new IllegalArgumentException(STRINGS[15]);
        }
        
        if( contentType == null || contentType.length() == 0 ) {
            throw new IllegalArgumentException(STRINGS[14]);
        }

        out.write( Charsets.encode(STRINGS[7], Charsets.LATIN1) );
        out.write( Charsets.encode(boundary, Charsets.LATIN1) );
        out.write( Charsets.encode(STRINGS[4], Charsets.LATIN1) );
        out.write( Charsets.encode(STRINGS[16] + fieldName + STRINGS[2] + contentType + "", Charsets.LATIN1) );
        out.write( Charsets.encode(STRINGS[11], Charsets.LATIN1) );
        if (fileName != null) {
            out.write( Charsets.encode(STRINGS[0] + fileName, Charsets.LATIN1) );
            out.write( Charsets.encode(STRINGS[11], Charsets.LATIN1) );
        }
        // A second line end after the headers separates them from the raw bytes, which are then
        // copied unchanged.
        out.write( Charsets.encode(STRINGS[11], Charsets.LATIN1) );
        ByteStreams.copy(inputStream, out);
        out.write( Charsets.encode(STRINGS[11], Charsets.LATIN1) );
        out.flush();
    }

    public void writeFile(
            final String fieldName, 
            final String fileName, 
            final String contentType, 
            final byte[] data) throws IOException {
    	
        if( data == null ) {
            throw new IllegalArgumentException(STRINGS[5]);
        }
        
        // Wrapping the array lets the stream overload write the headers and body, so both
        // overloads produce the same layout.
        InputStream is = new BytesInputStream(data);
        this.writeFile(fieldName, fileName, contentType, is);
    }

    public void flush() throws IOException {
    }

    /**
     * Writes the boundary between two copies of table entry 10, then a line end, and closes the
     * output, so no part can follow it.
     */
    public void finish() throws IOException {
        out.write( Charsets.encode(STRINGS[10], Charsets.LATIN1) );
        out.write( Charsets.encode(boundary, Charsets.LATIN1) );
        out.write( Charsets.encode(STRINGS[10], Charsets.LATIN1) );
        out.write( Charsets.encode(STRINGS[11], Charsets.LATIN1) );
        out.flush();
        out.close();
    }
    
    public String getBoundary() {
    	return boundary;
    }
    
	/**
	 * Only HTTP connections get a request method; any connection gets input and output enabled and
	 * caching turned off. setDefaultUseCaches also changes the default for URLConnections created
	 * later.
	 */
	public static URLConnection openPostConnection( URL url ) throws IOException {
		
		URLConnection c = AuthTokens.openConnection(url);
		
		if( c instanceof HttpURLConnection ) {
	    	((HttpURLConnection)c).setRequestMethod(STRINGS[17]);
		}
	    
	    c.setDoInput(true);
	    c.setDoOutput(true);
	    
	    c.setUseCaches(false);
	    c.setDefaultUseCaches(false);
	    
	    return c;
	}
    
	/**
	 * The suffix is the current time in milliseconds, written in base 16: at 1000000 ms it is
	 * "f4240". Two calls within the same millisecond return the same boundary.
	 */
	public static String generateBoundary() {

        String time = Long.toString( System.currentTimeMillis(), 16);
        
        return STRINGS[12] + time;
    }
	
	public static String prefixString( String path ) {
		return STRINGS[1] + path;
	}

	// Decodes the packed string table: length-prefixed segments, each XOR-ed with a per-part key and a rotating mask.
	static {
		String[] decoded = new String[18];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int segmentLength = 14;
		int key = 24;
		boolean lastPart = false;
		int pos = -1;
		// The loop is skipped when the packed text is empty, leaving every table entry null.
		while (!packed.isEmpty()) {
			pos++;
			// Pos starts at -1 and is advanced before each read, so the first segment begins at 0
			// and each later one begins just past the character that holds its length.
			char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 73;
						break;
					case 1:
						mask = 71;
						break;
					case 2:
						mask = 111;
						break;
					case 3:
						mask = 16;
						break;
					case 4:
						mask = 22;
						break;
					case 5:
						mask = 57;
						break;
					default:
						mask = 20;
						break;
				}
				// The effective mask is key XOR a value picked by position modulo 7, so the
				// pattern repeats every seven characters.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos < packedLength) {
				segmentLength = packed.charAt(pos);
				continue;
			}
			// After the first text is used up, a second pass starts over with its own first length
			// (38) and key (18); the flag ends the loop after that pass.
			if (lastPart) {
				break;
			}
			lastPart = true;
			packed = "";
			packedLength = packed.length();
			segmentLength = 38;
			key = 18;
			pos = -1;
		}
		STRINGS = decoded;
		LINE_END = STRINGS[11];
		BOUNDARY_PREFIX = STRINGS[10];
	}
}
