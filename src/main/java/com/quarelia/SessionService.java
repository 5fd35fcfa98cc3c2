package com.quarelia;

/**
 * A service that a connection's session holds, one per class: registered with
 * {@link ConnectionContext#register} and found again with {@link ConnectionContext#getService}.
 */
public interface SessionService {
}
