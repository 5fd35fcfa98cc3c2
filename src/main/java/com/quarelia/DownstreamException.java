package com.quarelia;

/**
 * A failure of the receiving side while a converted response is passed downstream
 * (AbstractConvertingStream.passDownstream). Unchecked: the response sink declares no
 * exception, so the failure runs through the stream handlers to the request's caller.
 */
public class DownstreamException extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
