/*
 * Supplies JAAS login entries built from SpnegoSettings and registers itself and
 * PasswordCallbackHandler through security properties, so the JVM's login code uses them. install
 * fills a static map with two entries that share the settings' principal name, sets global
 * security and system properties on the first install after class load, and then stores the
 * password. getAppConfigurationEntry serves lookups from that map. All option keys, entry names
 * and property names come from the strings table filled in the static block.
 */
package com.quarelia.ent.omniserver.security.provider.spnego;

import com.quarelia.ent.omniserver.security.provider.spnego.xml.SpnegoSettings;

import java.security.Security;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;

public class SpnegoConfiguration extends Configuration {

	private static final boolean enabled = true;
			
	private static final String trueValue;
	private static final String falseValue;

	private static final String loginOption23;
	private static final String loginOption14;
	private static final String loginOption4;
	private static final String loginOption0;
	private static final String loginOption13;
	private static final String loginOption9;
	private static final String loginOption3;
	private static final String loginOption30;
	private static final String loginOption17;
	private static final String loginOption29;
	private static final String loginOption8;
	private static final String loginOption7;
	private static final String loginOption22;
	private static final String loginOption18;
	private static final String loginOption19;
	private static final String loginOption27;

	/**
	 * Shared by all instances. A later install replaces both entries by name, so only the latest
	 * settings remain.
	 */
	private static Map<String,AppConfigurationEntry> entries = new HashMap();

	/**
	 * Makes the property setup run on the first install only; later settings change the entries
	 * but not the properties.
	 */
	private static boolean systemPropertiesSet = false;

	private static final String[] strings;

	/**
	 * Six options per entry: the service user plus fixed true or false flags.
	 */
	private static Map<String,String> buildOptions(String serviceUser) {
		Map<String,String> options = new HashMap();
		options.put(strings[24],trueValue);
		options.put(strings[5],serviceUser);
		options.put(strings[21],falseValue);
		options.put(strings[15],falseValue);
		options.put(strings[10],trueValue);
		options.put(strings[31],trueValue);
		return options;
	}

	private static void addEntry(String name, String serviceUser) {
		// REQUIRED means this login module must succeed for a login under this entry to succeed.
		AppConfigurationEntry.LoginModuleControlFlag controlFlag = AppConfigurationEntry.LoginModuleControlFlag.REQUIRED;
		Map<String,String> options = buildOptions(serviceUser);
		AppConfigurationEntry entry = new AppConfigurationEntry(strings[6], controlFlag, options);
		entries.put(name, entry);
	}

	private static void applyConfiguration(SpnegoSettings settings) {
		// Configure the Configuration from the supplied Settings object!
		addEntry(strings[2], settings.principalName);
		addEntry(strings[20], settings.principalName);
		if (!systemPropertiesSet) {
			// Set some system properties
			String name = com.quarelia.ent.omniserver.security.provider.spnego.SpnegoConfiguration.class.getCanonicalName(); // this refers to me
			// Security and system properties are global to the JVM, so these values affect every
			// later login in the process, not just this provider's.
			Security.setProperty(strings[11], name);
			String password = PasswordCallbackHandler.class.getCanonicalName();
			Security.setProperty(strings[1], password);
			System.setProperty(strings[16], falseValue);
			System.setProperty(strings[26], trueValue);
			System.setProperty(strings[28], trueValue);
			System.setProperty(strings[12], strings[25]);
			systemPropertiesSet = true;
		}
	}

	static  {
		// Option keys, property names and values used by this configuration
		strings = new String[] {
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", ""
		};
		loginOption13 = strings[13];
		loginOption9 = strings[9];
		loginOption3 = strings[3];
		loginOption29 = strings[29];
		loginOption23 = strings[23];
		loginOption14 = strings[14];
		loginOption17 = strings[17];
		loginOption7 = strings[7];
		loginOption22 = strings[22];
		loginOption18 = strings[18];
		loginOption4 = strings[4];
		loginOption19 = strings[19];
		loginOption30 = strings[30];
		loginOption8 = strings[8];
		loginOption0 = strings[0];
		loginOption27 = strings[27];
		// Taken from Boolean so the flag values are exactly the strings true and false.
		trueValue = Boolean.TRUE.toString();
		falseValue = Boolean.FALSE.toString();
	}

	/**
	 * Null settings leave the entries, properties and password untouched. The password is stored
	 * after the entries, and SpnegoProvider clears the cached credential right after this returns.
	 */
	public static void install(SpnegoSettings settings) {
		if (settings!=null) {
			applyConfiguration(settings);
			PasswordCallbackHandler.setPassword(settings.password);
		}
	}

	@Override
	public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
		// Always a one-element array; a name without an entry gives an array holding null.
		return new AppConfigurationEntry[] {entries.get(name)};
	}

}
