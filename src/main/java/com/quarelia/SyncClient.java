package com.quarelia;

import com.quarelia.entity.DiskQuotaDependency;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * The client that syncs a project with its origin, the server that it was copied from: {@link #pull} fetches the
 * project that the origin serves at its URL into a local file.
 */
public final class SyncClient {

	private static final SyncClient INSTANCE = new SyncClient();

	private SyncClient() {
	}

	public static SyncClient getInstance() {
		return INSTANCE;
	}

	/**
	 * Fetches the project at the origin's URL, signed in with the given credentials, into the target file, while
	 * the disk quota of the target's place allows it.
	 */
	public SystemInfo2 pull(String originUrl, DiskQuotaDependency quota, Resource target, AuthCredentials credentials) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(originUrl).openConnection();
			credentials.applyAuthHeaders(connection);
			final int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK)
				return failure(code);
			if (quota.isQuotaExceeded())
				return new SystemInfo2(SyncStatus.UNKNOWN, SystemInfo2.Kind.HTTP_InsufficientStorage);
			try (InputStream in = connection.getInputStream(); OutputStream out = target.openOutputStream()) {
				final byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;)
					out.write(buffer, 0, n);
			}
			return new SystemInfo2(SyncStatus.SUCCESS, null);
		} catch (UnknownHostException e) {
			return new SystemInfo2(SyncStatus.CANNOT_CONNECT_TO_ORIGIN, SystemInfo2.Kind.Retrofit_UnknownHost);
		} catch (IOException e) {
			return new SystemInfo2(SyncStatus.CANNOT_CONNECT_TO_ORIGIN, SystemInfo2.Kind.OTHER);
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	/** Sends the source file to the origin's URL, signed in with the given credentials. */
	public SystemInfo2 push(String originUrl, Resource source, AuthCredentials credentials) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(originUrl).openConnection();
			credentials.applyAuthHeaders(connection);
			connection.setRequestMethod("PUT");
			connection.setDoOutput(true);
			try (InputStream in = source.openStream(); OutputStream out = connection.getOutputStream()) {
				final byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;)
					out.write(buffer, 0, n);
			}
			final int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_CREATED
					&& code != HttpURLConnection.HTTP_NO_CONTENT)
				return failure(code);
			return new SystemInfo2(SyncStatus.SUCCESS, null);
		} catch (UnknownHostException e) {
			return new SystemInfo2(SyncStatus.CANNOT_CONNECT_TO_ORIGIN, SystemInfo2.Kind.Retrofit_UnknownHost);
		} catch (IOException e) {
			return new SystemInfo2(SyncStatus.CANNOT_CONNECT_TO_ORIGIN, SystemInfo2.Kind.OTHER);
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	/** The result for an HTTP status other than OK that the origin answered with. */
	private static SystemInfo2 failure(int code) {
		switch (code) {
		case HttpURLConnection.HTTP_UNAUTHORIZED:
			return new SystemInfo2(SyncStatus.REMOTE_AUTH_FAILED, SystemInfo2.Kind.HTTP_Unauthorized);
		case HttpURLConnection.HTTP_FORBIDDEN:
			return new SystemInfo2(SyncStatus.REMOTE_AUTH_FAILED, SystemInfo2.Kind.HTTP_Forbidden);
		case HttpURLConnection.HTTP_NOT_FOUND:
			return new SystemInfo2(SyncStatus.REMOTE_FILE_NOT_FOUND, SystemInfo2.Kind.HTTP_NotFound);
		case HttpURLConnection.HTTP_CONFLICT:
			return new SystemInfo2(SyncStatus.REMOTE_FILE_NOT_FOUND, SystemInfo2.Kind.HTTP_Conflict);
		case HttpURLConnection.HTTP_INTERNAL_ERROR:
			return new SystemInfo2(SyncStatus.UNKNOWN, SystemInfo2.Kind.HTTP_InternalServerError);
		case HttpURLConnection.HTTP_UNAVAILABLE:
			return new SystemInfo2(SyncStatus.UNKNOWN, SystemInfo2.Kind.HTTP_ServiceUnavailable);
		case 507:
			return new SystemInfo2(SyncStatus.UNKNOWN, SystemInfo2.Kind.HTTP_InsufficientStorage);
		default:
			return new SystemInfo2(SyncStatus.UNKNOWN, SystemInfo2.Kind.OTHER);
		}
	}
}
