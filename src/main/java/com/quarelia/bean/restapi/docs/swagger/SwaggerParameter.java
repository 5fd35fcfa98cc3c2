/*
 * Describes one Swagger operation parameter and offers factories for body, path and query
 * parameters. A body parameter carries a SwaggerSchema built from a bean class, while path and
 * query parameters carry a type string from TYPE_NAMES. The static initializer decodes those names
 * once at class load, before any factory can run. The match, hash, copy and assign methods cover
 * all eight fields: schema is compared as a bean and copied into a new SwaggerSchema, and the
 * enum_ list goes through ListCopier.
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
import com.quarelia.bean.restapi.BeanJsonUtil;
import com.quarelia.bean.restapi.LegacyField;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;

/*<bean>*/
@TypeInfo(group="SwaggerSpec", value="Parameter")
public class SwaggerParameter extends ReflectiveBean {
  
  @FieldTagThree public String name;

  @FieldTagThree public SwaggerParameterLocation in;
  
  public String description;
  public Boolean required;
  
  // in == BODY
  public SwaggerSchema schema;
  
  public final static String TYPE_STRING = "string";
  public final static String TYPE_NUMBER = "number";
  public final static String TYPE_INTEGER = "integer";
  public final static String TYPE_BOOLEAN = "boolean";
  public final static String TYPE_ARRAY = "array";
  public final static String TYPE_FILE = "file";
  
  // in != BODY
  public String type;
  public String format;
  /**
   * Java reserves enum, so the field cannot use that name; the LegacyField annotation records the
   * plain word.
   */
  @LegacyField("enum") public ArrayList<String> enum_;
  
  /**
   * Sized for exactly two names: pathParam reads slot 0 and queryParam reads slot 1. A third
   * decoded chunk would fail class initialization with an ArrayIndexOutOfBoundsException.
   */
  private static final String[] TYPE_NAMES;
  static {
    // Decodes the stored names chunk by chunk; each chunk is followed by the next chunk's length
    String data = "";
    final int dataLen = data.length();
    char dataChunkSize = 6;
    // Starting at -1 with an increment at the top of the loop puts the first chunk at position 0
    // with the preset length 6 and no length char before it, and each later chunk begins one past
    // its length char. For example, if the char at position 6 holds 4, the second chunk spans
    // positions 7 to 10 and the next length char sits at 11.
    int dataIdx = -1;
    int i = 0;
    String[] typeNames = new String[2];
    if (dataLen > 0) while (true) {
      dataIdx++;
      char[] chars = data.substring(dataIdx, dataIdx + dataChunkSize).toCharArray();
      int idx = 0;
      // A do-while touches chars[0] before testing, so every chunk length must be at least 1. idx
      // restarts at 0 for each chunk, so the seven-step key cycle realigns at every chunk
      // boundary.
      do {
        int key;
        switch (idx % 7) {
          case 0:
            key = 104;
            break;
          case 1:
            key = 45;
            break;
          case 2:
            key = 80;
            break;
          case 3:
            key = 95;
            break;
          case 4:
            key = 119;
            break;
          case 5:
            key = 120;
            break;
          default:
            key = 59;
            break;
        }
        chars[idx] = (char) (chars[idx] ^ (122 ^ key));
        idx++;
      } while (idx < chars.length);
      // intern returns the canonical String instance, so each decoded name is identical to an
      // equal literal elsewhere.
      typeNames[i++] = new String(chars).intern();
      dataIdx += dataChunkSize;
      // The data must end exactly after a chunk: a trailing length char with no chunk after it
      // would make the next substring call throw.
      if (dataIdx >= dataLen) {
        break;
      }
      dataChunkSize = data.charAt(dataIdx);
    }
    
    TYPE_NAMES = typeNames;
  }
  
  public SwaggerParameter() {
  }

  /**
   * The name comes from the bean's JSON type name. type is left null because a body parameter is
   * described by its schema instead.
   */
  public static SwaggerParameter bodyParam(Class<? extends ReflectiveBean> cls, String paramDescription) {
    SwaggerParameter parameter = new SwaggerParameter();
    parameter.name = BeanJsonUtil.jsonTypeName(cls);
    parameter.in = SwaggerParameterLocation.BODY;
    parameter.required = true;
    parameter.description = paramDescription;
    parameter.schema = new SwaggerSchema(cls);
    return parameter;
  }
  
  /**
   * Path parameters are always marked required, and their type string is TYPE_NAMES[0].
   */
  public static SwaggerParameter pathParam(String paramName, String paramDescription) {
    SwaggerParameter parameter = new SwaggerParameter();
    parameter.name = paramName;
    parameter.in = SwaggerParameterLocation.PATH;
    parameter.type = TYPE_NAMES[0];
    parameter.description = paramDescription;
    parameter.required = true;
    return parameter;
  }
  
  /**
   * Marked required here; optionalQueryParam builds on this factory and then clears the flag.
   */
  public static SwaggerParameter queryParam(String paramName, String paramDescription) {
    SwaggerParameter parameter = new SwaggerParameter();
    parameter.name = paramName;
    parameter.in = SwaggerParameterLocation.QUERY;
    parameter.type = TYPE_NAMES[1];
    parameter.description = paramDescription;
    parameter.required = true;
    return parameter;
  }
  
