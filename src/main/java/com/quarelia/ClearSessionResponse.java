/*
 * A clear-session response that adds no fields to AiApiResponse, so both the copy constructor and
 * copyFieldsFrom do all their copying through the parent, and duplicate returns a new instance
 * built from this one.
 */
package com.quarelia;

import com.quarelia.bean.BeanObject;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value = "AiApiClearSessionResponse", group = "AiApi")
public class ClearSessionResponse extends AiApiResponse {

    public ClearSessionResponse() {}

    public ClearSessionResponse(ClearSessionResponse copyFrom, CopyMarker marker) {
        super(copyFrom, null);
    }

    @GeneratedMember
    protected void copyFieldsFrom(ClearSessionResponse copyFrom) {
        super.copyFieldsFrom(copyFrom);
    }

    @Override
    @GeneratedMember
    public BeanObject duplicate() {
        return new ClearSessionResponse(this, null);
    }
}
