package com.quarelia.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Properties;

/**
 * Plain HTTP requests of the uploaders (ServerUploader): whether a server answers, and the text of a GET request.
 */
public final class HttpUtil {

    private HttpUtil() {
    }

    /**
     * Whether the server at the URL answers: a connection opens and an HTTP server gives a status below 500.
     */
    public static boolean isReachable(final String url) {
        URLConnection connection = null;
        try {
            connection = AuthTokens.openConnection(new URL(url));
            if (connection instanceof HttpURLConnection) {
                final HttpURLConnection http = (HttpURLConnection) connection;
                http.setRequestMethod("HEAD");
                return http.getResponseCode() < 500;
            }
            connection.connect();
            return true;
        } catch (final IOException e) {
            return false;
        } finally {
            AuthTokens.release(connection);
        }
    }

    /**
     * Answers the text of a GET request to the URL with the parameters in its query (encoded as UTF-8), read in the
     * character set of the answer. The task, where given, runs while the request is under way.
     */
    public static String fetch(final String url, final Properties parameters, final TaskNode task) throws IOException {
        final URL address = new URL(withQuery(url, parameters));
        if (task != null) {
            task.start();
        }
        final URLConnection connection = AuthTokens.openConnection(address);
        try {
            final InputStream input = connection.getInputStream();
            try {
                return StreamUtil.readFully(new InputStreamReader(input, AuthTokens.getCharset(connection)));
            } finally {
                input.close();
            }
        } finally {
            AuthTokens.release(connection);
            if (task != null) {
                task.finish();
            }
        }
    }

    /** The URL with the parameters added to its query. */
    static String withQuery(final String url, final Properties parameters) throws UnsupportedEncodingException {
        if (parameters == null || parameters.isEmpty()) {
            return url;
        }
        final StringBuilder sb = new StringBuilder(url);
        char separator = url.indexOf('?') >= 0 ? '&' : '?';
        for (final String name : parameters.stringPropertyNames()) {
            sb.append(separator).append(URLEncoder.encode(name, "UTF-8")).append('=')
                    .append(URLEncoder.encode(parameters.getProperty(name), "UTF-8"));
            separator = '&';
        }
        return sb.toString();
    }
}
