package com.quarelia;

import java.io.ByteArrayInputStream;

/** A request's body, read as a stream (the multipart upload readers take it). */
public class RequestBodyInput extends ByteArrayInputStream {

	public RequestBodyInput(byte[] body) {
		super(body);
	}
}
