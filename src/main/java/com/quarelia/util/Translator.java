/*
 * Translator is a TextContext that looks strings up in the override map of the current locale. A
 * static block fills a string table. initialize picks the saved or system locale under a lock,
 * stores the resulting LocaleSettings in current and refreshes resource strings; when given a
 * context, it applies the settings there. format trims surrounding whitespace, has translateCore
 * look up the bare text with shortened retries, substitutes parameters, runs TextReplacer and puts
 * the whitespace back. The active, initializing and forceInit flags, which the lifecycle hooks and
 * initialize set, decide whether a lookup may load the locale or must return the text as is.
 */
package com.quarelia.util;

import com.quarelia.DebugFlags3;
import com.quarelia.AppSettings;
import com.quarelia.FeatureFlags;
import com.quarelia.FeatureGuard;
import com.quarelia.FontFallbackHelper;
import com.quarelia.KeyValueStore;
import com.quarelia.SeeAlso;
import com.quarelia.RuntimeEnv;
import com.quarelia.pub.ActionContext;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceFileUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Translates strings into the locale that we are running in.
 */
public class Translator extends TextContext {

	/**
	 * Filled once by the static block; entries are numbered in decode order, the first table's
	 * entries coming first.
	 */
	private static final String[] strings;

	// Decodes the packed string tables: each entry is preceded by its length.
	static {
		// Holds 23 entries; a packed input that yields more chunks would throw
		// ArrayIndexOutOfBoundsException.
		final String[] t = new String[23];

		int n = 0;

		String packed = "";

		int length = packed.length();

		// The length of the first chunk is given here; each later length is the character that
		// follows the previous chunk.
		char size = 6;
		int salt = 22;
		int i = -1;

		while (!packed.isEmpty()) {

			// ++i runs first, stepping past the length character (or from -1 to 0), and the chunk
			// then spans size characters from there.
			String chunk = packed.substring(++i, i + size);

			t[n++] = decode(chunk, salt);

			// i now points at the next length character; while it lies inside the string, the loop
			// goes on with that length.
			i += size;

			if (i < length) {
				size = packed.charAt(i);
				continue;
			}

			// Salt 73 marks the second table, so reaching its end stops the loop.
			if (salt == 73) {
				break;
			}

			// Second table.
			packed = "";
			length = packed.length();
			// The second table starts with a fixed first length of 65 ('A') and uses salt 73.
			size = 'A';
			salt = 73;
			i = -1;
		}

		strings = t;
	}

	/**
	 * XORs each character with salt combined with one of seven keys chosen by position; for salt
	 * 22 at position 0 the mask is 22 ^ 124 = 106.
	 */
	private static String decode(String s, int salt) {
		char[] chars = s.toCharArray();
		for (int j = 0; j < chars.length; j++) {
			int k;
			switch (j % 7) {
				case 0:
					k = 124;
					break;
				case 1:
					k = 94;
					break;
				case 2:
					k = 38;
					break;
				case 3:
					k = 97;
					break;
				case 4:
					k = 7;
					break;
				case 5:
					k = 89;
					break;
				default:
					k = 56;
					break;
			}
			chars[j] = (char) (chars[j] ^ (salt ^ k));
		}
		return new String(chars).intern();
	}

	/**
	 * With no locale loaded, each call returns a new LocaleSupport instead of a shared one.
	 */
	public static LocaleSupport getContext() {
		return current == null ? new LocaleSupport() : current.support;
	}

	public static Locale getLocale2() {
		return current == null ? null : current.locale;
	}

	/**
	 * Preference key written by {@link #setRememberedFlag(boolean)}.
	 */
	@SuppressWarnings("synthetic-access")
	private static final String defaultKey = strings[6];

	/**
	 * Read once when the class loads; if the property is true, onStop turns active off instead of
	 * initializing.
	 */
	private static final boolean fallbackEnabled = !RuntimeEnv.getBooleanProperty(strings[7], false);

	private static final Object lock = new Object();

