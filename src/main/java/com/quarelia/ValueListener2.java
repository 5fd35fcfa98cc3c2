/*
 * Callback for a key and value; only handleValue must be implemented, so a lambda fits, while
 * handleDetails also receives type, details and notes.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import com.quarelia.util.ValueHandlerException;

@FunctionalInterface
public interface ValueListener2 {

    public void handleValue(String skey, String value) throws Exception;

    /**
     * Optional: does nothing unless implemented.
     */
    public default void handleDetails(String skey, String value, String type, LinkedHashMap<String, String> details, ArrayList<String> notes) throws ValueHandlerException {
    }
}
