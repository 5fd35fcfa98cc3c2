package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.queryapi.StylisedTitle;

@TypeInfo(
    group = "CustomViewApi",
    value = "EmbeddedViewOptions"
    )
public class EmbeddedViewOptions extends AbstractEmbeddedViewOptions {

    /*
     * Name of an available internal view type, or the preferences type for an external view type.
     */
    public String availableViewTypeName;

    /*
     * Internal view type, or the ID for an external view type.
     */
    public String viewTypeNativeVersionId;

    // Dimensions when embedding in an entity view.
    public int width = 300;

    public int height = 300;

    /*
     * Flag to specify whether the resulting view is interactive or maximized.
     */
    public boolean allowInteraction = true;

    /*
     * Options for the embedded view.
     */
    @FieldTagThree
    public ViewOptions2 viewOptions;

    /**
     * The titles start null and stay null through copies unless a caller sets them.
     */
    public StylisedTitle viewTitle = null;
    public StylisedTitle viewSubtitle = null;
    public StylisedTitle viewFooterTitle = null;

    /**
     * viewOptions starts non-null, while the three titles start null. Width and height both
     * default to 300, and interaction is allowed.
     */
    public EmbeddedViewOptions() {
        super();
        this.viewOptions = new ViewOptions2();
    }



    // ========================================================
    //  DEFAULT GENERATED CODE...
    // ========================================================


    /**
     * Checks type and fields for equality with the provided bean.
     * 
     * <li>Object reference equality checked before calling the field's {@link #isEqualTo(Bean)} method.
     * <li>Enum fields checked for reference equality only.
     * <li>Object array fields checked for elementwise reference equality only, not recursively.
     * <li>Primitive array fields checked with {@link Arrays#equals(boolean[], boolean[])} and overloads.
     */
    @Override
    @MethodAnnotation
    public boolean isEqualWithFilter(Bean obj, NullResultPolicy filterForNested) {
        // Field checks.
        EmbeddedViewOptions that = (EmbeddedViewOptions)obj;
        // Strings are compared with equals after the reference shortcut. The comparison is
        // case-sensitive, and null and "" are different. Fields inherited from
        // AbstractEmbeddedViewOptions are not compared by either equality method.
        if( this.availableViewTypeName != that.availableViewTypeName && (this.availableViewTypeName==null || that.availableViewTypeName==null || !this.availableViewTypeName.equals(that.availableViewTypeName)) ) {
            return false;
        }
        if( this.viewTypeNativeVersionId != that.viewTypeNativeVersionId && (this.viewTypeNativeVersionId==null || that.viewTypeNativeVersionId==null || !this.viewTypeNativeVersionId.equals(that.viewTypeNativeVersionId)) ) {
            return false;
        }
        // width, height and allowInteraction are primitives, so they are compared by value and can
        // never be null.
        if( this.width != that.width ) {
            return false;
        }
        if( this.height != that.height ) {
            return false;
        }
        if( this.allowInteraction != that.allowInteraction ) {
            return false;
        }
        // viewOptions and the three titles are nested beans. They are compared through
        // equalsNested with the same filterForNested, so the policy reaches every level.
        if( this.viewOptions != that.viewOptions && (this.viewOptions==null || that.viewOptions==null || !BeanUtils3.equalsNested(this.viewOptions, that.viewOptions, filterForNested)) ) {
            return false;
        }
        if( this.viewTitle != that.viewTitle && (this.viewTitle==null || that.viewTitle==null || !BeanUtils3.equalsNested(this.viewTitle, that.viewTitle, filterForNested)) ) {
            return false;
        }
        if( this.viewSubtitle != that.viewSubtitle && (this.viewSubtitle==null || that.viewSubtitle==null || !BeanUtils3.equalsNested(this.viewSubtitle, that.viewSubtitle, filterForNested)) ) {
            return false;
        }
        if( this.viewFooterTitle != that.viewFooterTitle && (this.viewFooterTitle==null || that.viewFooterTitle==null || !BeanUtils3.equalsNested(this.viewFooterTitle, that.viewFooterTitle, filterForNested)) ) {
            return false;
        }

        return true;
    }

    /**
     * Checks type and fields for equality with the provided bean.
     * 
     * <li>Object reference equality checked before calling the field's {@link #isEqualTo(Bean)} method.
     * <li>Enum fields checked for reference equality only.
     * <li>Object array fields checked for elementwise reference equality only, not recursively.
     * <li>Primitive array fields checked with {@link Arrays#equals(boolean[], boolean[])} and overloads.
     */
    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        // Field checks.
        EmbeddedViewOptions that = (EmbeddedViewOptions)obj;
        if( this.availableViewTypeName != that.availableViewTypeName && (this.availableViewTypeName==null || that.availableViewTypeName==null || !this.availableViewTypeName.equals(that.availableViewTypeName)) ) {
            return false;
        }
        if( this.viewTypeNativeVersionId != that.viewTypeNativeVersionId && (this.viewTypeNativeVersionId==null || that.viewTypeNativeVersionId==null || !this.viewTypeNativeVersionId.equals(that.viewTypeNativeVersionId)) ) {
            return false;
        }
        if( this.width != that.width ) {
            return false;
        }
        if( this.height != that.height ) {
            return false;
        }
        if( this.allowInteraction != that.allowInteraction ) {
            return false;
        }
        // This path calls each nested bean's own isEqualTo, so no filter policy applies to
        // viewOptions or the titles.
        if( this.viewOptions != that.viewOptions && (this.viewOptions==null || that.viewOptions==null || !this.viewOptions.isEqualTo(that.viewOptions)) ) {
            return false;
        }
        if( this.viewTitle != that.viewTitle && (this.viewTitle==null || that.viewTitle==null || !this.viewTitle.isEqualTo(that.viewTitle)) ) {
            return false;
        }
        if( this.viewSubtitle != that.viewSubtitle && (this.viewSubtitle==null || that.viewSubtitle==null || !this.viewSubtitle.isEqualTo(that.viewSubtitle)) ) {
            return false;
        }
        if( this.viewFooterTitle != that.viewFooterTitle && (this.viewFooterTitle==null || that.viewFooterTitle==null || !this.viewFooterTitle.isEqualTo(that.viewFooterTitle)) ) {
            return false;
        }

