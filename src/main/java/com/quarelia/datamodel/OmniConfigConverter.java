/*
 * Copies export settings in both directions between an OmniExportRequest with its OmniExportConfig
 * and a mutable OmniFileWriterOptions. toExportRequest reads the request's config and fills the
 * options, while fromExportRequest builds a fresh config from the options and attaches it to the
 * request, calling writeViewConfig for the view type and template. The config side holds numeric
 * view types, refresh strings and a formatted expiry date, which the options side holds as enums,
 * flags and strings. Each switch consults ConfigSource.marker(), and date patterns and the log
 * prefix come from the STRINGS table filled in the static initializer.
 */
package com.quarelia.datamodel;

import com.quarelia.ConfigFileReader;
import com.quarelia.OmniExportConfig;
import com.quarelia.OmniExportRequest;
import com.quarelia.ResourceBinding;
import com.quarelia.pub.ExpiryWarning;
import com.quarelia.util.ConfigException;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OmniConfigConverter {

	/**
	 * Creates a request from the given file and fills its OmniExportConfig
	 * from the given options.
	 */
	public static OmniExportRequest fromExportRequestLoad(final OmniFileWriterOptions options, final Resource file) throws ConfigException, IOException {
		// Whatever config the request holds after construction is replaced by the new one that
		// fromExportRequest builds.
		final OmniExportRequest req = new OmniExportRequest(file);
		fromExportRequest(req, options);
		return req;
	}

	/**
	 * Writes into the given options the file writer configuration of the given
	 * request configuration.
	 */
	public static void toExportRequest(final OmniExportRequest req, final OmniFileWriterOptions options, final Logger2 logger) {
		final String ftfc = ConfigSource.marker();

		final OmniExportConfig config = req.omniExportConfig;

		// The same password fills both the password and its confirmation, so the two always match.
		options.confirmPassword = req.password;
		options.password = req.password;

		options.convertFormulasToStaticValues = config.convertFormulasToStaticValues;

		// Locked only when the domain string is non-null and non-empty.
		options.domainLocked = config.domains!=null && config.domains.length()>0;
		options.domainName = config.domains;

		// cases fall through only while the marker is set
		switch (config.viewConfigType) {
		case 4:
			options.fileConfiguration = ConfigSource.CURRENT_FILE_CONFIG;
			if(ftfc == null) break;
		case 3:
			options.fileConfiguration = ConfigSource.TEMPLATE_FILE_CONFIG;
			final Resource file = ResourceLoader2.resolve(config.templateFilePath, true);
			final ConfigFileReader temp = new ConfigFileReader(file);
			final LegacyOptionsConverter ltoc = LegacyOptionsConverter.forLegacy(temp); // may be null
			// The template location is set only when LegacyOptionsConverter returns a converter
			// for the file; its log messages get the prefix STRINGS[1].
			if(ltoc!=null) {
				options.templateLocation = ltoc.toOptions(temp,logger.withPrefix(STRINGS[1]));
			}
			options.preserveTemplateFormat = config.preserveTemplateFieldFormattingAndFormulas;
			if(ftfc == null) break;
		case 1:
			options.fileConfiguration = ConfigSource.TARGET_FILE_CONFIG;
			if(ftfc == null) break;
		case 2:
			options.fileConfiguration = ConfigSource.DEFAULT_FILE_CONFIG;
		}

		options.keepLinkHistory = config.keepLinkAndHistory;

		options.ownerLocked = config.ownerLocked;

		// Compares the stored string with each RefreshOption value; an unmatched string leaves
		// options.refreshOnOpen unchanged, and a null string throws NullPointerException from
		// equals.
		refresh: {
			if(config.refreshOnOpen.equals(RefreshOption.ALWAYS.value())) {
				options.refreshOnOpen = RefreshOption.ALWAYS;
				if(ftfc == null) break refresh;
			}
			if(config.refreshOnOpen.equals(RefreshOption.AUTO_DETECT.value())) {
				options.refreshOnOpen = RefreshOption.AUTO_DETECT;
				if(ftfc == null) break refresh;
			}
			if(config.refreshOnOpen.equals(RefreshOption.NEVER.value())) {
				options.refreshOnOpen = RefreshOption.NEVER;
			}
		}

		// Permissioning is switched on only by a non-null URL; otherwise serverPermissioning,
		// serverURL and showWelcomePage keep the values the options already had.
		if(config.permissioningServerURL!=null) {
			options.serverPermissioning = true;
			options.serverURL = config.permissioningServerURL;
			options.showWelcomePage = config.permissionServerShowWelcomePage;
		}

		options.stronglyCompressed = config.stronglyCompressed;

		// time limiting -------------------------------------------- 
		final ExpiryWarning expiryConfig = config.expiryConfig; 
		if (expiryConfig != null) {
			// The expiry is stored as epoch milliseconds and formatted with the pattern
			// STRINGS[0]; fromExportRequest parses the string back with STRINGS[2].
			final SimpleDateFormat sdf = DateFormatCache.forKey(FormatSettings.DEFAULT).getFormat(STRINGS[0]);
			options.timeLimiting = true;
			options.requireServerTimeCheck = expiryConfig.requireServerTime;
			options.allowAccessWithWarning = expiryConfig.allowWithWarning;
			options.expiryDateTime = sdf.format(new Date(expiryConfig.date));
			options.expiryMessage = expiryConfig.message;
		}


		options.walledGarden = config.walledGardenGroup;

		// The save warning is enabled only when text is present; a null text leaves both option
		// fields unchanged.
		if(config.warningOnSaveText!=null){
			options.warningOnSave = true;
			options.warningOnSaveText = config.warningOnSaveText;
		}

	}

	/**
	 * Writes the given options into a new OmniExportConfig of the given request.
	 */
	public static void fromExportRequest(final OmniExportRequest req, final OmniFileWriterOptions options) throws ConfigException, IOException {
		// Fields not set below keep the defaults of a new OmniExportConfig.
		final OmniExportConfig config = new OmniExportConfig();
		final String ftfc = ConfigSource.marker();
		req.omniExportConfig = config;
		// The request already holds the new config here, so if template resolution throws
		// ConfigException or IOException, the request is left with a partly filled config.
		writeViewConfig(options, config);
		req.password = options.password;
		// URL and welcome flag are copied whatever options.serverPermissioning says.
		config.permissioningServerURL = options.serverURL;
		config.permissionServerShowWelcomePage = options.showWelcomePage;
		config.ownerLocked = options.ownerLocked;

		// time limiting --------------------------------------------
		if (options.timeLimiting) {
			final ExpiryWarning expiryConfig = new ExpiryWarning();
			final SimpleDateFormat sdf = DateFormatCache.forKey(FormatSettings.DEFAULT).getFormat(STRINGS[2]);
			Date date = null;
			try {
				// A ParseException is passed to ErrorReporter3 instead of being thrown.
				date = sdf.parse(options.expiryDateTime);
			} catch (ParseException e) {
				ErrorReporter3.report(e);
			}
			expiryConfig.date = date.getTime();
			expiryConfig.message = options.expiryMessage;
			expiryConfig.allowWithWarning = options.allowAccessWithWarning;
			expiryConfig.requireServerTime = options.requireServerTimeCheck;
			config.expiryConfig = expiryConfig;
		}

		// Domains and warning text are copied only when their flags are set.
		if (options.domainLocked) {
			config.domains = options.domainName;
		}

		config.walledGardenGroup = options.walledGarden;
		if (options.warningOnSave) {
			config.warningOnSaveText = options.warningOnSaveText;
		}

		config.stronglyCompressed = options.stronglyCompressed;
		config.convertFormulasToStaticValues = options.convertFormulasToStaticValues;

		// cases fall through only while the marker is set
		switch (options.refreshOnOpen) {
		case ALWAYS:
			config.refreshOnOpen = RefreshOption.ALWAYS.value();
			if(ftfc == null) break;
		case AUTO_DETECT:
			config.refreshOnOpen = RefreshOption.AUTO_DETECT.value();
			if(ftfc == null) break;
		case NEVER:
			config.refreshOnOpen = RefreshOption.NEVER.value();
			break;
		default:
			break;
		}

		config.keepLinkAndHistory = options.keepLinkHistory;
	}

	/**
	 * Writes the view configuration type and template settings of the given
	 * options into the given config.
	 */
	private static void writeViewConfig(final OmniFileWriterOptions options, final OmniExportConfig config) throws ConfigException, IOException {
		final String ftfc = ConfigSource.marker();

		// cases fall through only while the marker is set
		switch (options.fileConfiguration) {
		case CURRENT_FILE_CONFIG:
			config.viewConfigType = 1;
			if(ftfc == null) return;
		case TEMPLATE_FILE_CONFIG:
			config.viewConfigType = 3;
			// The template location is resolved against its own target, so template mode needs a
			// non-null templateLocation.
			final Resource template = options.templateLocation.getTarget().resolve(options.templateLocation);
			config.templateFile.setValue(template);
			config.preserveTemplateFieldFormattingAndFormulas = options.preserveTemplateFormat;
			if(ftfc == null) return;
		case TARGET_FILE_CONFIG:
			config.viewConfigType = 1;
			if(ftfc == null) return;
		case DEFAULT_FILE_CONFIG:
			config.viewConfigType = 2;
			return;
		default:
			return;
		}
	}




	// ALL STRINGS BELOW
	public static final String EMPTY = "";
	/**
	 * Index 0 holds the expiry format pattern, 1 the template log prefix and 2 the expiry parse
	 * pattern.
	 */
	private static final String[] STRINGS;

	// decodes the string table used by this class
	static {
		final String[] decoded = new String[3];
		int count = 0;
		final String encoded = "";
		final int length = "".length();
		int chunkLength = 20;
		// Starting at -1 lets the pre-increment below start the first chunk at 0; afterwards
		// offset rests on a length character, which the pre-increment skips.
		int offset = -1;

		if (encoded.length() > 0) while (true) {
			final char[] chars = encoded.substring(++offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				final int mask;
				// The mask repeats every seven positions, so position 7 uses the same mask as
				// position 0.
				switch (pos % 7) {
				case 0:
					mask = 12;
					break;
				case 1:
					mask = 7;
					break;
				case 2:
					mask = 29;
					break;
				case 3:
					mask = 102;
					break;
				case 4:
					mask = 75;
					break;
				case 5:
					mask = 123;
					break;
				default:
					mask = 23;
					break;
				}
				// Each character is XOR-ed with 55 combined with the mask for its position.
				chars[pos] = (char) (chars[pos] ^ (55 ^ mask));
				pos++;
			} while (pos < chars.length);

			decoded[count++] = new String(chars).intern();
			// The character right after a chunk gives the next chunk's length; the loop stops once
			// offset reaches the end of the input.
			if ((offset += chunkLength) < length) {
				chunkLength = encoded.charAt(offset);
			} else {
				break;
			}
		}

		STRINGS = decoded;
	}

}