	/**
	 * initializing blocks re-entry into initialize and tells canTranslate that a load is in
	 * progress; forceInit records whether that load was forced, which silences the early-lookup
	 * warning.
	 */
	private static boolean initializing = false, forceInit = false;

	static boolean active = true;

	private static LocaleSettings current;

	private static volatile boolean reporting = false;

	static public void setRememberedFlag(boolean remember) {
		if (remember) {
			KeyValueStore.putValue(defaultKey, strings[20]);
		}
		else {
			KeyValueStore.removeValue(defaultKey);
		}
	}

	static public boolean hasStoredValue() {
		return KeyValueStore.getValue(strings[19], null) != null;
	}

	static void ensureInitialized() {
		initialize(null, false);
	}

	@SeeAlso("com.quarelia.util.regional.Locales._system()")
	@SuppressWarnings({ "null", "synthetic-access" })
	static void initialize(ActionContext context, boolean forceLoadBundle) {

		// Java locks are reentrant, so a nested call on the same thread gets in, meets
		// initializing set, prints a message and returns; calls from other threads wait for the
		// lock.
		synchronized (lock) {

			if (initializing) {
				System.err.println(strings[18]);
				return; // Likely a call on another thread while initialization is in progress.
			}
			else {
				// Captured before current is replaced; it decides below whether a locale switch
				// shows a notice.
				final boolean sessionInitialized = current != null;
				initializing = true;
				forceInit = forceLoadBundle;

				Locale locale;

				try {
					try {

						locale = LocaleManager.getSavedLocale();

						boolean userSelected;

						if (locale == null) {
							locale = Locales.systemLocale();
							userSelected = false;
						}
						else {
							// User has set the locale.
							userSelected = true;
						}

						// Returning here still runs the finally block, which clears initializing
						// and refreshes strings.
						if (current != null && locale.equals(current.locale)) {
							// Already running in this locale.
							return;
						}

						current = LocaleSettings.create(locale, userSelected);
					}

					catch (final Throwable t) {
						// Any Throwable, Errors included, is printed and rethrown wrapped; the
						// finally block still resets initializing.
						t.printStackTrace();
						throw ErrorLogger.wrap(t);
					}

				}
				finally {
					initializing = false;

					// Strings are refreshed whenever some locale is loaded, even when this call
					// failed after an earlier success.
					if (current != null) {
						ResourceStrings.refreshText();
					}
				}

				// If a locale was loaded before this call, the user gets a notice and the method
				// returns without the later ensureFontFallback(null).
				if (context != null) {
					current.apply(context);
					if (sessionInitialized) {
						FontFallbackHelper.ensureFontFallback(context);

						BrowserLauncher.instance
							.show(
								context,
								Messages.get(strings[12]),
								Messages.format(
									strings[22], new Object[] { FeatureFlags.getName(),
										strings[10] + LocaleNames.getDisplayNameFlagged(locale, true) + strings[17] }
								),
								strings[0] + FontFallbackHelper.getFontTag()
							);
						return;
					}
				}

				// Reached when no context was given or no locale had been loaded before.
				FontFallbackHelper.ensureFontFallback(null);
			}

		}

	}

	@Override
	protected void onStart() {
		// Clearing active makes onStop return at once, and it makes canTranslate return every
		// string unlooked-up.
		active = false;
	}

	@Override
	protected void onStop() {
		if (!active) {
			return;
		}
		else if (!fallbackEnabled) {
			// User has disabled this feature.
			active = false;
		}
		else {
			// Loads the locale only while active, with the fallback still enabled.
			ensureInitialized();
		}
	}

	@Override
	protected void reset() {
		try {
			if (current != null) {
				// Pushes the latest settings into the loaded locale; an exception goes to
				// OutOfMemoryErrors.rethrow and is then reported instead of propagating.
				current.update(Locales.getInstance().getSettings());
			}
		}
		catch (final Exception e) {
			OutOfMemoryErrors.rethrow(e);
			ErrorReporter2.report(e);
		}
	}

	@Override
	protected boolean isRunning() {
		return current != null;
	}

	@Override
	protected boolean isEnabled() {
		// Requires a loaded locale that recorded no load error.
		return current != null && current.loadError == null;
	}

