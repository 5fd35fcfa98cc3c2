/*
 * Item listener for the map navigator's radio buttons. On selection it makes the button
 * non-opaque; when the NamedSymbol stored on the button applies to the map view, it selects that
 * symbol there and refreshes the navigator's tooltip.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.NamedSymbol;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButton;

/**
 * Item listener for the radio buttons. A selected radio button turns
 * non-opaque and, if its symbol applies, selects that symbol.
 */
class RadioButtonItemListener implements ItemListener {
    
    RadioButtonItemListener(final MapNavigator onwer) {
        this.owner = onwer;
    }
    
    public void itemStateChanged(final ItemEvent e) {
        // Deselection events are ignored, so nothing here restores opacity when another button
        // takes the selection.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            final JRadioButton radio_button = (JRadioButton) e.getSource();
            radio_button.setOpaque(false);

            // Select the button's symbol if it applies to the map view
            final NamedSymbol item = (NamedSymbol) radio_button.getClientProperty(strings); 
            // The symbol is read from the button's client property under this class's constant
            // key, and the tooltip is refreshed only after a select.
            if (item.isApplicable(owner.mapView)) {
                owner.mapView.select(item);
                owner.updateTooltip();
            }
        }
    }
    
    final MapNavigator owner;
    /**
     * Key under which each button's NamedSymbol is looked up; it is fixed once in the static
     * initializer.
     */
    private static final String strings;
    static
    {
        final char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int tag;
            switch (index % 7) {
                case 0: tag = 19; break;
                case 1: tag = 48; break;
                case 2: tag = 91; break;
                case 3: tag = 82; break;
                case 4: tag = 70; break;
                case 5: tag = 70; break;
                default: tag = 26; break;
            }
            chars[index] = (char) (chars[index] ^ (8 ^ tag));
            index++;
        } while (index < chars.length);
        strings = new String(chars).intern();
    }
}
