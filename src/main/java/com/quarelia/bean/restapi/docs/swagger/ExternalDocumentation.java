/*
 * Holds the description and url of a Swagger external-documentation object as a ReflectiveBean,
 * with field-by-field copy, assignment, comparison and hashing. copy and the copy constructor
 * produce a new instance that shares the same immutable Strings, and assignFrom overwrites this
 * instance from another. matches and matchesNested compare the two fields with null-aware
 * equality, so two nulls match but a null and a value do not.
 */
package com.quarelia.bean.restapi.docs.swagger;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

/*<bean>*/
@TypeInfo(group="SwaggerSpec", value="ExternalDocumentation")
public class ExternalDocumentation extends ReflectiveBean {  
  public String description;
  @FieldTagThree public String url;
  public ExternalDocumentation() {}
  public ExternalDocumentation(ExternalDocumentation __o, ArgumentHolder __argumentHolder) {
    description = __o.description;
    url = __o.url;
  }
  @Override @MethodAnnotation public Bean copy() { return new ExternalDocumentation(this, null); }
  @MethodAnnotation protected void assignFrom(ExternalDocumentation obj) {
    description = obj.description;
    url = obj.url;
  }
  /**
   * The cast throws ClassCastException when obj is another bean type; both fields are plain
   * Strings, so the nested form compares them exactly as matches does.
   */
  @Override @MethodAnnotation public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {    ExternalDocumentation o = (ExternalDocumentation)obj;
    if (this.description == o.description) { }
    else if (this.description==null || o.description==null || !this.description.equals(o.description)) { return false; } 
    if (this.url == o.url) { }
    else if (this.url==null || o.url==null || !this.url.equals(o.url)) { return false; } 
    return true; }
  @Override @MethodAnnotation public boolean matches(Bean obj) {    ExternalDocumentation o = (ExternalDocumentation)obj;
    if (this.description == o.description) { }
    else if (this.description==null || o.description==null || !this.description.equals(o.description)) { return false; } 
    if (this.url == o.url) { }
    else if (this.url==null || o.url==null || !this.url.equals(o.url)) { return false; } 
    return true; }
  /**
   * Folds the fields with the 31 multiplier in declaration order, with null counting as 0; with
   * both fields null the result is 31 * (31 * 1 + 0) + 0 = 961.
   */
  @Override @MethodAnnotation public int hashCode() { int result = 1;
    int bean3 = (this.description != null) ? this.description.hashCode() : 0;
    result = 31 * result + bean3;
    int bean4 = (this.url != null) ? this.url.hashCode() : 0;
    result = 31 * result + bean4;
    return result; }
}
/*</bean>*/
