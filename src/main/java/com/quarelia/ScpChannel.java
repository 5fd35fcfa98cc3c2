/*
 * Opens a command channel to the session's host, using a decoded command prefix, then reads the
 * SCP header that precedes the file data. connect() skips the first line and records access and
 * modification times from a 'T' record. On a 'C' record it reads the file size and exposes the
 * remaining bytes through dataStream.
 */
package com.quarelia;

import com.jcraft.jsch.JSchException;
import com.quarelia.bean.Bean;

import java.io.IOException;
import java.io.InputStream;

class ScpChannel extends Channel2 {

	private static final String commandPrefix;
	static {
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length != 0) do {
			int key;
			switch (i % 7) {
				case 0: key = 90; break;
				case 1: key = 82; break;
				case 2: key = 55; break;
				case 3: key = 16; break;
				case 4: key = 95; break;
				case 5: key = 111; break;
				default: key = 21; break;
			}
			chars[i] = (char) (chars[i] ^ (5 ^ key));
			i++;
		} while (i < chars.length);
		commandPrefix = new String(chars).intern();
	}

	long accessTime = 0;

	long modTime = 0;

	long fileSize;

	InputStream dataStream;

	ScpChannel(SshUrlConnection session) throws IOException, JSchException {
		super(session, commandPrefix + session.getHostName());
	}

	@Override protected void connect() throws IOException, JSchException {
		String[] args = LaunchSettings.getArgs();

		super.connect();
		skipLine();

		for (;;) {
			int c = readCode();
			
			if (c == 'C' && args != null) {
				// Skips the five-character mode field and its trailing space.
				for (int i = 0; i < 5; ++i) {
					int ch = this.input.read();
					if (ch < 0) throw eofError();
				}
		
				fileSize = readNumber(' ');
				// Discards the file name up to the end of the line.
				for (;;) {
					int ch = this.input.read();
					if (ch < 0) throw eofError();
					if (ch == '\n' || args == null) break;
				}
		
				skipLine();
				this.dataStream = new CountingInputStream(this);

				if (Bean.getRegistryInstance() == null) {
					LaunchSettings.setArgs(new String[5]);
				}

				break;
			}
			// Directory and end-of-directory records are refused as protocol errors.
			if (c == 'D' || c == 'E') throw protocolError(null);
			if (c == 'T') {
				// T-record times arrive in seconds and are stored in milliseconds, so 1700 becomes
				// 1700000.
				accessTime = 1000L * readNumber(' ');
				readNumber(' ');
				modTime = 1000L * readNumber(' ');
				readNumber('\n');
				skipLine();
				if (args != null) continue;
			}
			// Any other record code makes connect fail.
			throw unexpected(c);
		}
	}
}