  /**
   * Reusing queryParam gives the optional form the same name, type and description handling, with
   * only required changed.
   */
  public static SwaggerParameter optionalQueryParam(String paramName, String paramDescription) {
    SwaggerParameter parameter = SwaggerParameter.queryParam(paramName, paramDescription);
    parameter.required = false;
    return parameter;
  }

  @Override @MethodAnnotation public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {    SwaggerParameter o = (SwaggerParameter)obj;
    if (this.name == o.name) { }
    else if (this.name==null || o.name==null || !this.name.equals(o.name)) { return false; } 
    // in is an enum, so an identity comparison is enough, and two nulls match.
    if (this.in != o.in) { return false; }
    if (this.description == o.description) { }
    else if (this.description==null || o.description==null || !this.description.equals(o.description)) { return false; } 
    if (this.required == o.required) { }
    else if (this.required==null || o.required==null || !this.required.equals(o.required)) { return false; } 
    // schema goes through BeanUtils3.beansMatchNested with the filter, while matches calls
    // schema.matches directly.
    if (this.schema == o.schema) { }
    else if (this.schema==null || o.schema==null || !BeanUtils3.beansMatchNested(this.schema, o.schema, filterForNested)) { return false; } 
    if (this.type == o.type) { }
    else if (this.type==null || o.type==null || !this.type.equals(o.type)) { return false; } 
    if (this.format == o.format) { }
    else if (this.format==null || o.format==null || !this.format.equals(o.format)) { return false; } 
    if (this.enum_ == o.enum_) { }
    else if (this.enum_==null || o.enum_==null || this.enum_.getClass()!=o.enum_.getClass() || !BeanUtils3.listsMatchNested(this.enum_, o.enum_, filterForNested)) { return false; } 
    return true; }
  @Override @MethodAnnotation public boolean matches(Bean obj) {    SwaggerParameter o = (SwaggerParameter)obj;
    if (this.name == o.name) { }
    else if (this.name==null || o.name==null || !this.name.equals(o.name)) { return false; } 
    if (this.in != o.in) { return false; }
    if (this.description == o.description) { }
    else if (this.description==null || o.description==null || !this.description.equals(o.description)) { return false; } 
    if (this.required == o.required) { }
    else if (this.required==null || o.required==null || !this.required.equals(o.required)) { return false; } 
    if (this.schema == o.schema) { }
    else if (this.schema==null || o.schema==null || !this.schema.matches(o.schema)) { return false; } 
    if (this.type == o.type) { }
    else if (this.type==null || o.type==null || !this.type.equals(o.type)) { return false; } 
    if (this.format == o.format) { }
    else if (this.format==null || o.format==null || !this.format.equals(o.format)) { return false; } 
    if (this.enum_ == o.enum_) { }
    else if (this.enum_==null || o.enum_==null || this.enum_.getClass()!=o.enum_.getClass() || !BeanUtils3.listsMatch(this.enum_, o.enum_)) { return false; } 
    return true; }
  @Override @MethodAnnotation public int hashCode() { int result = 1;
    int bean3 = (this.name != null) ? this.name.hashCode() : 0;
    result = 31 * result + bean3;
    // Uses the ordinal rather than the enum's identity-based hashCode, so the value is stable
    // across runs; a null location and the constant with ordinal 0 both contribute 0.
    int bean4 = (this.in != null) ? this.in.ordinal() : 0;
    result = 31 * result + bean4;
    int bean5 = (this.description != null) ? this.description.hashCode() : 0;
    result = 31 * result + bean5;
    int bean6 = (this.required != null) ? this.required.hashCode() : 0;
    result = 31 * result + bean6;
    int bean7 = (this.schema != null) ? this.schema.hashCode() : 0;
    result = 31 * result + bean7;
    int bean8 = (this.type != null) ? this.type.hashCode() : 0;
    result = 31 * result + bean8;
    int bean9 = (this.format != null) ? this.format.hashCode() : 0;
    result = 31 * result + bean9;
    int bean10 = (this.enum_ != null) ? this.enum_.hashCode() : 0;
    result = 31 * result + bean10;
    return result; }
  public SwaggerParameter(SwaggerParameter __o, ArgumentHolder __argumentHolder) {
    name = __o.name;
    in = __o.in;
    description = __o.description;
    required = __o.required;
    // A new SwaggerSchema is built from the source schema, so the copy never holds the source's
    // schema object. in and the Strings are shared, since enum constants are singletons and
    // Strings are immutable.
    schema = __o.schema == null ? null : new SwaggerSchema(__o.schema, null);
    type = __o.type;
    format = __o.format;
    enum_ = __o.enum_ == null ? null : ListCopier.copyList(__o.enum_);
  }
  /**
   * Applies the same per-field rules as the copy constructor, writing onto this instance.
   */
  @MethodAnnotation protected void assignFrom(SwaggerParameter obj) {
    name = obj.name;
    in = obj.in;
    description = obj.description;
    required = obj.required;
    schema = obj.schema == null ? null : new SwaggerSchema(obj.schema, null);
    type = obj.type;
    format = obj.format;
    enum_ = obj.enum_ == null ? null : ListCopier.copyList(obj.enum_);
  }
  @Override @MethodAnnotation public Bean copy() { return new SwaggerParameter(this, null); }

}
/*</bean>*/
