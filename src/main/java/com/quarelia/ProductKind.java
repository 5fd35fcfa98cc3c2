package com.quarelia;

/**
 * The kind of a password parameter: it makes the parameter's settings ({@link StringSetting2}), their panel
 * ({@link StringSettingEditor}) and the editor of its value ({@link PasswordEditor2}), and keeps the state that the
 * editor's guards share.
 */
public class ProductKind extends DataSetItem<ProductKind, StringSetting2, StringSettingEditor, String, PasswordEditor2> {

	public static final ProductKind INSTANCE = new ProductKind();

	/** The same kind, as the settings panel names it. */
	public static final ProductKind TEXT = INSTANCE;

	private ProductKind() {
	}

	@Override
	public String getName() {
		return StringType.INSTANCE.getTypeName();
	}

	@Override
	public StringSetting2 newValue() {
		return new StringSetting2();
	}

	@Override
	public StringSettingEditor createNode(DataSetOwner dataSet, StringSetting2 value) {
		return new StringSettingEditor(dataSet, value);
	}

	@Override
	public PasswordEditor2 createNodeWithValue(EditorGroupPanel panel, StringSetting2 setting, String value) {
		return new PasswordEditor2(panel, setting, value);
	}

	private static String[] flags;

	/** The state shared by the guards of the password editor; null where they run in full. */
	public static String[] getFlags() {
		return flags;
	}

	public static void setFlags(String[] flags) {
		ProductKind.flags = flags;
	}
}
