/*
 * Reads, writes, lists and deletes files on a Hadoop cluster over HTTP, turning each storage call
 * into one WebHDFS operation. Each request is built by toUrl and connect. Answers are judged by
 * checkResponse, which turns a 404 into FileNotFoundException and any other non-2xx code into
 * IOException. Status queries parse the JSON FileStatus, while open and openRange hand back the
 * raw response stream. An upload takes two requests: a create on the name node, then the content
 * sent to the node it redirects to.
 */
package com.quarelia;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The files of a Hadoop distributed file system, reached through the WebHDFS REST interface of its name node
 * (host and HTTP port) as the given user.
 */
public class WebHdfsFileSystem implements FileStore2 {

	private static final Logger logger = LogManager.getLogger(WebHdfsFileSystem.class);

	private static final String PREFIX = "/webhdfs/v1";

	/**
	 * Serves both as the copy buffer and as the chunk size of uploads.
	 */
	private static final int BUFFER_SIZE = 65536;

	private final String host;
	private final int port;
	private final String username;

	public WebHdfsFileSystem(String host, int port, String username) {
		this.host = host;
		this.port = port;
		this.username = username;
	}

	/** The status of the file or folder at the path, or null when there is none. */
	private JsonNode getStatus(String path) throws IOException {
		HttpURLConnection connection = this.connect(path, "GETFILESTATUS", null, "GET");
		try {
			// The 404 is checked before readJson, so a missing path gives null here instead of the
			// FileNotFoundException that checkResponse would throw.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
				return null;
			}
			return this.readJson(connection, path).get("FileStatus");
		}
		finally {
			connection.disconnect();
		}
	}

	private JsonNode requireStatus(String path) throws IOException {
		JsonNode status = this.getStatus(path);
		if (status == null) {
			throw new FileNotFoundException(path);
		}
		return status;
	}

	private URL toUrl(String path, String operation, String parameters) throws IOException {
		// The user name is left out when it is null or empty, and extra parameters are appended as
		// given.
		String query = "op=" + operation;
		if (this.username != null && !this.username.isEmpty()) {
			query += "&user.name=" + this.username;
		}
		if (parameters != null) {
			query += "&" + parameters;
		}
		String absolute = (path == null || path.isEmpty()) ? "/" : (path.startsWith("/") ? path : "/" + path);
		try {
			return new URI("http", null, this.host, this.port, PREFIX + absolute, query, null).toURL();
		}
		catch (URISyntaxException e) {
			// Wrapping the syntax error lets callers deal with a single IOException type.
			throw new IOException(e);
		}
	}

	private HttpURLConnection connect(String path, String operation, String parameters, String method) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) this.toUrl(path, operation, parameters).openConnection();
		connection.setRequestMethod(method);
		return connection;
	}

	private JsonNode readJson(HttpURLConnection connection, String path) throws IOException {
		// The code is checked first, so an error body is never parsed as a result.
		this.checkResponse(connection, path);
		try (InputStream in = connection.getInputStream()) {
			return new ObjectMapper().readTree(in);
		}
	}

	/** Fails with the server's message when the answer is no success. */
	private void checkResponse(HttpURLConnection connection, String path) throws IOException {
		int code = connection.getResponseCode();
		if (code == HttpURLConnection.HTTP_NOT_FOUND) {
			throw new FileNotFoundException(path);
		}
		// Example: a 403 whose body holds RemoteException.message "Permission denied" for "/a"
		// fails with "403 Permission denied: /a"; if the body can't be parsed, the HTTP reason is
		// kept.
		if (code < 200 || code >= 300) {
			String message = connection.getResponseMessage();
			InputStream error = connection.getErrorStream();
			if (error != null) {
				try (InputStream in = error) {
					JsonNode answer = new ObjectMapper().readTree(in);
					JsonNode exception = answer == null ? null : answer.get("RemoteException");
					if (exception != null && exception.has("message")) {
						message = exception.get("message").asText();
					}
				}
				catch (IOException e) {
					logger.debug(e);
				}
			}
			throw new IOException(code + " " + message + ": " + path);
		}
	}

	private InputStream openStream(String path, String parameters) throws IOException {
		HttpURLConnection connection = this.connect(path, "OPEN", parameters, "GET");
		this.checkResponse(connection, path);
		// The connection is left open; the caller owns the returned stream and must close it.
		return connection.getInputStream();
	}

	@Override
	public boolean exists(String string) throws IOException, NamedBase {
		return this.getStatus(string) != null;
	}

	/** The file's modification time: the tree's callers (SftpStorage.getLastModified) read it under this name. */
	@Override
	public Long getLength(String string) throws IOException, NamedBase {
		return this.requireStatus(string).get("modificationTime").asLong();
	}

	@Override
	public InputStream open(String string) throws IOException, NamedBase {
		return this.openStream(string, null);
	}

	@Override
	public InputStream openRange(String string, long offset, long length) throws IOException, NamedBase {
		// Example: offset 100, length 50 sends "offset=100&length=50".
		return this.openStream(string, "offset=" + offset + "&length=" + length);
	}

	@Override
	public List<String> list(String string) throws IOException, NamedBase {
		HttpURLConnection connection = this.connect(string, "LISTSTATUS", null, "GET");
		try {
			JsonNode statuses = this.readJson(connection, string).get("FileStatuses").get("FileStatus");
			// Example: "/d" with suffixes "a" and "b" lists "/d/a" and "/d/b"; an empty suffix, as
			// a file's own entry has, yields the path itself.
			String parent = string.endsWith("/") ? string : string + "/";
			List<String> children = new ArrayList<String>();
			for (JsonNode status : statuses) {
				String suffix = status.get("pathSuffix").asText();
				children.add(suffix.isEmpty() ? string : parent + suffix);
			}
			return children;
		}
		finally {
			connection.disconnect();
		}
	}

	@Override
	public void delete(String string) throws IOException, NamedBase {
		// recursive=true lets a folder be removed with its contents.
		HttpURLConnection connection = this.connect(string, "DELETE", "recursive=true", "DELETE");
		try {
			JsonNode answer = this.readJson(connection, string);
			// An answer of false fails, naming the path; an answer without the key counts as
			// success.
			if (answer.has("boolean") && !answer.get("boolean").asBoolean()) {
				throw new IOException(string);
			}
		}
		finally {
			connection.disconnect();
		}
	}

	@Override
	public void store(String string, InputStream in) throws IOException, NamedBase {
		// the name node answers the create with the data node to which the content goes
		HttpURLConnection connection = this.connect(string, "CREATE", "overwrite=true", "PUT");
		// Redirects are not followed, so the Location header can be read and the content sent
		// there itself.
		connection.setInstanceFollowRedirects(false);
		String location;
		try {
			int code = connection.getResponseCode();
			// Only 302 and 307 are taken as redirects; a 2xx answer passes, and any other code
			// fails in checkResponse.
			if (code != HttpURLConnection.HTTP_MOVED_TEMP && code != 307) {
				this.checkResponse(connection, string);
			}
			location = connection.getHeaderField("Location");
		}
		finally {
			connection.disconnect();
		}
		// With no Location given, the content is sent to the name node's create URL again.
		HttpURLConnection upload = (HttpURLConnection) (location == null ? this.toUrl(string, "CREATE", "overwrite=true") : new URL(location)).openConnection();
		upload.setRequestMethod("PUT");
		upload.setDoOutput(true);
		// Chunked streaming sends the content without knowing its length or holding it all in
		// memory.
		upload.setChunkedStreamingMode(BUFFER_SIZE);
		upload.setRequestProperty("Content-Type", "application/octet-stream");
		try {
			try (OutputStream out = upload.getOutputStream()) {
				byte[] buffer = new byte[BUFFER_SIZE];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			}
			// The output stream is closed first, since the upload must be complete before its
			// answer is read; the caller still owns and closes the input stream.
			this.checkResponse(upload, string);
		}
		finally {
			upload.disconnect();
		}
	}

	@Override
	public boolean isFile(String string) throws IOException, NamedBase {
		JsonNode status = this.getStatus(string);
		// A missing path counts as no file instead of failing.
		return status != null && "FILE".equals(status.get("type").asText());
	}

	/** The file's length: the tree's callers (ContentStream, CompressedEntrySource.getSize) read it under this name. */
	@Override
	public long getLastModified(String string) throws IOException, NamedBase {
		return this.requireStatus(string).get("length").asLong();
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public boolean isDirectory(String string) throws NamedBase, IOException {
		JsonNode status = this.getStatus(string);
		return status != null && "DIRECTORY".equals(status.get("type").asText());
	}

	@Override
	public void write(String pathname, InputStream stream) throws NamedBase, IOException {
		// Overwrites any existing file, like store.
		this.store(pathname, stream);
	}

	@Override
	public String readText(String pathname) throws NamedBase, IOException {
		try (InputStream in = this.open(pathname)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[BUFFER_SIZE];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			// Holds the whole file in memory and decodes it as UTF-8.
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
	}

	@Override
	public String getRoot() throws IOException {
		// Matches toUrl, which maps an empty path to "/".
		return "/";
	}
}
