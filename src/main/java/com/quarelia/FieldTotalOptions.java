package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.Generated;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Persisted;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.queryapi.QueryMeasure;

@TypeInfo(
   group = "CustomTableView",
   value = "PersistentFieldTotalOptions"
)
public class FieldTotalOptions extends ReflectiveBean {
   @Persisted
   public String fieldName;
   public QueryMeasure measure = null;

   @Override
   @Generated
   public boolean isEqualNested(Bean other, NullResultPolicy nullResultPolicy) {
      FieldTotalOptions o = (FieldTotalOptions)other;
      if (this.fieldName != o.fieldName && (this.fieldName == null || o.fieldName == null || !this.fieldName.equals(o.fieldName))) {
         return false;
      } else {
         return this.measure == o.measure || this.measure != null && o.measure != null && this.measure.getClass() == o.measure.getClass() && BeanEquality.equalsWithNested(this.measure, o.measure, nullResultPolicy);
      }
   }

   @Override
   @Generated
   public boolean isEqual(Bean other) {
      FieldTotalOptions o = (FieldTotalOptions)other;
      if (this.fieldName != o.fieldName && (this.fieldName == null || o.fieldName == null || !this.fieldName.equals(o.fieldName))) {
         return false;
      } else {
         return this.measure == o.measure || this.measure != null && o.measure != null && this.measure.getClass() == o.measure.getClass() && this.measure.isEqual((Bean)o.measure);
      }
   }

   @Override
   @Generated
   public int hashCode() {
      int result = 1;
      result = 31 * result + (this.fieldName == null ? 0 : this.fieldName.hashCode());
      result = 31 * result + (this.measure == null ? 0 : this.measure.hashCode());
      return result;
   }

   public FieldTotalOptions() {
   }

   public FieldTotalOptions(FieldTotalOptions other, ArgumentHolder argumentHolder) {
      this.fieldName = other.fieldName;
      this.measure = (QueryMeasure)(other.measure == null ? null : other.measure.copy());
   }

   @Generated
   protected void copyValues(FieldTotalOptions other) {
      this.fieldName = other.fieldName;
      this.measure = (QueryMeasure)(other.measure == null ? null : other.measure.copy());
   }

   @Override
   @Generated
   public Bean copy() {
      return new FieldTotalOptions(this, (ArgumentHolder)null);
   }
}
