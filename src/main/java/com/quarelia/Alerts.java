package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class Alerts
{
    /**
     * Asks the user to confirm a choice made in {@code panel} (the legacy spreadsheet reader's sheet choice): the message
     * above the panel, under the title, with an OK and a cancel button under the given texts. True where the user
     * confirmed.
     */
    public static boolean confirmWithPanel(Component parent, String title, String message, String okText, String cancelText, JPanel panel)
    {
        final JPanel content = new JPanel(new BorderLayout(0, 8));
        content.add(new JLabel(message), BorderLayout.NORTH);
        content.add(panel, BorderLayout.CENTER);
        final Object[] options = { okText, cancelText };
        final int choice = JOptionPane.showOptionDialog(parent, content, title, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
        return choice == 0;
    }
}
