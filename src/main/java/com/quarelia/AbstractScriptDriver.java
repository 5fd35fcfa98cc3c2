package com.quarelia;

import java.awt.Component;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.concurrent.atomic.AtomicLong;

import javax.script.ScriptException;

import com.quarelia.util.DateFormatCache;
import com.quarelia.util.Locales;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.Task5;
import com.quarelia.util.res.Resource;

/**
 * Base for script drivers that operate on a session.
 */
public abstract class AbstractScriptDriver {

	/**
	 * The session this driver operates on.
	 */
	protected final AutomationHost session;

	private final Resource resources;

	private static final String[] strings;

	static {
		// Decodes the string table: length-prefixed chunks, each XOR-ed with a part key and a position salt.
		String[] decoded = new String[6];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\u000b';
		int key = 58;
		boolean lastPart = false;
		setSessionId(null);
		int pos = -1;
		if (encoded.length() > 0) while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int salt;
				switch (index % 7) {
				case 0:
					salt = 107;
					break;
				case 1:
					salt = 97;
					break;
				case 2:
					salt = 61;
					break;
				case 3:
					salt = 95;
					break;
				case 4:
					salt = 117;
					break;
				case 5:
					salt = 95;
					break;
				default:
					salt = 86;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ salt));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = '\u0002';
			pos = -1;
			key = 21;
			lastPart = true;
		}
		strings = decoded;
		lastLogTime = new AtomicLong(0L);
	}

	protected AbstractScriptDriver(AutomationHost session) {
		this.session = session;
		resources = session.getFolder();
	}

	/**
	 * Validates that the session is alive, before returning it.
	 */
	protected final AutomationHost requireSession()  {
		AutomationHost session = getSession();
		if (!session.isAlive()) throw new IllegalStateException();
		return session;
	}

	public final AutomationHost getSession() {
		return session;
	}

	/**
	 * Validates that a document is attached, before returning it.
	 */
	protected final ClosableFrame requireDocument() throws ScriptException {
		ClosableFrame document = getDocument();
		if (document == null) {
			throw new ScriptException(strings[0]);
		}
		return document;
	}

	/**
	 * Returns the document shown in the session's view, if there is one.
	 */
	protected final ClosableFrame getDocument() {
		return getView() instanceof ModalWindowGuard ? ((ModalWindowGuard)getView()).frame : null;
	}

	/**
	 * Returns the session's current view.
	 */
	protected BaseView getView() {
		return requireSession().getView();
	}

	protected final Component getComponent() {
		return getView().getComponent();
	}

	protected final Resource getResources() {
		return resources;
	}

	/**
	 * Runs the given task in the session and returns its result.
	 */
	protected final <T> T runInSession(Task5<T, ScriptException> task) throws ScriptException {
		return getSession().execute(task);
	}

	protected final void flush() throws ScriptException {
		getSession().flush();
	}

	private static final AtomicLong lastLogTime;

	/**
	 * Logs a command with the time elapsed since the previous logged command, when logging is enabled.
	 */
	@UsesMethod("java.text.NumberFormat.format(double)")
	protected void logCall(String command, String details, Object[] parameters) {
		if (!session.isLoggingEnabled()) return;
		long now = System.currentTimeMillis();
		long previous = lastLogTime.getAndSet(now);
		if (previous == 0) {
			previous = now;
		}
		long lasted = now - previous;
		NumberFormat numberFormat = SizeAndTimeFormatter.forLocale(Locales.DEFAULT)
				.getCachedFormat(strings[2]);
		DateFormat timeFormat = DateFormatter.forLocale(DateFormatCache.DEFAULT).longTime();
		String formattedParameters = "";
		if (parameters != null && parameters.length > 0) {
			formattedParameters = null;
			for (Object parameter : parameters) {
				String formatted = ObjectFormatter.format(parameter);
				formattedParameters = formattedParameters == null ? formatted :
					formattedParameters + strings[4] + formatted;
			}
		}
		String callSummary = numberFormat.format(lasted / 1000d) +
				strings[1] + timeFormat.format(now) +
				strings[3] + command +
				"" + details +
				"" + formattedParameters +
				"";
		System.out.println(callSummary);
	}

	public static boolean isDebugMode() {
		return RuntimeEnv.getBooleanProperty(strings[5], false);
	}

	private static String sessionId = null;

	public static void setSessionId(String sid) { sessionId = sid; }
	public static String getSessionId() { return sessionId; }
}
