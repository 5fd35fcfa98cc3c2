package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ChoiceDialog
{
    /**
     * Asks the user to pick one of the choices, each shown as a button under the message (and the extra component,
     * such as a check box, when one is given). Returns the chosen one, or null when the dialog is closed without a
     * choice; the initial choice (may be null) is the default button.
     */
    public static ButtonModel2 show(Component parent, String title, String message, boolean modal, JComponent extra, Icon icon,
            ButtonModel2 initialChoice, ButtonModel2... choices)
    {
        JPanel content = new JPanel(new BorderLayout());
        content.add(new JLabel(message), BorderLayout.CENTER);
        if (extra != null)
        {
            content.add(extra, BorderLayout.SOUTH);
        }
        JButton[] buttons = new JButton[choices.length];
        for (int i = 0; i < choices.length; i++)
        {
            buttons[i] = new JButton(choices[i].getText());
            buttons[i].setToolTipText(choices[i].getDescription());
        }
        final JOptionPane pane = new JOptionPane(content, JOptionPane.QUESTION_MESSAGE, JOptionPane.DEFAULT_OPTION, icon, buttons,
                initialChoice == null ? null : buttons[java.util.Arrays.asList(choices).indexOf(initialChoice)]);
        for (final JButton button : buttons)
        {
            button.addActionListener(e -> pane.setValue(button));
        }
        JDialog dialog = pane.createDialog(parent, title);
        dialog.setModal(modal);
        final java.awt.SecondaryLoop loop = java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
        pane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, evt -> loop.exit());
        dialog.setVisible(true);
        if (!modal && pane.getValue() == JOptionPane.UNINITIALIZED_VALUE)
        {
            loop.enter();
        }
        Object value = pane.getValue();
        dialog.dispose();
        for (int i = 0; i < buttons.length; i++)
        {
            if (buttons[i] == value)
            {
                return choices[i];
            }
        }
        return null;
    }

    /**
     * Asks the user to pick one of the choices from a list under the message, the initial one (may be null) selected.
     * Returns the chosen one when the user confirms with the first button, or null when the dialog is cancelled or
     * closed.
     */
    public static Object showChoice(Component parent, String title, String message, Object[] choices, Object initial,
            String okText, String cancelText)
    {
        javax.swing.JComboBox<Object> list = new javax.swing.JComboBox<Object>(choices);
        if (initial != null)
        {
            list.setSelectedItem(initial);
        }
        JPanel content = new JPanel(new BorderLayout());
        content.add(new JLabel(message), BorderLayout.NORTH);
        content.add(list, BorderLayout.CENTER);
        Object[] options = { okText, cancelText };
        int answer = JOptionPane.showOptionDialog(parent, content, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
                null, options, options[0]);
        return answer == 0 ? list.getSelectedItem() : null;
    }

    /**
     * Asks the user to pick one of the choices (MapViewPlugin: the map to open a file as), under the title; with
     * preselect set the first choice starts selected. Returns the chosen one, or null when the dialog is cancelled.
     */
    public static Object open(Component parent, String title, Iterable<?> choices, boolean preselect)
    {
        java.util.List<Object> list = new java.util.ArrayList<Object>();
        for (Object choice : choices)
        {
            list.add(choice);
        }
        return showChoice(parent, title, title, list.toArray(), preselect && !list.isEmpty() ? list.get(0) : null,
                javax.swing.UIManager.getString("OptionPane.okButtonText"), javax.swing.UIManager.getString("OptionPane.cancelButtonText"));
    }
}
