package com.quarelia;

import org.cometd.annotation.RemoteCall.Caller;

/**
 * Answers a remote call that failed on an exception that the service did not expect: the caller is told of the
 * error and its session leaves the app, as {@link RemoteSessions#callAndNotify} does for the errors that are known.
 */
final class RemoteErrors {

	private RemoteErrors() {
	}

	/** Tells the caller that the call for the app failed on the exception; the message goes before its text. */
	static void handleUncaughtException(Throwable e, Caller caller, String appId, String message) {
		RemoteSessions.callAndNotify(ErrorCode3.SERVER_UNCAUGHT_RECOGNISED_ERROR.withMessage(message + e), caller, appId);
	}
}
