/*
 * Pairs a comparison kind (FilterType5) with a field data type (DataType2) as filter settings, and
 * reports FieldTypeDescriptor as its filter type. Both constructors start from EQUALS and STRING,
 * and one of them then replaces the data type. isSameAs, isSameAsNested and hashCode read only the
 * two fields declared here. The copy constructor and copyFields also pass inherited state through
 * FilterOptions.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.WidgetType;

@TypeInfo(group = "DataManagerApi", value = "FieldTypeFilterOptions")
public class FieldFilterSettings extends FilterOptions {

    @Override
    public FilterType2 getFilterType() {
        // Returns a shared singleton descriptor, the same object for every instance.
        return FieldTypeDescriptor.INSTANCE;
    }
    public FieldFilterSettings() {
        this.filterType = FilterType5.EQUALS;
        this.fieldType = DataType2.STRING;
    }
    /**
     * Sets STRING and then overwrites it with e, so passing null leaves fieldType null.
     */
    public FieldFilterSettings(DataType2 e) {
        this.filterType = FilterType5.EQUALS;
        this.fieldType = DataType2.STRING;
        this.fieldType = e;
    }
    @ColumnSpec(label = "Filter", filterable = true, widget = WidgetType.DROPDOWN)
    public FilterType5 filterType;

    @ColumnSpec(label = "Value", filterable = true, widget = WidgetType.DROPDOWN)
    public DataType2 fieldType;

    public FieldFilterSettings(FieldFilterSettings bean, ArgumentHolder argumentHolder) {
        // Inherited FilterOptions state is copied by the superclass constructor, and
        // argumentHolder is ignored.
        super(bean, null);
        this.filterType = bean.filterType;
        this.fieldType = bean.fieldType;
    }

    @MethodAnnotation
    protected void copyFields(@SuppressWarnings("hiding") FieldFilterSettings bean) {
        super.copyFields(bean);
        this.filterType = bean.filterType;
        this.fieldType = bean.fieldType;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new FieldFilterSettings(this, null);
    }

    @Override
    @MethodAnnotation
    public boolean isSameAs(Bean obj) {
        final FieldFilterSettings that = (FieldFilterSettings) obj;
        // Both fields are enums, so the checks are identity comparisons, and they throw nothing
        // when either side is null.
        if(this.filterType!=that.filterType) return false;
        if(this.fieldType!=that.fieldType) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isSameAsNested(Bean objectCacheForNestedEquals, NullResultPolicy filterForNested) {
        final FieldFilterSettings that = (FieldFilterSettings) objectCacheForNestedEquals;
        if(this.filterType!=that.filterType) return false;
        if(this.fieldType!=that.fieldType) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        // A null enum adds 0, otherwise its ordinal is added. For example, if both ordinals are 0,
        // the result is (1*31+0)*31+0 = 961.
        result= result*31+ (this.filterType ==null?0:this.filterType.ordinal());
        result= result*31+ (this.fieldType ==null?0:this.fieldType.ordinal());
        return result;
    }

}
