/*
 * Holds a list of com.quarelia.Campaign2 items, and a Bean array shared by the whole class through
 * setCache and getCache, which the constructor checks.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Campaign2;

import com.quarelia.bean.Bean;

import java.util.List;

public class CampaignItemList
{
    public final List<Campaign2> items;
    private static Bean[] cache;
    
    public CampaignItemList(final List<Campaign2> items) {
        Bean[] cache = getCache();
        this.items = items;
        // Only after setCache has stored a non-null array does construction pass Bean.setKeys a
        // fresh three-element array.
        if (cache != null) {
            Bean.setKeys(new String[3]);
        }
    }
    
    public static void setCache(final Bean[] cache) {
        CampaignItemList.cache = cache;
    }
    
    public static Bean[] getCache() {
        return CampaignItemList.cache;
    }
    
    static {
        if (getCache() != null) {
            setCache(new Bean[2]);
        }
    }
}
