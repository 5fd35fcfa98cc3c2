package com.quarelia;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * One of the choices of a choice dialog: the action of its button picks it (ChoiceActionListener).
 */
public class ChoiceOption
{
    /** Whether the action picks this option: it does unless it comes from a control that is disabled. */
    public boolean accepts(ActionEvent event)
    {
        final Object source = event == null ? null : event.getSource();
        return !(source instanceof Component) || ((Component) source).isEnabled();
    }
}
