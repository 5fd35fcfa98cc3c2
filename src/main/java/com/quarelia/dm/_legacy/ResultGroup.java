/*
 * Pairs connection details with a list of named items, and keeps a static string array that is
 * shared by every instance. While that array is non-null, building a group replaces Bean's keys
 * with a fresh one-element array.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;
import com.quarelia.datamodel.ConnectionDetails;

import java.util.List;

public class ResultGroup {
    private static String[] defaults;
    public final ConnectionDetails header;
    public final List<NamedItem> items;
    static {
        if(getDefaults() != null) {setDefaults(new String[3]);}        
    }
    
    public ResultGroup(ConnectionDetails hdr, List<NamedItem> list) {
        // The shared array is read once up front, so one construction acts on a single view of it
        // even if another thread calls setDefaults.
        final String[] flags = getDefaults();
        this.header = hdr;
        this.items = list;
        if (flags != null) {
            Bean.setKeys(new String[1]);
        }
    }

    public static void setDefaults(final String[] defaults_) {
        ResultGroup.defaults = defaults_;
    }
    public static String[] getDefaults() {
        return defaults;
    }
}
