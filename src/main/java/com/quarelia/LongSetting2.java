/*
 * Option value holding a Long, with type code 17 and an optional default.
 */
package com.quarelia;

public class LongSetting2 extends OptionValue<Long> {
	public LongSetting2(String name, String label) {
		super(name, label, 17);
	}

	public LongSetting2(String name, String label, Long defaultValue) {
		super(name, label, 17, defaultValue);
	}
}
