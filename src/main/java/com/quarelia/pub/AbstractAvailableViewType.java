/*
 * Holds a view-type entry as two string fields, name and urlId, with bean-style value equality, a
 * matching hash and copy support. isEqualTo and isEqualToFiltered apply the same null-aware
 * comparison to both fields, and hashCode combines the same two fields so equal entries hash
 * alike. Subclasses build on it and can take state through the copy constructor or copyFieldsFrom.
 * A single static default slot, shared by every subclass, is initialised on class load and read
 * through two getters.
 */
package com.quarelia.pub;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;

@TypeInfo("AbstractAvailableViewTypeBean")
@TypeReference(NativeViewTypeReference.class)
public abstract class AbstractAvailableViewType extends Bean<AbstractAvailableViewType> {

    static {
    	// Runs once at class initialisation, giving the shared default slot a non-null starting
    	// value.
    	if (null == getDefaultValue()) setDefaultValue("");
    }

    public String name;
    public String urlId;

    @MethodAnnotation
    @Override
    public boolean isEqualToFiltered(
    final Bean o_,
    final NullResultPolicy filterForNested
    ) {
        // o_ must be a non-null AbstractAvailableViewType: anything else fails the cast, and null
        // fails at the first field read. Each field passes when both references match (including
        // both null), fails when exactly one is null, and otherwise falls back to String.equals.
        final AbstractAvailableViewType o = (AbstractAvailableViewType)o_;
        if (this.name != o.name) {
            if ((this.name == null) || (o.name == null)) {
                return false;
            }
            if (!this.name.equals(o.name)) {
                return false;
            }
        }
        if (this.urlId != o.urlId) {
            if ((this.urlId == null) || (o.urlId == null)) {
                return false;
            }
            if (!this.urlId.equals(o.urlId)) {
                return false;
            }
        }
        return true;
    }

    // =================================================================================================================

    @MethodAnnotation
    @Override
    public boolean isEqualTo(
    final Bean o_
    ) {
        // Same field rules as isEqualToFiltered; both must stay in step with hashCode.
        final AbstractAvailableViewType o = (AbstractAvailableViewType)o_;
        if (this.name != o.name) {
            if ((this.name == null) || (o.name == null)) {
                return false;
            }
            if (!this.name.equals(o.name)) {
                return false;
            }
        }
        if (this.urlId != o.urlId) {
            if ((this.urlId == null) || (o.urlId == null)) {
                return false;
            }
            if (!this.urlId.equals(o.urlId)) {
                return false;
            }
        }
        return true;
    }

    // =================================================================================================================

    @MethodAnnotation
    @Override
    public int hashCode() {
        // A 31-multiplier fold over name then urlId, with null counted as 0; for two null fields
        // the result is 1*31*31 = 961.
        int result = 1;
        int part = 0;
        result *= 31;
        part = (this.name == null) ? 0 : this.name.hashCode();
        result += part;
        result *= 31;
        part = (this.urlId == null) ? 0 :  this.urlId.hashCode();
        result += part;
        return result;
    }

    // =================================================================================================================

    public AbstractAvailableViewType(
    final String name,
    final String urlId
    ) {
        this.name = name;
        this.urlId = urlId;
    }

    // ----------------------------------------

    public AbstractAvailableViewType(
    final AbstractAvailableViewType o,
    final ArgumentHolder ah
    ) {
    	// Strings are immutable, so sharing the references gives an independent copy.
    	this.name = o.name;
    	this.urlId = o.urlId;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(final AbstractAvailableViewType copyFrom) {
    	this.name = copyFrom.name;
    	this.urlId = copyFrom.urlId;
    }

    /**
     * The view type that this entry of a view-type list stands for: the entry itself, a native view reference or an
     * embedded view, which the view registry indexes by name.
     */
    public AbstractAvailableViewType resolveValue() {
    	return this;
    }

    /**
     * Static, so one value serves this class and all its subclasses.
     */
    private static String defaultValue;
    public static void setDefaultValue(String v) { defaultValue = v; }
    public static String getDefaultValue() { return defaultValue; }
    /** The same slot as {@link #getDefaultValue()}, under the name its listener loops read. */
    public static String getTypeName() { return defaultValue; }
}
