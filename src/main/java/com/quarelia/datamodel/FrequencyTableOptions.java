/*
 * Holds the settings for a frequency table: which fields to count, whether to sort the output by
 * frequency, and a nested partitioning setting that the class annotations mark as hidden.
 * matchesNested and equalsContent defer to BlockOptions first. They then compare the field list,
 * the sort flag and the partitioning in that order, returning false at the first difference.
 * hashCode starts from the superclass hash and mixes in the same three fields. The copy
 * constructor, copyFieldsFrom and copy give the new object its own PartitioningOptions instance
 * and take the field list through ListCopier.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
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
import java.util.ArrayList;

@TypeInfo(value="FrequencyTableOptions",group="DataManagerApi")
@RestApiSpec({
    @ApiInfo(path="Input", value=@RestApiTypeDoc(
        params=@RestMethodOptions(value="fieldsToUse",cardinality=Cardinality.TWO)
    )),
    @ApiInfo(path="Output", value=@RestApiTypeDoc(
        params={
            @RestMethodOptions(value="sortByFrequency")
        }
    )),
    @ApiInfo(path="Partitioning", value=@RestApiTypeDoc(
        path="partitioning"
    ),hidden=true)
})
public class FrequencyTableOptions extends BlockOptions{
    // Accepts DOUBLE, LONG, STRING and DATE fields, which is wider than the numeric-only choice
    // used for covariance.
    @ColumnSpec(label="Fields", type=FieldType2.FIELD_CHOICE, dataTypes={DataType2.DOUBLE, DataType2.LONG, DataType2.STRING, DataType2.DATE}, description="Choose fields for which frequencies will be calculated", addLabel="Add field",cardinality=Cardinality.TWO, requirementOptions=@RestRequirementOptions(example="Select one or more fields."))
    public ArrayList<String> fieldsToUse;
    @ColumnSpec(label="Sort by frequency",type=FieldType2.BOOLEAN,description="Check this option if the output should be sorted highest frequency to lowest")
    public boolean sortByFrequency;
    @ColumnSpec(label="Partitioning", partition=true)
    public PartitioningOptions partitioning;
    
    
    
    // Defaults to an empty field list, no sorting and a fresh partitioning object, so none of the
    // reference fields start null.
    public FrequencyTableOptions(){
        fieldsToUse = new ArrayList<String>();
        sortByFrequency=false;
        partitioning = new PartitioningOptions();
    }

    
    @MethodAnnotation
    @Override
    public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
        if (!super.matchesNested(obj, filterForNested))
            return false;

        // obj must be a FrequencyTableOptions; any other type throws ClassCastException once the
        // superclass check has passed.
        FrequencyTableOptions other = (FrequencyTableOptions) obj;

        // Identical references, including two nulls, pass; one null fails; lists of different
        // runtime classes fail. Otherwise BeanUtils3 decides under the given null policy.
        if (fieldsToUse != other.fieldsToUse
            && (fieldsToUse == null
                || other.fieldsToUse == null
                || fieldsToUse.getClass() != other.fieldsToUse.getClass()
                || !BeanUtils3.listsMatchNested(fieldsToUse, other.fieldsToUse, filterForNested)))
            return false;

        if (sortByFrequency
            != other.sortByFrequency)
            return false;

        // The nested partitioning goes to BeanUtils3 together with the null policy, unlike
        // equalsContent below, which calls the bean directly.
        if (partitioning != other.partitioning
            && (partitioning == null
                || other.partitioning == null
                || !BeanUtils3.beansMatchNested(partitioning, other.partitioning, filterForNested)))
            return false;

        return true;
    }

    
    @MethodAnnotation
    @Override
    public boolean equalsContent(Bean obj) {
        if (!super.equalsContent(obj))
            return false;

        FrequencyTableOptions other = (FrequencyTableOptions) obj;

        // A plain content comparison; unlike matchesNested, no null policy is passed on.
        if (fieldsToUse != other.fieldsToUse
            && (fieldsToUse == null
                || other.fieldsToUse == null
                || fieldsToUse.getClass() != other.fieldsToUse.getClass()
                || !BeanUtils3.listsEqualContent(fieldsToUse, other.fieldsToUse)))
            return false;

        if (sortByFrequency
            != other.sortByFrequency)
            return false;

        // Delegates to PartitioningOptions.equalsContent only once both sides are known to be
        // non-null; two nulls already passed the reference test.
        if (partitioning != other.partitioning
            && (partitioning == null
                || other.partitioning == null
                || !partitioning.equalsContent(other.partitioning)))
            return false;

        return true;
    }

    
    @MethodAnnotation
    @Override
    public int hashCode() {
        boolean flag = BeanFlag.get();

        // Starting from super.hashCode makes inherited BlockOptions state part of the hash.
        int result = super.hashCode();
        result = 31 * result + (fieldsToUse == null ? 0 : fieldsToUse.hashCode());

        // With sortByFrequency false, this step adds 1237, the Boolean hash for false, to 31 times
        // the running value.
        result = 31 * result + (sortByFrequency
            ? 1231
            : 1237);

        result = 31 * result + (partitioning == null ? 0 : partitioning.hashCode());
        if (Bean.getCurrent() == null) {
            BeanFlag.set(!flag);
        }
        return result;
    }

    
    public FrequencyTableOptions (FrequencyTableOptions copyFrom, ArgumentHolder postConstructorArgs) {
        super(copyFrom, null);
        // A null list stays null in the copy rather than becoming empty.
        this.fieldsToUse = copyFrom.fieldsToUse == null ? null : ListCopier.copy(copyFrom.fieldsToUse);
        this.sortByFrequency = copyFrom.sortByFrequency;
        this.partitioning = copyFrom.partitioning == null ? null : new PartitioningOptions(copyFrom.partitioning, null);
    }

    
    @MethodAnnotation
    protected void copyFieldsFrom(FrequencyTableOptions copyFrom) {
        super.copyFieldsFrom(copyFrom);
        this.fieldsToUse = copyFrom.fieldsToUse == null ? null : ListCopier.copy(copyFrom.fieldsToUse);
        this.sortByFrequency = copyFrom.sortByFrequency;
        this.partitioning = copyFrom.partitioning == null ? null : new PartitioningOptions(copyFrom.partitioning, null);
    }

    
    @MethodAnnotation
    @Override
    public Bean copy() {
        return new FrequencyTableOptions(this, null);
    }
}
