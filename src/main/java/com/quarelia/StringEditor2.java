/*
 * Edits a string option as one text field for its default value, added after the inherited layout.
 * loadDescriptor shows a missing default as empty text, and createValue turns blank text back into
 * a missing default.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;

public class StringEditor2 extends NamedItemEditor<StringType, StringOption, StringEditor2> {

    private BorderedPanel3 textField;

    private final boolean requireUniqueName;

    public StringEditor2(final Callback4 owner, final StringOption option, final boolean readOnly, final boolean requireUniqueName) {
        super(owner, option, readOnly, requireUniqueName);
        this.requireUniqueName = requireUniqueName;
    }

    @Override
    public StringType getDefinition() {
        return StringType.INSTANCE;
    }

    @Override
    protected void buildLayout() throws EditorException {
        // The cached names are read before the inherited layout is built, and that earlier result
        // decides the check at the end.
        final String[] tags = StringType.getCachedNames();

        super.buildLayout();

        textField = new BorderedPanel3(this, 10);
        textField.setLocked(requireUniqueName);
        addLabeled(Messages.getString(labelKey) + "", textField);

        if (tags == null) {
            Bean.setTags(new String[1]);
        }
    }

    @Override
    protected void loadDescriptor(final StringOption option) {
        super.loadDescriptor(option);

        textField.setText(option.defaultValue == null ? "" : option.defaultValue);
    }

    @Override
    protected StringOption createValue() throws ContextException {
        final StringOption tmpOption = new StringOption();

        // Trimming and then nulling keeps the round trip stable: a null default shows as empty and
        // saves as null again, "  abc " saves as "abc", and spaces alone save as null.
        tmpOption.defaultValue = textField.getText().trim();
        if (tmpOption.defaultValue.length() == 0) {
            tmpOption.defaultValue = null;
        }
        
        return tmpOption;
    }

    private static final String labelKey = "";

}
