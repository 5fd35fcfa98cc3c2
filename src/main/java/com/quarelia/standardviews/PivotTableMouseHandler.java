/*
 * Tracks column resizing in a pivot table: a press clears the resize marker, a release after the
 * table has marked a resizing column saves that column's width and sets a flag, and the flag makes
 * the following click be consumed so a resize is not treated as a click.
 */
package com.quarelia.standardviews;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PivotTableMouseHandler extends MouseAdapter {
	final PivotViewTable table;
	boolean clicked = false;
	
	PivotTableMouseHandler(PivotViewTable table) {
		super();
		this.table = table;
	}
	
	@Override
	public void mousePressed(MouseEvent e) {
		
		table.resizingColumn = -1;
		clicked = false;
	}
	
	@Override
	public void mouseReleased(MouseEvent e) {

		if (table.resizingColumn>=0) {
			
			table.saveColumnWidth(table.resizingColumn);
			
			table.resizingColumn=-1;
			
			clicked = true;

		}
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		
		if(clicked) e.consume();
	}

}
