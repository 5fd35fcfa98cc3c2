package com.quarelia.standardviews;

import com.quarelia.util.SortableName;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Sorts the window's tiles by the sort mode of the palette menu's radio item that was chosen. */
class SortModeListener implements ActionListener
{
  final PaletteMenu owner;
  final SortableName mode;

  SortModeListener( PaletteMenu owner, SortableName mode )
  {
	this.owner = owner;
	this.mode = mode;
  }

  @Override
  public void actionPerformed( ActionEvent e )
  {
	owner.owner.workspace.getDelegate().sortState.setValue(mode.getText());
  }
}
