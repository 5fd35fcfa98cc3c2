package com.quarelia;

import java.text.ParsePosition;

import javax.swing.JTextField;

/**
 * A text field for the value of a decimal slider. Each edit of its text marks the slider's pending change
 * ({@link DocumentChangeListener5}); once the edit is done the typed number, where it is one within the
 * slider's range, becomes the slider's value and the change is told.
 */
@SuppressWarnings("serial")
class NumberInputField extends JTextField {

    final IDecimalSlider editor;

    NumberInputField(final IDecimalSlider editor) {
        super(editor.textFor(false, false), 5);
        this.editor = editor;
        getDocument().addDocumentListener(new DocumentChangeListener5(this));
    }

    /** Sets the slider to the typed number; text that is no number in the slider's range leaves it as it is. */
    void refresh() {
        final String text = getText().trim();
        final ParsePosition position = new ParsePosition(0);
        final Number number = editor.getFormat().get().parse(text, position);
        if (number == null || position.getIndex() != text.length()) {
            return;
        }
        final double value = number.doubleValue();
        if (value < editor.getMinValue() || value > editor.getMaxValue()) {
            return;
        }
        editor.setDecimalValue(value);
        editor.changeTracker.flush();
    }
}
