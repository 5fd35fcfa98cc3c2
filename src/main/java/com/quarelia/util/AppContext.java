package com.quarelia.util;

import com.quarelia.FeatureFlags;
import com.quarelia.UiEventHelper;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The state of the running application that the feature and licence checks read; an instance is the format settings
 * that the application's editors read their values with (FieldSourceBinding hands it to ParameterEditor).
 */
public class AppContext extends FormatSettings {

	public AppContext(Locale locale, TimeZone timeZone, WeekRules weekRules) {
		super(locale, timeZone, weekRules);
	}

	/** The limit on the threads that compute at once. */
	public static final AppContext3 instance = AppContext3.instance;

	/** The environment of this process ({@link Environment#getInstance()}). */
	public static final Environment environment = Environment.getInstance();

	/**
	 * The licence that was loaded, or null where none was loaded. Only the code that loads and checks a licence
	 * sets it.
	 */
	public static volatile LicenseHolder license;

	/** Whether the program runs inside a host application. */
	public static boolean isEmbedded() {
		return UiEventHelper.isEmbedded();
	}

	/** Whether the program runs as the restricted edition. */
	public static boolean isRestricted() {
		return FeatureFlags.isRestricted();
	}
}
