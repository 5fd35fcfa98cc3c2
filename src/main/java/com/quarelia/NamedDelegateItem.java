/*
 * Choice preference that reports itself unsupported, and whose reported value depends on the
 * custom input mode setting.
 */
package com.quarelia;

class NamedDelegateItem extends ChoicePreference {

	NamedDelegateItem(String name, String label, String propertyKey, String category, String[] optionValues, String[] optionLabels, boolean isAdvanced, boolean isCollapsed) {
		super(name, label, propertyKey, category, optionValues, optionLabels, isAdvanced, isCollapsed);
	}

	@Override
	protected boolean isSupported() {
		return false;
	}

	@Override
	public String getValue() {
		// While custom input mode is off, the stored choice is ignored and the name of the
		// manager's default mode is returned instead.
		if (!AppSettings.customInputMode.isEnabled()) {
			InputModeManager mng = InputModeManager.INSTANCE;
			InputModeDescriptor defMode = mng.defaultMode();
			return defMode.getMode().name();
		} else {
			return super.getValue();
		}
	}

}
