/*
 * Lets the user pick a key from the panel model's keys and applies it as the view's
 * FILTER_PROPERTY. The edit is wrapped in a change that starts before the property is applied and
 * finishes after it.
 */
package com.quarelia.standardviews;

import com.quarelia.CellDecorator;
import com.quarelia.ChangeEvent2;
import com.quarelia.PropertyEditing;
import com.quarelia.SelectionDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowDialogListener3
implements ActionListener
{
  final ViewMenu context;
  
  ShowDialogListener3(ViewMenu context)
  {
    this.context = context;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    CellDecorator dataFilterPropertyKey = SelectionDialogs.choose(context.view, context.panel.getModel().getKeys(), false, false);
    // A null choice, as from a cancelled dialog, returns before any change is started.
    if (dataFilterPropertyKey == null) { return; }
    
    // The change must be started before apply and finished after it, so that the edit is reported
    // as one change.
    ChangeEvent2 ce = SelectionDialogs.startChange(context.panel);
    PropertyEditing.apply(context.frame, context.view.getDocument(), StandardViews.FILTER_PROPERTY, dataFilterPropertyKey.getKey(), ce);
    SelectionDialogs.finishChange(ce);
  }
}
