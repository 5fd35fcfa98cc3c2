package com.quarelia.ent.bootstrapapp;

import com.quarelia.ent.omniserver.ErrorHandler2;
import com.quarelia.AppInfo;
import com.quarelia.util.ErrorReport;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorPageException;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.MessageFormatter;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.ApiException2;
import com.quarelia.util.MethodMarker;
import com.quarelia.util.ErrorInfo;

import org.apache.logging.log4j.Level;

public class BootstrapErrorHandler extends ErrorHandler2 {
	
	private static final String[] STRINGS;
	
	static {
		String[] decoded = new String[7];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char segmentLength = '\u0005';
		int position = -1;
		int key = 78;
		// Segments are length-prefixed; the second block is decoded with a different key
		if (encodedLength > 0) while (true) {
			position++;
			decoded[count++] = decode(encoded.substring(position, position + segmentLength), key);
			if ((position += segmentLength) < encodedLength) {
				segmentLength = encoded.charAt(position);
				continue;
			}
			if (key != 78) {
				break;
			}
			encoded = "";
			encodedLength = "".length();
			segmentLength = '\u0004';
			position = -1;
			key = 102;
		}
		STRINGS = decoded;
	}
	
	@Override
	@MethodMarker
	public HttpResponse2 handleException(Throwable e, HttpRequest2 request) {
		boolean debug = MessageResources.isDebug();
		ErrorLogger.reportInfo(e);
		
		if (e instanceof ApiException2) {
			ApiException2 exception = (ApiException2) e;
			PortConfirmationController.logger.log(Level.ERROR, STRINGS[1] + exception.getMessage(), e);
			return exception.failure;
		} else if (e instanceof ErrorPageException) {
			ErrorPageException errorPageException = (ErrorPageException) e;
			PortConfirmationController.logger.log(Level.ERROR, STRINGS[4] + errorPageException.getMessage(), e);
			return errorPageException.code;
		}
		
		ErrorInfo ei = ErrorInfo.from(e);
		if (ei != null) {
			PortConfirmationController.logger.log(Level.ERROR, STRINGS[4] + ei.toString(), e);
			return errorResponse(AppInfo.getName() + STRINGS[5] + AppInfo.getDescription());
		}
		
		boolean reportingEnabled = ErrorReporter2.isEnabled();
		if (reportingEnabled) {
			ErrorReport.report(e);
		}
		// Without error reporting the message is always logged; with it, only in debug mode
		if (!reportingEnabled || debug) {
			ErrorReport.log((Object) (MessageFormatter.format(STRINGS[3]) + STRINGS[0] + e.getMessage()), e);
		}
		
		return genericErrorResponse(AppInfo.getName());
	}

	@Override
	public String wrapMessage(String msg) {
		return STRINGS[2] + msg + STRINGS[6];
	}
	
	private static String decode(String segment, int key) {
		char[] chars = segment.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 37;
				break;
			case 1:
				mask = 120;
				break;
			case 2:
				mask = 82;
				break;
			case 3:
				mask = 98;
				break;
			case 4:
				mask = 82;
				break;
			case 5:
				mask = 109;
				break;
			default:
				mask = 30;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
	
}
