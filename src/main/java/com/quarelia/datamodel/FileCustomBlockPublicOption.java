/*
 * Describes a file option of a custom block with a mandatory flag, a string default and a
 * read-only flag. Equality, hashing and copying start from CustomBlockPublicOption's versions and
 * then cover these three boxed fields in declaration order. Any field added later must appear in
 * all of those methods.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;

@TypeInfo(group = "CustomBlockSchema", value = "FileCustomBlockPublicOption", description="File")
@ApiNameAnnotation("A text option available in a custom block; will appear as a simple text box.")
public class FileCustomBlockPublicOption extends CustomBlockPublicOption
{
    public Boolean mandatory;
    public String defaultValue = null;
    /**
     * Left null by both plain constructors; in equality, null matches only another null.
     */
    public Boolean readOnly;

    public FileCustomBlockPublicOption()
    {
    }

    public FileCustomBlockPublicOption(String name)
    {
        // Sets only the inherited name; the three local fields keep their defaults.
        this.name = name;
    }

    @Override
    @MethodAnnotation
    public boolean contentEqualsFiltered(Bean obj, BeanFilter filterForNested)
    {
        // Superclass fields are compared first, and a mismatch ends the check there.
        if (!super.contentEqualsFiltered(obj, filterForNested))
        {
            return false;
        }
        FileCustomBlockPublicOption other = (FileCustomBlockPublicOption) obj;
        // For the boxed fields, the same reference or both null pass, while a single null fails,
        // such as null against Boolean.FALSE.
        if (mandatory != other.mandatory
                && (mandatory == null || other.mandatory == null || !mandatory.equals(other.mandatory)))
        {
            return false;
        }
        if (defaultValue != other.defaultValue
                && (defaultValue == null || other.defaultValue == null || !defaultValue.equals(other.defaultValue)))
        {
            return false;
        }
        if (readOnly != other.readOnly && (readOnly == null || other.readOnly == null || !readOnly.equals(other.readOnly)))
        {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj)
    {
        // Unfiltered counterpart; with no list fields here, the two methods differ only in the
        // superclass call.
        if (!super.contentEquals(obj))
        {
            return false;
        }
        FileCustomBlockPublicOption other = (FileCustomBlockPublicOption) obj;
        if (mandatory != other.mandatory
                && (mandatory == null || other.mandatory == null || !mandatory.equals(other.mandatory)))
        {
            return false;
        }
        if (defaultValue != other.defaultValue
                && (defaultValue == null || other.defaultValue == null || !defaultValue.equals(other.defaultValue)))
        {
            return false;
        }
        if (readOnly != other.readOnly && (readOnly == null || other.readOnly == null || !readOnly.equals(other.readOnly)))
        {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode()
    {
        // Folds the superclass hash with the three fields, using 0 for null. With all three null
        // it reduces to super.hashCode() times 29791, wrapped to int.
        return ((super.hashCode() * 31 + (mandatory == null ? 0 : mandatory.hashCode())) * 31
                + (defaultValue == null ? 0 : defaultValue.hashCode())) * 31
                + (readOnly == null ? 0 : readOnly.hashCode());
    }

    public FileCustomBlockPublicOption(FileCustomBlockPublicOption copyFrom, CopyMarker marker)
    {
        // The superclass constructor copies the inherited fields before the local assignments.
        super(copyFrom, null);
        mandatory = copyFrom.mandatory;
        defaultValue = copyFrom.defaultValue;
        readOnly = copyFrom.readOnly;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(FileCustomBlockPublicOption copyFrom)
    {
        // Uses the same copy order for an existing instance: inherited fields first, then the
        // local ones.
        super.copyFieldsFrom(copyFrom);
        mandatory = copyFrom.mandatory;
        defaultValue = copyFrom.defaultValue;
        readOnly = copyFrom.readOnly;
    }

    @Override
    @MethodAnnotation
    public Bean copyBean()
    {
        // Creates the copy through the copy constructor with a null marker.
        return new FileCustomBlockPublicOption(this, null);
    }
}
