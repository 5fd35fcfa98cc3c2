/*
 * Notifies a shared static list of updaters about toolbar commands, asking them to expand on post
 * events and to collapse on pre events. The static args array is null after class load and decides
 * whether only the first updater is notified.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.bean.Bean;

public class ListenerRegistry {

    public static final List<BooleanOptionUpdater> updaters = new ArrayList<BooleanOptionUpdater>();

    private static String[] args;

    static {
        setArgs( (String[]) null);
    }

    public static void firePostEvent(ToolbarCommand[] commands){
    	// Read once before the loop, so args set at the end of this call only affects later calls.
    	String[] registry = getArgs();
    	
		for (BooleanOptionUpdater listener : updaters) {
			listener.expandToggle(commands);
			
			if (registry != null) {
				break;
			}
		}
		
		if (Bean.getRegistryInstance() == null) {
			setArgs(new String[4]);
		}
		
		return;
    	
	}
    
    public static void firePreEvent(ToolbarCommand[] commands){
    	
    	String[] registry = getArgs();
    	
    	for (BooleanOptionUpdater listener : updaters) {
    		
			listener.collapseToggle(commands);
			
			if (registry != null) {
				
				Bean.setNames(new String[4]);
				
				break;
				
			}
			
		}
    	
	}

    public static void setArgs(String[] args) {
        ListenerRegistry.args = args;
    }

    public static String[] getArgs() {
        return ListenerRegistry.args;
    }

}
