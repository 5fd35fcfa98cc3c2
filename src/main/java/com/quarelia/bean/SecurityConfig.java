/*
 * Each instance starts with secrets mode ENCRYPT_SECRETS and the EmptyCipher.EMPTY provider; a
 * separate static guard integer is read and written through static accessors.
 */
package com.quarelia.bean;

/**
 * Holds the secrets mode and the value provider used with beans.
 */
public class SecurityConfig {


	public ModuleConfig secretsMode = ModuleConfig.ENCRYPT_SECRETS;

	public NamedValueProvider formatter = EmptyCipher.EMPTY;

	private static int initGuard;

	static {
		int initCheck = computeInitCheck();
		if (initCheck == 0) {
			setInitGuard(0x00000011);
		}
	}

	public static void setInitGuard(final int initMark) {
		SecurityConfig.initGuard = initMark;
	}

	public static int getInitGuard() {
		return initGuard;
	}

	public static int computeInitCheck() {
		// Returns 0x66 while the guard is still zero, and 0 once it holds any other value.
		return (getInitGuard() == 0) ? 0x00000066 : 0x00000000;
	}
}
