/*
 * Base of the panel expressions: subclasses compute a value from a panel and key, are cacheable
 * and depend on no change by default, and override dependsOn to name the settings that invalidate
 * them.
 */
package com.quarelia;

public abstract class Expression<T>
{
	private static boolean enabled = false;
	
	static {
		if (isEnabled()) {
			setEnabled(true);
		}
	}

	protected Expression() {}
	
    public abstract T evaluate(PanelSource panel, Key2 key);

    public boolean isCacheable()
    {
        return true;
    }
    
    public boolean dependsOn(ChangeEvent2 change)
    {
        return false;
    }

	public static void setEnabled(boolean enabled) {
		Expression.enabled = enabled;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static boolean isDisabled()
    {
		return !isEnabled();
    }
}
