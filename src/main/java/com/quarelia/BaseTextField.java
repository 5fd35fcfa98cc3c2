package com.quarelia;

import javax.swing.JTextField;

/**
 * Base of the program's one-line text fields.
 */
public class BaseTextField extends JTextField
{
    private final FieldSupport fieldSupport = new FieldSupport();

    public BaseTextField()
    {
        super();
    }

    public BaseTextField(String text)
    {
        super(text);
    }

    /** The field's standard behaviour (select the whole text on focus, as Dialogs gives the program's fields). */
    public FieldSupport getFieldSupport()
    {
        return fieldSupport;
    }

    public class FieldSupport
    {
        private boolean enabled;

        public boolean isEnabled()
        {
            return enabled;
        }

        public void setEnabled(boolean enabled)
        {
            this.enabled = enabled;
            if (enabled) {
                Dialogs.install(BaseTextField.this);
            } else {
                removeFocusListener(Dialogs.focusSelectAll);
            }
        }
    }
}
