/*
 * An AbstractNode2 built through the seven-argument constructor whose isAlwaysTrue override
 * returns true whatever arguments were passed.
 */
package com.quarelia;

class ConstantOption extends AbstractNode2 {

	ConstantOption(String nickName, String md, String fallback, boolean opEnumAllowed, boolean localDefaultWebDefault,
			boolean usedByPlugin, boolean value) {
		super(nickName, md, fallback, opEnumAllowed, localDefaultWebDefault, usedByPlugin, value);
	}

	@Override
	public boolean isAlwaysTrue() {
		return true;
	}

}
