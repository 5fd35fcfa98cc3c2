/*
 * Static helpers that wrap selection nodes with a basket filter and fetch subset options for a
 * data table, plus a static integer flag that computeCode reads.
 */
package com.quarelia;

public class SourceUtil {
    static private int flag;

    static {
        // The flag is still Java's default 0 when the class loads, so this sets it to 74.
        if (SourceUtil.getFlag() == 0)
            SourceUtil.setFlag(74);
    }
    
    public static SelectionTreeNode wrapSource(final SelectionTreeNode s, final BasketFilter filter) {
        if (s == null)
            return null;
        return new BasketNode(s, filter);
    }
    
    public static SubsetOptions lookupEntry(final DataTable2 key) {
        CacheListener h = CacheListener.find(key);
        if (h == null)
            return new SubsetOptions(key.getUniverse(), null,null,null);
        else {
            SubsetOptions op = h.getCache();
            
            // A universe of -1 marks the cached value as unset, so it is filled in from the key;
            // the cached object itself is changed.
            if (op.universe == -1)
                op.universe = key.getUniverse();
            return op;
        }
    }

    public static void setFlag(int flag) {
        SourceUtil.flag = flag;
    }

    public static int getFlag() {
        return SourceUtil.flag;
    }

    public static int computeCode() {
        // Gives 7 only after setFlag(0), since loading the class sets 74.
        if (SourceUtil.getFlag()==0)
            return 7;
        return 0;
    }
}
