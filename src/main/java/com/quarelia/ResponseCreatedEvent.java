package com.quarelia;

/**
 * A streamed event that carries the whole response as it stands: sent when the response is created and when it
 * is completed, left incomplete or failed.
 */
public class ResponseCreatedEvent extends StreamEvent2 {
	public ResponseBody response;

	@Override
	public boolean isValid() {
		return this.response != null;
	}
}
