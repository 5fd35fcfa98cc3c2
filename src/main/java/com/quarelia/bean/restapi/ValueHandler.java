/*
 * Contract for a named handler that checks and writes a string value, by id, against a list of
 * ReflectiveBean context objects; handlers count as required unless overridden.
 */
package com.quarelia.bean.restapi;

import com.quarelia.util.ValidationException;

import java.util.ArrayList;

public interface ValueHandler {

    String getName();

    default boolean isRequired() {
        return true;
    }

    boolean isAllowed(ArrayList<ReflectiveBean> ctx, String id, String value) throws ValidationException;

    void write(ArrayList<ReflectiveBean> ctx, String id, String value) throws Exception;
}
