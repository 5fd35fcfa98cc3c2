/*
 * Closes the save dialog when one of its buttons fires. The secondary button first cancels the
 * file chooser's selection and clears the advanced panel's value, and closes at once if the dialog
 * is expanded. Every other path reaches a check that can keep the dialog open.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener implements ActionListener
{
    final SaveDialog dialog;

    CloseActionListener( SaveDialog dialog )
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed( ActionEvent e )
    {
        boolean expanded = SaveDialog.isExpanded();
        if( e.getSource() == dialog.secondaryButton )
        {
            dialog.fileChooser.cancelSelection();
            dialog.advancedPanel.setSelectedValue( null );

            if( expanded )
            {
                // cancelled: close the dialog entirely
                dialog.setVisible( false );
                dialog.dispose();
                return;
            }
            // else fall through
        }

        // The dialog stays open only when the file-chooser setting is enabled, the sandbox flag is
        // set and the chooser has no selection.
        if( Settings3.fileChooserSetting.isEnabled() && FeatureFlags2.isSandboxed() && !dialog.fileChooser.hasSelection() )
        {
            return;
        }

        dialog.setVisible( false );
        dialog.dispose();
    }
}
