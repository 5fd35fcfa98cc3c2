/*
 * A validated text field, typed by its value, bound to either a DelayedSource or a DelayedSource2
 * through a TextComponentBinding that passes changes on after a delay, 1500 unless one is given.
 * Each constructor family chains down to one full constructor that sets a line border and makes
 * the binding; only the DelayedSource family copies the source's font. The binding is cancelled
 * when the field is removed, and bind links the field's document to a FormPanel so that each edit
 * counts as a change of the form.
 */
package com.quarelia;

import javax.swing.BorderFactory;

import com.quarelia.bean.Bean;
import com.quarelia.util.ThreadLocalFormat;

public class DelayedUpdateValidatedTextField<T>
extends IValidatedTextField<T>
implements SourceProvider {
    /**
     * Made in the last constructor of each family, with that constructor's delay.
     */
    private final TextComponentBinding delayedUpdater;
    /** The object that the form of the field edits (see FormPanel's bean). */
    private Object bean;

    public void setBean(Object bean) {
        this.bean = bean;
    }

    public DelayedUpdateValidatedTextField(DelayedSource delayedSource) {
        // The nulls pass no format, no allowed characters and no initial value on to the full
        // constructor.
        this(delayedSource, null, null, null);
    }

    public DelayedUpdateValidatedTextField(DelayedSource delayedSource, ThreadLocalFormat threadLocalFormat, String allowedChars) {
        this(delayedSource, threadLocalFormat, allowedChars, null);
    }

    public DelayedUpdateValidatedTextField(DelayedSource delayedSource, ThreadLocalFormat threadLocalFormat, String allowedChars, T value) {
        this(delayedSource, threadLocalFormat, allowedChars, null, value);
    }

    public DelayedUpdateValidatedTextField(DelayedSource delayedSource, ThreadLocalFormat threadLocalFormat, String allowedChars, String disallowedChars, T value) {
        // 1500 is the delay used when none is given.
        this(delayedSource, threadLocalFormat, allowedChars, disallowedChars, value, 1500);
    }

    public DelayedUpdateValidatedTextField(DelayedSource delayedSource, ThreadLocalFormat threadLocalFormat, String allowedChars, String disallowedChars, T value, int delay) {
        super(threadLocalFormat, allowedChars, disallowedChars, value);
        boolean disableColorGradients = BorderedPanel3.isGloballyDisabled();
        if (delayedSource != null) {
            // Only this family copies the source's font, and only from a non-null source; the
            // DelayedSource2 constructor leaves the font the superclass set.
            this.setFont(delayedSource.getFont());
        }
        // A line in the shared border colour, padded by one pixel on the left and right and none
        // above or below.
        this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(DelayedSource.BORDER_COLOR), BorderFactory.createEmptyBorder(0, 1, 0, 1)));
        this.delayedUpdater = new TextComponentBinding(this, delayedSource, delay);
        if (!disableColorGradients) return;
        Bean.setNames(new String[2]);
    }

    public DelayedUpdateValidatedTextField(DelayedSource2 delayedSource2) {
        this(delayedSource2, null, null, null);
    }

    public DelayedUpdateValidatedTextField(DelayedSource2 delayedSource2, ThreadLocalFormat threadLocalFormat, String allowedChars) {
        this(delayedSource2, threadLocalFormat, allowedChars, null);
    }

    public DelayedUpdateValidatedTextField(DelayedSource2 delayedSource2, ThreadLocalFormat threadLocalFormat, String allowedChars, T value) {
        this(delayedSource2, threadLocalFormat, allowedChars, null, value);
    }

    public DelayedUpdateValidatedTextField(DelayedSource2 delayedSource2, ThreadLocalFormat threadLocalFormat, String allowedChars, String disallowedChars, T value) {
        this(delayedSource2, threadLocalFormat, allowedChars, disallowedChars, value, 1500);
    }

    public DelayedUpdateValidatedTextField(DelayedSource2 delayedSource2, ThreadLocalFormat threadLocalFormat, String allowedChars, String disallowedChars, T value, int delay) {
        super(threadLocalFormat, allowedChars, disallowedChars, value);
        this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(DelayedSource.BORDER_COLOR), BorderFactory.createEmptyBorder(0, 1, 0, 1)));
        this.delayedUpdater = new TextComponentBinding(this, delayedSource2, delay);
    }

    @Override
    public TextComponentBinding getSource() {
        return this.delayedUpdater;
    }

    @Override
    public void removeNotify() {
        super.removeNotify();
        // Cancels the binding once the field is removed from its parent.
        this.delayedUpdater.cancel();
    }

    /** The changes of the field's text count as changes of the form. */
    public void bind(final FormPanel form) {
        // Each insert, remove and attribute change fires one ChangeEvent with this field as
        // source, so typing five letters fires five events. form.changeListener is read at each
        // event, not when bind runs. Each call adds another listener, so binding twice fires each
        // event twice.
        getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
            @Override
            public void insertUpdate(javax.swing.event.DocumentEvent e) {
                form.changeListener.stateChanged(new javax.swing.event.ChangeEvent(DelayedUpdateValidatedTextField.this));
            }

            @Override
            public void removeUpdate(javax.swing.event.DocumentEvent e) {
                form.changeListener.stateChanged(new javax.swing.event.ChangeEvent(DelayedUpdateValidatedTextField.this));
            }

            @Override
            public void changedUpdate(javax.swing.event.DocumentEvent e) {
                form.changeListener.stateChanged(new javax.swing.event.ChangeEvent(DelayedUpdateValidatedTextField.this));
            }
        });
    }
}
