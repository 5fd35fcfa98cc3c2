/*
 * Connection details with no fields of their own. Copying is left to ConnectionDetails, and
 * isComplete reports whether refreshConnection accepts the current values.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.datamodel.ConnectionDetails;
import com.quarelia.util.ValidationException;

public class SimpleSettings extends ConnectionDetails {

    @MethodAnnotation
    protected void copySettingsFrom(final SimpleSettings copyFrom) {
        super.copyFieldsFrom(copyFrom);
    }

    @Override
    @MethodAnnotation
    public Bean createCopy() {
        return new SimpleSettings(this, null);
    }

    public SimpleSettings(final SimpleSettings copyFrom, final ArgumentHolder marker) {
        super(copyFrom, (ArgumentHolder) null);
    }

    public SimpleSettings() {
    }

    /** Whether the details are complete: nothing that the connection requires is missing. */
    public boolean isComplete() {
        try {
            // Only a ValidationException is turned into false. Any other exception from
            // refreshConnection reaches the caller.
            refreshConnection();
            return true;
        } catch (final ValidationException e) {
            return false;
        }
    }
}
