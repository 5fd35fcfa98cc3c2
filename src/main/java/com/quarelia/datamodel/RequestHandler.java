/*
 * Base for named handlers that check options and build a Task3 model and a DataType2 request from
 * them. request sends URL-encoded form data by HTTP POST and returns the status and the UTF-8 body
 * text.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ValidationException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public abstract class RequestHandler<OPTIONS extends SequenceOptions> {

	public abstract String getName();

	public abstract void validate(OPTIONS options) throws ValidationException;
	public abstract Task3 createModel(OPTIONS options);

	public abstract DataType2 createRequest(OPTIONS options);

	/** Posts the form data to the URL and answers the server's status and text. */
	public RequestResponse request(String url, String formData) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// Try-with-resources closes the output stream once the form bytes are written, before
			// getResponseCode reads the reply.
			try (OutputStream out = connection.getOutputStream()) {
				out.write(formData.getBytes(StandardCharsets.UTF_8));
			}
			int status = connection.getResponseCode();
			// For codes 400 and up the body comes from getErrorStream, since getInputStream throws
			// an IOException for such codes. getErrorStream may return null, which leaves the body
			// empty.
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				try (InputStream stream = in) {
					stream.transferTo(body);
				}
			}
			return new RequestResponse(status, body.toString(StandardCharsets.UTF_8));
		}
		finally {
			connection.disconnect();
		}
	}

	/**
	 * At class load flag is 0, so flagCode returns 48, setFlag(71) is skipped and flag stays 0.
	 */
	private static int flag; static { if (flagCode() == 0) setFlag(71); }
	public static void setFlag(int flag) { RequestHandler.flag = flag; }
	public static int getFlag() { return flag; }
	public static int flagCode() { return getFlag() == 0 ? 48 : 0; }

}
