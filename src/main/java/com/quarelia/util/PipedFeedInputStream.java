/*
 * Exposes, as an input stream, data that a subclass writes through writeTo into a pipe. The
 * constructor starts a PipeProducer worker bound to this stream and blocks on the ready latch
 * before returning. The failure field holds a throwable, which close reports after closing the
 * pipe's read side.
 */
package com.quarelia.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public abstract class PipedFeedInputStream extends FilterInputStream {

	public PipedFeedInputStream(String filename) {
		super(new PipedInputStream());
		worker = new PipeProducer(this, strngs[1] + filename);
		worker.start();
		// Wait until the producer signals that it is ready
		try {
			// If the latch is never counted down, construction blocks indefinitely.
			ready.await();
		} catch (InterruptedException ex) {
			// On interrupt, the worker is finished before the error is raised, so the thread does
			// not outlive the failed construction.
			worker.finish();
			throw new Diagnostics2(ex);
		}
	}

	abstract protected void writeTo(PipedOutputStream os) throws IOException;

	@Override
	public void close() throws IOException {
		try {
			// A close error is dropped, so a recorded failure is what the caller sees.
			in.close();
		} catch (IOException ex) {
			// ignore
		}
		rethrowFailure(failure);
	}

	/**
	 * The worker and this stream share this field; close reads it.
	 */
	final AtomicReference<Throwable> failure = new AtomicReference<>();
	final CountDownLatch ready = new CountDownLatch(1);

	/**
	 * Gives package code the raw pipe end that FilterInputStream keeps in its protected field.
	 */
	static InputStream getInputStream(PipedFeedInputStream is) {
		return is.in;
	}

	private void rethrowFailure(AtomicReference<Throwable> failureRef) throws IOException {
		// Rules: no failure returns normally, and an IOException is wrapped in a new IOException.
		// An Error or RuntimeException is rethrown as is. Any other checked throwable is wrapped
		// in a RuntimeException.
		Throwable failure = failureRef.get();
		if (failure == null) {
			// no failure to report
			return;
		} else if (failure instanceof IOException) {
			throw new IOException(strngs[0], failure);
		} else if (failure instanceof Error) {
			throw (Error) failure;
		} else if (failure instanceof RuntimeException) {
			throw (RuntimeException) failure;
		} else {
			throw new RuntimeException(failure);
		}
	}

	private final TrackedThread worker;

	private static final String[] strngs = unpackStrings("", 21);

	// Decodes the packed string table: each chunk is XOR-masked and followed by the next chunk's length
	private static String[] unpackStrings(String packed, int firstLength) {
		// Same chunk format as the other string tables, but here the key per index is 45 ^
		// maskAt(index). For example, index 0 gives 45 ^ 124 = 81.
		String[] result = new String[2];
		int count = 0;
		int chunkLength = firstLength;
		int offset = 0;
		if (packed.isEmpty()) return result;
		while (true) {
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (45 ^ maskAt(index)));
				index++;
			} while (index < chars.length);
			result[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset >= packed.length()) {
				return result;
			}
			chunkLength = packed.charAt(offset);
			offset++;
		}
	}

	private static int maskAt(int index) {
		switch (index % 7) {
		case 0:
			return 124;
		case 1:
			return 50;
		case 2:
			return 81;
		case 3:
			return 36;
		case 4:
			return 115;
		case 5:
			return 41;
		default:
			return 10;
		}
	}
}
