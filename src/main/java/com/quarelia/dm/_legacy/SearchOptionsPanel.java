/*
 * Swing panel for editing the options of a search action: a maximum result count, a report format,
 * two checkboxes and a list of domains, one per line. buildUi creates the widgets and must run
 * before setAction or readValue, because both use the fields it assigns. setAction copies an
 * ActionConfig into the widgets. readValue builds a new ActionConfig from them and throws
 * InvalidValueException when the count is not an integer. Labels and keys come from the static
 * TEXTS table, while markers and panelButtons are static and shared by every instance.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseActionPanel;
import com.quarelia.BaseLabel;
import com.quarelia.BaseSelector;
import com.quarelia.BorderedPanel2;
import com.quarelia.Callback4;
import com.quarelia.DelayedUpdateValidatedTextField;
import com.quarelia.PanelBuildException;
import com.quarelia.ScrollPolicy;
import com.quarelia.ScrollPolicyPane;
import com.quarelia.TextLabelDisplay;
import com.quarelia.ThemedCheckBox;
import com.quarelia.bean.RuntimeFlags;
import com.quarelia.util.InvalidInputException;
import com.quarelia.util.InvalidValueException;
import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtils;

import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;

/**
 *	This panel displays options for running a search, such as the max number of results etc.
 */
public class SearchOptionsPanel extends BaseActionPanel<LegacyAction2,ActionConfig,SearchOptionsPanel> {

	private DelayedUpdateValidatedTextField maxResultsField;
	private BaseSelector formatCombo;
	private ThemedCheckBox allowAdultCheckBox;
	private ThemedCheckBox allowSimilarCheckBox;
	private BorderedPanel2 domainsArea;
	/**
	 * Static, so all panels share one value; it is null after class loading, and readValue
	 * replaces it with a new two-element array whenever RuntimeFlags.getFlags() returns null.
	 */
	private static int[] markers;
	/**
	 * Has eleven slots, filled by the static initializer; any slot no block reaches stays null.
	 */
	private static final String[] TEXTS;

	static {
		setMarkers( null );
		String[] decoded = new String[11];
		// The first call returns the next free slot, and the second call starts there, so the two
		// blocks fill consecutive slots.
		int count = decodeTexts( "", 13, 2, decoded, 0 );
		decodeTexts( "", 141, 84, decoded, count );
		TEXTS = decoded;
	}

	/*
	 *	Decodes a block of chunks: the first chunk has the given length, every following
	 *	chunk is preceded by a char holding its length. Returns the next free slot in out.
	 */
	private static int decodeTexts( String data, int firstLength, int key, String[] out, int count ) {
		int chunkLength = firstLength;
		// Starts at -1 so the first increment lands on 0; after each chunk pos rests on the length
		// char, and the next increment skips past it.
		int pos = -1;
		if ( data.length() == 0 ) return count;
		while ( true ) {
			pos++;
			// With firstLength 13, chars 0 to 12 form the first chunk and char 13 gives the next
			// length; a length that runs past the end throws StringIndexOutOfBoundsException.
			char[] chars = data.substring( pos, pos + chunkLength ).toCharArray();
			for ( int k = 0; k < chars.length; k++ ) {
				// k restarts at 0 for each chunk, so the mask depends only on the position within
				// the chunk and the block's key.
				chars[k] = (char) ( chars[k] ^ ( key ^ keyFor( k ) ) );
			}
			// Interning makes equal results share one String instance.
			out[count++] = new String( chars ).intern();
			pos += chunkLength;
			if ( pos >= data.length() ) return count;
			chunkLength = data.charAt( pos );
		}
	}

	/**
	 * Values repeat every seven positions; for example, position 8 gives 8 % 7 = 1, which returns
	 * 117.
	 */
	private static int keyFor( int position ) {
		switch ( position % 7 ) {
			case 0: return 121;
			case 1: return 117;
			case 2: return 82;
			case 3: return 20;
			case 4: return 78;
			case 5: return 24;
			default: return 76;
		}
	}

	public SearchOptionsPanel( Callback4 callback, boolean adhoc ) {
		super(callback,adhoc);
	}
	
	@Override
	public LegacyAction2 getAction() {
		return LegacyAction2.SEARCH;
	}
	
