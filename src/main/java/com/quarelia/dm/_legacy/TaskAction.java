/*
 * Menu action that applies the chosen panel's current selection and reports whether that worked.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseAction2;
import com.quarelia.MessageDialogs;
import com.quarelia.FormatChooserPanel;
import com.quarelia.util.UserException;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;

class TaskAction
    extends BaseAction2
{
    final FormatChooserPanel task;
    final Component parent;

    TaskAction( final String menuItemLabel,
        final Color itemColor,
        final boolean itemChecked,
        final boolean abstractAction,
        final FormatChooserPanel task,
        final Component parent )
    {
        // Label, colour, checked state and the abstract flag go unchanged to the base action.
        super( menuItemLabel,
            itemColor,
            itemChecked,
            abstractAction );

        this.task = task;
        this.parent = parent;
    }

    @Override
    public boolean perform( final ActionEvent ev )
    {
        try
        {
            task.getSelection().apply();
            return true;
        }
        catch ( UserException ex )
        {
            // A UserException from applying is shown as an information message over the parent
            // component, and the action then returns false; other exceptions are not caught here.
            MessageDialogs.showInformation( parent,
                ex.getMessage() );
            return false;
        }
    }
}
