/*
 * Records a count of reasoning tokens as a nullable Long, with equality, hashing and copying
 * covering that single field.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

public class TokenUsage
extends AbstractEmptyBean
{
    public Long reasoning_tokens;

    public TokenUsage ()
    {
    }
    @MethodAnnotation
    @Override
    public boolean equalsNested (Bean obj, NullResultPolicy filterForNested) {
        final TokenUsage other = (TokenUsage)obj;
        // Long values are compared with equals, so counts outside the small boxed-value cache
        // still match across distinct Long objects. Null matches only null.
        if (this.reasoning_tokens != other.reasoning_tokens && (this.reasoning_tokens == null || other.reasoning_tokens == null || !this.reasoning_tokens.equals(other.reasoning_tokens))) return false;
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean equalsBean (Bean obj) {
        final TokenUsage other = (TokenUsage)obj;
        if (this.reasoning_tokens != other.reasoning_tokens && (this.reasoning_tokens == null || other.reasoning_tokens == null || !this.reasoning_tokens.equals(other.reasoning_tokens))) return false;
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        // Starts at 1 with no superclass hash. A count of 500 gives 31+500 = 531, because
        // Long.hashCode of a small non-negative value is the value itself; a null count gives 31.
        int hash = 1;

        hash = hash * 31 + (reasoning_tokens == null ? 0 : reasoning_tokens.hashCode());

        return hash;
    }

    public TokenUsage (final TokenUsage copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        // Long is immutable, so sharing the boxed value with the source is harmless.
        this.reasoning_tokens = copyFrom.reasoning_tokens;
    }

    /**
     * Copies the fields of the given instance, including those of the superclass, into this one.
     */
    @MethodAnnotation
    protected void copyFieldsFrom (final TokenUsage copyFrom)
    {
        super.assignFrom(copyFrom);
        this.reasoning_tokens = copyFrom.reasoning_tokens;
    }

    @MethodAnnotation
    @Override
    public com.quarelia.bean.Bean copy () {
        return new TokenUsage(this, null);
    }
}
