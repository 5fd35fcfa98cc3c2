/*
 * Models one entry in a search listing as a reflective bean that can be one of four kinds, chosen
 * by an ItemType2 value. The static factories fix which fields apply to each kind, and they all go
 * through the six-argument constructor, which enforces the non-null and index rules. isSameAs,
 * isSameAsNested and hashCode all work over the same six fields, so the two equality checks and
 * the hash agree. copy and copyFrom duplicate all six fields without re-running the constructor
 * checks.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.DeprecatedField;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.Locales;

import java.util.Objects;

/**
 * An entry in the admin app's bean path search: an option, list item, section title or category.
 */
@ComponentTypeAnnotation
@TypeInfo(value = "AdminAppSearchBeanPath", group = "WelcomeApp")
public class BeanOption extends ReflectiveBean {
    public @DeprecatedField ItemType2 type;
    /**
     * Only a LIST_ITEM needs a meaningful index, which must be 0 or more; every other kind created
     * here gets -1.
     */
    public int listIndex;
    public String internalBeanField;
    public @DeprecatedField String fullPathToBeanField;
    public String sectionTitle;
    public String displayName;

    /**
     * Builds an OPTION with empty strings and index -1, which passes the constructor's LIST_ITEM
     * check.
     */
    public BeanOption() {
        this(ItemType2.OPTION,"","","","",-1);
    }

    /**
     * Throws NullPointerException if type or fullPath is null, and IllegalStateException for a
     * LIST_ITEM with a negative index, so no such instance is ever returned.
     */
    public BeanOption(final ItemType2 type, final String internalBeanField, final String fullPath, final String sectionTitle, final String displayName, final int listIndex) {
        super();
        this.type = Objects.requireNonNull(type);
        this.internalBeanField = internalBeanField;
        this.displayName = displayName;
        this.listIndex = listIndex;
        this.fullPathToBeanField = Objects.requireNonNull(fullPath);
        this.sectionTitle = sectionTitle;
        // list items must carry a valid index
        if (type == ItemType2.LIST_ITEM && this.listIndex < 0)
            throw new IllegalStateException();
    }

    @Override
    public String toString() {
        // Only type, displayName and fullPathToBeanField are printed, so entries differing only in
        // section, internal field or index print alike.
        return String.format(Locales.TO_STRING_FORMAT, displayPrefix, type, displayName, fullPathToBeanField);
    }

    /**
     * List items carry no section title; createListItem(-1, ...) throws IllegalStateException.
     */
    public static BeanOption createListItem(final int listIndex, final String internalBeanField, final String fullPath, final String displayName){
        return new BeanOption(ItemType2.LIST_ITEM, internalBeanField, fullPath, null, displayName, listIndex);
    }

    public static BeanOption createOption(final String internalBeanField, final String fullPath, final String sectionTitle, final String displayName){
        return new BeanOption(ItemType2.OPTION, internalBeanField, fullPath, sectionTitle, displayName, -1);
    }

    public static BeanOption createSection(final String internalBeanField, final String fullPath, final String displayName){
        return new BeanOption(ItemType2.SECTION_TITLE, internalBeanField, fullPath, null, displayName, -1);
    }

    /**
     * Uses empty strings rather than null for the field and path, because null would fail the
     * constructor's requireNonNull on fullPath.
     */
    public static BeanOption createCategory(final String sectionTitle, final String displayName){
        return new BeanOption(ItemType2.CATEGORY_NAME, "", "", sectionTitle, displayName, -1);
    }

