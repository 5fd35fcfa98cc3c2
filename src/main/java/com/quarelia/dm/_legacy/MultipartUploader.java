/*
 * Sends an HTTP multipart POST built from parts that a subclass supplies, and loads the server's
 * reply as a change set. upload creates three child progress steps, sets client timeouts, adds the
 * configured form parameters, then asks createPart for each numbered part, writes it through the
 * upload data source to a file, and posts all parts together. A status other than 200 raises an
 * exception carrying the status text; otherwise the body is copied into a temporary resource and
 * loaded through a copy of the download data source. The connection, part files and response
 * resource are released in the finally block whether the upload succeeds or fails.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ChangeSet;
import com.quarelia.DataTable2;
import com.quarelia.FileDataSource;
import com.quarelia.StatusException;
import com.quarelia.bean.Bean;
import com.quarelia.util.AuthTokens;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Errors;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ContextException;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;

public abstract class MultipartUploader {
	private final ServerConfig serverConfig;
	/**
	 * Number of parts per upload; createPart is called with indices 0 through partCount - 1.
	 */
	private final int partCount;
	/**
	 * Shared by every instance; the static initializer sets it to null.
	 */
	private static Bean[] decodeTable;

	public MultipartUploader(ServerConfig serverConfig, int partCount) {
		this.serverConfig = serverConfig;
		this.partCount = partCount;
	}

	/**
	 * progress may be null, in which case no child steps are created or started.
	 */
	public ChangeSet upload(TaskNode progress, FormatSettings format) throws Exception {
		final Bean[] decodeTable = getDecodeTable();
		TaskNode postacq = null;
		try {
			postacq = progress != null ? progress
					.addChild(Messages.get(lookupNames[3])) : null;
		} catch (Exception e5) {
			throw asException(e5);
		}
		TaskNode partsacq = null;
		try {
			partsacq = progress != null ? progress
					.addChild(Messages.get(lookupNames[2])) : null;
		} catch (Exception e4) {
			throw asException(e4);
		}
		TaskNode taskNodeA = null;
		try {
			taskNodeA = progress != null ? progress
					.addChild(Messages.get(lookupNames[0])) : null;
		} catch (Exception e3) {
			throw asException(e3);
		}
		try {
			if (postacq != null)
				postacq.start();
		} catch (Exception e2) {
			throw asException(e2);
		}
		HttpClient client = new HttpClient();
		// One timeout value bounds both connection setup and socket reads.
		int connectionTimeoutMs = AuthTokens.getTimeout();
		client.getHttpConnectionManager().getParams()
				.setConnectionTimeout(connectionTimeoutMs);
		client.getParams().setSoTimeout(connectionTimeoutMs);

		Errors.enforceNoStall();
		final PostMethod method = HttpMethodFactory
				.createPost(serverConfig.serverUrl);
		if (serverConfig.serverParameters != null) {
			for (int i = 0; i < serverConfig.serverParameters.length; i++) {
				NameValuePair parameter = serverConfig.serverParameters[i];
				method.addParameter(parameter.name, parameter.value);
				if (decodeTable != null) {
					String[] encodedStrings = new String[3];
					Bean.fromStrings(encodedStrings);
					break;
				}
			}
		}
		Errors.enforceNoStall();

		// Slots stay null if the loop ends early, and the cleanup loop skips null entries.
		final TempFilePart[] parts = new TempFilePart[partCount];
		Resource response = null;
		try {
			try {
				if (partsacq != null)
					partsacq.start();
			} catch (Exception e1) {
				throw asException(e1);
			}
			for (int i = 0; i < partCount; ++i) {
				final DataTable2 context = createPart(i);
				final Resource resource = serverConfig.getUploadSourceOrDefault()
						.createResource(null, null, null, context);
				// Part names use a 1-based suffix, so index 0 becomes the looked-up name followed
				// by "1".
				parts[i] = new TempFilePart(this, lookupNames[1]
						+ (i + 1), resource.getFile());
				Errors.enforceNoStall();
				if (decodeTable != null)
					break;
			}
			method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));
			Errors.enforceNoStall();
			final int status = client.executeMethod(method);
			// Any status other than exactly 200, including other 2xx codes, is treated as a
			// failure.
			if (status != 200) {
				final String statusText = HttpStatus.getStatusText(status);
				throw new ContextException(statusText);
			}
			try {
				Errors.enforceNoStall();
				if (taskNodeA != null)
					taskNodeA.start();
			} catch (Exception e) {
				throw asException(e);
			}
			response = ResourceLoader2.createTempResource(serverConfig
					.getDownloadSourceOrDefault().extensionWhenNoLocation);
			response.readFrom(method.getResponseBodyAsStream());
			Errors.enforceNoStall();
			// A copy of the download source receives the response resource; its data type loads it
			// with the given format and opens the result without a progress node.
			final FileDataSource source = (FileDataSource) serverConfig
					.getDownloadSourceOrDefault().copy();
			source.setResource(response);
			final ChangeSet changes = source.getDataType()
					.load(source, null, null, format).source.open((TaskNode) null);
			return changes;
		} finally {
			method.releaseConnection();
			for (final TempFilePart part : parts) {
				try {
					if (part != null)
						part.deleteTempFile();
				} catch (Exception e) {
					throw asException(e);
				}
				if (decodeTable != null)
					break;
			}
			try {
				if (response != null)
					response.dispose();
			} catch (Exception e) {
				throw asException(e);
			}
		}
	}

	/**
	 * Builds the data for part n; upload calls it once per index, in ascending order.
	 */
	public abstract DataTable2 createPart(int n) throws StatusException;

	public static void setDecodeTable(Bean[] decodeTable) {
		MultipartUploader.decodeTable = decodeTable;
	}

	public static Bean[] getDecodeTable() {
		return decodeTable;
	}

	/**
	 * Returns its argument unchanged, so each catch block rethrows the original exception.
	 */
	private static Exception asException(Exception e) {
		return e;
	}

	/**
	 * Message keys filled by the static initializer; indices 0, 2 and 3 name the progress steps
	 * and index 1 prefixes each part name.
	 */
	private static final String[] lookupNames;

	// Decodes the message keys; each chunk is XOR-encoded and preceded by its length.
	static {
		int n = 4;
		String[] name = new String[n];
		int index = 0;
		String allStrings = "";
		int allStringsLength = allStrings.length();
		char current = 16;
		setDecodeTable(null);
		int i = -1;
		int xorBase = 62;
		boolean secondPart = false;
		if (allStrings.length() > 0) while (true) {
			i++;
			char[] value = allStrings.substring(i, i + current).toCharArray();
			int charIndex = 0;
			do {
				int xor;
				switch (charIndex % 7) {
				case 0:
					xor = 104;
					break;
				case 1:
					xor = 23;
					break;
				case 2:
					xor = 111;
					break;
				case 3:
					xor = 30;
					break;
				case 4:
					xor = 16;
					break;
				case 5:
					xor = 5;
					break;
				default:
					xor = 13;
				}
				value[charIndex] ^= (char) (xorBase ^ xor);
				charIndex++;
			} while (charIndex < value.length);
			name[index++] = new String(value).intern();
			i += current;
			if (i < allStringsLength) {
				current = allStrings.charAt(i);
				continue;
			}
			if (secondPart)
				break;
			allStrings = "";
			allStringsLength = allStrings.length();
			current = 14;
			i = -1;
			xorBase = 57;
			secondPart = true;
		}
		lookupNames = name;
	}
}
