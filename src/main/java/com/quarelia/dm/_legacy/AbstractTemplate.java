package com.quarelia.dm._legacy;

import com.quarelia.util.Messages;

/**
 * Template for creating Data Models Source templates
 * @param <D> Data source type
 */

public abstract class AbstractTemplate<D extends AbstractTemplate<D, S, C>, S extends AbstractQuery<D, S, C>, C extends AbstractSettingsPanel<D, S, C>> {

	/** Title of the connector
	 * @return the title
	 */
	public abstract String getTitle();
	
    public final String getDisplayName() {
        return Messages.getDisplayText(getTitle());
    }

    /** Settings object template 
     * @return the session*/
    public abstract S createSession();
    
    public abstract C createContext(DataSourceHost context);
    
    private static boolean initialized;

    static {
        if (!isUninitialized()) {
            setInitialized(true);
        }
    }

    public static void setInitialized(boolean initialized) {
        AbstractTemplate.initialized = initialized;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isUninitialized() {
        return !isInitialized();
    }
    

}
