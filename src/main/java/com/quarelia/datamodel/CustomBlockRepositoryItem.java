/*
 * Holds the metadata for one custom block entry in a repository index, as public fields that the
 * bean framework reads reflectively. Equality and hashing walk the same nine fields in the same
 * order, and copying assigns them in that order too. Any change to the field set therefore has to
 * be made in contentEquals, contentEqualsFiltered, hashCode, the copy constructor and
 * copyFieldsFrom together. copyBean goes through the copy constructor, which assigns the string
 * and number fields directly and hands the tags list to ListCopier.copyList.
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
import com.quarelia.bean.restapi.DeprecatedField;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;

@TypeInfo(group = "CustomBlockSchema", value = "CustomBlockRepositoryItem")

@ApiNameAnnotation("An item within the array within CustomBlockRepositoryIndex")
public class CustomBlockRepositoryItem extends ReflectiveBean
{
    @ApiNameAnnotation("The displayed name in the Add Block menu. Should match the name in the manifest, and thus be the name of newly added blocks of this type.")
    @DeprecatedField
    public String displayName;

    @ApiNameAnnotation("Longer descriptive text about the block, shown in a tooltip.")
    @DeprecatedField
    public String description;

    @ApiNameAnnotation("Searchable tags for the Add Block menu. Optional but recommended.")
    public ArrayList<String> tags;
    
    @ApiNameAnnotation("The 1st hierarchical level, e.g. 'Analytics', the category of block.")
    @DeprecatedField
    public String category;    

    @ApiNameAnnotation("The 2nd hierarchical level, e.g. 'Clustering', the sub-category or type of operation (optional, currently not used for display purposes)")
    public String subcategory;
    
    @ApiNameAnnotation("Actual path to the folder containing the manifest")
    @DeprecatedField
    public String path;

    @ApiNameAnnotation("The script language")
    @DeprecatedField
    public String language = ScriptLanguage.R.name();
    
    @ApiNameAnnotation("Defines the version of the options. If an old omniscope encounters a version above what it is compatible with it will ignore the block")
    public Integer optionsVersion = 1;
    
    @ApiNameAnnotation("Block icon URL (preferably in Base64 data format).")
    public String icon;

    /**
     * Leaves every field at its declared default: language and optionsVersion set, all others
     * null.
     */
    public CustomBlockRepositoryItem()
    {
    }

    @Override
    @MethodAnnotation
    public boolean contentEqualsFiltered(Bean obj, BeanFilter filterForNested)
    {
        // The cast assumes obj is a CustomBlockRepositoryItem; any other Bean throws
        // ClassCastException here.
        CustomBlockRepositoryItem other = (CustomBlockRepositoryItem) obj;
        // Each check follows one pattern: identical references, including both null, pass at once;
        // otherwise a single null or unequal values return false. For example, null against an
        // empty string returns false.
        if (displayName != other.displayName
                && (displayName == null || other.displayName == null || !displayName.equals(other.displayName)))
        {
            return false;
        }
        if (description != other.description
                && (description == null || other.description == null || !description.equals(other.description)))
        {
            return false;
        }
        // Besides the null handling, the two tag lists must have the same runtime class before
        // their elements are compared. This is the only comparison that receives filterForNested;
        // the scalar fields ignore the filter.
        if (tags != other.tags && (tags == null || other.tags == null || tags.getClass() != other.tags.getClass()
                || !BeanUtils3.listsEqualFiltered(tags, other.tags, filterForNested)))
        {
            return false;
        }
        if (category != other.category && (category == null || other.category == null || !category.equals(other.category)))
        {
            return false;
        }
        if (subcategory != other.subcategory
                && (subcategory == null || other.subcategory == null || !subcategory.equals(other.subcategory)))
        {
            return false;
        }
        if (path != other.path && (path == null || other.path == null || !path.equals(other.path)))
        {
            return false;
        }
        if (language != other.language && (language == null || other.language == null || !language.equals(other.language)))
        {
            return false;
        }
        // Reference inequality alone does not decide here: two separately boxed Integers holding
        // 1000 are different objects, so the check falls through to equals, which finds them
        // equal.
        if (optionsVersion != other.optionsVersion
                && (optionsVersion == null || other.optionsVersion == null || !optionsVersion.equals(other.optionsVersion)))
        {
            return false;
        }
        if (icon != other.icon && (icon == null || other.icon == null || !icon.equals(other.icon)))
        {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj)
    {
        CustomBlockRepositoryItem other = (CustomBlockRepositoryItem) obj;
        if (displayName != other.displayName
                && (displayName == null || other.displayName == null || !displayName.equals(other.displayName)))
        {
            return false;
        }
        if (description != other.description
                && (description == null || other.description == null || !description.equals(other.description)))
        {
            return false;
        }
        // Same as the filtered version except that BeanUtils3.listsEqual compares the tags, so no
        // filter is applied to nested values.
        if (tags != other.tags && (tags == null || other.tags == null || tags.getClass() != other.tags.getClass()
                || !BeanUtils3.listsEqual(tags, other.tags)))
        {
            return false;
        }
        if (category != other.category && (category == null || other.category == null || !category.equals(other.category)))
        {
            return false;
        }
        if (subcategory != other.subcategory
                && (subcategory == null || other.subcategory == null || !subcategory.equals(other.subcategory)))
        {
            return false;
        }
        if (path != other.path && (path == null || other.path == null || !path.equals(other.path)))
        {
            return false;
        }
        if (language != other.language && (language == null || other.language == null || !language.equals(other.language)))
        {
            return false;
        }
        if (optionsVersion != other.optionsVersion
                && (optionsVersion == null || other.optionsVersion == null || !optionsVersion.equals(other.optionsVersion)))
        {
            return false;
        }
        if (icon != other.icon && (icon == null || other.icon == null || !icon.equals(other.icon)))
        {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode()
    {
        // Folds the nine fields in declaration order with multiplier 31, using 0 for null; tags
        // contributes ArrayList's element-based hash. If every field were null the result would be
        // 31 to the ninth power, wrapped to int.
        return ((((((((1 * 31 + (displayName == null ? 0 : displayName.hashCode())) * 31
                + (description == null ? 0 : description.hashCode())) * 31 + (tags == null ? 0 : tags.hashCode())) * 31
                + (category == null ? 0 : category.hashCode())) * 31
                + (subcategory == null ? 0 : subcategory.hashCode())) * 31 + (path == null ? 0 : path.hashCode())) * 31
                + (language == null ? 0 : language.hashCode())) * 31
                + (optionsVersion == null ? 0 : optionsVersion.hashCode())) * 31 + (icon == null ? 0 : icon.hashCode());
    }

    /**
     * The marker is not read here, which is why copyBean can pass null for it.
     */
    public CustomBlockRepositoryItem(CustomBlockRepositoryItem copyFrom, CopyMarker marker)
    {
        displayName = copyFrom.displayName;
        description = copyFrom.description;
        // Only a non-null tags list is handed to ListCopier.copyList; a null list stays null.
        tags = copyFrom.tags == null ? null : ListCopier.copyList(copyFrom.tags);
        category = copyFrom.category;
        subcategory = copyFrom.subcategory;
        path = copyFrom.path;
        language = copyFrom.language;
        optionsVersion = copyFrom.optionsVersion;
        icon = copyFrom.icon;
    }

    /**
     * Overwrites every field of this existing instance from copyFrom, using the same rules as the
     * copy constructor.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(CustomBlockRepositoryItem copyFrom)
    {
        displayName = copyFrom.displayName;
        description = copyFrom.description;
        tags = copyFrom.tags == null ? null : ListCopier.copyList(copyFrom.tags);
        category = copyFrom.category;
        subcategory = copyFrom.subcategory;
        path = copyFrom.path;
        language = copyFrom.language;
        optionsVersion = copyFrom.optionsVersion;
        icon = copyFrom.icon;
    }

    @Override
    @MethodAnnotation
    public Bean copyBean()
    {
        // Builds the copy through the copy constructor with a null marker.
        return new CustomBlockRepositoryItem(this, null);
    }
}
