package com.quarelia.entity;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.handler.AbstractHandler;

public class MessageHandler extends AbstractHandler {
	
	final String message;
	final String footer;

	public MessageHandler() {
		this(s[3]);
	}
	
	public MessageHandler(String message) {
		this.message = message;
		this.footer = null;
	}
	
	public MessageHandler(String message, String footer) {
		this.message = message;
		this.footer = footer;
	}

	// JETTY
	
	@Override
	public void handle(String target,
			Request baseRequest,
			HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {
		
		response.setContentType(s[0]);
		response.setStatus(HttpServletResponse.SC_OK);
		baseRequest.setHandled(true);
		response.getWriter().println(s[2] + this.message + s[1]);
		
		if (this.footer != null) {
			response.getWriter().println(this.footer);
		}
	}
	
	private final static String[] s;

	// Decodes the string table: two encoded blocks, each made of length-prefixed segments
	static {
		String[] decoded = new String[4];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char segmentLength = '\u0017';
		int key = 52;
		boolean lastBlock = false;
		int position = -1;
		if (encoded.length() != 0) while (true) {
			position++;
			char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0: mask = 45; break;
				case 1: mask = 42; break;
				case 2: mask = 100; break;
				case 3: mask = 46; break;
				case 4: mask = 64; break;
				case 5: mask = 115; break;
				default: mask = 1; break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += segmentLength) < encodedLength) {
				segmentLength = encoded.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			lastBlock = true;
			encoded = "";
			encodedLength = encoded.length();
			segmentLength = '\u0004';
			key = 71;
			position = -1;
		}
		s = decoded;
	}
	
}
