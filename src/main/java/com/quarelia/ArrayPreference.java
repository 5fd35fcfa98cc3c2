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

	/** The item kind whose defaults the preference's values take. */
	private ItemDefinition defaults;

	public void setDefaults(ItemDefinition defaults) {
		this.defaults = defaults;
	}

	public static void setStaticBeans(com.quarelia.bean.Bean[] staticBeans) {
		ArrayPreference.staticBeans = staticBeans;
	}

	public static com.quarelia.bean.Bean[] getStaticBeans() {
		return staticBeans;
	}
}
