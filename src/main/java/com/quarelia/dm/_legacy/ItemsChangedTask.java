package com.quarelia.dm._legacy;

/**
 * Runs after the panel's items changed: drops the rules whose field is no longer among them.
 */
class ItemsChangedTask implements Runnable {
	final RuleListPanel panel;

	ItemsChangedTask(final RuleListPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		panel.syncRules();
	}
}
