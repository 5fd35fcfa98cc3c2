/*
 * Connection over SSH that reads through a ScpChannel or writes through an OutputChannel, one mode
 * at a time. setDoInput and setDoOutput clear each other, and connect builds the channel for
 * whichever mode is set, checking input first. The stream, length, time and existence queries each
 * check the mode and then call connect before reading fields of the cast channel, so the mode must
 * be chosen before the first of them runs. Message keys and exception texts come from a static
 * array filled once when the class loads.
 */
package com.quarelia;

import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import com.quarelia.util.Charsets;
import com.quarelia.util.ContextualIOException;
import com.quarelia.util.Messages;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * A UrlConnection that uses the Secure Shell protocol with an SCP server.
 */

final class SshUrlConnection extends BaseUrlConnection {
	
	final static Charset charset = Charsets.UTF8;

	/**
	 * Filled once by the static initializer; entries 0 to 5 are read below as message keys or
	 * exception text.
	 */
	private static final String[] strings;

	static {
		String[] decoded = new String[6];
		// The second call starts at the index returned by the first, so both packed runs fill one
		// array in sequence.
		int count = decode(decoded, 0, "", '?', 73);
		decode(decoded, count, "", '\u0014', 52);
		strings = decoded;
	}

	//-------------------------------------------------------------------------------------------------------------------

	Channel2 channel;

	//-------------------------------------------------------------------------------------------------------------------

	protected SshUrlConnection(URL url) {
		this(url, null);
	}
	
	protected SshUrlConnection(URL url, Proxy proxy) {
		super(url, proxy);
	}

	//-------------------------------------------------------------------------------------------------------------------

	/**
	 * Decodes the length-prefixed, masked segments of a packed string into the given array
	 * and returns the next free index.
	 */
	private static int decode(String[] target, int index, String packed, char firstLength, int key) {
		// Packed layout is segment after segment, each preceded by a length char, except the
		// first, whose length comes from firstLength. pos starts at -1 so each pos++ steps over
		// the previous length char. Example with firstLength 3 on a 7-char string: chars 0 to 2
		// are read, pos becomes 3, the length is read at 3, then chars 4 onward are read. Each
		// char is XORed with key ^ mask[j % 7], where j restarts at 0 for every segment.
		final int[] mask = {100, 79, 16, 62, 93, 59, 97};
		char length = firstLength;
		int pos = -1;
		if (packed.isEmpty()) return index;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
				j++;
			} while (j < chars.length);
			target[index++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length()) {
				return index;
			}
			length = packed.charAt(pos);
		}
	}

	//-------------------------------------------------------------------------------------------------------------------
	
	Session openSession() throws IOException {
		return getSession();
	}

	//-------------------------------------------------------------------------------------------------------------------
	
	@Override
	public void connect() throws IOException {
		String[] flags = FlowFlags.current();
		// Returning early lets every getter call connect repeatedly without opening a second
		// channel.
		if (connected) return;
		
		// A remote path containing a space is rejected before any channel is opened.
		if (getRemotePath().contains(" ")) { //$NON-NLS-1$
			throw new ContextualIOException(Messages.get(strings[3]), Messages.get(strings[0]));
		}

		// JSchException thrown while a channel is built is wrapped so callers only ever see
		// IOException.
		try {
			//open the scp channel
			if (getDoInput()) {
				channel = new ScpChannel(this);
				if (flags != null) {
					connected = true;
					return;
				}
			}
			if (getDoOutput()) {
				channel = new OutputChannel(this);
				if (flags != null) {
					connected = true;
					return;
				}
			}
			// Reached when neither input nor output mode is set.
			throw new IllegalStateException(strings[2]);
		} catch (JSchException e) {
			throw new ContextualIOException(Messages.get(strings[1]), e);
		}
	}
	
	@Override
	public void disconnect() {
		super.disconnect();
		// The channel is still null if disconnect runs before connect has built one.
		if (channel != null) {
			channel.close();
		}
	}

	//-------------------------------------------------------------------------------------------------------------------
	
	@Override
	public void setDoInput(boolean doInput) {
		// Keeps the two modes exclusive; the recursion stops because the other setter is only
		// called with false.
		super.setDoInput(doInput);
		if (doInput) {
			setDoOutput(false);
		}
	}
	
	@Override
	public void setDoOutput(boolean doOutput) {
		super.setDoOutput(doOutput);
		if (doOutput) {
			setDoInput(false);
		}
	}
	
	//-------------------------------------------------------------------------------------------------------------------
	
	@Override
	public InputStream getInputStream() throws IOException {
		if (getDoInput() == false) {
			throw new IllegalStateException(strings[5]);
		}
		this.connect();
		return ((ScpChannel)channel).dataStream;
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		if (getDoOutput() == false) {
			throw new IllegalStateException(strings[4]);
		}
		this.connect();
		return ((OutputChannel)channel).stream;
	}
	
	//-------------------------------------------------------------------------------------------------------------------
	
	@Override
	public int getContentLength() {
		long lengthLong = fetchContentLength();
		// Lengths beyond int range are reported as unknown, e.g. 3,000,000,000 gives -1 rather
		// than a wrapped negative number.
		if (lengthLong > Integer.MAX_VALUE) {
			return -1; //too big to fit in an int!
		}
		return (int) lengthLong;
	}
	
	@Override
	public long fetchContentLength() {
		// Output mode and a failed connect both report -1, meaning unknown.
		if (getDoInput() == false) {
			return -1;
		}
		try {
			this.connect();
			return ((ScpChannel)channel).fileSize;
		} catch (IOException e) {
			return -1;
		}
	}
	
	//-------------------------------------------------------------------------------------------------------------------

	@Override
	public long getLastModified() {
		// Returns the ScpChannel's accessTime field; 0 stands for unknown, both in output mode and
		// when connect fails.
		if (getDoInput() == false) {
			return 0;
		}
		try {
			this.connect();
			return ((ScpChannel)channel).accessTime;
		} catch (IOException e) {
			return 0;
		}
	}
	
	@Override
	public Boolean fetchExists() {
		// Existence is inferred only from connect succeeding; output mode always answers false.
		if (getDoInput() == false) {
			return false;
		}
		try {
			this.connect();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	//-------------------------------------------------------------------------------------------------------------------

}
