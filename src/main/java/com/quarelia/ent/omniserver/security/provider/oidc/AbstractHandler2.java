package com.quarelia.ent.omniserver.security.provider.oidc;

import org.apache.logging.log4j.Level;

import com.quarelia.entity.AbstractEndpoint;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectSettings;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;

/**
 * A failure of the OpenID Connect sign-in that answers the request itself: it carries the message for the
 * user, the level at which it is logged with its log text, and the HTTP status of its answer, which each kind
 * builds in {@link #buildResponse}.
 */
public abstract class AbstractHandler2 extends Exception {

	/** The message for the user. */
	public final String message;

	/** The reason, as written to the log. */
	public final String reason;

	public final Level level;

	/** The text put before the message in the log. */
	public final String logText;

	public final HttpStatus2 status;

	protected AbstractHandler2(String message, String reason, Level level, String logText, HttpStatus2 status) {
		this(message, reason, level, logText, status, null);
	}

	protected AbstractHandler2(String message, String reason, Level level, String logText, HttpStatus2 status, Throwable cause) {
		super(message, cause);
		this.message = message;
		this.reason = reason;
		this.level = level;
		this.logText = logText;
		this.status = status;
	}

	/** The answer to the request that failed. */
	protected abstract HttpResponse2 buildResponse(HttpRequest2 request, OpenIDConnectSettings settings, AbstractEndpoint endpoint, boolean atRoot);

	/** Reports the failure and answers the request that failed with it. */
	public HttpResponse2 toResponse(HttpRequest2 request, OpenIDConnectSettings settings, AbstractEndpoint endpoint, boolean atRoot) {
		reportFailure();
		return buildResponse(request, settings, endpoint, atRoot);
	}

	/** Writes the failure to the sign-in log at its level. */
	public void log() {
		final String text = (logText == null ? "" : logText) + message + (reason == null ? "" : " (" + reason + ")");
		if (getCause() != null) {
			Log.logger.log(level, text, getCause());
		} else {
			Log.logger.log(level, text);
		}
	}

	/** Logs the failure, and reports it where it is an error rather than an expected refusal. */
	public void reportFailure() {
		log();
		if (level != null && level.isMoreSpecificThan(Level.ERROR)) {
			ErrorReporter2.report(message, reason, this);
		}
	}

	/** The same as {@link #reportFailure()}. */
	public void report() {
		reportFailure();
	}
}
