/*
 * Models one named connection parameter whose value is stored in one of two fields, chosen by the
 * isSecret flag: value while the flag is false and valueSecret while it is true, as the
 * enabledWhen conditions on those fields declare. The name is picked from a choice list that
 * depends on the bean two levels up. The matching, hashing and copy members extend the superclass
 * versions with all four fields, so two parameters match only when name, flag and both value
 * fields all agree.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;

import java.util.Objects;

/**
 * The name value pair.
 */
@TypeInfo(group = "CommonApi", value = "JdbcConnectionParam")
@RestApiSpec(value = @ApiInfo(@RestApiTypeDoc(params = {
      @RestMethodOptions(value = "name", cardinality = Cardinality.ONE, readOnly = true),
      @RestMethodOptions(value = "isSecret", cardinality = Cardinality.SHRINK),
      @RestMethodOptions(value = "value", cardinality = Cardinality.ONE_AND_HALF),
      @RestMethodOptions(value = "valueSecret", cardinality = Cardinality.ONE_AND_HALF)
})), operations = Guard.LIST_HEADER)
@ParentOptions(value = OptionAppParameterContainer.class, enabled = false)
public class JdbcConnectionParam extends OptionAppParameterContainer {

   /**
    * The name of the parameter.
    */
   @ColumnSpec(label = "Param", type = FieldType2.CHOICE, choicesFrom = "JdbcConnectionParamChoices", dependsOn = @DependsOn("../.."), filterable = true, required = true, requirement = @RestRequirementOptions(hint = "Parameter name"))
   public String name;

   /**
    * Is this a secret.
    */
   @ColumnSpec(label = "", hint = "Tick if this is a secret, such as a password or private key.")
   public boolean isSecret;

   /**
    * The value of the parameter if it's not a secret.
    */
   @ColumnSpec(label = "Value", enabledWhen = @RestParameter(name = "isSecret", matchMode = ConditionOperator.IS_FALSE), requirement = @RestRequirementOptions(hint = "Parameter value"))
   public String value;

   /**
    * The value of the parameter if it's a secret.
    */
   @FieldTagOne
   @ColumnSpec(label = "Value", type = FieldType2.PASSWORD, enabledWhen = @RestParameter(name = "isSecret", matchMode = ConditionOperator.IS_TRUE), requirement = @RestRequirementOptions(hint = "Parameter value"))
   public String valueSecret;

   public JdbcConnectionParam() {
      this.isSecret = false;
   }

   // Objects.requireNonNull throws NullPointerException for a null name, while a null value is
   // accepted; the flag stays false, so the value lands in the non-secret field.
   @Deprecated
   public JdbcConnectionParam(String paramName, String paramValue) {
      this.isSecret = false;
      this.name = Objects.requireNonNull(paramName);
      this.value = paramValue;
   }



   @Override
   @MethodAnnotation
   public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
      if (!super.matchesNested(obj, filterForNested)) {
         return false;
      }
      JdbcConnectionParam other = (JdbcConnectionParam) obj;
      // Null-safe String comparison: both null match, exactly one null fails, and otherwise
      // String.equals decides; the same pattern is repeated for value and valueSecret below.
      if (((this.name != other.name) && ((this.name == null) || (other.name == null) || (!this.name.equals(other.name))))) {
         return false;
      }
      if (this.isSecret != other.isSecret) {
         return false;
      }
      if (((this.value != other.value) && ((this.value == null) || (other.value == null) || (!this.value.equals(other.value))))) {
         return false;
      }
      // Both value fields are compared regardless of the flag, so a stale value left in the
      // inactive field still makes two otherwise equal parameters differ.
      if (((this.valueSecret != other.valueSecret) && ((this.valueSecret == null) || (other.valueSecret == null) || (!this.valueSecret.equals(other.valueSecret))))) {
         return false;
      }
      return true;
   }

   @Override
   @MethodAnnotation
   public boolean matches(Bean obj) {
      if (!super.matches(obj)) {
         return false;
      }
      JdbcConnectionParam other = (JdbcConnectionParam) obj;
      // Same field order and null handling as matchesNested, without the nested-result policy.
      if (((this.name != other.name) && ((this.name == null) || (other.name == null) || (!this.name.equals(other.name))))) {
         return false;
      }
      if (this.isSecret != other.isSecret) {
         return false;
      }
      if (((this.value != other.value) && ((this.value == null) || (other.value == null) || (!this.value.equals(other.value))))) {
         return false;
      }
      if (((this.valueSecret != other.valueSecret) && ((this.valueSecret == null) || (other.valueSecret == null) || (!this.valueSecret.equals(other.valueSecret))))) {
         return false;
      }
      return true;
   }

   @Override
   @MethodAnnotation
   public int hashCode() {
      BeanTracker.checkIn();
      int result = super.hashCode();
      result = ((31 * result) + ((this.name == null) ? 0 : this.name.hashCode()));
      // 1231 and 1237 are the same constants Boolean.hashCode uses for true and false, so the flag
      // hashes the same way a Boolean would.
      result = ((31 * result) + (this.isSecret ? 1231 : 1237));
      // Each field is folded into the hash as 31 times the running result plus the field hash,
      // with 0 for null, in the same order the matching methods compare the fields.
      result = ((31 * result) + ((this.value == null) ? 0 : this.value.hashCode()));
      result = ((31 * result) + ((this.valueSecret == null) ? 0 : this.valueSecret.hashCode()));
      if (Bean.trackedBeans() == null) {
         BeanTracker.register(new Bean[1]);
      }
      return result;
   }

   // Strings are immutable, so copying the references produces a fully independent parameter;
   // marker is not read.
   public JdbcConnectionParam(JdbcConnectionParam copyFrom, ArgumentHolder marker) {
      super(copyFrom, null);
      this.name = copyFrom.name;
      this.isSecret = copyFrom.isSecret;
      this.value = copyFrom.value;
      this.valueSecret = copyFrom.valueSecret;
   }

   @MethodAnnotation
   protected void copyValuesFrom(JdbcConnectionParam copyFrom) {
      // Superclass state is copied before this class's four fields.
      super.copyFieldsFrom(copyFrom);
      this.name = copyFrom.name;
      this.isSecret = copyFrom.isSecret;
      this.value = copyFrom.value;
      this.valueSecret = copyFrom.valueSecret;
   }

   @Override
   @MethodAnnotation
   public Bean copy() {
      return new JdbcConnectionParam(this, null);
   }
}
