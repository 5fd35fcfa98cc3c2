package com.quarelia.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Runs tasks with a timeout override, in milliseconds, for the URL connections that they open
 * on the current thread. Without an override the timeout is 0, which leaves connections unbounded.
 */
public final class AuthTokens {
    private static final ThreadLocal<Integer> timeoutOverride = new ThreadLocal<>();

    /** Extra request properties for the URL connections opened on the current thread (see {@link #openConnection(URL)}). */
    public static final RequestProperties tokens = new RequestProperties();

    private AuthTokens() {
    }

    public static int getTimeout() {
        Integer timeout = timeoutOverride.get();
        return timeout == null ? 0 : timeout.intValue();
    }

    public static int getConnectionTimeout() {
        return getTimeout();
    }

    public static <T> T callWithTimeout(Callable<T> task, Integer timeout) throws Exception {
        Integer previous = timeoutOverride.get();
        if (timeout != null) {
            timeoutOverride.set(timeout);
        }
        try {
            return task.call();
        } finally {
            timeoutOverride.set(previous);
        }
    }

    public static <T, E extends Exception> T callWithTimeout(Task5<T, E> task, Integer timeout) throws E {
        Integer previous = timeoutOverride.get();
        if (timeout != null) {
            timeoutOverride.set(timeout);
        }
        try {
            return task.call();
        } finally {
            timeoutOverride.set(previous);
        }
    }

    public static void runWithTimeout(Runnable task, Integer timeout) {
        Integer previous = timeoutOverride.get();
        if (timeout != null) {
            timeoutOverride.set(timeout);
        }
        try {
            task.run();
        } finally {
            timeoutOverride.set(previous);
        }
    }

    public static void runWithDeadline(Runnable task, Long deadline) {
        Integer timeout = null;
        if (deadline != null) {
            long remaining = deadline.longValue() - System.currentTimeMillis();
            timeout = Integer.valueOf((int) Math.max(1L, Math.min(Integer.MAX_VALUE, remaining)));
        }
        runWithTimeout(task, timeout);
    }

    /**
     * Opens a connection to the URL with the timeout of the current thread (none without an override).
     */
    public static URLConnection openConnection(final URL url) throws IOException {
        return openConnection(url, null, defaultSettings());
    }

    /** The request properties that connections opened on this thread are given: those pushed last, or null. */
    public static Map<String, String> defaultSettings() {
        return tokens.current();
    }

    /**
     * Opens a connection to the URL, through the proxy where one is given, with the timeout of the current thread
     * and the given request properties (none where null).
     */
    public static URLConnection openConnection(final URL url, final Proxy proxy, final Map<String, String> properties) throws IOException {
        final URLConnection connection = proxy == null ? url.openConnection() : url.openConnection(proxy);
        final int timeout = getTimeout();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        if (properties != null) {
            for (final Map.Entry<String, String> e : properties.entrySet()) {
                connection.setRequestProperty(e.getKey(), e.getValue());
            }
        }
        return connection;
    }

    /**
     * A stack, for each thread, of the request properties that the connections opened on it are given: the ones
     * pushed last, until they are popped.
     */
    public static final class RequestProperties {
        private final ThreadLocal<Deque<Map<String, String>>> stack = ThreadLocal.withInitial(ArrayDeque::new);

        RequestProperties() {
        }

        public void push(final Map<String, String> properties) {
            stack.get().push(properties);
        }

        public Map<String, String> pop() {
            return stack.get().pollFirst();
        }

        /** The properties pushed last on this thread, or null. */
        public Map<String, String> current() {
            return stack.get().peekFirst();
        }
    }

    /** Releases the connection that was opened to the URL, as {@link #release(URLConnection)}. */
    public static void closeConnection(final URL url, final URLConnection connection) {
        release(connection);
    }

    /** The length of the content the connection answers with, or -1 where it is not known. */
    public static long getContentLength(final URLConnection connection) {
        return connection.getContentLengthLong();
    }

    /** The stream of the content the connection answers with. */
    public static InputStream getInputStream(final URLConnection connection) throws IOException {
        return connection.getInputStream();
    }

    /**
     * Releases a connection opened with {@link #openConnection(URL)} once it is done with: an HTTP connection is
     * disconnected, any other has its input closed. Failures to release are ignored.
     */
    public static void release(final URLConnection connection) {
        if (connection == null) {
            return;
        }
        if (connection instanceof java.net.HttpURLConnection) {
            ((java.net.HttpURLConnection) connection).disconnect();
            return;
        }
        try {
            connection.getInputStream().close();
        } catch (final IOException e) {
            // nothing was opened, or it is closed already
        }
    }

    /**
     * Answers the value of a basic authorization header for the user and password, whose text is encoded in the
     * named character set.
     */
    public static String create(final String username, final String password, final String charsetName)
            throws ContextualIOException {
        try {
            return "Basic " + java.util.Base64.getEncoder().encodeToString((username + ":" + password).getBytes(charsetName));
        } catch (final java.io.UnsupportedEncodingException e) {
            throw new ContextualIOException(e.getMessage(), e);
        }
    }

    /**
     * Answers the value of a basic authorization header for the user and password (UTF-8), the password followed by
     * the user's security token where one is given.
     */
    public static String createBasic(final String username, final String password, final String token)
            throws ContextualIOException {
        return create(username, token == null ? password : password + token, "UTF-8");
    }

    /**
     * Answers the value of the basic authorization header that a request to the endpoint sends for the user and
     * password (UTF-8); the header is the same for every endpoint.
     */
    public static String createHeader(final String username, final String password, final String endpoint)
            throws ContextualIOException {
        return create(username, password, "UTF-8");
    }

    /**
     * Answers the character set of the connection's answer: the charset parameter of its content type, or UTF-8
     * where it names none.
     */
    public static String getCharset(final URLConnection connection) {
        final String contentType = connection.getContentType();
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                param = param.trim();
                if (param.regionMatches(true, 0, "charset=", 0, 8)) {
                    final String charset = param.substring(8).trim().replace("\"", "");
                    if (charset.length() > 0) {
                        return charset;
                    }
                }
            }
        }
        return "UTF-8";
    }

    /**
     * The character set of the connection's answer ({@link #getCharset(URLConnection)}); UTF-8 where the answer
     * names one that this runtime does not know.
     */
    public static java.nio.charset.Charset charsetFrom(final URLConnection connection) {
        try {
            return java.nio.charset.Charset.forName(getCharset(connection));
        } catch (final IllegalArgumentException e) {
            return java.nio.charset.StandardCharsets.UTF_8;
        }
    }

    /** The same as {@link #wrap(RuntimeException)}. */
    public static IOException wrapException(final RuntimeException e) {
        return wrap(e);
    }

    /**
     * Answers the runtime failure of a connection as the IOException that a caller of the connection handles: the
     * one it carries (an UncheckedIOException's, or the cause of wrapped exceptions), else the failure as the cause.
     */
    public static IOException wrap(final RuntimeException e) {
        final Throwable cause = e instanceof java.io.UncheckedIOException ? e.getCause() : unwrap(e);
        if (cause instanceof IOException) {
            return (IOException) cause;
        }
        return new IOException(cause.getMessage(), cause);
    }

    /**
     * Answers the failure that a wrapped exception carries: the cause of each {@link WrappedException}.
     */
    public static Throwable unwrap(Throwable e) {
        while (e instanceof WrappedException && e.getCause() != null) {
            e = e.getCause();
        }
        return e;
    }
}