        return true;
    }

    /**
     * Calculates the hash code from the bean fields.
     * 
     * <li>Object fields hashed with their {@link #hashCode()} method.
     * <li>Enum fields hashed with their {@link #ordinal()}.
     * <li>Primitive fields hashed using the wrapper class. See {@link Zdouble#hashCode()} and similar.
     * <li>Object array fields hashed using {@link Arrays#deepHashCode()}.
     * <li>Primitive array fields hashed using {@link Arrays#hashCode(boolean[])} and overloads.
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
        boolean flag = BooleanFlag.get();
        int hashCode = 1;
        hashCode = (31*hashCode) + (this.availableViewTypeName == null ? 0 : this.availableViewTypeName.hashCode());
        hashCode = (31*hashCode) + (this.viewTypeNativeVersionId == null ? 0 : this.viewTypeNativeVersionId.hashCode());
        // width and height are added as raw ints, matching Integer.hashCode. Example: with
        // everything before them null, width 300 takes the running value from 961 to 29791 + 300 =
        // 30091.
        hashCode = (31*hashCode) + this.width;
        hashCode = (31*hashCode) + this.height;
        // These are the same constants Boolean.hashCode uses: 1231 for true and 1237 for false.
        hashCode = (31*hashCode) + (this.allowInteraction ? 1231 : 1237);
        hashCode = (31*hashCode) + (this.viewOptions == null ? 0 : this.viewOptions.hashCode());
        hashCode = (31*hashCode) + (this.viewTitle == null ? 0 : this.viewTitle.hashCode());
        hashCode = (31*hashCode) + (this.viewSubtitle == null ? 0 : this.viewSubtitle.hashCode());
        hashCode = (31*hashCode) + (this.viewFooterTitle == null ? 0 : this.viewFooterTitle.hashCode());
        if( Bean.getFlags() == null ) {
            BooleanFlag.set(!flag);
        }
        return hashCode;
    }

    /**
     * Create copy of the provided bean.
     * 
     * <li>Field of type Bean that implements IBean if non-null, add nested field.
     * <li>Object array field if non-null, copy array and add members recursively.
     * <li>Primitive array field if non-null, copy array only (do not clone contents).
     */
    public EmbeddedViewOptions(EmbeddedViewOptions copyFrom, ArgumentHolder internal) {
        // The superclass copy runs first. Strings are shared because they are immutable.
        // viewOptions and each title are copied through their own copy constructors, so no nested
        // object is shared with copyFrom. A null stays null.
        super(copyFrom, null);
        this.availableViewTypeName = copyFrom.availableViewTypeName;
        this.viewTypeNativeVersionId = copyFrom.viewTypeNativeVersionId;
        this.width = copyFrom.width;
        this.height = copyFrom.height;
        this.allowInteraction = copyFrom.allowInteraction;
        this.viewOptions = (copyFrom.viewOptions==null ? null : new ViewOptions2(copyFrom.viewOptions, null));
        this.viewTitle = (copyFrom.viewTitle==null ? null : new StylisedTitle(copyFrom.viewTitle, null));
        this.viewSubtitle = (copyFrom.viewSubtitle==null ? null : new StylisedTitle(copyFrom.viewSubtitle, null));
        this.viewFooterTitle = (copyFrom.viewFooterTitle==null ? null : new StylisedTitle(copyFrom.viewFooterTitle, null));
    }

    /**
     * Copy fields from the provided bean.
     * 
     * <li>Field of type Bean that implements IBean if non-null, add nested field.
     * <li>Object array field if non-null, copy array and add members recursively.
     * <li>Primitive array field if non-null, copy array only (do not clone contents).
     */
    @MethodAnnotation
    protected void copyFieldsFrom(EmbeddedViewOptions copyFrom) {
        // This overwrites every field, including setting viewOptions or a title to null when
        // copyFrom has null, which replaces the defaults from construction.
        super.copyFieldsFrom(copyFrom);
        this.availableViewTypeName = copyFrom.availableViewTypeName;
        this.viewTypeNativeVersionId = copyFrom.viewTypeNativeVersionId;
        this.width = copyFrom.width;
        this.height = copyFrom.height;
        this.allowInteraction = copyFrom.allowInteraction;
        this.viewOptions = (copyFrom.viewOptions==null ? null : new ViewOptions2(copyFrom.viewOptions, null));
        this.viewTitle = (copyFrom.viewTitle==null ? null : new StylisedTitle(copyFrom.viewTitle, null));
        this.viewSubtitle = (copyFrom.viewSubtitle==null ? null : new StylisedTitle(copyFrom.viewSubtitle, null));
        this.viewFooterTitle = (copyFrom.viewFooterTitle==null ? null : new StylisedTitle(copyFrom.viewFooterTitle, null));
    }

    /** Returns a deep copy of this bean. */
    @Override
    @MethodAnnotation
    public Bean copy() {
        // This goes through the copy constructor, so nested beans are copied rather than shared.
        return new EmbeddedViewOptions(this, null);
    }

}
