/*
 * List panel of check boxes that edits the function-name selection held by the PortalViewField for
 * one session view and index. The constructor loads items from the session's model and registers a
 * Notifier with the panel's state tracker. Selections are read from and written to that field's
 * funcNamesArray, and a change resets the field. Change events that PortalViewField reports as set
 * for this session are accepted without asking the inherited check.
 */
package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;
import com.quarelia.DropdownMenu;
import com.quarelia.ListPanel;
import com.quarelia.Notifier;

import java.util.Arrays;
import java.util.List;

class FunctionNamesListEditor extends ListPanel
{
  private final com.quarelia.pub.SessionView source;
  private final int index;

  FunctionNamesListEditor( com.quarelia.pub.SessionView source2, int index2 )
  {
    super(source2.getModel(), null, null, null, false);
    source = source2;
    this.index = index2;
    reloadItems(source.getModel(), this.index);
    new Notifier(this, source.getModel(), source.getLayoutInfo(), this.getStateTracker());
  }

  /** A drop-down menu, labelled text, that shows this editor's check boxes. */
  DropdownMenu createMenu(String text)
  {
    return new DropdownMenu(text, this);
  }

  @Override
  protected List getSelectedValues()
  {
    return Arrays.asList(PortalViewField.getOrCreate(source, index).funcNamesArray);
  }

  @Override
  protected void saveSelection(List v, boolean isAdjusting)
  {
    // The list is copied into a new array of its own size, which replaces the field's array
    // instead of editing it.
    PortalViewField.getOrCreate(source, index).funcNamesArray = (String[])v.toArray(new String[v.size()]);
    if (isAdjusting) {
      fireChanged();
    }
  }

  @Override
  protected void fireChanged()
  {
    PortalViewField.reset(source, index);
  }

  @Override
  public boolean accepts(ChangeEvent2 source2)
  {
	if (PortalViewField.isSet(source2, getSession()))
	  return true;
	else
	  return super.accepts(source2);
  }
}
