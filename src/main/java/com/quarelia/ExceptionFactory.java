package com.quarelia;

import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.queryapi.ProcessingPolicy;
import com.quarelia.util.AppException;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.ProcessingException;
import com.quarelia.util.ServiceException;

/**
 * Makes the errors that the request and stream classes throw: a bad or unsupported request, a failed stream,
 * or an error response.
 */
public class ExceptionFactory {

	protected final boolean config;

	public ExceptionFactory(final boolean config) {
		this.config = config;
	}

	/** The request is not valid. */
	public ServiceException invalid(final String message) {
		return new ServiceException(HttpStatus2.CODE_400_BAD_REQUEST, message);
	}

	/** The request asks for what is not supported. */
	public ServiceException unsupported(final String message) {
		return new ServiceException(HttpStatus2.CODE_501_NOT_IMPLEMENTED, message);
	}

	public AppException create(final String message) {
		return new AppException(message);
	}

	public ProcessingException create(final String message, final Throwable cause) {
		return new ProcessingException(message, cause);
	}

	public ProcessingException wrap(final String message, final Throwable cause) {
		return new ProcessingException(message, cause);
	}

	/** An error response with the status and the message (and the cause's message, where there is a cause). */
	public HttpResponse2 createResponse(final HttpStatus2 status, final String message, final Throwable cause) {
		return HttpResponse2.textWithStatus(status, cause == null ? message : message + " " + cause.getMessage());
	}

	/**
	 * The text that tells the caller of a task of a failure: the details of a query failure written by the binder,
	 * else the failure's message.
	 */
	public String toMessage(final Exception failure, final JsonBinder binder) {
		if (failure instanceof ProcessingPolicy) {
			return binder.toJson(((ProcessingPolicy) failure).getInfo());
		}
		return failure.getMessage();
	}
}
