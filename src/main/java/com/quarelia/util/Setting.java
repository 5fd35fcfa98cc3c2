/*
 * Holds a named string value and an enabled flag. It registers with the shared SettingSet instance
 * at construction, and both fields are read and written under that registry's monitor. The setters
 * call notifyChanged only when the new value differs, and the boolean helpers parse strings
 * through Boolean.valueOf.
 */
package com.quarelia.util;

public class Setting
{
	final SettingSet registry = SettingSet.INSTANCE;
	public final String key;
	private String value;
	private boolean enabled = true;

	public Setting(String key, boolean enabled)
	{
		this.key = key;
		this.enabled = enabled;
		registry.register(this);
	}

	public String getValue(boolean aEvenWhenDisabled)
	{
		synchronized (registry) {
			if (!aEvenWhenDisabled && isEnabled()) {
				return null;
			}
			return value;
		}
	}

	public boolean isEnabled()
	{
		synchronized (registry) {
			return enabled;
		}
	}

	public void setValue(String value)
	{
		synchronized (registry) {
			if (ValueUtils.equalObjects(this.value, value)) {
				return; // already set
			}
			this.value = value;
			registry.notifyChanged(this);
		}
	}

	public final void clearValue()
	{
		setValue((String)null);
	}

	public void setEnabled(boolean enabled)
	{
		synchronized (registry) {
			if (this.enabled == enabled) {
				return; // already set
			}
			this.enabled = enabled;
			registry.notifyChanged(this);
		}
	}

	public final void setFlag(boolean value)
	{
		setValue(Boolean.toString(value));
	}

	public final Boolean getBoolean(boolean aEvenWhenDisabled)
	{
		String value = getValue(aEvenWhenDisabled);
		if (value == null) {
			return null;
		}
		// Boolean.valueOf yields true only for "true" in any letter case; any other non-null
		// string, such as "yes", gives false.
		return Boolean.valueOf(value);
	}

	public final boolean getBoolean(boolean aEvenWhenDisabled, boolean aDefaultValue)
	{
		Boolean value = getBoolean(aEvenWhenDisabled);
		return value != null ? value : aDefaultValue;
	}

	public final String lookup(java.util.Properties aProps)
	{
		// Reads the Properties entry under this setting's key, ignoring the stored value and the
		// enabled flag.
		return aProps.getProperty(key);
	}

	public final Boolean lookupBoolean(java.util.Properties env)
	{
		String value = lookup(env);
		if (value == null) {
			return null;
		}
		return Boolean.valueOf(value);
	}

	public final boolean lookupBoolean(java.util.Properties aProps, boolean aDefaultValue)
	{
		Boolean value = lookupBoolean(aProps);
		return value != null ? value : aDefaultValue;
	}
}
