/*
 * Editor for string settings: its load and save hooks do nothing, so all editing behaviour comes
 * from SettingEditor, and the definition it reports is always ProductKind.TEXT.
 */
package com.quarelia;

public class StringSettingEditor extends SettingEditor<ProductKind, StringSetting2, StringSettingEditor, String, PasswordEditor2> {
    public StringSettingEditor(DataSetOwner owner, StringSetting2 setting) {
        super(owner, setting);
    }

    @Override
    protected void onLoad(StringSetting2 setting2) {
    }

    @Override
    protected void onSave(StringSetting2 setting2) throws com.quarelia.SettingException {
    }

    @Override
    public ProductKind createDefinition() {
        return ProductKind.TEXT;
    }
}
