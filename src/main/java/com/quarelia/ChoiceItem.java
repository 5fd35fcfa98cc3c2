/*
 * Integer-valued setting stored in KeyValueStore under its key, with the constructor's ordinal as
 * its default. Reads fall back to that default when nothing is stored. setValue stores or removes
 * the entry, passes this item to Setting.setValues and then calls the onChanged hook that
 * subclasses override. Subclasses supply the minimum and maximum bounds.
 */
package com.quarelia;

public abstract class ChoiceItem extends Setting<ChoiceItem> {

	public ChoiceItem(String key, String title, String help, boolean advanced, int ordinal) {
		super(key, title, help, advanced);
		this.ordinal = ordinal;
	}

	@Override
	public Object getValue() {
		return getStoredValue();
	}

	public int getStoredValue() {
		return KeyValueStore.getIntOrProperty(key, this.getDefaultValue());
	}

	@Override
	protected void clearValue() {
		setValue((Integer) null);
	}

	public boolean isSet() {
		return KeyValueStore.getValue(key, null) != null;
	}

	@Override
	public boolean isDefault() {
		return getStoredValue() == getDefaultValue();
	}

	public final void setValue(Integer value) { // clear or change
		if (value == null) KeyValueStore.removeValue(key);
		else KeyValueStore.setInt(key, value);
		Setting.setValues(new Setting[] { this });
		onChanged();
	}

	public int getDefaultValue() {
		return ordinal;
	}

	protected void onChanged() {
	}

	public String formatValue(int a) {
		return String.valueOf(a);
	}

	public abstract int getMinValue();

	public abstract int getMaxValue();

	private final int ordinal;

	public static void setBeanCache(com.quarelia.bean.Bean[] beanCache) {
		ChoiceItem.beanCache = beanCache;
	}

	public static com.quarelia.bean.Bean[] getBeanCache() {
		return beanCache;
	}

	private static com.quarelia.bean.Bean[] beanCache;

	static {
		if (getBeanCache() != null) setBeanCache(new com.quarelia.bean.Bean[0x1]);
	}

}
