/*
 * Converts report import settings between the legacy ReportSettings2 form and SizmekOptions
 * through the singleton instance. createOptions copies login details and picks a report-options
 * subtype from the report type. It then lets that subtype's own report converter load the
 * remaining settings from the legacy object. createSource returns a new ReportSettings2 without
 * copying any configuration into it, and shows a notice.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.dm._legacy.ReportSettings2;
import com.quarelia.dm._legacy.ReportType;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.ScaleControl;

public class ReportConverter extends ImportNodeConverter<SizmekOptions, ReportSettings2> {

	public static final ReportConverter instance = new ReportConverter();
	
	private ReportConverter() {
	}
	
	@Override
	public BlockDefinition<SizmekOptions> getFactory() {
		return Reports.INSTANCE;
	}
	
	@Override
	public SizmekOptions createOptions(final ReportSettings2 legacy, final FormatSettings fs, final Logger2 logger) {
		final Bean[] defaults = ServiceLocator.getDefaults();
		
		final SizmekOptions config = new SizmekOptions(); 
		
		// With null legacy input, the freshly constructed SizmekOptions is returned unchanged.
		if (legacy != null) {
		
			// Copy login details, and flag that login details have already been confirmed
			if (legacy.connectionDetails != null) {
			    config.connectionOptions.username = legacy.connectionDetails.username;
				config.connectionOptions.password = legacy.connectionDetails.password;
				config.confirmed = true;
			}
			
			// STANDARD
			if (legacy.reportType == ReportType.STANDARD) {
				// Each supported report type gets its own options subclass, which then supplies
				// the converter that loads the type-specific settings.
				config.reportOptions = new SizmekPerformanceReportOptions();
				if (defaults == null) {
					throw new RuntimeException(strings[2] + legacy.reportType);
				}
			}
			
			// DYNAMIC
			else if (legacy.reportType == ReportType.DYNAMIC) {
				config.reportOptions = new SizmekDynamicReportOptions();
				if (defaults == null) {
					throw new RuntimeException(strings[2] + legacy.reportType);
				}
			}
			
			// ERROR
			else { 
				// Any report type other than STANDARD or DYNAMIC, including null, fails with a
				// RuntimeException whose message ends with the type.
				throw new RuntimeException(strings[2] + legacy.reportType);
			}
			
			// Load report specific settings into the ReportOptions sub-object
			config.reportOptions.getReportConverter().loadFrom(legacy, config.reportOptions);
			
		}
		
		return config;
	}

	@Override
	public Class getModelClass() {
		// The legacy class this converter reads from and writes to.
		return ReportSettings2.class;
	}
	
	@Override
	public ReportSettings2 createSource(final SizmekOptions config, final FormatSettings fs) {

		// No config fields are copied, so the result holds only what the ReportSettings2
		// constructor sets. The notice takes strings[1] as one argument, and strings[0], the
		// version info and strings[3] joined as the other.
		final ReportSettings2 legacy = new ReportSettings2();
		MessageDialogs.showNotice(strings[1], strings[0]
				+ ScaleControl.getVersionInfo() + strings[3]);
		
		return legacy;
	}
	
	/**
	 * Filled once by the static initializer below with four slots, used in the exception messages
	 * and in the notice in createSource.
	 */
	private static final String[] strings;

	// Decodes the string table
	static {
		String[] s = new String[4];
		int i = 0;
		String s1 = "";
		int nTrue = "".length();
		char c = ':';
		int p = -1;
		int key = 63;
		boolean lastChunk = false;

		if (s1.length() > 0) while (true) {
			p++;
			char[] chars = s1.substring(p, p + c).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 47;
						break;
					case 1:
						mask = 35;
						break;
					case 2:
						mask = 52;
						break;
					case 3:
						mask = 60;
						break;
					case 4:
						mask = 43;
						break;
					case 5:
						mask = 57;
						break;
					default:
						mask = 110;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);

			s[i++] = new String(chars).intern();
			if ((p += c) < nTrue) {
				c = s1.charAt(p);
				continue;
			}

			// When the first text is used up, the loop restarts on a second text with its own
			// first chunk length and key; lastChunk ends the loop after that second run.
			if (lastChunk) {
				break;
			}
			s1 = "";
			nTrue = "".length();
			c = '\u001f';
			p = -1;
			key = 29;
			lastChunk = true;
		}

		strings = s;
	}
	
}
