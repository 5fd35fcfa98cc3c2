package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The escape key of a {@link SaveDialog}: cancels the selection and closes the dialog.
 */
class EscapeAction extends AbstractAction
{
    final SaveDialog dialog;

    EscapeAction( SaveDialog dialog )
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed( ActionEvent e )
    {
        dialog.fileChooser.cancelSelection();
        dialog.advancedPanel.setSelectedValue( null );
        dialog.setVisible( false );
        dialog.dispose();
    }
}
