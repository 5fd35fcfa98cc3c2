/*
 * Records two optional token counts, cached and cache-write, as boxed Longs so that an absent
 * count stays null. It gives them value equality, hashing and copying.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

public
class TokenUsage2
extends AbstractEmptyBean
{
    public Long cached_tokens;
    public Long cache_write_tokens;

    @Override
    @MethodAnnotation
    public boolean equalsNested(Bean _other, NullResultPolicy filterForNested)
    {
        TokenUsage2 other = (TokenUsage2)_other;
        // Longs are compared with equals after the reference check, because != on boxed Longs
        // compares identity. A null count and 0L are unequal here.
        if (this.cached_tokens != other.cached_tokens && (this.cached_tokens == null || other.cached_tokens == null || !this.cached_tokens.equals(other.cached_tokens))) return false;
        if (this.cache_write_tokens != other.cache_write_tokens && (this.cache_write_tokens == null || other.cache_write_tokens == null || !this.cache_write_tokens.equals(other.cache_write_tokens))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsBean(Bean _other)
    {
        TokenUsage2 other = (TokenUsage2)_other;
        if (this.cached_tokens != other.cached_tokens && (this.cached_tokens == null || other.cached_tokens == null || !this.cached_tokens.equals(other.cached_tokens))) return false;
        if (this.cache_write_tokens != other.cache_write_tokens && (this.cache_write_tokens == null || other.cache_write_tokens == null || !this.cache_write_tokens.equals(other.cache_write_tokens))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode()
    {
        // Long.hashCode folds the high and low halves together, so small counts hash to
        // themselves. cached_tokens 10 and cache_write_tokens null give 1 → 41 → 1271. Null and 0L
        // both add 0, so they collide in the hash even though equality keeps them apart.
        int hash = 1;
        hash = hash * 31 + (this.cached_tokens == null ? 0 : this.cached_tokens.hashCode());
        hash = hash * 31 + (this.cache_write_tokens == null ? 0 : this.cache_write_tokens.hashCode());
        return hash;
    }

    public TokenUsage2()
    {
    }

    /**
    * Copy constructor.
    */
    public TokenUsage2(TokenUsage2 toCopy, ArgumentHolder holder)
    {
        super(toCopy, null);
        // Longs are immutable, so sharing the source's references still yields an independent
        // copy.
        this.cached_tokens = toCopy.cached_tokens;
        this.cache_write_tokens = toCopy.cache_write_tokens;
    }

    /**
    * Copies the fields of the given object into this one.
    */
    @MethodAnnotation
    protected void copyFieldsFrom(TokenUsage2 other)
    {
        // Inherited state is assigned before both counts are overwritten from the other bean.
        super.assignFrom(other);
        cached_tokens = other.cached_tokens;
        cache_write_tokens = other.cache_write_tokens;
    }

    /**
    * Creates a copy of the current object.
    */
    @Override
    @MethodAnnotation
    public Bean copy()
    {
        return new TokenUsage2(this, null);
    }
}
