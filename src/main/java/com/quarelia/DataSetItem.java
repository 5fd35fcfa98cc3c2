package com.quarelia;

/**
 * The type of one input parameter (text, yes/no, date ...): it makes new settings of its kind, the node that holds a
 * setting in a data set, and the editor that edits a setting's value.
 *
 * @param <Definition> this type
 * @param <Meta> the settings of a parameter of this type
 * @param <MetaConfig> the node that holds a setting in a data set
 * @param <Value> the value of a parameter of this type
 * @param <ValueConfig> the editor of a value
 */
public abstract class DataSetItem<Definition extends DataSetItem<Definition, Meta, MetaConfig, Value, ValueConfig>, Meta, MetaConfig extends MetaConfigPanel, Value, ValueConfig> {

	/** The name of this type. */
	public abstract String getName();

	/** The label that menus show for this type. */
	public String getLabel() {
		return getName();
	}

	/** New settings of this type. */
	public abstract Meta newValue();

	/** New settings of this type, for an editor to fill in (see {@link #newValue}). */
	public Meta createMeta() {
		return newValue();
	}

	/** The node that holds the setting in the data set. */
	public abstract MetaConfig createNode(DataSetOwner dataSet, Meta value);

	/** The editor of a value of the setting, in the group of editors. */
	public abstract ValueConfig createNodeWithValue(EditorGroupPanel panel, Meta setting, Value value);

	/** The node that holds the setting in the data set (see {@link #createNode}). */
	public MetaConfig createEditor(DataSetOwner dataSet, Meta value) {
		return createNode(dataSet, value);
	}

	/** The editor of a value of the setting, in the group of editors (see {@link #createNodeWithValue}). */
	public ValueConfig createEditor(EditorGroupPanel panel, Meta setting, Value value) {
		return createNodeWithValue(panel, setting, value);
	}

	// Marker tables that the callers' loops read: none is set in a normal run, so their loops run through all items.
	private static String[] flags;
	private static String[] strings;
	private static String[] names;

	public static String[] getFlags() {
		return flags;
	}

	public static String[] getStrings() {
		return strings;
	}

	public static String[] getNames() {
		return names;
	}
}
