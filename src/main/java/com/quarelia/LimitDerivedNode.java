/*
 * Describes a derived node that takes another DerivedNode as input, together with a numeric limit
 * that defaults to 10. Equality and hashing cover only the input and the limit, not state held by
 * DerivedNode. Copying also copies the parent's state and deep-copies the input node, so a copy
 * owns its own input tree.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.InheritedTypeMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group = "ProjectModel", value = "LimitDerivedNode")
@InheritedTypeMarker
public class LimitDerivedNode
extends DerivedNode {

    /**
     * Copies deep-copy this node rather than share it.
     */
    @FieldTagThree
    public DerivedNode input;

    public long limit = 10;


    public LimitDerivedNode() {
    }

    @Override
    @MethodAnnotation
    public boolean isEqualToNested(Bean _that, NullResultPolicy _filter) {
        final LimitDerivedNode that = (LimitDerivedNode)_that;
        // Inputs of different runtime classes never match, even with equal fields; same-class
        // inputs are compared through BeanUtils3.equalsNested using the caller's filter.
        if (!(this.input == that.input || (this.input != null && that.input != null && this.input.getClass() == that.input.getClass() && BeanUtils3.equalsNested(this.input, that.input, _filter)))) return false;
        if (!(this.limit == that.limit)) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean _that) {
        final LimitDerivedNode that = (LimitDerivedNode)_that;
        if (!(this.input == that.input || (this.input != null && that.input != null && this.input.getClass() == that.input.getClass() && this.input.isEqualTo(that.input)))) return false;
        if (!(this.limit == that.limit)) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        result = 31*result + (input == null ? 0 : input.hashCode());
        // Folds the long into an int by XORing its high and low halves, as Long.hashCode does.
        // With a null input and limit 10, the result is 31*(31*1+0)+10 = 971.
        result = 31*result + (int)(limit ^ (limit >>> 32));
        return result;
    }

    @SuppressWarnings("unchecked")
    public LimitDerivedNode(LimitDerivedNode copyFrom, CopyMarker _marker) {
        super(copyFrom, null);
    
        // copies:
        this.input = (DerivedNode)(copyFrom.input==null ? null : copyFrom.input.copy());
        this.limit = copyFrom.limit;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(LimitDerivedNode copyFrom) {
        // Calls the parent's copyFields, not copyFieldsFrom, before copying this class's own
        // fields.
        super.copyFields(copyFrom);
    
        // copies:
        this.input = (DerivedNode)(copyFrom.input==null ? null : copyFrom.input.copy());
        this.limit = copyFrom.limit;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new LimitDerivedNode(this, null);
    }
}
