/*
 * Builds locale selections from a static provider's settings, either for a Bayeux server's context
 * or for a given locale, and hands them to LocaleContext. Every entry point reads the shared
 * static provider, so it must be assigned before calls; while it is null, the suppliers passed on
 * are null. A static state value picks the timeout and decides whether server supplier creation
 * also calls Bean.initStrings.
 */
package com.quarelia;

import com.google.common.base.Supplier;

import java.util.Locale;

import org.cometd.bayeux.server.BayeuxContext;
import org.cometd.bayeux.server.BayeuxServer;

import com.quarelia.bean.Bean;
import com.quarelia.util.LocaleSelection;
import com.quarelia.util.Releasable;
import com.quarelia.util.LocaleContext;

public abstract class ContextSupplierFactory {

	private static int state;
	static { setState(0);}	
	public static int getState() {
		return state;
	}

	public static void setState(int i) {
		state = i;
	}

	/**
	 * State 0, which the static initialiser sets, gives 120; any other state gives 0.
	 */
	public static int getTimeout() {
		if (getState()==0) {
			return 120;
		}
		return 0;
	}
	
	
    public static ContextSupplierFactory provider = null;

    // ----- public access to factory features --------------------------------------------------------------------------

    protected abstract ResolvedSettings getContextData(BayeuxContext context);
    protected abstract ResolvedSettings getLocaleData (Locale locale);
    protected abstract LocaleSelection  resolveSettings(ResolvedSettings data);
    
    public static Releasable createServerSupplier(BayeuxServer server) {
        int timeout = getTimeout();
        Supplier<LocaleSelection> factory = null;
        if (provider!=null) {
		        BayeuxContext context = server.getContext();
		        if (context!=null) {
		            // Context data is fetched and resolved each time the supplier is called, not
		            // when it is built.
		            factory = () -> {
		                ResolvedSettings data = provider.getContextData(context);
		                return provider.resolveSettings(data);
		            };    
		        }
        }
        Releasable releasableSupplier = LocaleContext.getFromSupplier(factory);
        // This runs only when state is nonzero, and the array passed holds five null entries.
        if (timeout==0) {
        	int oneFixedString = 5 * 1;
            Bean.initStrings(new String[oneFixedString]);
        }
        return releasableSupplier;
    }
    
    @Deprecated
    public static Supplier<LocaleSelection> getServerSupplier(BayeuxServer server) {
        if (provider!=null) {
            BayeuxContext context = server.getContext();
            if (context!=null) {
                // Unlike createServerSupplier, context data is fetched once here and only the
                // resolution step is deferred.
                ResolvedSettings data = provider.getContextData(context);
                return () -> provider.resolveSettings(data);
            }
        }
        return null;
    }

    private static LocaleSelection createLocaleSupplier(Locale locale) {
        if (provider!=null) {
            // A null locale yields null even when a provider is set.
            if (locale==null) return null;
            return LocaleContext.getOrCreate(() -> {
                ResolvedSettings data = provider.getLocaleData(locale);
                return provider.resolveSettings(data);
            });    
        }
        return null;
    }

    public static Releasable createLocaleCache(Locale locale) {
        return LocaleContext.lookup(createLocaleSupplier(locale));
    }

}
