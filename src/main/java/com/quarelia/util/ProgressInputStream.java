/*
 * Wraps an input stream, counts the bytes read through it and reports that count to an optional
 * TaskNode after each read or skip. With a negative limit the listener gets a short formatted byte
 * count as its message; otherwise it gets the count as a ratio of limit. The source is opened
 * lazily through openStream, which subclasses built with the protected constructor can override.
 * Closing is one-way and may be repeated: doClose closes the source once and marks the stream
 * closed.
 */
package com.quarelia.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ProgressInputStream extends InputStream {
	private long bytesRead = 0;
	private boolean endReached = false;
    private InputStream source = null;
    protected long limit;
    protected TaskNode listener = null;
    private boolean closed = false;
    private IOException ioError = null;

    // construct
    public ProgressInputStream(InputStream source) {
        this(source,-1);
    }
    
    public ProgressInputStream(InputStream source, long limit) {
        this();
        // Sources that are neither BufferedInputStream nor MarkableInputStream are wrapped in a
        // MarkableInputStream; the other two kinds are used as given.
        this.source = (source instanceof BufferedInputStream ? source :
        	(source instanceof MarkableInputStream ? source : new MarkableInputStream(source)));
        this.limit = limit;
    }
    
    /**
     * Leaves source null, so the first read asks openStream for it, and the base openStream would
     * hand back that same null.
     */
    protected ProgressInputStream() {
	   	 this.source = null;
	   	 this.listener = null;
	   	 this.limit = -1;
   }
    
    private static String[] strings;

    /** The marker that the progress reports of the streams check (FileSource); none until one is stored. */
    protected static String[] loadStrings() {
        return strings;
    }

    protected static void storeStrings(String[] marker) {
        strings = marker;
    }

    /** The marker of the progress reports, under the name the URL streams read it by ({@link #loadStrings()}). */
    protected static String[] getKeys() {
        return loadStrings();
    }

    /** Stores the marker of the progress reports, as {@link #storeStrings(String[])}. */
    protected static void setKeys(String[] marker) {
        storeStrings(marker);
    }

    public void rethrowIo(IOException e) throws Exception {
   	 throw e;
    }
    public void setListener(TaskNode listener) {
        this.listener = listener;
        // Reports at once, so a new listener sees the current count before any further read.
        notifyListener();
    }
    
    protected void notifyListener() {
        if (listener == null) return;
        // Example: limit -1 with 2048 bytes read sets a formatted message; limit 4096 with 2048
        // read sets progress 2048 of 4096.
        if (limit < 0) {
            listener.setMessage(SizeAndTimeFormatter.getCurrent().formatBytesShort(getBytesRead()));
        } else {
            listener.setProgressRatio(getBytesRead(), limit);
        }
    }

    private void verify() {
		Errors.resetContext();
	}

	protected InputStream openStream() throws IOException {
        // Only reached while source is null, so after doClose a stream that was never opened
        // refuses to open.
        if (closed) throw new IllegalStateException(closedMessage);
   	 return source;
    }
    
    protected final void ensureOpen() throws IOException {
    	// Calls openStream only while source is null; once a stream is set, later calls do
    	// nothing.
    	if (source==null) this.source = openStream();
    }
    
    @Override public synchronized int read() throws IOException {
    	verify();
    	ensureOpen();
        final int result = source.read();
        if (result>=0) bytesRead++;
        if (result<0) markEndReached();
        notifyListener();
        return result;
    }
    
    @Override public synchronized int read(byte[] b) throws IOException {
    	verify();
    	ensureOpen();
        final int result = source.read(b);
        // Only positive results are added: 0 adds nothing and -1 marks the end.
        if (result>0) bytesRead+=result;
        if (result<0) markEndReached();
        notifyListener();
        return result;
    }

    @Override public synchronized int read(byte[] b, int off, int len) throws IOException {
    	verify();
    	ensureOpen();
        final int result = source.read(b,off,len);
        if (result>0) bytesRead+=result;
        if (result<0) markEndReached();
        notifyListener();
        return result;
    }
    
    @Override public synchronized long skip(long n) throws IOException {
    	verify();
    	ensureOpen();
        // Skipped bytes are not added to bytesRead, so a skip reports the same count as before.
        final long result = source.skip(n);
        if (result<0) markEndReached();
        notifyListener();
        return result;
    }
    
    @Override public synchronized int available() throws IOException {
    	// Unlike read and skip, this neither calls verify nor notifies the listener.
    	ensureOpen();
    	return source.available();
    }

    @Override public final synchronized void close() {
       	 doClose();
    }

	@Override public void reset() throws IOException {
		// If the source cannot be opened the reset is dropped silently; in the same case
		// markSupported answers false and mark does nothing.
		if (source==null) try {
			ensureOpen();
		} catch (IOException e) {
			return;
		}
        source.reset();
    }
	
	@Override public boolean markSupported() {
		if (source==null) try {
			ensureOpen();
		} catch (IOException e) {
			return false;
		}
		return source.markSupported();
	}
		
	@Override public void mark(int readlimit) {
		if (source==null) try {
			ensureOpen();
		} catch (IOException e) {
			return;
		}
		source.mark(readlimit);
	}
    
    // custom
   
    public synchronized void doClose() {
        if (closed) return;
  		 // An IOException from the source's close is swallowed and the stream is still marked
  		 // closed, so a second call returns at once.
  		 if (source!=null) try {
  			 source.close();
  		 } catch (IOException e) {
       	 // close failures are ignored
  		 }
  		 closed = true;
    }
        
   public synchronized IOException getIoError() {
   	return ioError;
   }
    
   public synchronized boolean isClosed() {
   	return closed;
   }
    
   public synchronized boolean isEndReached() {
   	return endReached;
   }
    
   public synchronized long getBytesRead() {
   	return bytesRead;
   }
    
   private void markEndReached() {
   	endReached = true;
   }

   // custom internal
   private static final String closedMessage = decode("", 67);

	public static InputStream wrap(InputStream is,long length,TaskNode l){
		// Without a listener there is nothing to report, so the stream is returned unwrapped.
		if(l==null){
			return is;
		}
		ProgressInputStream p = new ProgressInputStream(is,length);
		p.setListener(l);
		return p;
	} 

   //scrambler

	private static String decode(String s, int seed) {
		int[] keys = {27, 51, 83, 87, 25, 71, 106};
		char[] c = s.toCharArray();
		for (int i = 0; i < c.length; i++) {
			c[i] = (char) (c[i] ^ (seed ^ keys[i % 7]));
		}
		return new String(c).intern();
	}
}
