package com.quarelia.util;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import com.quarelia.Aggregator;
import com.quarelia.PanelDescriptor;
import com.quarelia.PanelSource;
import com.quarelia.ValueOwner;

/**
 * The preferences of a table: its format settings, the preference values kept per column, and the views whose
 * options the preferences are read from and written to (see {@link com.quarelia.PreferenceAccessor}).
 */
public class Preferences extends FormatSettings implements PanelSource {

	/** The preference values of the columns, by column name. */
	private final Map<String, Aggregator> columnPreferences = new LinkedHashMap<String, Aggregator>();
	private PanelDescriptor primaryView;
	private ValueOwner secondaryView;

	public Preferences( Locale locale, TimeZone timeZone, WeekRules weekRules ) {
		super( locale, timeZone, weekRules );
	}

	/** Preferences under the given format settings, with no column values yet. */
	public Preferences( FormatSettings settings ) {
		this( settings.locale, settings.timeZone, settings.format );
	}

	/** Keeps the preference values of the named column (none removes them). */
	public void setPreference( String columnName, Aggregator values ) {
		if( values == null ) columnPreferences.remove( columnName );
		else columnPreferences.put( columnName, values );
	}

	/** The preference values kept for the named column, or null where none are kept. */
	public Aggregator getPreference( String columnName ) {
		return columnPreferences.get( columnName );
	}

	@Override
	public PanelDescriptor getPrimaryView() {
		return primaryView;
	}

	public void setPrimaryView( PanelDescriptor primaryView ) {
		this.primaryView = primaryView;
	}

	@Override
	public ValueOwner getSecondaryView() {
		return secondaryView;
	}

	public void setSecondaryView( ValueOwner secondaryView ) {
		this.secondaryView = secondaryView;
	}
}
