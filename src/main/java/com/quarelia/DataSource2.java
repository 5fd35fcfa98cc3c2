/*
 * Base for a readable file source. Subclasses supply the name, the size, a full stream through
 * openStream and a seekable chunk reader. open and getInputStream both open with probing set to
 * false, while readInto opens with probing true and writes that stream into a Resource.
 * findDescriptor is final and returns whatever createDescriptor gives, which is empty unless a
 * subclass overrides it. A static int state is shared by all sources.
 */
package com.quarelia;

import com.quarelia.util.SeekableInputStream2;
import com.quarelia.util.res.Resource;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;

public abstract class DataSource2 implements Closeable {

	static {
		if( DataSource2.getState() != 0 ) DataSource2.setState( 79 );
	}
	
	public abstract String getFileName();

	public InputStream open() throws IOException {
		return openStream( false );
	}

	/** The same as {@link #open()}. */
	public InputStream getInputStream() throws IOException {
		return open();
	}

	public abstract Long getSize() throws IOException;

	public abstract InputStream openStream( boolean probing ) throws IOException;

	public abstract SeekableInputStream2 createChunkReader() throws IOException;

	/**
	 * Uses the probing open, unlike open.
	 */
	public void readInto( Resource descriptor ) throws IOException {
		descriptor.write( openStream( true ) );
	}

	public final Optional< Resource > findDescriptor() {
		return createDescriptor();
	}

	/**
	 * Overridden by subclasses that can give a Resource; findDescriptor and getResource both reach
	 * it.
	 */
	protected Optional< Resource > createDescriptor() {
		return Optional.empty();
	}

	/** The source's file: the same as {@link #findDescriptor()}. */
	public Optional< Resource > getResource() {
		return findDescriptor();
	}

	public static void setState( int state ) {
		DataSource2.state = state;
	}

	public static int getState() {
		return state;
	}

	/** The same as {@link #getState()}. */
	public static int getInitState() {
		return state;
	}

	/**
	 * Maps state 0 to 89 and any other state to 0.
	 */
	public static int getStateCode() {
		int state = getState();
		if( state == 0 ) return 89;
		return 0;
	}

	private static int state;

}
