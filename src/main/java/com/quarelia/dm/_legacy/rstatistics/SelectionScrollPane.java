/*
 * On each selection change, reads the selected ItemEntry from the panel's entry list and shows its
 * item in the panel's preview display.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.Callback4;
import com.quarelia.ScrollListPanel;

import javax.swing.BorderFactory;

// scroll pane that shows the item of the entry selected in the owning panel
class SelectionScrollPane extends ScrollListPanel
{
	final StatisticsHost				model;
	final LoadDataTask		panel;


	SelectionScrollPane( LoadDataTask panel,  Callback4 callback, StatisticsHost model ) 
	{
		super( callback );
		
		this.panel = panel;
		this.model = model;
				
		// Only 2 pixels of empty space above and below, and no column header, so the list fills
		// the pane.
		scrollPane.setBorder( BorderFactory.createEmptyBorder( 2, 0, 2, 0 ) );
		scrollPane.setColumnHeaderView( null );
	}


	@Override
	public void selectionChanged()
	{	
		ItemEntry ie = (ItemEntry) panel.entryList.getSelectedValue();
		// An empty selection leaves the preview showing its previous item.
		if(ie==null) return;
		
		panel.preview.display.show( ie.item, null, true );
	}	
}
