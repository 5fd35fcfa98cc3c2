package com.quarelia.datamodel;

/**
 * Finds the executable that a script block runs with when its options name none
 * ({@link PythonScriptHandler#configure}).
 */
public final class ExecutableLocator {

	private ExecutableLocator() {
	}

	/**
	 * The version code of the newest installed executable, as {@link ExecutableId#parse(String)} reads it back, or
	 * null where none is installed.
	 */
	public static String findDefault() {
		final ExecutableTask<?> newest = (ExecutableTask<?>) DefaultInstallationLoader.INSTANCE.getInstallations().getCheapest();
		return newest == null ? null : newest.getExecutable().settings.toString();
	}
}
