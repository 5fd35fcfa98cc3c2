/*
 * Field selector that, after each successful selection, keeps the graph neighbours of a selected
 * PointElement and accepts only point elements found among them. On refresh it also asks the
 * controller to update neighbours when auto-update is on.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.FieldSelector;
import com.quarelia.standardviews.common.PointElement;
import com.quarelia.standardviews.common.ReportField;

import java.util.ArrayList;

public class NeighbourhoodSelector extends FieldSelector
{
  private ViewController view;
  private ArrayList<ReportField> neighbours = new ArrayList<ReportField>();

  public NeighbourhoodSelector(ViewController controller)
  {
	super(controller);
	view = controller;
  }

  @Override
  public boolean select( ReportField field, boolean addToSelection )
  {
	if (super.select(field, addToSelection))
	{
	  // Cleared on every successful select, so selecting a field that is not a PointElement leaves
	  // nothing accepted.
	  neighbours.clear();
	  if (field instanceof PointElement)
		neighbours.addAll(this.view.getGraph().getNeighbors(field));

	  return true;
	}
	else
	  return false;
  }

  @Override
  protected boolean accepts( ReportField field )
  {
	return field instanceof PointElement && neighbours.contains(field);
  }

  @Override
  public void refresh()
  {
	super.refresh();

	if (view.isAutoUpdate())
	  view.updateNeighbours();
  }
}
