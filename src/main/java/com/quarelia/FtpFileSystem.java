/*
 * Gives FTP access to resources through a single shared provider. Each operation calls openClient
 * to connect, check the server's reply, optionally switch to passive mode and log in, then sends
 * one FTP command for the resource URL's path. closeClient disconnects it in a finally block, so
 * no connection outlives a call. The message and format text comes from a string table that the
 * static initializer fills before it builds the singleton.
 */
package com.quarelia;

import java.io.IOException;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPConnectionClosedException;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

import com.quarelia.bean.Bean;
import com.quarelia.util.ContextualIOException;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.FileSystemKind;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.WeekRules;
import com.quarelia.util.AuthCredentials;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.res.AbstractResourceProvider;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceException;
import com.quarelia.util.res.ResourceLoader2;

public class FtpFileSystem extends AbstractResourceProvider {

	/**
	 * Assigned at the end of the static initializer, once the string table exists.
	 */
	public static final FtpFileSystem instance;
	/**
	 * Read by fixed index; the constructor itself reads entry 9.
	 */
	private static final String[] strings;

	static {
		// The strings are stored encoded in two blocks; each block is a run of parts,
		// every part after the first prefixed by its length, and each block has its own key
		String[] decoded = new String[13];
		// Shared across both blocks, so the second block's parts land after the first block's.
		int count = 0;
		String[] blocks = { "", "" };
		char[] firstLengths = { '\u0019', '\t' };
		int[] keys = { 3, 125 };
		for (int block = 0; block < blocks.length; block++) {
			String data = blocks[block];
			int length = data.length();
			char partLength = firstLengths[block];
			// Starts at -1 because the loop increments it first. With a first length of 3, the
			// part is chars 0 to 2 and start becomes 3, the next length char. The next pass moves
			// to 4 and reads that many chars.
			int start = -1;
			if (length != 0) while (true) {
				start++;
				decoded[count++] = decode(data.substring(start, start + partLength), keys[block]);
				start += partLength;
				if (start >= length) {
					break;
				}
				partLength = data.charAt(start);
			}
		}
		strings = decoded;
		// Must run after strings is set, since the constructor reads from it.
		instance = new FtpFileSystem();
	}

