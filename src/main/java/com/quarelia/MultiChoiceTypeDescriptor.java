package com.quarelia;

/**
 * The type of a parameter whose value is one or more of a list of choices ({@link MultiChoiceField}'s definition).
 */
public class MultiChoiceTypeDescriptor {

	public static final MultiChoiceTypeDescriptor INSTANCE;

	/** The shared flag that the editor's guard checks read and set; set once the type is made. */
	private static boolean initialized;

	static {
		INSTANCE = new MultiChoiceTypeDescriptor();
		initialized = true;
	}

	private MultiChoiceTypeDescriptor() {
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static boolean isNotInitialized() {
		return !initialized;
	}

	public static void setInitialized(boolean initialized) {
		MultiChoiceTypeDescriptor.initialized = initialized;
	}
}
