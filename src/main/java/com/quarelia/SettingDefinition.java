package com.quarelia;

import com.quarelia.bean.Bean;

/**
 * Holds the table of beans of the setting definitions; it stays empty (null) until a table is set.
 */
public class SettingDefinition {

	private static Bean[] beanItems;

	public static Bean[] getBeanItems() {
		return beanItems;
	}
}
