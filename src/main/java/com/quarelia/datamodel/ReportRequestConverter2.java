/*
 * Converts between the report task's options (FlashtalkingOptions) and the legacy ReportRequest3
 * model, in both directions. createSource builds a legacy request from options, and createOptions
 * rebuilds options from a legacy request. Both copy credentials, the date range, the report type
 * and the report depth through matching enum branches. A value with no matching branch leaves the
 * target field at its default. The static initializer fills lookupKeys first and then creates the
 * shared INSTANCE.
 */
package com.quarelia.datamodel;

import com.quarelia.DatePeriod;
import com.quarelia.ViewValidator;
import com.quarelia.dm._legacy.PlainSettings;
import com.quarelia.dm._legacy.ReportDepth;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.ValidationException;

public class ReportRequestConverter2 extends ImportNodeConverter<FlashtalkingOptions, com.quarelia.dm._legacy.ReportRequest3> {

	/**
	 * The sole instance, created at the end of the static block after lookupKeys is set.
	 */
	public static final ReportRequestConverter2 INSTANCE;

	private ReportRequestConverter2() {}

	@Override
	public BlockDefinition<FlashtalkingOptions> getFactory() {
		return com.quarelia.dm.FlashtalkingReportTask.INSTANCE;
	}

	@Override
	public Class getModelClass() {
		return com.quarelia.dm._legacy.ReportRequest3.class;
	}

	@Override
	public com.quarelia.dm._legacy.ReportRequest3 createSource(FlashtalkingOptions config, FormatSettings settings) {
		com.quarelia.dm._legacy.ReportRequest3 legacy = new com.quarelia.dm._legacy.ReportRequest3();

		try {
			// Credentials are copied only when the connection options validate. On failure,
			// connectionDetails stays null and the conversion carries on.
			ViewValidator.validate(config.connectionOptions);
			legacy.connectionDetails = new PlainSettings();
			legacy.connectionDetails.username = config.connectionOptions.username;
			legacy.connectionDetails.password = config.connectionOptions.password;
		} catch ( ValidationException ignore ) {
			// ignore
		}

		if ( config.campaigns != null && config.campaigns.size() > 0 ) {
			// Campaign selections are not carried into the legacy request. A notice built from the
			// two decoded strings is shown instead.
			MessageDialogs.showNotice(lookupKeys[0], lookupKeys[1]);
		}

		if ( config.specifyDateRange ) {
			// A period is created only when a range is chosen, so a null datePeriod means no
			// range. createOptions relies on this to set specifyDateRange.
			legacy.datePeriod = DatePeriod.empty();
			DateRangeHelper.setSelectionFromRange(config.dateRangeOptions, legacy.datePeriod, SystemTimeZones.fixedZone);
		}

		// A report type with no branch here leaves the legacy field at its default.
		if ( config.reportType == TableFormat.DAILY ) {
			legacy.reportType = ReportType3.DAILY;
		} else if ( config.reportType == TableFormat.SUMMARY ) {
			legacy.reportType = ReportType3.SUMMARY;
		} else if ( config.reportType == TableFormat.TRANSACTION ) {
			legacy.reportType = ReportType3.TRANSACTION;
		}

		if ( config.reportDepth == ColumnFilter2.CAMPAIGN ) {
			legacy.reportDepth = ReportDepth.CAMPAIGN;
		} else if ( config.reportDepth == ColumnFilter2.PUBLISHER ) {
			legacy.reportDepth = ReportDepth.PUBLISHER;
		} else if ( config.reportDepth == ColumnFilter2.PLACEMENT ) {
			legacy.reportDepth = ReportDepth.PLACEMENT;
		} else if ( config.reportDepth == ColumnFilter2.CREATIVE ) {
			legacy.reportDepth = ReportDepth.CREATIVE;
		} else if ( config.reportDepth == ColumnFilter2.VERSION ) {
			legacy.reportDepth = ReportDepth.VERSION;
		}

		return legacy;
	}

	@Override
	public FlashtalkingOptions createOptions(com.quarelia.dm._legacy.ReportRequest3 legacy, FormatSettings settings, Logger2 log) {
		FlashtalkingOptions config = new FlashtalkingOptions();

		// A null legacy request yields default options.
		if ( legacy == null ) {
			return config;
		}

		if ( legacy.connectionDetails != null ) {
			// Credentials are always copied, but confirmed becomes true only if they pass
			// validation.
			config.connectionOptions.username = legacy.connectionDetails.username;
			config.connectionOptions.password = legacy.connectionDetails.password;
			try {
				ViewValidator.validate(config.connectionOptions);
				config.confirmed = true;
			} catch ( ValidationException ignore ) {
				// ignore
			}
		}

		if ( legacy.campaigns != null && legacy.campaigns.length > 0 ) {
			for ( int i = 0; i < legacy.campaigns.length; i++ ) {
				// Each legacy campaign adds its id, in array order.
				config.campaigns.add(legacy.campaigns[i].id);
			}
		}

		if ( legacy.datePeriod != null ) {
			config.specifyDateRange = true;
			DateRangeHelper.setRangeFromSelection(legacy.datePeriod, config.dateRangeOptions, SystemTimeZones.fixedZone);
		}

		if ( legacy.reportType == ReportType3.DAILY ) {
			config.reportType = TableFormat.DAILY;
		} else if ( legacy.reportType == ReportType3.SUMMARY ) {
			config.reportType = TableFormat.SUMMARY;
		} else if ( legacy.reportType == ReportType3.TRANSACTION ) {
			config.reportType = TableFormat.TRANSACTION;
		}

		if ( legacy.reportDepth == ReportDepth.CAMPAIGN ) {
			config.reportDepth = ColumnFilter2.CAMPAIGN;
		} else if ( legacy.reportDepth == ReportDepth.PUBLISHER ) {
			config.reportDepth = ColumnFilter2.PUBLISHER;
		} else if ( legacy.reportDepth == ReportDepth.PLACEMENT ) {
			config.reportDepth = ColumnFilter2.PLACEMENT;
		} else if ( legacy.reportDepth == ReportDepth.CREATIVE ) {
			config.reportDepth = ColumnFilter2.CREATIVE;
		} else if ( legacy.reportDepth == ReportDepth.VERSION ) {
			config.reportDepth = ColumnFilter2.VERSION;
		}

		return config;
	}

	private static final String[] lookupKeys;

	// decodes the packed string table, then creates the shared instance
	static {
		// Each chunk is read at the current offset, with its length taken from the character
		// before it (the first length is the initial value). Each char is then XORed with 37 XOR a
		// key that cycles through seven values by position modulo 7.
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = ')';
		int offset = -1;
		if (packed.length() > 0) while ( true ) {
			// offset starts at -1 and is incremented before each read, which steps past the length
			// character.
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int key;
				switch ( pos % 7 ) {
					case 0:
						key = 63;
						break;
					case 1:
						key = 105;
						break;
					case 2:
						key = 76;
						break;
					case 3:
						key = 83;
						break;
					case 4:
						key = 63;
						break;
					case 5:
						key = 83;
						break;
					default:
						key = 88;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (37 ^ key));
				pos++;
			} while ( pos < chars.length );
			decoded[count++] = new String(chars).intern();
			// After a chunk, offset points at the character holding the next chunk's length. The
			// loop stops once it reaches the table's end.
			if ( (offset += chunkLength) >= packedLength ) {
				break;
			}
			chunkLength = packed.charAt(offset);
		}
		lookupKeys = decoded;
		// Created last, so lookupKeys is set before any instance exists.
		INSTANCE = new ReportRequestConverter2();
	}

}