	@Override
	protected void buildUi() throws PanelBuildException {
		// Read before any widgets are built, so the check at the end uses the value as it stood
		// when building began.
		int[] markersAtStart = getMarkers();

		maxResultsField = new DelayedUpdateValidatedTextField<>( this, LocaleNumberFormats.getDefault().integer, TEXTS[1] );
		addRow( Messages.get(TEXTS[10])+"", maxResultsField );
		addNote( Messages.format(TEXTS[6], new Object[]{ 1000 }) );

		formatCombo = createSelector( SearchOptions.ALL_FORMATS );
		// The wrapper is what goes into the layout, while formatCombo is kept for select and
		// getSelection.
		TextLabelDisplay formatCombo2 = wrapSelector(formatCombo);
		addRow( Messages.get(TEXTS[2])+"", formatCombo2 );
		
		allowAdultCheckBox = createCheckBox( Messages.get(TEXTS[0]) );
		addRow( Messages.get(TEXTS[7])+"", allowAdultCheckBox );
		
		allowSimilarCheckBox = createCheckBox( Messages.get(TEXTS[8]) );
		// The empty caption places this checkbox under the previous row's label.
		addRow( "", allowSimilarCheckBox );
		
		/*
		 *	Domains
		 */
		domainsArea = new BorderedPanel2( this, 5, 20 );
		domainsArea.setFontSize( textSize );
		domainsArea.setBorder( BorderFactory.createEmptyBorder() );
		// Space for the vertical scrollbar is always reserved, while the horizontal bar appears
		// only when needed.
		ScrollPolicyPane sp2 = new ScrollPolicyPane( domainsArea, ScrollPolicy.AS_NEEDED_BUT_ALWAYS_ALLOCATE_SPACE, ScrollPolicy.AS_NEEDED );
		BaseLabel domainsCaption = new ScrollLabel( this, Messages.get(TEXTS[3])+"", sp2 );
		registerLabel( domainsCaption );
		domainsCaption.setFontSize( textSize );
		domainsCaption.setVerticalAlignment( SwingConstants.TOP );
		addLabeledRow( domainsCaption, sp2 );
		addNote( Messages.get(TEXTS[9]) );

		if ( markersAtStart != null ) RuntimeFlags.setFlags( new String[2] );
		
	}

	@Override
	public void setAction( final ActionConfig config ) {
		
		// Throws NullPointerException if buildUi has not run yet.
		maxResultsField.setText( config.action.maxResults+"" );

		ReportOption reportOption = SearchOptions.findFormat( config.action.formatInternal );
		// An unknown format code leaves the current selection unchanged.
		if ( reportOption != null ) formatCombo.select(reportOption);

		allowAdultCheckBox.setSelected( config.action.allowAdult );

		allowSimilarCheckBox.setSelected( config.action.allowSimilar );

		// With null domains the area keeps whatever text it already had.
		if ( config.action.domains!=null ) {
			domainsArea.setText( TextUtils.join(config.action.domains,"\n") );
		}
		
	}
	
	@Override
	public ActionConfig readValue() throws InvalidInputException {

		// Any field not set below keeps its ActionConfig default.
		ActionConfig config = new ActionConfig();

		// max results
		try {
			// Integer.parseInt rejects surrounding spaces and grouping separators, so such input
			// ends up as the invalid-value error.
			config.action.maxResults = Integer.parseInt( maxResultsField.getText() );
		} catch ( NumberFormatException ex ) {
			throw new InvalidValueException( TEXTS[4] );
		}

		// format
		ReportOption reportOption = (ReportOption) formatCombo.getSelection();
		// With no selection, formatInternal keeps its default.
		if ( reportOption != null ) config.action.formatInternal = reportOption.code;

		// allow adult
		config.action.allowAdult = allowAdultCheckBox.isSelected();

		// allow similar
		config.action.allowSimilar = allowSimilarCheckBox.isSelected();

		// domains
		String domainsTxt = domainsArea.getText();
		// Blank text leaves domains at its default instead of an empty array.
		if ( domainsTxt.length() != 0 ) {
			Set<String> domainsSet = TextUtils.split( domainsTxt, true, false, TEXTS[5] );
			// Built from a Set, so a repeated domain appears only once.
			config.action.domains = domainsSet.toArray( new String[0] );
		}

		if ( RuntimeFlags.getFlags() == null ) setMarkers( new int[2] );
		
		return config;
	
	}

	public static void setMarkers( int[] markers ) {
		SearchOptionsPanel.markers = markers;
	}

	public static int[] getMarkers() {
		return markers;
	}

	private static com.quarelia.bean.Bean[] panelButtons;

	public static void setPanelButtons( com.quarelia.bean.Bean[] buttons ) {
		SearchOptionsPanel.panelButtons = buttons;
	}

	public static com.quarelia.bean.Bean[] getPanelButtons() {
		return panelButtons;
	}
}
