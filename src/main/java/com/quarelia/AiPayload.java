/*
 * An empty AiApi payload bean with no fields. Both content comparisons therefore accept any two
 * instances, the hash is the constant 1, and duplicate builds a fresh instance through the copy
 * constructor.
 */
package com.quarelia;

import com.quarelia.bean.BeanObject;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "AiPayload", group = "AiApi")
public class AiPayload extends ReflectiveBean {

    public AiPayload() {}

    @Override
    @GeneratedMember
    public boolean contentEquals(BeanObject obj, NestedFilter filterForNested) {
        // The cast throws ClassCastException for any object that is not an AiPayload, so a
        // mismatched type never reaches the true result.
        AiPayload other = (AiPayload) obj;
        return true;
    }

    @Override
    @GeneratedMember
    public boolean contentEquals(BeanObject obj) {
        AiPayload other = (AiPayload) obj;
        return true;
    }

    @Override
    @GeneratedMember
    public int hashCode() {
        // A constant hash stays consistent with contentEquals, which treats every pair of
        // instances as equal.
        return 1;
    }

    public AiPayload(AiPayload copyFrom, CopyMarker marker) {}

    @GeneratedMember
    protected void copyFieldsFrom(AiPayload copyFrom) {}

    @Override
    @GeneratedMember
    public BeanObject duplicate() {
        return new AiPayload(this, null);
    }
}
