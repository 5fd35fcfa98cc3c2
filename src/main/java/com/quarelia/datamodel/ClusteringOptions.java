/*
 * Holds the settings of a clustering block: which numeric fields feed it, whether the cluster
 * count is automatic or entered by hand, how missing values are handled, and nested partitioning
 * settings. The class annotations group these fields into Input, Modelling, Output and a hidden
 * Partitioning section for the REST form. Each field's ColumnSpec can make it depend on another:
 * fields shows only while allFields is false, and numberOfClusters only when numberApproach is
 * MANUAL. Filtered matching, content equality, hashing and copying each run the BlockOptions step
 * first and then handle the same six fields in the same order.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.ValueType;
import com.quarelia.util.ManagedThread3;

@TypeInfo(group="DataManagerApi", value="ClusteringOptions")
@RestApiSpec({@ApiInfo(path="Input", value=@RestApiTypeDoc(params={@RestMethodOptions(value="allFields"), @RestMethodOptions(value="fields", cardinality=Cardinality.TWO)})), @ApiInfo(path="Modelling", value=@RestApiTypeDoc(params={@RestMethodOptions(value="numberApproach"), @RestMethodOptions(value="numberOfClusters")})), @ApiInfo(path="Output", value=@RestApiTypeDoc(params={@RestMethodOptions(value="removeMissingValues", cardinality=Cardinality.TWO)})), @ApiInfo(path="Partitioning", hidden=true, value=@RestApiTypeDoc(path="partitioning"))})
public class ClusteringOptions
extends BlockOptions {
    @ColumnSpec(label="All numeric fields", hint="Clustering can only be done on numeric data, selecting this option will select all appropriate fields")
    public boolean allFields;
    // Shown only while allFields is false, through the IS_FALSE condition. minItems 0 and the
    // OPTIONAL requirement let an empty list pass. Choices are limited to DOUBLE and LONG fields.
    @ColumnSpec(label="Fields to Use", type=FieldType2.FIELD_CHOICE, multiple=true, dataTypes={DataType2.DOUBLE, DataType2.LONG}, addLabel="Add field", hint="Fields used to identify clusters", minItems=0, condition=@RestParameter(name="allFields", matchMode=ConditionOperator.IS_FALSE), requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
    public ArrayList<String> fields;
    @ColumnSpec(label="Clustering method", hint="If \"Manual\" is selected, then the number of Clusters will be forced by the user.")
    public ClusteringMethod numberApproach;
    // Shown only when the text of numberApproach equals MANUAL. It is null by default, so under
    // AUTOMATIC no count is held.
    @ColumnSpec(condition=@RestParameter(name="numberApproach", valueType=ValueType.TEXT, matchMode=ConditionOperator.EQUALS, suffix="MANUAL"), type=FieldType2.NUMBER, label="Number of clusters", hint="Select a number of clusters between 1 and 10.", requirement=@RestRequirementOptions(example="A number of clusters to use must be given unless automatic is chosen.", hint="Enter a number of clusters"))
    public Integer numberOfClusters;
    @ColumnSpec(label="Missing Value Behaviour")
    public MissingValueBehaviour removeMissingValues;
    // Hidden in the form but still compared, hashed and copied like the visible settings.
    @ColumnSpec(label="Partitioning", hidden=true)
    public PartitioningOptions partitioning;

    // A default instance never holds a null fields list or partitioning object. Only
    // numberOfClusters starts null.
    public ClusteringOptions() {
        super();
        this.allFields = false;
        this.fields = new ArrayList<String>();
        this.numberApproach = ClusteringMethod.AUTOMATIC;
        this.numberOfClusters = null;
        this.removeMissingValues = MissingValueBehaviour.IGNORE;
        this.partitioning = new PartitioningOptions();
    }

    @Override
    @MethodAnnotation
    public boolean matchesNested(Bean bean, BeanFilter filter) {
        // The base-class fields are checked first, and any mismatch there ends the check early.
        // The cast below throws ClassCastException if bean is not a ClusteringOptions.
        if (!super.matchesNested(bean, filter)) {
            return false;
        }
        ClusteringOptions bean2 = (ClusteringOptions)bean;
        if (this.allFields != bean2.allFields) {
            return false;
        }
        // The list check passes when both fields hold the same reference, including both null. It
        // fails when exactly one is null or the two list classes differ. Otherwise
        // BeanUtils3.getField, given the same filter, decides.
        if (this.fields != bean2.fields && (this.fields == null || bean2.fields == null || this.fields.getClass() != bean2.fields.getClass() || !BeanUtils3.getField(this.fields, bean2.fields, filter))) {
            return false;
        }
        // Enum constants are single instances, so comparing references is enough.
        if (this.numberApproach != bean2.numberApproach) {
            return false;
        }
        // The Integer values are compared with equals rather than ==, because boxed values outside
        // the small-value cache are distinct objects. For example, two separate Integer 300 values
        // differ under == but are equal here.
        if (this.numberOfClusters != bean2.numberOfClusters && (this.numberOfClusters == null || bean2.numberOfClusters == null || !this.numberOfClusters.equals(bean2.numberOfClusters))) {
            return false;
        }
        if (this.removeMissingValues != bean2.removeMissingValues) {
            return false;
        }
        // BeanUtils3.nestedEquals receives the same filter, so the filter also applies inside the
        // partitioning bean.
        if (this.partitioning != bean2.partitioning && (this.partitioning == null || bean2.partitioning == null || !BeanUtils3.nestedEquals(this.partitioning, bean2.partitioning, filter))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsContent(Bean bean) {
        // Covers the same steps as matchesNested but without a filter. Here partitioning is
        // compared through its own equalsContent.
        if (!super.equalsContent(bean)) {
            return false;
        }
        ClusteringOptions bean2 = (ClusteringOptions)bean;
        if (this.allFields != bean2.allFields) {
            return false;
        }
        if (this.fields != bean2.fields && (this.fields == null || bean2.fields == null || this.fields.getClass() != bean2.fields.getClass() || !BeanUtils3.getField(this.fields, bean2.fields))) {
            return false;
        }
        if (this.numberApproach != bean2.numberApproach) {
            return false;
        }
        if (this.numberOfClusters != bean2.numberOfClusters && (this.numberOfClusters == null || bean2.numberOfClusters == null || !this.numberOfClusters.equals(bean2.numberOfClusters))) {
            return false;
        }
        if (this.removeMissingValues != bean2.removeMissingValues) {
            return false;
        }
        if (this.partitioning != bean2.partitioning && (this.partitioning == null || bean2.partitioning == null || !this.partitioning.equalsContent(bean2.partitioning))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int n = ManagedThread3.getDefaultPriority();
        int n2 = super.hashCode();
        // The hash is a 31-multiplier chain seeded with the superclass hash. The values 1231 and
        // 1237 match Boolean.hashCode for true and false. Enums contribute their ordinal, and any
        // null field contributes 0.
        n2 = 31 * n2 + (this.allFields ? 1231 : 1237);
        n2 = 31 * n2 + (this.fields == null ? 0 : this.fields.hashCode());
        n2 = 31 * n2 + (this.numberApproach == null ? 0 : this.numberApproach.ordinal());
        n2 = 31 * n2 + (this.numberOfClusters == null ? 0 : this.numberOfClusters.hashCode());
        n2 = 31 * n2 + (this.removeMissingValues == null ? 0 : this.removeMissingValues.ordinal());
        n2 = 31 * n2 + (this.partitioning == null ? 0 : this.partitioning.hashCode());
        if (n == 0) {
            Bean.processArgs(new String[1]);
        }
        return n2;
    }

    // The marker argument is not read here. Enums and the Integer are assigned directly. fields
    // passes through ListCopier.copyOf, and partitioning gets a new PartitioningOptions, so the
    // copy does not share that nested object. A null field in the original stays null.
    public ClusteringOptions(ClusteringOptions original, ArgumentHolder marker) {
        super(original, null);
        int n = ManagedThread3.getDefaultPriority();
        this.allFields = original.allFields;
        this.fields = original.fields == null ? null : ListCopier.copyOf(original.fields);
        this.numberApproach = original.numberApproach;
        this.numberOfClusters = original.numberOfClusters;
        this.removeMissingValues = original.removeMissingValues;
        this.partitioning = original.partitioning == null ? null : new PartitioningOptions(original.partitioning, null);
        if (Bean.getRegistryInstance() == null) {
            ManagedThread3.setDefaultPriority(n + 1);
        }
    }

    // Overwrites every field of an existing instance in the same way as the copy constructor,
    // after the superclass copies its own fields.
    @MethodAnnotation
    protected void copyFieldsFrom(ClusteringOptions original) {
        super.copyFieldsFrom(original);
        this.allFields = original.allFields;
        this.fields = original.fields == null ? null : ListCopier.copyOf(original.fields);
        this.numberApproach = original.numberApproach;
        this.numberOfClusters = original.numberOfClusters;
        this.removeMissingValues = original.removeMissingValues;
        this.partitioning = original.partitioning == null ? null : new PartitioningOptions(original.partitioning, null);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Declared to return Bean, so callers cast the result back to ClusteringOptions.
        return new ClusteringOptions(this, null);
    }
}
