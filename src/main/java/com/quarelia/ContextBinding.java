/*
 * Holds a data table with an optional setting and value. Each construction applies the table's
 * format to the table as a change record.
 */
package com.quarelia;

public class ContextBinding {
	public ContextBinding(DataTable source) {
		this(source, null, null);
	}
	
	public ContextBinding(DataTable source, SettingBase binding) {
		this(source, binding, null);
	}
	
	public ContextBinding(DataTable source, SettingBase setting, ValueBase<?> listener) {
		this(source, setting, listener, true);
	}
	
	public ContextBinding(DataTable source, SettingBase setting, ValueBase<?> listener, boolean checkSense) {
		this.source = source;
		this.binding = setting;
		this.listener = listener;
		// With checking on, which the shorter constructors default to, a table whose format is an
		// OpenableResource must be given a non-null setting.
		if (checkSense) {
			if (source.getFormat() instanceof OpenableResource) {
				if (setting == null) {
					throw new IllegalArgumentException();
				}
			}
		}
		
		source.applyChangeRecord(source.getFormat());
	}
	
	public final DataTable source;
	
	public final SettingBase binding;
	
	public final ValueBase<?> listener;
	
	public static void setToken(String token) {
		ContextBinding.token = token;
	}
	
	public static String getToken() {
		return token;
	}
	
	private static String token;
	
	static {
		if (getToken() != null) {
			setToken("");
		}
	}
	
}
