/*
 * Holds the result of a query as a nested state bean plus an arbitrary return value, and supplies
 * the Bean contract for it: two equality checks, a hash and a copy. Both equality methods follow
 * one pattern per field: the same reference (including both null) passes, while one null side,
 * differing runtime classes or a failed nested check returns false. Copies go through the copy
 * constructor, which copies each non-null field rather than sharing it.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanType;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

@BeanType
public class QueryOutput extends Bean {
    /**
     * Nested bean; compared through its own equalsState or through BeanUtils3 depending on the
     * check, and copied with its copy().
     */
    public Bean outputState;
    /**
     * Untyped return value, so comparison, hashing and copying all go through BeanUtils3 or
     * ListCopier helpers instead of its own methods.
     */
    public Object outputRetval;

    public QueryOutput() {
    }

    @Override
    @MethodAnnotation
    public boolean deepEquals(Bean obj, NullResultPolicy filterForNested) {
        QueryOutput self = this;
        // Throws ClassCastException when obj is not a QueryOutput; a null obj fails on the first
        // field access.
        QueryOutput other = (QueryOutput) obj;
        // The class check runs before the nested comparison, so a subclass instance never equals a
        // parent-class instance here.
        if((self.outputState != other.outputState) &&
                (self.outputState == null ||
                other.outputState == null ||
                !self.outputState.getClass().equals(other.outputState.getClass()) ||
                !BeanUtils3.deepEqualsWith( self.outputState, other.outputState, filterForNested ) ))
            return false;
        
        // Same pattern as outputState; the nested policy is passed through unchanged.
        if((self.outputRetval != other.outputRetval) &&
                (self.outputRetval == null ||
                other.outputRetval == null ||
                !self.outputRetval.getClass().equals(other.outputRetval.getClass()) ||
                !BeanUtils3.deepEqualsWith( self.outputRetval, other.outputRetval, filterForNested ) ))
            return false;
        
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsState(Bean obj) {
        QueryOutput self = this;
        QueryOutput other = (QueryOutput) obj;
        // Unlike deepEquals, state equality uses the nested bean's own equalsState and takes no
        // policy argument.
        if((self.outputState != other.outputState) &&
                (self.outputState == null ||
                other.outputState == null ||
                !self.outputState.getClass().equals(other.outputState.getClass()) ||
                !self.outputState.equalsState(other.outputState)))
            return false;
        
        // The return value is compared with BeanUtils3.equalsIdentity rather than a deep
        // comparison.
        if((self.outputRetval != other.outputRetval) &&
                (self.outputRetval == null ||
                other.outputRetval == null ||
                !self.outputRetval.getClass().equals(other.outputRetval.getClass()) ||
                !BeanUtils3.equalsIdentity(self.outputRetval, other.outputRetval)))
            return false;
        
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Standard 31-multiplier combination; a null outputState contributes 0, and outputRetval
        // is hashed through BeanUtils3.hashOf.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.outputState == null) ? 0 : this.outputState.hashCode());
        result = prime * result + BeanUtils3.hashOf(outputRetval);
        return result;
    }

    /**
     * The marker argument is not read here; copy() passes null.
     */
    public QueryOutput(QueryOutput copyFrom, ArgumentHolder marker) {
        this.outputState = copyFrom.outputState == null ? null : copyFrom.outputState.copy();
        this.outputRetval = copyFrom.outputRetval == null ? null : ListCopier.copyAs(Object.class, copyFrom.outputRetval);
    }

    @MethodAnnotation
    protected void copyFields(QueryOutput copyFrom) {
        this.outputState = copyFrom.outputState == null ? null : copyFrom.outputState.copy();
        this.outputRetval = copyFrom.outputRetval == null ? null : ListCopier.copyAs(Object.class, copyFrom.outputRetval);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Delegates to the copy constructor, so copy() and copyFields produce the same field
        // copies.
        return new QueryOutput(this, null);
    }
}
