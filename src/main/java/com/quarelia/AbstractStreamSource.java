/*
 * Reads records from an input stream and writes them to an output stream, opening each one lazily
 * from the factory given at construction. startRead and startWrite attach the opened stream to the
 * binary handle. endRead and endWrite close it and clear the field, so the next use opens a fresh
 * one. The item list is loaded once through the subclass's loadItems2 and cached, and each row
 * returned by loadItems adds one to the read count. Random access is kept only in debug mode,
 * which is on by default, and readLong and fillLong require it.
 */
package com.quarelia;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

import com.quarelia.util.SeekableInputStream2;

public abstract class AbstractStreamSource<T extends RequestContext> extends AbstractRecordStream implements ItemStore {

	private static final String[] messages;

	static {
		final String[] decoded = new String[4];
		// The second decode call goes on filling the same array from the index the first call
		// returned.
		final int count = decode("", 66, 45, decoded, 0);
		decode("", 20, 34, decoded, count);
		messages = decoded;
	}

	// each chunk is XOR-masked; the char after a chunk holds the next chunk's length
	private static int decode(String data, int length, int seed, String[] out, int count) {
		if (data.isEmpty()) return count;
		final int[] key = {4, 46, 107, 43, 99, 97, 4};
		int pos = 0;
		while (true) {
			final char[] chars = data.substring(pos, pos + length).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] ^= seed ^ key[i % 7];
			}
			out[count++] = new String(chars).intern();
			pos += length;
			if (pos >= data.length()) {
				return count;
			}
			length = data.charAt(pos++);
		}
	}

	private final StreamFactory<InputStream> inputFactory;
	private final StreamFactory<OutputStream> outputFactory;

	private InputStream inputStream;

	// set when the input stream supports random access
	private SeekableInputStream2 randomStream;

	private OutputStream outputStream;

	/**
	 * Filled and cached by the first getItemList call; getItems throws until then.
	 */
	List<T> items;
	/**
	 * Counts the value rows returned by loadItems; resetInput sets it back to zero.
	 */
	long readCount;
	long totalCount;

	protected AbstractStreamSource(StreamFactory<InputStream> inputFactory, StreamFactory<OutputStream> outputFactory) {
		this.inputFactory = inputFactory;
		this.outputFactory = outputFactory;
	}

	/**
	 * Opens the input first if needed, then reports whether it allows random access. The result is
	 * false in release mode, for a stream that is neither a FileInputStream nor a
	 * SeekableInputStream2, and when there is no input factory.
	 */
	public boolean isOpen() throws IOException {
		if (inputStream == null) {
			openInputStream();
		}

		return randomStream != null;
	}

	InputStream openInputStream() throws IOException {
		// Debug mode is read each time this runs, but it only matters when a stream is opened, so
		// setDebug affects only streams opened afterwards.
		final boolean release = isRelease();
		// Does nothing when a stream is already open or no input factory exists; in the latter
		// case null is returned.
		if (inputStream == null && inputFactory != null) {
			final InputStream is = inputFactory.open();
			// unless in debug mode, the stream is used without random access
			if (is instanceof FileInputStream) {
				// A FileInputStream is wrapped so that it can seek; in release mode the code below
				// drops the wrapper and uses the plain stream.
				randomStream = new FileSeekableStream((FileInputStream) is);
				inputStream = randomStream;
				if (!release) {
					return inputStream;
				}
			}
			if (is instanceof SeekableInputStream2) {
				randomStream = (SeekableInputStream2) is;
				inputStream = is;
				if (!release) {
					return inputStream;
				}
			}
			// Reached only in release mode or for a stream that cannot seek; clearing random
			// access makes isOpen report false.
			randomStream = null;
			inputStream = is;
		}
		return inputStream;
	}
	final void closeInputStream() throws IOException {
		if (inputStream != null) {
			inputStream.close();
		}
		inputStream = null;
	}

	/**
	 * Readies the source to read its input again from the start: the input stream is closed (the next read
	 * opens it anew) and the count of values read starts again.
	 */
	protected void resetInput() throws IOException {
		closeInputStream();
		readCount = 0;
	}

	OutputStream openOutputStream() throws IOException {
		if (outputStream == null && outputFactory != null) {
			// lazily open the stream in the output factory
			outputStream = outputFactory.open();
		}
		return outputStream;
	}
	final void closeOutputStream() throws IOException {
		if (outputStream != null) {
			outputStream.close();
		}
		outputStream = null;
	}

	/** The binary handle that the values are written to and read from, over the source's streams. */
	protected final BinaryStream streams() {
		return getHandle();
	}

	/**
	 * Return a seekable version of the read stream; fail if not supported.
	 */
	SeekableInputStream2 getRandomStream() throws IOException {
		if (inputStream == null) {
			openInputStream();
		}
		// Throws in release mode, for input that cannot seek, and when no input factory was given.
		if (randomStream == null) {
			throw new UnsupportedOperationException(messages[2]);
		}
		return randomStream;
	}

	@Override
	protected final void startRead() throws IOException {
		getHandle().writeFromStream(openInputStream());
	}
	@Override
	protected void endRead() throws IOException {
		super.endRead();
		if (inputStream != null) {
			inputStream.close();
			inputStream = null;
		}
	}

	@Override
	public List<Object> loadItems() throws IOException {
		if (items == null) {
			getItemList();
		}
		// A true flag ends the data: null is returned and readCount is left unchanged.
		if (readBoolean()) {
			return null;
		}
		final List<Object> values = super.readValues(items);
		++readCount;
		return values;
	}


	@Override
	protected void startWrite() throws IOException {
		getHandle().writeTo(openOutputStream());
	}
	@Override
	protected void endWrite() throws IOException {
		super.endWrite();
		if (outputStream != null) {
			outputStream.close();
			outputStream = null;
		}
	}

	@Override
	public void reset() {
		super.reset();
		// Each close is tried on its own, so a failure on the input side still lets the output
		// close; errors are printed rather than thrown, and both fields are cleared either way.
		try { if (inputStream != null) { inputStream.close(); } } catch (IOException e) { e.printStackTrace(); }
		try { if (outputStream != null) { outputStream.close(); } } catch (IOException e) { e.printStackTrace(); }
		inputStream = null;
		outputStream = null;
	}

	@Override
	public List<? extends RequestContext> getItems() {
		if (items == null) throw new IllegalStateException(messages[1]);
		return items;
	}

	public final List<T> getItemList() throws IOException {
		if (items == null) {
			items = loadItems2();
		}
		// Callers get a read-only view, while the cached list itself is what loadItems passes to
		// readValues.
		return Collections.unmodifiableList(items);
	}
	protected abstract List<T> loadItems2() throws IOException;

	public long getReadCount() {
		return readCount;
	}
	public long getTotalCount() {
		return totalCount;
	}


	@Override
	protected long readLong() throws IOException {
		// Reading a long needs random access, so this throws unless isOpen reports a seekable
		// stream.
		if (!isOpen()) throw new UnsupportedOperationException(messages[3]);
		return super.readLong();
	}
	@Override
	protected void fillLong(long value) throws IOException {
		if (!isOpen()) throw new UnsupportedOperationException(messages[0]);
		super.fillLong(value);
	}

	@Override
	protected Long readNullableLong() throws IOException {
		return super.readNullableLong();
	}



	public static void setDebug(boolean debug) {
		// The flag is static, so the change applies to every source in the process.
		AbstractStreamSource.debug = debug;
	}

	/**
	 * Debug starts on, which keeps random access for seekable streams.
	 */
	private static boolean debug = true;

	public static boolean isDebug() {
		return AbstractStreamSource.debug;
	}

	/**
	 * @return whether debug mode is off
	 */
	public static boolean isRelease() {
		return !isDebug();
	}
}
