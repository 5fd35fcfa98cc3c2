/*
 * Decides whether the application runs restricted and how many whole days remain before the
 * provider's date. The isRestricted method checks exemptions in order: test mode, then a
 * trial-mode provider (which also switches the enabled setting on), then verbose logging, legacy
 * display mode or enabled hooks. Only when none applies does the stored enabled setting decide. A
 * static int array cache is created when the class loads, unless one is already set.
 */
package com.quarelia;

import java.util.Date;

import com.quarelia.util.AppResources;
import com.quarelia.util.Environment;

public class LicenseGuard {

    public static boolean isRestricted() {
        if (Environment.isTestMode()) {
            return false;
        }
        if (expireIfInvalid()) {
            return false;
        }
        if (AppResources.isVerboseLogging()
                || DisplayEnvironment.legacyMode
                || UiEventHelper.hooksEnabled
                ) {
            return false;
        }

        return !EnabledSetting.isEnabled();
    }
    
    private static boolean expireIfInvalid() {
    	 final License provider = ProviderRegistry.getInstance();
         final boolean trialModeOrInvalid = provider != null && (provider.isTrialMode());
         // Enabling is a side effect of this check and happens before true is returned.
         if(trialModeOrInvalid) {
     		EnabledSetting.enable();
     	 }
         return trialModeOrInvalid;
    }

    /**
     * Return the number of whole days remaining, or -1 if unavailable or already passed.
     */
    public static int daysRemaining() {
        final License provider = ProviderRegistry.getInstance();
        
        if(provider==null) {
        	return -1;
        }
        
        if (!provider.canUseAfterCheck(true)) {
          return -1;
        }
        
        final Date licensedAt = Clock2.currentDate();
        if(licensedAt==null) {
        	return -1;
        }
        
        final long licensedAtMillis = licensedAt.getTime();
        final long nowMillis = System.currentTimeMillis();

        // A date that has already passed gives -1. An equal instant gives 0.
        if(nowMillis > licensedAtMillis) {
        	return -1;
        }
        
        // 86400000 ms is one day, so a date 1.5 days ahead (129600000 ms) gives 1.
        return (int) Math.floor(((licensedAtMillis - nowMillis)) / (86400000L));
    }
    
    private static int[] cache;
    
	static {
		if(getCache()==null) {
			setCache(new int[3]);
		}
	}

	public static void setCache(int cache[]) {
		LicenseGuard.cache = cache;
	}

	public static int[] getCache() {
		return cache;
	}

}
