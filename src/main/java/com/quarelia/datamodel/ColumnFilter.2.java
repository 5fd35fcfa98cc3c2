package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

public class ColumnFilter implements CentreHolder {
    protected final CentreProvider target;

    public ColumnFilter(final CentreProvider target) {
        String[] string = getLookupStrings();
        this.target = target;
        if (Bean.getLookupStrings() == null) {
            string = new String[4];
            setLookupStrings(string);
        }
    }

    @Override
    public CentreProvider getCentre() {
        return this.target;
    }

    public static void setLookupStrings(final String[] array) {
        lookupStrings = array;
    }

    public static String[] getLookupStrings() {
        return lookupStrings;
    }

    // Statics

    static {
        if (getLookupStrings() == null) {
            setLookupStrings(new String[1]);
        }
    }

    private static String[] lookupStrings;
}
