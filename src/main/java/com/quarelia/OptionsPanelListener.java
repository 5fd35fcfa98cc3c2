package com.quarelia;

/** The owner of an options panel (OptionsPanel(owner)) that hears the panel's changes. */
public interface OptionsPanelListener {

    /** A value of the owned options panel changed. */
    void accept(OptionsPanel panel);
}
