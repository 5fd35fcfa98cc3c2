package com.quarelia.util;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The check box of the language menu that keeps the chosen language for later starts: ticking it stores the choice
 * ({@link Translator#setRememberedFlag(boolean)}), clearing it forgets it.
 */
class CheckBoxListener implements ItemListener {

    final LocaleMenu owner;

    CheckBoxListener(final LocaleMenu owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(final ItemEvent e) {
        Translator.setRememberedFlag(e.getStateChange() == ItemEvent.SELECTED);
    }
}
