package com.quarelia;

/**
 * Features of the running Java virtual machine.
 */
public class JvmFeatures {

    /**
     * @return true when the virtual machine is a 32-bit one, whose address space
     *         limits the memory that may be asked for.
     */
    public static boolean isAvailable() {
        final String model = System.getProperty("sun.arch.data.model");
        if (model != null)
            return model.equals("32");
        final String arch = System.getProperty("os.arch", "");
        return !arch.contains("64");
    }

    public static boolean isEnabled() {
        return isAvailable();
    }
}
