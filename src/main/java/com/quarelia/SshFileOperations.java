/*
 * Implements file operations for remote files over SSH-style connections. Input goes through
 * UrlSource, copying through ConnectionFile on a path that may be rewritten, and info through
 * FileStampKey. The protected helpers build a URL with credentials added, then open a
 * BaseUrlConnection on it without a proxy, using a private key when one is set.
 */
package com.quarelia;

import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.res.ResourcePath;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

public class SshFileOperations extends FileOperations<SshRemoteFileLocationOptions> {
	/**
	 * Texts used below: index 0 prefixes validation failures, index 1 is the missing-key message,
	 * and index 2 sits between protocol and host in the URL.
	 */
	private static final String[] strings;
	static {
		// Decodes the packed string table once at class load.
		final String[] decoded = new String[3];
		int count = 0;
		final String packed = "";
		final int packedLength = packed.length();
		char chunkLength = '\u0010';
		int offset = -1;
		// The table is read in chunks: the first is 16 chars long, and each later chunk's length
		// is the char just before it. For example, the first chunk covers 0 to 15, its successor's
		// length sits at 16, and that chunk starts at 17.
		if (packed.length() != 0) while (true) {
			offset++;
			final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int j = 0;
			do {
				final int key;
				switch (j % 7) {
				case 0:
					key = 100;
					break;
				case 1:
					key = 51;
					break;
				case 2:
					key = 47;
					break;
				case 3:
					key = 102;
					break;
				case 4:
					key = 53;
					break;
				case 5:
					key = 56;
					break;
				default:
					key = 5;
					break;
				}
				chars[j] = (char) (chars[j] ^ (109 ^ key));
			} while (++j < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset >= packedLength)
				break;
			chunkLength = packed.charAt(offset);
		}
		strings = decoded;
	}

	@Override
	public DataSource2 openInput(final SshRemoteFileLocationOptions sshSource) throws IOException,
			ContextException {
		try {
			return new UrlSource(sshSource);
		} catch (com.quarelia.util.ConfigException ex) {
			// ConfigException from UrlSource is rewrapped as IOException to fit the declared
			// throws, keeping its message and cause.
			throw new IOException(ex.getMessage(), ex);
		}
	}

	@Override
	public ResourceCopier openResolved(final SshRemoteFileLocationOptions sshSource,
			final boolean searchAllFolders, String regexp, final boolean replaceAll)
			throws IOException, ContextException {
		String path = sshSource.path;
		if (searchAllFolders)
			path = ColumnSplitDescriptor.applyToPath(path, regexp, replaceAll);
		return new ConnectionFile(sshSource, path);
	}

	@Override
	public Directory2 openInfo(final SshRemoteFileLocationOptions sshSource) throws IOException,
			ContextException {
		return new FileStampKey(sshSource);
	}

	protected BaseUrlConnection openConnection2(final SshRemoteFileLocationOptions sshSource,
			final String s) throws IOException {
		try {
			// Validation runs before any URL is built. A ContextException becomes an IOException
			// whose message is the localized strings[0] text followed by the original message.
			ViewValidator.validate(sshSource);
		} catch (ContextException ex) {
			throw new IOException(Messages.getString(SshFileOperations.strings[0]) + " " + ex.getMessage());
		}
		final BaseUrlConnection baseUrlConnection = (BaseUrlConnection) this
				.buildUrl(sshSource, s).openConnection(Proxy.NO_PROXY);
		// The key is used only when usePrivateKey is set and the key options resolve to a local
		// file. If that file is absent, the call throws FileNotFoundException and returns no
		// connection.
		if (sshSource.usePrivateKey
				&& sshSource.sshPrivateKeyFileLocationOptions != null
				&& sshSource.sshPrivateKeyFileLocationOptions.getLocation().getFile() != null) {
			if (sshSource.sshPrivateKeyFileLocationOptions.getLocation().getFile()
					.exists())
				baseUrlConnection
						.setPrivateKeyPath(sshSource.sshPrivateKeyFileLocationOptions.getLocation()
								.getFile().getPath());
			else
				throw new FileNotFoundException(SshFileOperations.strings[1]);
		}
		baseUrlConnection.setAllowUserInteraction(false);
		baseUrlConnection.setUseCaches(false);
		return baseUrlConnection;
	}

	protected URL buildUrl(final SshRemoteFileLocationOptions sshSource, final String s)
			throws MalformedURLException {
		final FileTransferProtocol protocol = sshSource.protocol;
		final String host = sshSource.host;
		final int port = sshSource.port;
		String s2 = s;
		if (s == null || !s.startsWith("")) {
			s2 = "" + s;
		}
		// The URL is made from protocol, strings[2], host, port and path in that order.
		// UrlUtil.addCredentials then adds the username and password from
		// passwordConnectionOptions.
		return UrlUtil.addCredentials(
				ResourcePath.fromName(protocol
						+ SshFileOperations.strings[2]
						+ host
						+ ""
						+ port + s2),
				sshSource.passwordConnectionOptions.username,
				sshSource.passwordConnectionOptions.password);
	}
}
