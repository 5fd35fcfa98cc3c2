/*
 * Models one Swagger operation: its tags, summary, description, media types, parameter list and
 * responses keyed by status-code string. The no-argument constructor starts every collection empty
 * so callers can add to them at once. The copy constructor, copy and assignFrom tolerate null
 * collections and pass non-null ones through ListCopier. matches compares collections with
 * BeanUtils3.listsMatch and mapsMatch, and matchesNested uses their filtered nested variants,
 * after first requiring the same collection class on both sides.
 */
package com.quarelia.bean.restapi.docs.swagger;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.HttpStatus2;

import java.util.ArrayList;
import java.util.HashMap;

/*<bean>*/
@TypeInfo(group="SwaggerSpec", value="Operation")
public class SwaggerOperation extends ReflectiveBean {
  public ArrayList<String> tags;
  public String summary;
  public String description;
  
  public ArrayList<String> consumes;
  public ArrayList<String> produces;
  public ArrayList<SwaggerParameter> parameters;
  /**
   * Keys are decimal status codes written as strings, as addResponse stores them; being a HashMap,
   * iteration order does not follow insertion order.
   */
  @FieldTagThree public HashMap<String, SwaggerResponse> responses;

  /**
   * Collections start empty rather than null, so a fresh instance accepts adds immediately; a null
   * collection appears only if it is assigned or copied from a null source.
   */
  public SwaggerOperation() {
    tags = new ArrayList<String>();
    consumes = new ArrayList<String>();
    produces = new ArrayList<String>();
    parameters = new ArrayList<SwaggerParameter>();
    responses = new HashMap<String, SwaggerResponse>();
  }
  
  /**
   * The status code becomes a string key, so code 404 is stored under "404". A second response for
   * the same code replaces the first, and a null key or a null responses map throws
   * NullPointerException.
   */
  public void addResponse(HttpStatus2 key, SwaggerResponse response) {
    responses.put(key.code + "", response);
  }
  
