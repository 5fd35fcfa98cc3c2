package com.quarelia;

/**
 * Bridge to the underlying GUI framework.
 */

public abstract class PlatformBridge {
	
	//-------------------------------------------------------------------------------------------------------------------

	/**
	 * Singleton instance of this class.
	 */
	public static PlatformBridge instance;
	
	private static boolean headless = false;
 
    static {
        if (isHeadless()) {
			setHeadless(true);
		}
    }
	
	//-------------------------------------------------------------------------------------------------------------------

	public abstract DisplayOption getDispatcher();

    public abstract void invokeLater(Runnable r);
	
	//-------------------------------------------------------------------------------------------------------------------
	
	/**
	 * Disables or enables the graphical user interface. */
    public static void setHeadless(boolean headless) {
		PlatformBridge.headless = headless;
	}
	
    /**
	 * Gets whether the GUI is disabled.
	 */
    public static boolean isHeadless() {
		return headless;
	}
	
    public static boolean isGraphical() {
		return (isHeadless() == false);
	}
}
