/*
 * Runs a BeanTask against an event-stream writer over the response stream and turns each failure
 * into a status on that same stream. write starts a TimeoutWatchdog that sends heartbeats, then
 * maps the exceptions: wrapped I/O errors are unwrapped, status errors become a status or context
 * response, and other errors become a 500, 504 or custom status before being rethrown. The finally
 * block always stops the watchdog, releases the stream and finishes the context, so these run even
 * after a rethrow.
 */
package com.quarelia;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.quarelia.util.HttpStatus2;
import com.quarelia.util.StatusException;
import com.quarelia.util.StreamWriter;
import com.quarelia.util.WrappedException;

class ResponseWriter implements StreamWriter
{
	/**
	 * Eleven texts set once at class load: entry 9 is compiled as a regex, and the others serve as
	 * log text, status text, Messages keys or format templates.
	 */
	private static final String[] messages;

	final BeanTask handler;
	final ChatHandler context;

	ResponseWriter(ChatHandler context, BeanTask handler)
	{
		super();
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void write(OutputStream out) throws IOException
	{
		final EventStreamWriter writer = new ResponseEventWriter(this, out, context.getRestConfig(), null);
		
		// A per-request timeout takes precedence; only when it is null is the default timeout
		// used.
		Integer timeoutSeconds = context.getSettings().requestSettings.getTimeoutSeconds();
		if (timeoutSeconds == null) {
			timeoutSeconds = context.getSettings().defaultSettings.getDefaultTimeoutSeconds();
		}
		final TimeoutWatchdog watchdog = new TimeoutWatchdog(writer::sendHeartbeat, timeoutSeconds, context.getRequestName());
		try {
			handler.execute(writer);
			// end is reached only when execute returns normally; on any exception, no end is
			// written here.
			writer.end();
		}
		catch (WrappedIOException ex) {
			// Rethrows the original IOException to the caller; the finally block still releases
			// the stream.
			throw ex.ioException;
		}
		catch (StatusException ex) {
			// A cancelled watchdog means the failure follows the timeout; handleTimeout writes 504
			// only if it really timed out, and this status exception is then not rethrown.
			if (watchdog.isCancelled()) {
				handleTimeout(writer, watchdog);
				return;
			}
			try {
				// A ContextualException sends its prepared context instead of the plain code and
				// message; a WrappedIOException while writing either one is swallowed.
				if (ex instanceof ContextualException) {
					writer.sendResponse(((ContextualException)ex).context);
					return;
				}
				writer.sendStatus(ex.code.status.code, ex.code.getMessage());
				return;
			}
			catch (WrappedIOException ex2) {
				// The response can no longer be written.
			}
		}
		catch (WrappedException ex) {
			if (watchdog.isCancelled()) {
				handleTimeout(writer, watchdog);
			} else {
				try {
					// Custom status 1000 is sent only when the watchdog is not cancelled; a
					// failure writing it is just logged, and the original exception is rethrown in
					// every case.
					writer.sendStatus(1000, messages[10]);
				}
				catch (Throwable ex2) {
					ErrorFactory.log.warn(messages[3], ex2);
				}
			}
			throw ex;
		}
		catch (RuntimeException | Error ex) {
			// The 500 body comes from describeError; a failure sending it is only logged before
			// the original error is rethrown.
			ex.printStackTrace();
			
			try
			{
				final String embeddedMessage = describeError(ex);
				writer.sendStatus(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR.code, embeddedMessage);
			}
			catch (Throwable ex2) {
				ErrorFactory.log.warn(messages[6], ex2);
			}
			
			throw ex;
		}
		finally
		{
			watchdog.stop();
			ChatHandler.release(out);
			context.finish();
		}
	}

	private String describeError(Throwable ex) {
		// Walks the cause chain, and the first HttpError found wins: for a RuntimeException
		// wrapping an HttpError with status 404, the text is the formatted status, the captured
		// API group if any, then messages[8]. Without an HttpError, the outer exception's simple
		// class name, such as NullPointerException, fills the template.
		for (Throwable t=ex; t!=null; t=t.getCause()) {
			if (t instanceof HttpError) {
				HttpError he = (HttpError) t;
				String api = extractGroup(he.responseText);
				String apiMsg = "";
				try
				{
					apiMsg = com.quarelia.util.Messages.format(messages[2], new Object [] { he.statusCode });
					apiMsg += api == null ? "" : " " + com.quarelia.util.Messages.format(messages[1], new Object [] { api });
				}
				catch (WrappedException s) {
					throw s;
				}
				String cmdMsg = com.quarelia.util.Messages.get(messages[8]);
				return apiMsg + " " + cmdMsg;
			}
		}
		return com.quarelia.util.Messages.format(messages[5], new Object [] { ex.getClass().getSimpleName() }) + " " + com.quarelia.util.Messages.format(messages[0], new Object [] { messages[7] });
	}

	private String extractGroup(String ex) {
		if (ex == null) {
			return null;
		}
		// The pattern is compiled on every call, and only group 1 of the first match is returned;
		// null text or no match gives null, so describeError leaves the API part out.
		Pattern p = Pattern.compile(messages[9]);
		Matcher m = p.matcher(ex);
		if (m.find()) {
			return m.group(1);
		}
		return null;
	}

	private void handleTimeout(EventStreamWriter writer, TimeoutWatchdog watchdog) {
		// A cancelled watchdog that did not time out writes nothing; otherwise elapsed and limit
		// seconds fill the 504 message.
		if (watchdog.isTimedOut()) {
			// Clear the interrupt flag while writing to the stream, then restore it.
			boolean ti = Thread.interrupted();
			try
			{
				writer.sendStatus(HttpStatus2.CODE_504_GATEWAY_TIMEOUT.code, com.quarelia.util.Messages.format(messages[4], new Object [] { watchdog.getElapsedSeconds(), watchdog.getTimeoutSeconds() }));
			}
			catch (WrappedIOException ex) {
				// The response can no longer be written.
			}
			finally {
				if (ti) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	void writeEvent(final String event, final String data, final boolean json)
	{
		// The lambda runs through the session, which creates the event list lazily on the first
		// event; json decides whether data or dataNonJson is set, and the other field stays unset.
		context.session.execute(holder -> {
			final ServerEvent struct = new ServerEvent();
			if (holder.events == null) holder.events = new ArrayList<>();
			holder.events.add(struct);
			struct.event = event;
			if (json) {
				struct.data = data;
			} else {
				struct.dataNonJson = data;
			}
		});
	}
	static {
		// Decodes the obfuscated message texts, stored in two packed parts;
		// each chunk's length precedes it.
		String[] strings = new String[11];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 76;
		int position = -1;
		int seed = 25;
		boolean secondPart = false;
		if (packedLength > 0) while (true) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 82;
					break;
				case 1:
					key = 91;
					break;
				case 2:
					key = 34;
					break;
				case 3:
					key = 28;
					break;
				case 4:
					key = 46;
					break;
				case 5:
					key = 75;
					break;
				default:
					key = 58;
					break;
				}
				// Each char is XORed with seed ^ key, where key cycles over seven values. After
				// the first packed part runs out, the second uses seed 15 and a first chunk of 18,
				// and the loop stops once the second part is used up.
				chars[index] = (char) (chars[index] ^ (seed ^ key));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < packedLength) {
				chunkLength = packed.charAt(position);
			} else if (!secondPart) {
				packed = "";
				packedLength = packed.length();
				chunkLength = 18;
				position = -1;
				seed = 15;
				secondPart = true;
			} else {
				break;
			}
		}
		messages = strings;
	}
	
}
