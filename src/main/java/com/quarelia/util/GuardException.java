/*
 * Checked exception whose constructor only packages in this package can call. The class also keeps
 * a static enabled flag: it starts false, class loading sets it true, and isDisabled returns its
 * negation.
 */
package com.quarelia.util;

public class GuardException extends Exception {

    private static boolean enabled;

    static {
        if (!isEnabled()) {
            setEnabled(true);
        }
    }

    GuardException(String message){
        super(message);
    }

    public static void setEnabled(boolean enabled){
        GuardException.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }
    
    public static boolean isDisabled() {
        return !isEnabled();
    }

}
