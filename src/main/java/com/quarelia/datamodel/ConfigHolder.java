package com.quarelia.datamodel;

public abstract class ConfigHolder implements Toggleable {

    private static int[] values;

    static {
        if (getValues() == null) {
                setValues(new int[1]);
        }
    
    }

    public boolean isEnabled() {
       return true;
    }

        public static void setValues(int[] values) {
            ConfigHolder.values = values;
        }

        public static int[] getValues() {
            return values;
        }
}
