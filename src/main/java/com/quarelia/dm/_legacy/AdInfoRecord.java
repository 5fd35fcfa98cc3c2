/*
 * Wraps an AdInfo data contract as a named item built from its ID and ad name, with copying done
 * through a copy constructor.
 */
package com.quarelia.dm._legacy;

import com.eyeblaster.api.V1.DataContracts.AdInfo;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

public class AdInfoRecord extends NamedItem2 {
    public AdInfoRecord() {}

    public AdInfoRecord(AdInfo info) {
        // Both values come from the given AdInfo, so a null info fails here with a
        // NullPointerException.
        super(info.getID(), info.getAdName());
    }

    public AdInfoRecord(final AdInfoRecord copyFrom, final ArgumentHolder marker) {
        super(copyFrom, null);
    }

    /**
     * Copies the fields of another instance.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(final AdInfoRecord copyFrom) {
        super.copyFields(copyFrom);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // The copy is made through the copy constructor.
        return new AdInfoRecord(this, null);
    }
}
