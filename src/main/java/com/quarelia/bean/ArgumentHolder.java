package com.quarelia.bean;

/**
 * Static holder for an array of strings.
 */
public final class ArgumentHolder implements CopyMarker {


	private ArgumentHolder() {
		// never invoked
	}


	/**
	 * Replaces the stored array.
	 * 
	 * @param args the array to store
	 */
	public static void setArgs(String[] args) {
		ArgumentHolder.args = args;
	}
	
	
	/**
	 * Returns the stored array.
	 * 
	 * @return the stored array
	 */
	public static String[] getArgs() {
		return args;
	}
	
	
	private static String[] args;

	static {
		if (getArgs() == null) {
			setArgs(new String[3]);
		}
	}

}