	/**
	 * XORs each char with the block key combined with a mask picked by position modulo 7. The same
	 * part decodes differently under each block's key.
	 */
	private static String decode(String part, int key) {
		char[] chars = part.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 61;
					break;
				case 1:
					mask = 112;
					break;
				case 2:
					mask = 114;
					break;
				case 3:
					mask = 36;
					break;
				case 4:
					mask = 113;
					break;
				case 5:
					mask = 21;
					break;
				default:
					mask = 15;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	private FtpFileSystem() {
		super(FileSystemKind.FTP, new SortableName(strings[9]));
	}

	@Override
	public Resource[] listFiles2(Resource dir, boolean FILES, boolean FOLDERS) throws IOException {
		int[] flags = Flags.get();
		FTPClient client = openClient(dir);
		try {
			URL url = dir.toUrl();

			// A null or empty listing returns an empty array without building any URLs.
			FTPFile[] list = client.listFiles(url.getPath());
			if (list == null || list.length == 0) {
				return new Resource[0];
			}

			if (!url.getPath().endsWith("")) {
				url = new URL(url.toExternalForm() + "");
			}

			// Null entries are skipped, so the result may be shorter than the listing.
			ArrayList<Resource> resources = new ArrayList<>(list.length);
			for (FTPFile ftpFile : list) {
				if (ftpFile != null) {
					boolean isFile = ftpFile.isFile();
					String name = ftpFile.getName();
					if (!isFile) {
						name += "";
					}

					// Resolved against the directory URL, so the name is taken relative to that
					// directory.
					URL childUrl = new URL(url, name);
					Resource resource = ResourceLoader2.create(childUrl, isFile);
					resources.add(resource);
				}
				if (flags == null) {
					break;
				}
			}

			return resources.toArray(new Resource[resources.size()]);
		} finally {
			closeClient(client);
		}
	}

	@Override
	public void delete(Resource resource) throws IOException {
		FTPClient client = openClient(resource);
		try {
			URL url = resource.toUrl();
			String path = url.getPath();
			boolean deleted = client.deleteFile(path);
			// Turns the server's false result into an exception. makeDirectory and rename return
			// false instead.
			if (!deleted) {
				throw new IOException(strings[6]);
			}
		} finally {
			closeClient(client);
		}
	}

	@Override
	public boolean makeDirectory(Resource resource) throws IOException {
		FTPClient client = openClient(resource);
		try {
			URL url = resource.toUrl();
			String path = url.getPath();
			boolean created = client.makeDirectory(path);
			return created;
		} finally {
			closeClient(client);
		}
	}

	@Override
	public boolean rename(Resource oldResource, Resource newResource) throws IOException {
		// Check URLs are supported and indicate same host server
		checkSupported(oldResource);
		checkSupported(newResource);
		// The URL authority covers user info, host and port. Both resources must match all three
		// because the rename uses one connection.
		if (!ValueUtils.equalObjects(oldResource.toUrl().getAuthority(), newResource.toUrl().getAuthority())) {
			throw new UnsupportedOperationException(strings[3]);
		}

		// Connect
		FTPClient client = openClient(oldResource);
		try {
			URL oldUrl = oldResource.toUrl();
			String oldPath = oldUrl.getPath();
			URL newUrl = newResource.toUrl();
			String newPath = newUrl.getPath();
			boolean ok = client.rename(oldPath, newPath);
			return ok;
		} finally {
			closeClient(client);
		}
	}

	@Override
	public long getLength(Resource r) throws IOException {
		return super.getLength(r);
	}

	@Override
	public long getLastModified(Resource r) throws IOException {
		FTPClient client = openClient(r);
		try {
			URL url = r.toUrl();
			String path = url.getPath();
			// Sends STAT for the path and parses the reply text as a date using the format in
			// entry 8.
			String modString = client.getStatus(path);
			if (modString == null) {
				// We couldn't find any stats for this file
				return 0L;
			}
			try {
				String format = strings[8];
				return DateFormatCache.forLocale(Locales.locale, SystemTimeZones.system2(), WeekRules.DEFAULT).getFormat(format).parse(modString).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
				// A parse failure also yields 0, so 0 means the time is unknown.
				return 0L;
			}
		} finally {
			closeClient(client);
		}
	}

	/**
	 * Returns a connected, logged-in client. The caller owns it and must pass it to closeClient. A
	 * rejected connection is disconnected before the exception is thrown.
	 */
	FTPClient openClient(Resource r) throws IOException {
		int[] flags = Flags.get();
		checkSupported(r);

		FTPClient client = new FTPClient();
		
		// Connect to server
		URL url = r.toUrl();
		String server = url.getHost();
		int port = url.getPort();
		if (port < 0) {
			// Use default port
			port = client.getDefaultPort();
		}
		if (AppSettings.debug.isEnabled()) {
			System.out.println(strings[5]);
		}
		try {
			client.connect(server, port);
			if (AppSettings.debug.isEnabled()) {
				System.out.println(strings[7]);
			}
		} catch (FTPConnectionClosedException e) {
			if (AppSettings.debug.isEnabled()) {
				if (e.getMessage() != null) {
					if (e.getMessage().contains(strings[12])) {
						ErrorReporter2.log((Object) strings[10], (Throwable) e);
					}
				}
			}
			// The optional log never swallows the exception; it is always rethrown.
			throw e;
		}
		if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
			// Disconnects before throwing so the socket is not left open.
			client.disconnect();
			String message = Messages.getString(strings[0]);
			message += strings[4] + r.displayName();
			throw new ContextualIOException(message);
		}
		if (AppSettings.passiveMode.isEnabled()) {
			// Set after connecting and before any data transfer, which is when passive mode takes
			// effect.
			client.enterLocalPassiveMode();
		}

		// Authenticate
		AuthCredentials credentials = UrlUtil.credentialsFor(url);
		if (credentials != null) {
			String username = credentials.username;
			String password = credentials.password;
			boolean loggedIn = client.login(username, password);
			if (!loggedIn) {
				throw new ResourceException();
			}
		} else {
			// No credentials in the URL: log in with the default user and an empty password
			String defaultUser = strings[11];
			try {
				boolean loggedIn = client.login(defaultUser, "");
				if (!loggedIn) {
					throw new ResourceException();
				}
			} catch (UnsupportedOperationException ex) {
				throw ex;
			} catch (FTPConnectionClosedException e) {
				// 421 is the FTP reply meaning the service is not available. Only that case is
				// wrapped as a ResourceException.
				if (client.getReplyCode() == 421) {
					throw new ResourceException(e);
				}
				throw e;
			}
		}

		if (flags == null) {
			Bean.setValues(new String[2]);
		}

		return client;
	}

	/**
	 * Catches and prints IOException so a failing disconnect in a finally block cannot replace the
	 * operation's own result or exception.
	 */
	void closeClient(FTPClient client) {
		try {
			if (AppSettings.debug.isEnabled()) {
				System.out.println(strings[2]);
			}
			client.disconnect();
			if (AppSettings.debug.isEnabled()) {
				System.out.println(strings[1]);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
}
