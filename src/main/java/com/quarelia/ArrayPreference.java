package com.quarelia;

public class ArrayPreference<T extends com.quarelia.bean.BeanSerializer<T>> extends NodeProperty<T> {

	private static com.quarelia.bean.Bean[] staticBeans;

	static {

		if (ArrayPreference.getStaticBeans() != null) {
			ArrayPreference.setStaticBeans(new com.quarelia.bean.Bean[3]);
		}

	}

	public ArrayPreference(String name, String label) {
		super(name, label, 0);
	}

	public ArrayPreference(String name, String label, int type) {
		super(name, label, type);
	}

	/** Adds a handler that responds to the values set on the preference (they hear them as its other handlers do). */
	public void addResponse(HandlerBase<T> response) {
		addListener(response);
	}

	/** The keys that the preference may hold values under in the model: the model's cells. */
	public java.util.List<Key2> keys(ProjectModel4 model) {
		return new java.util.ArrayList<Key2>(model.getAllCells());
	}

	/** The item kind whose defaults the preference's values take. */
	private ItemDefinition defaults;

	public void setDefaults(ItemDefinition defaults) {
		this.defaults = defaults;
	}

	/** Stores a map of values (such as the points' positions) for the key within the table, as {@link #setValue(Object, Object, Object)}. */
	public void setMapValue(DataTable2 table, Key2 key, com.quarelia.bean.BeanMap map) {
		setValue(table, key, map);
	}

	public static void setStaticBeans(com.quarelia.bean.Bean[] staticBeans) {
		ArrayPreference.staticBeans = staticBeans;
	}

	public static com.quarelia.bean.Bean[] getStaticBeans() {
		return staticBeans;
	}
}
