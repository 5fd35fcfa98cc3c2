/*
 * Toggle button in a measure header that marks the header's measure as the one to sort by. A click
 * flips the selection, copies the current settings from the list view, clears the sort flag in the
 * copy, writes the owner's measure back at its index and applies the copy through the view.
 * Visibility follows whether the settings need a measure sort at all.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.StyledButton;
import com.quarelia.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

class SortByMeasureMenuItem extends StyledButton implements Refreshable, ActionListener {


    private final MeasureHeader owner;


	SortByMeasureMenuItem( MeasureHeader owner ) {
		super( Messages.getString(strings[1]) );
		this.owner = owner;
		addActionListener( this );
		setAuxVisible( false );
		setIconName( strings[0] );
		// Starts selected when the owner's measure already carries the sort flag.
		setSelected( AzaleaSingleMeasureOptions.class.cast(owner.measure).sortByThisMeasure );
	}


	private SharedView currentSettings() {
		final MeasuresListView measuresListPanel = MeasuresListView.class.cast(owner.listView);
		final SharedView chartModel = measuresListPanel.view.getSettings();
		return chartModel;
	}


	@Override
	public void actionPerformed( ActionEvent e ) {
		// Flips the toggle first so isSelected reports the new state used for the measure's flag.
		int [] markers = MeasureHeader.getMarkers();
		setSelected( !isSelected() );
		final SharedView newSettings = currentSettings().copy();
		AzaleaSingleMeasureOptions.class.cast(owner.measure).sortByThisMeasure = isSelected();
		// Clears the flag on the copied measures so at most the owner's measure keeps it; when
		// markers are present only the first entry is cleared.
		for( AzaleaSingleMeasureOptions mk : newSettings.measures.measures ) {
			mk.sortByThisMeasure = false;
			if(markers!=null){
			    break;
			}
		}
		// Put back after the clearing loop, so the owner's measure and its new flag replace
		// whatever sits at that index.
		newSettings.measures.measures.set( owner.index, owner.measure );
		newSettings.measures.defaults = owner.measure.duplicate();
		final MeasuresListView measuresListPanel = MeasuresListView.class.cast(owner.listView);
		measuresListPanel.view.applySettings( newSettings );
	}


	@Override
	public JComponent asComponent() {
		return this;
	}


	@Override
	public void onClose() {
	}


	@Override
	public void refresh() {
		updateState();
	}


	@Override
	public void updateState() {
		final boolean cond = currentSettings().isMeasureSortRequired();
		// Shown and enabled together, only for a header with a non-negative index while the
		// settings require a measure sort.
		final boolean visible = owner.index >= 0 && cond;
		setVisible( visible );
		setEnabled( visible );
	}


	private static final String[] strings;

	// Decodes the packed string table
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 56;
		int position = -1;
		if (packed.length() != 0) while (true) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 14;
					break;
				case 1:
					mask = 97;
					break;
				case 2:
					mask = 81;
					break;
				case 3:
					mask = 127;
					break;
				case 4:
					mask = 4;
					break;
				case 5:
					mask = 11;
					break;
				default:
					mask = 57;
					break;
				}
				chars[j] = (char) (chars[j] ^ (124 ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < packedLength) {
				chunkLength = packed.charAt(position);
			} else {
				break;
			}
		}
		strings = decoded;
	}

}