  @Override @MethodAnnotation public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {    SwaggerOperation o = (SwaggerOperation)obj;
    if (this.tags == o.tags) { }
    else if (this.tags==null || o.tags==null || this.tags.getClass()!=o.tags.getClass() || !BeanUtils3.listsMatchNested(this.tags, o.tags, filterForNested)) { return false; } 
    if (this.summary == o.summary) { }
    else if (this.summary==null || o.summary==null || !this.summary.equals(o.summary)) { return false; } 
    if (this.description == o.description) { }
    else if (this.description==null || o.description==null || !this.description.equals(o.description)) { return false; } 
    if (this.consumes == o.consumes) { }
    else if (this.consumes==null || o.consumes==null || this.consumes.getClass()!=o.consumes.getClass() || !BeanUtils3.listsMatchNested(this.consumes, o.consumes, filterForNested)) { return false; } 
    if (this.produces == o.produces) { }
    else if (this.produces==null || o.produces==null || this.produces.getClass()!=o.produces.getClass() || !BeanUtils3.listsMatchNested(this.produces, o.produces, filterForNested)) { return false; } 
    if (this.parameters == o.parameters) { }
    else if (this.parameters==null || o.parameters==null || this.parameters.getClass()!=o.parameters.getClass() || !BeanUtils3.listsMatchNested(this.parameters, o.parameters, filterForNested)) { return false; } 
    if (this.responses == o.responses) { }
    else if (this.responses==null || o.responses==null || this.responses.getClass()!=o.responses.getClass() || !BeanUtils3.mapsMatchNested(this.responses, o.responses, filterForNested)) { return false; } 
    return true; }
  /**
   * Uses the same field order and null rules as matchesNested, but elements are compared through
   * listsMatch and mapsMatch without a filter.
   */
  @Override @MethodAnnotation public boolean matches(Bean obj) {    SwaggerOperation o = (SwaggerOperation)obj;
    if (this.tags == o.tags) { }
    else if (this.tags==null || o.tags==null || this.tags.getClass()!=o.tags.getClass() || !BeanUtils3.listsMatch(this.tags, o.tags)) { return false; } 
    if (this.summary == o.summary) { }
    else if (this.summary==null || o.summary==null || !this.summary.equals(o.summary)) { return false; } 
    if (this.description == o.description) { }
    else if (this.description==null || o.description==null || !this.description.equals(o.description)) { return false; } 
    if (this.consumes == o.consumes) { }
    else if (this.consumes==null || o.consumes==null || this.consumes.getClass()!=o.consumes.getClass() || !BeanUtils3.listsMatch(this.consumes, o.consumes)) { return false; } 
    if (this.produces == o.produces) { }
    else if (this.produces==null || o.produces==null || this.produces.getClass()!=o.produces.getClass() || !BeanUtils3.listsMatch(this.produces, o.produces)) { return false; } 
    if (this.parameters == o.parameters) { }
    else if (this.parameters==null || o.parameters==null || this.parameters.getClass()!=o.parameters.getClass() || !BeanUtils3.listsMatch(this.parameters, o.parameters)) { return false; } 
    if (this.responses == o.responses) { }
    else if (this.responses==null || o.responses==null || this.responses.getClass()!=o.responses.getClass() || !BeanUtils3.mapsMatch(this.responses, o.responses)) { return false; } 
    return true; }
  /**
   * Collections contribute their own hashCode, so hashing walks every element. On a fresh instance
   * the empty lists give 1 and the empty map gives 0, and the final multiply wraps past int range,
   * yielding -1664622497.
   */
  @Override @MethodAnnotation public int hashCode() { int result = 1;
    int bean3 = (this.tags != null) ? this.tags.hashCode() : 0;
    result = 31 * result + bean3;
    int bean4 = (this.summary != null) ? this.summary.hashCode() : 0;
    result = 31 * result + bean4;
    int bean5 = (this.description != null) ? this.description.hashCode() : 0;
    result = 31 * result + bean5;
    int bean6 = (this.consumes != null) ? this.consumes.hashCode() : 0;
    result = 31 * result + bean6;
    int bean7 = (this.produces != null) ? this.produces.hashCode() : 0;
    result = 31 * result + bean7;
    int bean8 = (this.parameters != null) ? this.parameters.hashCode() : 0;
    result = 31 * result + bean8;
    int bean9 = (this.responses != null) ? this.responses.hashCode() : 0;
    result = 31 * result + bean9;
    return result; }
  /**
   * Each non-null collection goes through ListCopier.copyList or copyMap instead of direct
   * assignment, and a null source collection stays null rather than becoming empty.
   */
  public SwaggerOperation(SwaggerOperation __o, ArgumentHolder __argumentHolder) {
    tags = __o.tags == null ? null : ListCopier.copyList(__o.tags);
    summary = __o.summary;
    description = __o.description;
    consumes = __o.consumes == null ? null : ListCopier.copyList(__o.consumes);
    produces = __o.produces == null ? null : ListCopier.copyList(__o.produces);
    parameters = __o.parameters == null ? null : ListCopier.copyList(__o.parameters);
    responses = __o.responses == null ? null : ListCopier.copyMap(__o.responses);
  }
  /**
   * Overwrites every field from obj with the same null handling as the copy constructor, dropping
   * this instance's previous collections.
   */
  @MethodAnnotation protected void assignFrom(SwaggerOperation obj) {
    tags = obj.tags == null ? null : ListCopier.copyList(obj.tags);
    summary = obj.summary;
    description = obj.description;
    consumes = obj.consumes == null ? null : ListCopier.copyList(obj.consumes);
    produces = obj.produces == null ? null : ListCopier.copyList(obj.produces);
    parameters = obj.parameters == null ? null : ListCopier.copyList(obj.parameters);
    responses = obj.responses == null ? null : ListCopier.copyMap(obj.responses);
  }
  @Override @MethodAnnotation public Bean copy() { return new SwaggerOperation(this, null); }
}
/*</bean>*/
