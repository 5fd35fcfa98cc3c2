package com.quarelia.util;

/**
 * A failure of a call made through the server's proxy. It is passed on to the caller rather than reported where it
 * is met (as the locale menu does when it rebuilds its items).
 */
public class ServerProxyException extends RuntimeException {
}
