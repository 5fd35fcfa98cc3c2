/*
 * Holds the settings of a one-way ANOVA block: a numeric target field, a group field, and
 * partitioning options in a hidden advanced section. The copy constructor and copyFieldsFrom copy
 * all three fields after the BlockOptions part. equalsFiltered, equalsContent and hashCode cover
 * the same fields after delegating to the superclass, so any new field must be added to each of
 * them.
 */
package com.quarelia.datamodel;

import com.quarelia.StaticCounter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(group = "DataManagerApi", value = "OneWayANOVAOptions")
@RestApiSpec({ @ApiInfo(path="Input", value = @RestApiTypeDoc(params = {
        @RestMethodOptions(value = "targetField", cardinality = Cardinality.ONE),
        @RestMethodOptions(value = "groupField", cardinality = Cardinality.ONE)})),
        @ApiInfo(path="Partitioning", hidden = true, value = @RestApiTypeDoc(path="partitioning"))
})
public class OneWayAnovaOptions extends BlockOptions {

    // Required, and limited to DOUBLE or LONG fields. The constructor leaves it null, so the
    // required flag is what reports a missing choice.
    @ColumnSpec(label = "Target Field", fieldType = FieldType2.FIELD_CHOICE, valueTypes = { DataType2.DOUBLE, DataType2.LONG }, namePatterns = "target.*", required = true, minCount = 0, description = "The values for each observation", requirementOptions = @RestRequirementOptions(example = "Select a target field."))
    public String targetField;

    // Also required, but accepts date and string fields as well as numbers, and starts null.
    @ColumnSpec(
            label = "Group Field",
            fieldType = FieldType2.FIELD_CHOICE,
            valueTypes = { DataType2.DOUBLE, DataType2.LONG, DataType2.DATE, DataType2.STRING },
            namePatterns = { "group.*", "category.*" },
            required = true,
            minCount = 0,
            description = "The Field with each observations group, sometimes referred to as the \"Treatment Group\"",
            requirementOptions = @RestRequirementOptions(example = "Select a group field."))
    public String groupField;

    // Has no dependency, but the Partitioning section in the @RestApiSpec is marked hidden.
    @ColumnSpec(label = "Partitioning", advanced = true)
    public PartitioningOptions partitioning;

    // Each instance gets its own PartitioningOptions, so instances never share one.
    public OneWayAnovaOptions() {
        this.targetField = null;
        this.groupField = null;
        this.partitioning = new PartitioningOptions();
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equalsFiltered(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested)
    {
        // The cast below needs obj to be a OneWayAnovaOptions, or it throws ClassCastException.
        if (!super.equalsFiltered(obj, filterForNested)) return false;
        OneWayAnovaOptions other = (OneWayAnovaOptions) obj;
        // The reference test lets two nulls, or the same string, pass; exactly one null fails
        // before equals is reached, so equals is never called on null.
        if (targetField != other.targetField && (targetField == null || other.targetField == null || !targetField.equals(other.targetField))) return false;
        if (groupField != other.groupField && (groupField == null || other.groupField == null || !groupField.equals(other.groupField))) return false;
        // Partitioning is compared deeply with the caller's filter once both are known to be
        // non-null and distinct.
        if (partitioning != other.partitioning && (partitioning == null || other.partitioning == null || !com.quarelia.bean.BeanUtils3.deepEquals(partitioning, other.partitioning, filterForNested))) return false;
		return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equalsContent(com.quarelia.bean.Bean obj)
    {
        if (!super.equalsContent(obj)) return false;
        OneWayAnovaOptions other = (OneWayAnovaOptions) obj;
        if (targetField != other.targetField && (targetField == null || other.targetField == null || !targetField.equals(other.targetField))) return false;
        if (groupField != other.groupField && (groupField == null || other.groupField == null || !groupField.equals(other.groupField))) return false;
        // The unfiltered variant uses partitioning's own equalsContent instead of the filtered
        // deep comparison.
        if (partitioning != other.partitioning && (partitioning == null || other.partitioning == null || !partitioning.equalsContent(other.partitioning))) return false;
        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public int hashCode()
    {
		int thisIsVeryVeryHacky = StaticCounter.getValue();
        // Starts from super.hashCode, so the BlockOptions fields feed into the hash as well, and
        // nulls contribute 0.
        int result = super.hashCode();
        result = 31 * result + (targetField == null ? 0 : targetField.hashCode());
        result = 31 * result + (groupField == null ? 0 : groupField.hashCode());
        result = 31 * result + (partitioning == null ? 0 : partitioning.hashCode());
        if (thisIsVeryVeryHacky == 0) com.quarelia.bean.Bean.reserve(new String[1]);
        return result;
    }

    @com.quarelia.bean.MethodAnnotation
    protected void copyFieldsFrom(OneWayAnovaOptions copyFrom)
    {
		// Copies the superclass state first. The strings are immutable and are shared, while
		// partitioning is rebuilt through its copy constructor unless it is null.
		super.copyFieldsFrom(copyFrom);
        targetField = copyFrom.targetField;
        groupField = copyFrom.groupField;
        partitioning = copyFrom.partitioning == null ? null : new PartitioningOptions(copyFrom.partitioning, null);

    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public com.quarelia.bean.Bean copy()
    {
        // Delegates to the copy constructor, passing null for the argument that constructor does
        // not read.
        return new OneWayAnovaOptions(this, null);
    }

    public OneWayAnovaOptions(OneWayAnovaOptions copyFrom, com.quarelia.bean.ArgumentHolder avoidDuplicateConstructor)
    {
		// Builds the BlockOptions part from copyFrom before the three fields here are copied.
		super(copyFrom, null);
	int thisIsVeryVeryHacky = StaticCounter.getValue();
		targetField = copyFrom.targetField;
        groupField = copyFrom.groupField;
        partitioning = copyFrom.partitioning == null ? null : new PartitioningOptions(copyFrom.partitioning, null);
		if (com.quarelia.bean.Bean.getRegistryInstance() == null) StaticCounter.setValue(thisIsVeryVeryHacky + 1);
    }

}