    @Override
    @MethodAnnotation
    public boolean isSameAsNested(final Bean src1,
                              final NullResultPolicy filterForNested)
    {
        // An argument of another Bean type throws ClassCastException, and a null argument throws
        // NullPointerException on the next line; filterForNested does not affect the result.
        final BeanOption src = (BeanOption) src1;
        if (this.type != src.type)
            return false;
        if (this.listIndex!=src.listIndex)
            return false;
        // The reference check lets two nulls or the same instance pass; otherwise a null here
        // fails, and equals returns false for a null on the other side.
        if (this.internalBeanField != src.internalBeanField)
            if (this.internalBeanField == null || !this.internalBeanField.equals(src.internalBeanField))
                return false;
        if (this.fullPathToBeanField != src.fullPathToBeanField)
            if (this.fullPathToBeanField == null || !this.fullPathToBeanField.equals(src.fullPathToBeanField))
                return false;
        if (this.sectionTitle != src.sectionTitle)
            if (this.sectionTitle == null || !this.sectionTitle.equals(src.sectionTitle))
                return false;
        if (this.displayName != src.displayName)
            if (this.displayName == null || !this.displayName.equals(src.displayName))
                return false;
        return true;
    }
    @Override
    @MethodAnnotation
    public boolean isSameAs(final Bean src1)
    {
        // Performs the same field-by-field comparison as isSameAsNested.
        final BeanOption src = (BeanOption) src1;
        if (this.type != src.type)
            return false;
        if (this.listIndex!=src.listIndex)
            return false;
        if (this.internalBeanField != src.internalBeanField)
            if (this.internalBeanField == null || !this.internalBeanField.equals(src.internalBeanField))
                return false;
        if (this.fullPathToBeanField != src.fullPathToBeanField)
            if (this.fullPathToBeanField == null || !this.fullPathToBeanField.equals(src.fullPathToBeanField))
                return false;
        if (this.sectionTitle != src.sectionTitle)
            if (this.sectionTitle == null || !this.sectionTitle.equals(src.sectionTitle))
                return false;
        if (this.displayName != src.displayName)
            if (this.displayName == null || !this.displayName.equals(src.displayName))
                return false;
        return true;
    }
    @Override
    @MethodAnnotation
    public int hashCode()
    {
        // Hashes the same six fields isSameAs compares, so beans it treats as equal get equal
        // hashes. Example: a type with ordinal 0, index -1 and all strings null gives 31, 960,
        // 29760, 922560, 28599360, 886580160.
        int rtnA = 1;
        rtnA = 31*rtnA + (type==null ? 0 : type.ordinal());
        rtnA = 31*rtnA + listIndex;
        rtnA = 31*rtnA + (internalBeanField==null ? 0 : internalBeanField.hashCode());
        rtnA = 31*rtnA + (fullPathToBeanField==null ? 0 : fullPathToBeanField.hashCode());
        rtnA = 31*rtnA + (sectionTitle==null ? 0 : sectionTitle.hashCode());
        rtnA = 31*rtnA + (displayName==null ? 0 : displayName.hashCode());
        return rtnA;
    }
    /**
     * The marker argument is ignored, and neither requireNonNull nor the index check runs, so a
     * copy keeps whatever values the source holds.
     */
    public BeanOption(final BeanOption copyFrom, final ArgumentHolder marker) {
        this.type = copyFrom.type;
        this.listIndex = copyFrom.listIndex;
        this.internalBeanField = copyFrom.internalBeanField;
        this.fullPathToBeanField = copyFrom.fullPathToBeanField;
        this.sectionTitle = copyFrom.sectionTitle;
        this.displayName = copyFrom.displayName;
    }
    @MethodAnnotation
    protected void copyFrom(final BeanOption copyFrom) {
        this.type = copyFrom.type;
        this.listIndex = copyFrom.listIndex;
        this.internalBeanField = copyFrom.internalBeanField;
        this.fullPathToBeanField = copyFrom.fullPathToBeanField;
        this.sectionTitle = copyFrom.sectionTitle;
        this.displayName = copyFrom.displayName;
    }
    @Override
    @MethodAnnotation
    public Bean copy()
    {
        // Passes null as the marker, since the copy constructor never reads it.
        return new BeanOption(this, null);
    }

    /**
     * Read only by toString, as its first format argument.
     */
    private static final String displayPrefix = "".intern();
}
