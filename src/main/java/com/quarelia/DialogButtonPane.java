package com.quarelia;

import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;

/** The strip along the foot of a {@link BaseDialog}: its buttons, one per dialog action, and what the dialog adds beside them. */
public class DialogButtonPane extends JPanel {

    private final Map<String, JButton> buttons = new HashMap<String, JButton>();

    public DialogButtonPane() {
        super(new FlowLayout(FlowLayout.RIGHT));
        setOpaque(false);
    }

    /** The button of the action, made and added the first time it is asked for. */
    public JButton getButton(ActionBase action) {
        JButton button = buttons.get(action.label);
        if (button == null) {
            button = new JButton(action.label);
            buttons.put(action.label, button);
            add(button);
        }
        return button;
    }
}
