package com.quarelia.ent.bootstrapapp;

import com.quarelia.FeatureGuard;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The pages of the bootstrap app: the texts shipped beside this class, and the pages of the port confirmation.
 */
public class MessageResources {

	private MessageResources() {
	}

	/** Whether the bootstrap app reports its failures in full. */
	public static boolean isDebug() {
		return FeatureGuard.readDebugFlag();
	}

	/**
	 * The text of the resource of that name beside this class, or an empty text where there is none.
	 */
	public static String load(String name) {
		final byte[] bytes = loadBytes(name);
		return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
	}

	private static byte[] loadBytes(String name) {
		if (name == null || name.isEmpty() || name.contains("..")) return null;
		try (InputStream in = MessageResources.class.getResourceAsStream(name.startsWith("/") ? name.substring(1) : name)) {
			if (in == null) return null;
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			final byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * The static file of the bootstrap app at that path, or 404.
	 */
	public static HttpResponse2 pageForPath(String path) {
		final byte[] bytes = loadBytes(path);
		if (bytes == null) {
			return HttpResponse2.textWithStatus(HttpStatus2.CODE_404_NOT_FOUND, path);
		}
		return HttpResponse2.fromSniffedBytes(bytes);
	}

	/**
	 * The form that asks to confirm the port of the server, or to choose another.
	 */
	public static HttpResponse2 portConfirmationPage(int port) {
		return HttpResponse2.htmlText("<html><body><form method=\"post\">"
				+ "<p>The server will listen on port <b>" + port + "</b>.</p>"
				+ "<input type=\"number\" name=\"" + MapParser.PORT_FIELD + "\" value=\"" + port + "\"/>"
				+ "<input type=\"submit\" value=\"Confirm\"/>"
				+ "</form></body></html>");
	}

	public static String portConfirmedPage() {
		return "The port is confirmed; the server is starting.";
	}

	public static String requestReceivedPage() {
		return "The request has been received.";
	}
}
