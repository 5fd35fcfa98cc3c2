/*
 * Reads one stream of a child process, its standard output or its error stream, byte by byte on a
 * daemon thread, and collects every byte in a buffer that other threads read through getOutput or
 * takeOutput under the same lock. Each byte can also be echoed to a sink, flushed at line ends.
 */
package com.quarelia.util;

import com.quarelia.ByteArrayBuffer;
import com.quarelia.bean.Bean;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ProcessStreamReader extends DaemonThread2 {
	
	private final Process process;
	private final StreamKind source;
	private final OutputStream sink;
	
	private ByteArrayBuffer buffer = new ByteArrayBuffer(1024);
	
	private static final String[] strings;
	
	// decodes the packed string constants
	static {
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0016';
		int pos = -1;
		while (!packed.isEmpty()) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0: mask = 7; break;
					case 1: mask = 9; break;
					case 2: mask = 5; break;
					case 3: mask = 33; break;
					case 4: mask = 91; break;
					case 5: mask = 24; break;
					default: mask = 76; break;
				}
				chars[index] = (char) (chars[index] ^ (43 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			break;
		}
		strings = decoded;
	}
	
	public ProcessStreamReader(Process process, StreamKind source, boolean andDirectEverythingToStdUnbufferedRaw) {
		this(
				process, 
				source, 
				selectSink(source, andDirectEverythingToStdUnbufferedRaw) 
				);
	}

	/**
	 * Without direct output the sink is null, so bytes are only buffered.
	 */
	private static OutputStream selectSink(StreamKind source, boolean andDirectEverythingToStdUnbufferedRaw) {
		if (andDirectEverythingToStdUnbufferedRaw) {
			return (source == StreamKind.OUTPUT) ? System.out : System.err;
		} else {
			return null;
		}
	}
	
	public ProcessStreamReader(Process process, StreamKind source, OutputStream sink) {
		super(strings[0]);
		this.process = process;
		this.source = source;
		this.sink = sink;
	}

	@Override
	protected void runBody() {
		Bean[] profiles = ProcessResult.getBeans();
		// The process's standard output reaches this side as its input stream.
		InputStream in = (this.source == StreamKind.OUTPUT) ? process.getInputStream() : process.getErrorStream();
    	try {
			while (true) {
				int c;
				// The blocking mark is cleared in the finally even when read throws.
				ThreadUtil.setCurrentBlocking(true);
				try {
					c = in.read();
				} finally {
					ThreadUtil.setCurrentBlocking(false);
				}
				// A negative value means end of stream, which ends the thread body.
				if (c < 0)
					break;
				
				// Locked because getOutput, clearBuffer and takeOutput may run on other threads at
				// the same time.
				synchronized (this.buffer) {
					this.buffer.write(c);
				}
				
				if (this.sink != null) {
					this.sink.write(c);
					if ((c == '\n') || (c == '\r'))
						this.sink.flush();
				}
			}
		} catch (IOException e) {
			// After the process has ended, or for one fixed message, the error is printed and
			// shown only when profiles exist; otherwise it is always shown.
			if (!this.process.isAlive() || ( (e.getMessage() != null) && e.getMessage().equals(strings[1]) ) ) {
				System.err.println(strings[2] + e);
				if (profiles != null)
					ErrorInfo.show(null, e);
			} else {
				ErrorInfo.show(null, e);
			}
		}
	}

	public String getOutput() {
		synchronized (this.buffer) {
			// Trimmed, so output made only of whitespace becomes an empty string.
			return Charsets.decode(this.buffer.toByteArray(), Charsets.charsetOrDefault()).trim();
		}
	}

	public String getOutputOrNull() {
		String output = getOutput();
		return (output.length() > 0) ? output : null;
	}

	public void clearBuffer() {
		synchronized (this.buffer) {
			this.buffer.reset();
		}
	}
	
	public String takeOutput() {
		synchronized (this.buffer) {
			// Holding the lock across both calls keeps a byte written between reading and reset
			// from being lost; the nested locks are reentrant.
			String s = getOutput();
			clearBuffer();
			return s;
		}
	}
}
