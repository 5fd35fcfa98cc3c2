/*
 * Holds one name/value parameter for an OAuth2 HTTP request as a bean. The name is mandatory, and
 * the value is optional and marked sensitive for display. Both equality methods compare the two
 * strings null-safely with equals, and hashCode combines them with multiplier 31. The copy
 * constructor, copyFieldsFrom and copy assign the same two string references.
 */
package com.quarelia;

import java.util.Objects;

import com.quarelia.bean.Bean;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;

@RestApiSpec(operations = Guard.LIST_HEADER, value = {
  @ApiInfo({
    @RestApiTypeDoc(params = {
      @RestMethodOptions(value = "name", readOnly = true),
      @RestMethodOptions(value = "value", readOnly = true),
    })
  })
})
@TypeInfo(group = "DataManagerApi", value = "OAuth2HttpRequestParamOptions")
public class OAuth2HttpRequestParamOptions extends ReflectiveBean {
  @ColumnSpec(label = "Name", type = FieldType2.TEXT, requirement = @RestRequirementOptions(requirement = Requirement.MANDATORY))
  public String name;
  // sensitive = true flags this column's contents as secret to whatever renders the column specs;
  // name carries no such flag.
  @ColumnSpec(label = "Value", type = FieldType2.TEXT, sensitive = true, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
  public String value;

  public OAuth2HttpRequestParamOptions() {
  }

  // A null name is rejected with NullPointerException from Objects.requireNonNull, while a null
  // value is accepted. The no-arg constructor leaves both fields null without this check.
  public OAuth2HttpRequestParamOptions(String name, String value) {
    this.name = Objects.requireNonNull(name);
    this.value = value;
  }
  
  
  // The cast is unchecked, so a bean of another class throws ClassCastException. Both fields are
  // strings with no nested beans, so this gives the same answer as equalsContent.
  @Override
  @com.quarelia.bean.MethodAnnotation
  public boolean equalsFiltered(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
    
    OAuth2HttpRequestParamOptions other = (OAuth2HttpRequestParamOptions)obj;
    
    // The reference test passes at once when both sides are the same object or both null; a single
    // null side returns false.
    if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name))) {
      return false;
    }
    if (this.value != other.value && (this.value == null || other.value == null || !this.value.equals(other.value))) {
      return false;
    }
    return true;
  }

  @Override
  @com.quarelia.bean.MethodAnnotation
  public boolean equalsContent(com.quarelia.bean.Bean obj) {
    
    OAuth2HttpRequestParamOptions other = (OAuth2HttpRequestParamOptions)obj;
    
    if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name))) {
      return false;
    }
    if (this.value != other.value && (this.value == null || other.value == null || !this.value.equals(other.value))) {
      return false;
    }
    return true;
  }

  @Override
  @com.quarelia.bean.MethodAnnotation
  public int hashCode() {
    // Example: name "a" (hash 97) and a null value give 31 * (31 * 1 + 97) + 0 = 31 * 128 = 3968.
    final int prime = 31;
    int result = 1;
    result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
    result = prime * result + ((this.value == null) ? 0 : this.value.hashCode());
    return result;
  }

  
  // Sharing the string references is enough because String is immutable; marker is not read.
  public OAuth2HttpRequestParamOptions(OAuth2HttpRequestParamOptions copyFrom, com.quarelia.bean.ArgumentHolder marker) {
    
    this.name = copyFrom.name;
    
    this.value = copyFrom.value;
    
  }

  @com.quarelia.bean.MethodAnnotation
  protected void copyFieldsFrom(OAuth2HttpRequestParamOptions copyFrom) {
    
    this.name = copyFrom.name;
    
    this.value = copyFrom.value;
    
  }

  @Override
  @com.quarelia.bean.MethodAnnotation
  public Bean copy() {
    return new OAuth2HttpRequestParamOptions(this, null);
    
  }

}
