/*
 * Describes one aggregate as an options bean. The aggregate is a record count, a summary, or a
 * named function applied to a named field with an optional weight field. The factories store only
 * names and a descriptor key, not live nodes or attributes. getField, getWeightField and
 * getFunction resolve those names again on each call, against a given DataTable2 or through
 * SettingRegistry. Equality and hashing cover all four stored members.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractAttribute;
import com.quarelia.AbstractNode;
import com.quarelia.DataTable2;
import com.quarelia.FieldRef;
import com.quarelia.OptionsBean;
import com.quarelia.SettingRegistry;
import com.quarelia.ValidationContext;
import com.quarelia.bean.TypeInfo;

@TypeInfo("")public class FieldAggregate extends OptionsBean<FieldAggregate>
{
    public AggregateType type;
    public FieldRef field;
    public String functionName;
    public FieldRef weightField;
    
    public FieldAggregate() {
        this.type=AggregateType.NUMBER_OF_RECORDS;
    }
    
    public static FieldAggregate numberOfRecords() {
        final FieldAggregate a=new FieldAggregate();
        a.type=AggregateType.NUMBER_OF_RECORDS;
        return a;
    }
    
    public static FieldAggregate summary() {
        final FieldAggregate a=new FieldAggregate();
        a.type=AggregateType.SUMMARY;
        return a;
    }
    
    /**
     * Returns null instead of a partial bean when the field or the function is missing; only the
     * weight field may be absent. For example, a node named price becomes field=FieldRef(price),
     * and the function is kept by its descriptor key.
     */
    public static FieldAggregate forField(final AbstractNode field,final AbstractAttribute function2,final AbstractNode weightField) {
        if(field==null||function2==null) {
            return null;
        }
        final FieldAggregate a=new FieldAggregate();
        a.type=AggregateType.FIELD;
        a.field=new FieldRef(field.getName());
        a.functionName=function2.getDescriptorKey();
        if(weightField!=null) {
            a.weightField=new FieldRef(weightField.getName());
        }
        return a;
    }
    
    /**
     * Accepts any table; nothing here checks that the named fields exist in it.
     */
    @Override public boolean accepts(final DataTable2 dataTable,final ValidationContext context) {
        return true;
    }
    
    /**
     * Resolves the stored name against the given table on every call, so one bean can serve
     * several tables; returns null when no field was set.
     */
    public AbstractNode getField(final DataTable2 dataTable) {
        if(this.field==null) {
            return null;
        }
        return dataTable.findField(this.field.fieldName);
    }
    
    /**
     * Record-count and summary aggregates leave functionName unset.
     */
    public AbstractAttribute getFunction() {
        return SettingRegistry.findByName(this.functionName);
    }
    
    public AbstractNode getWeightField(final DataTable2 dataTable) {
        if(this.weightField==null) {
            return null;
        }
        return dataTable.findField(this.weightField.fieldName);
    }
    
    /**
     * The filter reaches only the nested FieldRef comparisons; type is compared by identity and
     * functionName with String.equals. Two null references count as equal, and a single null
     * counts as different.
     */
    @Override
    @com.quarelia.bean.GeneratedMethod
    public boolean contentEqualsFiltered(final com.quarelia.bean.Bean obj,final com.quarelia.bean.PropertyFilter filterForNested) {
        final FieldAggregate other=(FieldAggregate)obj;
        if(this.type!=other.type) {
            return false;
        }
        if(this.field!=other.field&&(this.field==null||other.field==null||!com.quarelia.bean.BeanComparison.equalsFiltered(this.field,other.field,filterForNested))) {
            return false;
        }
        if(this.functionName!=other.functionName&&(this.functionName==null||other.functionName==null||!this.functionName.equals(other.functionName))) {
            return false;
        }
        if(this.weightField!=other.weightField&&(this.weightField==null||other.weightField==null||!com.quarelia.bean.BeanComparison.equalsFiltered(this.weightField,other.weightField,filterForNested))) {
            return false;
        }
        return true;
    }
    
    /**
     * Same checks as contentEqualsFiltered, but nested FieldRefs are compared in full with their
     * own contentEquals.
     */
    @Override
    @com.quarelia.bean.GeneratedMethod
    public boolean contentEquals(final com.quarelia.bean.Bean obj) {
        final FieldAggregate other=(FieldAggregate)obj;
        if(this.type!=other.type) {
            return false;
        }
        if(this.field!=other.field&&(this.field==null||other.field==null||!this.field.contentEquals(other.field))) {
            return false;
        }
        if(this.functionName!=other.functionName&&(this.functionName==null||other.functionName==null||!this.functionName.equals(other.functionName))) {
            return false;
        }
        if(this.weightField!=other.weightField&&(this.weightField==null||other.weightField==null||!this.weightField.contentEquals(other.weightField))) {
            return false;
        }
        return true;
    }
    
    /**
     * The type contributes its enum ordinal, and each null member contributes 0.
     */
    @Override
    @com.quarelia.bean.GeneratedMethod
    public int hashCode() {
        return (((1*31+(this.type==null?0:this.type.ordinal()))*31+(this.field==null?0:this.field.hashCode()))*31
                +(this.functionName==null?0:this.functionName.hashCode()))*31
                +(this.weightField==null?0:this.weightField.hashCode());
    }
}
