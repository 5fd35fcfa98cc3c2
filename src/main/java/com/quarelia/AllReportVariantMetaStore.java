/*
 * Stores a two-level map from a report name to an inner map of string keys to ReportVariant
 * values, and supplies the equality, hashing and copying methods the bean framework calls on it.
 * Both equality methods accept two maps when they are the same reference, or when both are
 * non-null, of the same runtime class and accepted by a BeanUtils3 comparison. The nested form
 * also passes the NullResultPolicy along. The copy constructor, copyMetaStore and copy all set the
 * field from ListCopier.copy of the source map and keep null as null.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.HashMap;

@TypeInfo(group = "ReportVariantApi", name = "AllReportVariantMetaStore")
@BeanOptions(serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE, naming = Visibility.EXCLUDE)
public class AllReportVariantMetaStore extends ReflectiveBean {

    @com.quarelia.bean.FieldTagThree
    @com.quarelia.bean.BeanProperty
    public HashMap<String, HashMap<String , ReportVariant>> reportNameToVariantMetaMapping;

    public AllReportVariantMetaStore() {
        super();
        this.reportNameToVariantMetaMapping = new HashMap<>();
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean isEqualToNested(Bean bean, NullResultPolicy policy) {
		final AllReportVariantMetaStore thatAllReportVariantMetaStore = (AllReportVariantMetaStore)bean;
		  // A null map on only one side, or a HashMap against a subclass of HashMap, fails before
		  // BeanUtils3.getField is reached; two null maps pass through the reference check.
		  if(this.reportNameToVariantMetaMapping != thatAllReportVariantMetaStore.reportNameToVariantMetaMapping && (this.reportNameToVariantMetaMapping == null || thatAllReportVariantMetaStore.reportNameToVariantMetaMapping == null || this.reportNameToVariantMetaMapping.getClass() != thatAllReportVariantMetaStore.reportNameToVariantMetaMapping.getClass() || !BeanUtils3.getField(this.reportNameToVariantMetaMapping, thatAllReportVariantMetaStore.reportNameToVariantMetaMapping, policy) ) )  return false;
        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean isEqualTo(Bean obj) {
		final AllReportVariantMetaStore thatAllReportVariantMetaStore = (AllReportVariantMetaStore)obj;
		  if(this.reportNameToVariantMetaMapping != thatAllReportVariantMetaStore.reportNameToVariantMetaMapping && (this.reportNameToVariantMetaMapping == null || thatAllReportVariantMetaStore.reportNameToVariantMetaMapping == null || this.reportNameToVariantMetaMapping.getClass() != thatAllReportVariantMetaStore.reportNameToVariantMetaMapping.getClass() || !BeanUtils3.deepEquals(this.reportNameToVariantMetaMapping, thatAllReportVariantMetaStore.reportNameToVariantMetaMapping) ) )  return false;
        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public int hashCode() {

		int result = 1;
		{
			// With only this one field, the result is 31 plus the map's hash, or exactly 31 when
			// the map is null.
			result = 31 * result + ((this.reportNameToVariantMetaMapping == null) ? 0 : this.reportNameToVariantMetaMapping.hashCode());
		}

        return result;
    }
    
    public AllReportVariantMetaStore(AllReportVariantMetaStore that, ArgumentHolder internalArgNoCopyConstructor) {
        this.reportNameToVariantMetaMapping = that.reportNameToVariantMetaMapping == null ? null : ListCopier.copy(that.reportNameToVariantMetaMapping);
    }
    
    @com.quarelia.bean.MethodAnnotation
    protected void copyMetaStore(AllReportVariantMetaStore that) {
        this.reportNameToVariantMetaMapping = that.reportNameToVariantMetaMapping == null ? null : ListCopier.copy(that.reportNameToVariantMetaMapping);
    }
    
    @Override
    @com.quarelia.bean.MethodAnnotation
    public Bean copy() {
        return new AllReportVariantMetaStore(this, null);
    }
}
