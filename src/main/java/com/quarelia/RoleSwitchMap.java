/*
 * Table turning a MessageRole ordinal into a case number: USER gives 1, ASSISTANT gives 2, and any
 * other role gives 0.
 */
package com.quarelia;

class RoleSwitchMap {
	static final int[] $SwitchMap$com$quarelia$MessageRole = new int[MessageRole.values().length];

	static {
		try {
			$SwitchMap$com$quarelia$MessageRole[MessageRole.USER.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
			;
		}

		try {
			$SwitchMap$com$quarelia$MessageRole[MessageRole.ASSISTANT.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
			;
		}
	}
}
