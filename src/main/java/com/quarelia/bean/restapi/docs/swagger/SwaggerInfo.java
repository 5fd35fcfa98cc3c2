/*
 * Carries the title, description and version of a Swagger info object, with the same copy, assign,
 * match and hash methods as the other SwaggerSpec beans. All three fields are immutable Strings,
 * so copies can share them. matches and matchesNested behave identically, each returning false at
 * the first field that differs.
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
@TypeInfo(group="SwaggerSpec", value="Info")
public class SwaggerInfo extends ReflectiveBean {  
  @FieldTagThree public String title;
  public String description;
  @FieldTagThree public String version;
  public SwaggerInfo() {}
  public SwaggerInfo(SwaggerInfo __o, ArgumentHolder __argumentHolder) {
    title = __o.title;
    description = __o.description;
    version = __o.version;
  }
  @Override @MethodAnnotation public Bean copy() { return new SwaggerInfo(this, null); }
  @MethodAnnotation protected void assignFrom(SwaggerInfo obj) {
    title = obj.title;
    description = obj.description;
    version = obj.version;
  }
  /**
   * A field matches when both references are identical, which includes both null, or when both are
   * non-null and equal; a single null side fails the match.
   */
  @Override @MethodAnnotation public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {    SwaggerInfo o = (SwaggerInfo)obj;
    if (this.title == o.title) { }
    else if (this.title==null || o.title==null || !this.title.equals(o.title)) { return false; } 
    if (this.description == o.description) { }
    else if (this.description==null || o.description==null || !this.description.equals(o.description)) { return false; } 
    if (this.version == o.version) { }
    else if (this.version==null || o.version==null || !this.version.equals(o.version)) { return false; } 
    return true; }
  @Override @MethodAnnotation public boolean matches(Bean obj) {    SwaggerInfo o = (SwaggerInfo)obj;
    if (this.title == o.title) { }
    else if (this.title==null || o.title==null || !this.title.equals(o.title)) { return false; } 
    if (this.description == o.description) { }
    else if (this.description==null || o.description==null || !this.description.equals(o.description)) { return false; } 
    if (this.version == o.version) { }
    else if (this.version==null || o.version==null || !this.version.equals(o.version)) { return false; } 
    return true; }
  /**
   * With every field null this gives 31 * (31 * (31 * 1 + 0) + 0) + 0 = 29791. Field order
   * matters, so swapping the title and version values changes the hash.
   */
  @Override @MethodAnnotation public int hashCode() { int result = 1;
    int bean3 = (this.title != null) ? this.title.hashCode() : 0;
    result = 31 * result + bean3;
    int bean5 = (this.description != null) ? this.description.hashCode() : 0;
    result = 31 * result + bean5;
    int bean7 = (this.version != null) ? this.version.hashCode() : 0;
    result = 31 * result + bean7;
    return result; }
}
/*</bean>*/