	@Override
	protected Locale getLocale() {
		// An ambient selection from LocaleContext, when present, takes precedence over the
		// LocaleManager locale.
		final LocaleSelection ambient = LocaleContext.current();
		if (ambient != null) {
			return ambient.locale;
		}
		return LocaleManager.getLocale();
	}

	/**
	 * @see TextContext#format(String, Object[], boolean, boolean)
	 */
	@Override
	protected String format(final String in, final Object[] params, final boolean doNotReformat,
		final boolean doNotReuse) {

		try {
			if (in == null) {
				return null;
			}

			// Strip surrounding whitespace before the lookup.
			final IntPair indices = new IntPair();
			// For in = "  Save " the leading count is 2, the trailing count is 1 and bare is
			// "Save".
			indices.first = countLeadingWhitespace(in);
			indices.second = countTrailingWhitespace(in);

			final String bare;
			if (indices.first + indices.second >= in.length()) {
				return in; // Only whitespace
			}
			else {
				bare = //
					in.substring(indices.first, in.length() - indices.second);
			}

			// translateCore may widen indices as it cuts characters off bare, so those characters
			// are put back along with the whitespace below.
			String s =
				translateCore(in, doNotReformat, indices, bare);

			// When doNotReuse is true, parameter substitution is skipped and placeholders are left
			// as looked up.
			if (!doNotReuse) {
				s = format(params, s);
			}

			s = TextReplacer.instance.replace(s);

			if (indices.first > 0) {
				// Add the leading whitespace back
				s = in.substring(0, indices.first) + s;
			}
			if (indices.second > 0) {
				// Add the trailing whitespace back
				s = s + in.substring(in.length() - indices.second);
			}

			return s;
		}

		catch (final Exception e) {
			OutOfMemoryErrors.rethrow(e);

			// The report is made with LocaleContext reset, and the context is cleared even if
			// reporting throws; the caller then gets the input unchanged.
			LocaleContext.reset();
			try {
				ErrorReporter2.error( strings[1] + in + strings[16], e );
			}
			finally {
				LocaleContext.clear();
			}

			return in;
		}
	}

	@Override
	protected String translate(String msg) {
		return TextReplacer.instance.replace(msg);
	}

	@Override
	protected <T> T cached(Object item, Supplier<T> compute) {
		// Results are cached per selection only when it has an override map; otherwise compute
		// runs on every call.
		LocaleSelection selection = LocaleContext.current();
		if (selection == null) {
			if (current == null) {
				ensureInitialized();
			}
			selection = current;
		}
		if (selection != null && selection.overrides != null) {
			return selection.getOrCompute(item, compute);
		}
		return compute.get();
	}

	@SuppressWarnings("synthetic-access")
	private static String translateCore(final String in, final boolean doNotReformat,
		final IntPair indices, String bare) {

		// Setting reporting stops this warning from firing again while the warning itself
		// translates text.
		if (!reporting && doNotReformat
			&& DebugFlags3.isEnabled()
			&& !LaunchOptions.isBatch()
			&& !DiagnosticLog.isActive()
			&& FeatureGuard.isAllowed()
			&& ErrorLogger.isReportingAllowed()) {
			System.err.println(strings[3] + in);

			reporting = true;
			try {
				if (DiagnosticLog.isActive()) {
					logUsage(in);
				}
				else {
					ErrorReporter.warn(strings[21], in, true);
				}
			}
			finally {
				reporting = false;
			}
		}

		LocaleSelection l10n = LocaleContext.current();
		// With no ambient selection, a true canTranslate returns bare untouched, for example when
		// inactive.
		if (l10n == null) {
			if (canTranslate(bare, doNotReformat)) {
				return bare;
			}
			if (current == null) {
				ensureInitialized();
			}
			l10n = current;
		}

		if (l10n != null && l10n.overrides != null) {

			String found = l10n.overrides.get(bare);

			if (found != null && found.equals("")) {
				return bare; // Explicitly left untranslated.
			}

			// Each retry shortens bare and adds the cut characters to indices, so format
			// re-attaches them around the translation.
			if (found == null && bare.endsWith(strings[9])) {
				bare = bare.substring(0, bare.length() - 3);
				indices.second += 3;
				found = l10n.overrides.get(
					bare);
			}

			if (found == null && bare.endsWith( "" )) {
				bare = bare.substring(0, bare.length() - 1);
				indices.second++;
				found =
					l10n.overrides.get(
						bare);
			}

			if (found == null && bare.endsWith( "" )) {
				bare = bare.substring(0, bare.length() - 1);
				indices.second++;
				found=
					l10n.overrides.get(
						bare);
			}
			
			if (found == null && bare.startsWith( "" ) && bare.endsWith( "" )) {
				bare = bare.substring(1, bare.length() - 1);
				indices.first++;
				indices.second++;
				found=
					l10n.overrides.get(
						bare);
			}

			// A miss is printed only when tracing is on and the selection is flagged as fallback,
			// and logMissing prints each message once.
			if (found == null) {
				if (AppSettings.traceMissing.isOn() && l10n.fallback) {
					logMissing(strings[2] + in);
				}
				return bare;
			}
			else {
				return found;
			}
		}
		else {
			return bare;
		}
	}

