/*
 * Models a custom block option that picks a field from one of the block's inputs. It carries a
 * mandatory flag, an input index, a string default and a list of accepted field types. Its
 * equality, hashing and copy methods extend CustomBlockPublicOption's versions: they call the
 * superclass first and then handle the four local fields in declaration order. The list is the
 * only field that needs special handling, through BeanUtils3 for comparison and ListCopier for
 * copying.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;

import java.util.ArrayList;

/**
 * Field dropdown option. fieldTypes holds BlockFieldType values and is copied and compared as a list.
 */
@TypeInfo(group = "CustomBlockSchema", value = "FieldCustomBlockPublicOption", description = "Field")
@ApiNameAnnotation("A field option available in a custom block; will appear as a field dropdown.")
public class FieldCustomBlockPublicOption extends CustomBlockPublicOption
{
    public Boolean mandatory;
    /**
     * The ColumnSpec marks it as an index-typed column labelled as the input index; being an
     * Integer it may be null.
     */
    public @ColumnSpec(type = FieldType2.INDEX, label = "Input index") Integer inputIndex;
    public String defaultValue = null;
    /**
     * Two options compare equal only if both lists are null, or both have the same runtime class
     * and equal elements.
     */
    public ArrayList<BlockFieldType> fieldTypes;

    public FieldCustomBlockPublicOption()
    {
    }

    public FieldCustomBlockPublicOption(String name)
    {
        // Sets only the inherited name; fieldTypes stays null.
        this.name = name;
    }

    @Override
    @MethodAnnotation
    public boolean contentEqualsFiltered(Bean obj, BeanFilter filterForNested)
    {
        // Inherited fields are checked first; a mismatch there skips the local comparisons.
        if (!super.contentEqualsFiltered(obj, filterForNested))
        {
            return false;
        }
        FieldCustomBlockPublicOption other = (FieldCustomBlockPublicOption) obj;
        if (mandatory != other.mandatory
                && (mandatory == null || other.mandatory == null || !mandatory.equals(other.mandatory)))
        {
            return false;
        }
        if (inputIndex != other.inputIndex
                && (inputIndex == null || other.inputIndex == null || !inputIndex.equals(other.inputIndex)))
        {
            return false;
        }
        if (defaultValue != other.defaultValue
                && (defaultValue == null || other.defaultValue == null || !defaultValue.equals(other.defaultValue)))
        {
            return false;
        }
        // Identical references, including both null, pass at once; otherwise the lists need
        // matching classes and filtered element equality. An empty list against null returns
        // false.
        if (fieldTypes != other.fieldTypes && (fieldTypes == null || other.fieldTypes == null
                || fieldTypes.getClass() != other.fieldTypes.getClass()
                || !BeanUtils3.listsEqualFiltered(fieldTypes, other.fieldTypes, filterForNested)))
        {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj)
    {
        if (!super.contentEquals(obj))
        {
            return false;
        }
        FieldCustomBlockPublicOption other = (FieldCustomBlockPublicOption) obj;
        if (mandatory != other.mandatory
                && (mandatory == null || other.mandatory == null || !mandatory.equals(other.mandatory)))
        {
            return false;
        }
        if (inputIndex != other.inputIndex
                && (inputIndex == null || other.inputIndex == null || !inputIndex.equals(other.inputIndex)))
        {
            return false;
        }
        if (defaultValue != other.defaultValue
                && (defaultValue == null || other.defaultValue == null || !defaultValue.equals(other.defaultValue)))
        {
            return false;
        }
        // Unfiltered version: BeanUtils3.listsEqual replaces listsEqualFiltered, and everything
        // else matches the method above.
        if (fieldTypes != other.fieldTypes && (fieldTypes == null || other.fieldTypes == null
                || fieldTypes.getClass() != other.fieldTypes.getClass()
                || !BeanUtils3.listsEqual(fieldTypes, other.fieldTypes)))
        {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode()
    {
        // Starts from the superclass hash, then folds in the four fields, each adding 0 when null;
        // fieldTypes contributes ArrayList's element-based hash.
        return (((super.hashCode() * 31 + (mandatory == null ? 0 : mandatory.hashCode())) * 31
                + (inputIndex == null ? 0 : inputIndex.hashCode())) * 31
                + (defaultValue == null ? 0 : defaultValue.hashCode())) * 31
                + (fieldTypes == null ? 0 : fieldTypes.hashCode());
    }

    public FieldCustomBlockPublicOption(FieldCustomBlockPublicOption copyFrom, CopyMarker marker)
    {
        super(copyFrom, null);
        mandatory = copyFrom.mandatory;
        inputIndex = copyFrom.inputIndex;
        defaultValue = copyFrom.defaultValue;
        // A null list stays null instead of being passed to ListCopier.copyList.
        fieldTypes = copyFrom.fieldTypes == null ? null : ListCopier.copyList(copyFrom.fieldTypes);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(FieldCustomBlockPublicOption copyFrom)
    {
        // Applies the copy constructor's rules to an existing instance, starting with the
        // inherited fields.
        super.copyFieldsFrom(copyFrom);
        mandatory = copyFrom.mandatory;
        inputIndex = copyFrom.inputIndex;
        defaultValue = copyFrom.defaultValue;
        fieldTypes = copyFrom.fieldTypes == null ? null : ListCopier.copyList(copyFrom.fieldTypes);
    }

    @Override
    @MethodAnnotation
    public Bean copyBean()
    {
        // Creates the copy through the copy constructor with a null marker.
        return new FieldCustomBlockPublicOption(this, null);
    }
}
