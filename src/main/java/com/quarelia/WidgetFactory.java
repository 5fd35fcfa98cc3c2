package com.quarelia;

import java.awt.Font;
import java.awt.event.ActionListener;

/**
 * Makes the small widgets of a menu's heading: a caption label and a heading button, sized and styled as those of the
 * {@link FilterHeader}.
 */
public final class WidgetFactory {

    private WidgetFactory() {
    }

    /**
     * A small non-opaque caption label; italic where it shows a count.
     */
    public static StyledLabel createLabel(String text, boolean forCount) {
        StyledLabel label = new StyledLabel(text);
        label.setFont(label.getFont().deriveFont(forCount ? Font.ITALIC : Font.PLAIN, 9.0F));
        label.setOpaque(false);
        return label;
    }

    /**
     * A heading button that tells the listener when it is pressed; the filter header's button.
     */
    public static StyledButton createButton(String text, ActionListener listener) {
        return FilterHeader.createButton(text, listener);
    }

    /**
     * The drop-down button of a chooser: it shows the chooser's selected value, and the chooser opens its choices
     * from it (the chooser's createDropdown).
     */
    public static CheckBoxWidget createWidget(BaseValueItem item) {
        CheckBoxWidget widget = new CheckBoxWidget();
        Object selected = item.getSelected();
        widget.setSelectionText(selected == null ? null : String.valueOf(selected));
        return widget;
    }
}