	/**
	 * Synchronized on the class so that concurrent appends to the usage file do not interleave;
	 * the file's whole content is logged before the new line is appended.
	 */
	private static synchronized void logUsage(String message) {
		try {
			Resource log = DiagnosticLog.getLogFolder();
			Resource usage = log.child( strings[11] );

			String content =
				usage.readText();
			DiagnosticLog.logAndDump( strings[15] + content);
			String trace = StackTraceDumps.getCallerLocation(Translator.class, Messages.class, SortableName.class);
			usage.append( message + strings[13] + trace + "\n" );
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void logMissing(String s) {

		final String trace = StackTraceDumps.getCallerLocation(new Class[] { Messages.class });

		final String here = s + strings[14] + trace;

		// add returns false for text already seen, so a repeat of the same message with the same
		// caller location is dropped.
		if (!reportedKeys.add(here)) {
			// Print each message only once.
			return;
		}

		System.err.println(here);
	}

	/**
	 * Messages already printed by {@link #logMissing(String)}.
	 */
	private static final Set<String> reportedKeys = Collections.synchronizedSet(new HashSet<String>());

	/**
	 * A true result skips the lookup: when inactive, for null input, or during initialization once
	 * ResourceHub is up; outside initialization the result is false, so the lookup goes ahead.
	 */
	private static boolean canTranslate(final String in, final boolean doNotReformat) {
		if (!active) {
			return true;
		}
		else if (in == null) {
			return true;
		}
		else if (!initializing) {
			return false;
		}
		else {
			// Warn once about lookups made while the bundle is still loading.
			if (doNotReformat && !forceInit && !warned) {
				System.err.println(StackTraceDumps.getCallerLocation(new Class[] { Messages.class }) + strings[8] + in + strings[4]);
				System.err.println(strings[5]);
				Thread.dumpStack();
				// warned is never reset, so only the first such lookup prints and dumps the stack.
				warned = true;
			}

			if (!com.quarelia.ResourceHub.isInitialized()) {
				return false;
			}
			else {
				return true;
			}
		}
	}

	private static boolean warned = false;

	private static String format(Object[] params, String s) {
		return MessageFormatter.format(s, params);
	}

	/**
	 * Counts up to the first non-whitespace character; an all-whitespace string returns its full
	 * length, which sends format down its early return.
	 */
	private static int countLeadingWhitespace(String s) {
		int leading = 0;
		for (int i = 0; i < s.length(); i++) {
			if (Character.isWhitespace(s.charAt(i))) {
				leading++;
			}
			else {
				break;
			}
		}
		return leading;
	}

	private static int countTrailingWhitespace(String s) {
		int trailing = 0;
		for (int i = s.length() - 1; i >= 0; i--) {
			if (Character.isWhitespace(s.charAt(i))) {
				trailing++;
			}
			else {
				break;
			}
		}
		return trailing;
	}

}
