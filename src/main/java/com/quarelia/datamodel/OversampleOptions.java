/*
 * Holds the settings for oversampling: the field to look at, the value in it to boost, the share
 * of the output that value should reach, and a nested partitioning setting marked hidden in the
 * class annotations. matchesNested and equalsContent defer to BlockOptions, then compare field,
 * value, newProportion and partitioning in that order. They return false at the first difference.
 * hashCode starts from the superclass hash and mixes in the same four fields in the same order.
 * The copy paths share the two immutable strings and build a separate PartitioningOptions.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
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

@TypeInfo(value="OversampleOptions",group="DataManagerApi")
@RestApiSpec({
    @ApiInfo(path="Input", value=@RestApiTypeDoc(
        params=@RestMethodOptions(value="field",cardinality=Cardinality.ONE)
    )),
    @ApiInfo(path="Parameters", value=@RestApiTypeDoc(
        params={
            @RestMethodOptions(value="value"),
            @RestMethodOptions(value="newProportion")
        }
    )),
    @ApiInfo(path="Partitioning", value=@RestApiTypeDoc(
        path="partitioning"
    ),hidden=true)
})
public class OversampleOptions extends BlockOptions {    
    @ColumnSpec(order=0,label="The field to oversample", type=FieldType2.FIELD_CHOICE, dataTypes={DataType2.DOUBLE, DataType2.LONG, DataType2.STRING, DataType2.DATE}, description="")
    public String  field;
    @ColumnSpec(label="Value in the field to oversample", type=FieldType2.TEXT)
    public String  value;
    // A percentage, not a fraction: the annotation declares a range of 0 to 100, and the
    // constructor's default is 50.0.
    @ColumnSpec(description="The proportion of the output that you want to see values of this type.",label="Percentage of the output to contain this value", type=FieldType2.NUMBER, min=0.0, max=100.0)
    public double newProportion;
    
    @ColumnSpec(partition=true,label="Partitioning")
    public PartitioningOptions partitioning;
    
    @MethodAnnotation
    @Override
    public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
        if (!super.matchesNested(obj, filterForNested))
            return false;

        // obj must be an OversampleOptions; other types throw ClassCastException after the
        // superclass check.
        OversampleOptions other = (OversampleOptions) obj;

        // The same reference or two nulls pass; exactly one null fails; otherwise String.equals
        // decides.
        if (field != other.field
            && (field == null
                || other.field == null
                || !field.equals(other.field)))
            return false;

        if (value != other.value
            && (value == null
                || other.value == null
                || !value.equals(other.value)))
            return false;

        // Comparing bit patterns instead of using == makes NaN equal to itself and tells 0.0 and
        // -0.0 apart, which keeps this consistent with the hash below.
        if (Double.doubleToLongBits(newProportion)
            != Double.doubleToLongBits(other.newProportion))
            return false;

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

        OversampleOptions other = (OversampleOptions) obj;

        if (field != other.field
            && (field == null
                || other.field == null
                || !field.equals(other.field)))
            return false;

        if (value != other.value
            && (value == null
                || other.value == null
                || !value.equals(other.value)))
            return false;

        if (Double.doubleToLongBits(newProportion)
            != Double.doubleToLongBits(other.newProportion))
            return false;

        // Delegates to PartitioningOptions.equalsContent only when both sides are non-null; two
        // nulls pass through the reference test.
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
        Bean[] initialized = BeanArrayHolder.getBeans();

        int result = super.hashCode();
        result = 31 * result + (field == null ? 0 : field.hashCode());

        result = 31 * result + (value == null ? 0 : value.hashCode());

        {
            // Folding the high and low 32 bits with XOR is the same mix Double.hashCode uses.
            // Equal bit patterns, which is the test the comparisons use, therefore give equal
            // hashes.
            final long bits = Double.doubleToLongBits(newProportion);
            result = 31 * result + (int)(bits ^ (bits >>> 32));
        }

        result = 31 * result + (partitioning == null ? 0 : partitioning.hashCode());
        if (initialized != null) Bean.initialize(new String[3]);
        return result;
    }

    
    public OversampleOptions (OversampleOptions copyFrom, ArgumentHolder postConstructorArgs) {
        super(copyFrom, null);
        this.field = copyFrom.field;
        this.value = copyFrom.value;
        this.newProportion = copyFrom.newProportion;
        // A fresh PartitioningOptions is built from the source, so the two objects never hold the
        // same partitioning instance.
        this.partitioning = copyFrom.partitioning == null ? null : new PartitioningOptions(copyFrom.partitioning, null);
    }

    
    @MethodAnnotation
    protected void copyFieldsFrom(OversampleOptions copyFrom) {
        super.copyFieldsFrom(copyFrom);
        this.field = copyFrom.field;
        this.value = copyFrom.value;
        this.newProportion = copyFrom.newProportion;
        this.partitioning = copyFrom.partitioning == null ? null : new PartitioningOptions(copyFrom.partitioning, null);
    }

    
    @MethodAnnotation
    @Override
    public Bean copy() {
        return new OversampleOptions(this, null);
    }
    
    // Only newProportion and partitioning get defaults. field and value start null, which the
    // null-safe comparisons and the hash accept.
    public OversampleOptions(){
        this.newProportion=50.0;
        this.partitioning = new PartitioningOptions();
    }

}
