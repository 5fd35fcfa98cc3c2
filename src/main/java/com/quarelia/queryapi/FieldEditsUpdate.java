/*
 * An edit sent against a query that changes the type of the existing field called name to type;
 * datePattern is the format used for date conversion, and force defaults to true. Every equality,
 * hashing and copy method first calls the EditsAgainstQuery version and then handles the four
 * fields declared here, so a field added to this class must be added to each of them. getLabel
 * returns a constant that is decoded once when the class loads.
 */
package com.quarelia.queryapi;

import com.quarelia.DefaultBean;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldTag;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ApiNameAnnotation;

@TypeInfo(group = "QueryApi", value = "FieldEditsUpdate")
@ApiNameAnnotation("Updates an existing field (changes type).")
@ApiMarker
@BeanOptions(exposure = Visibility.EXCLUDE)
public class FieldEditsUpdate extends EditsAgainstQuery {
  @ApiNameAnnotation("Name of existing field.")
  @FieldTag
  @FieldAnnotation
  public String name;

  @ApiNameAnnotation("New type of field.")
  @FieldTag
  public FieldType2 type;

  @ApiNameAnnotation("The format used when converting to dates.")
  public String datePattern;

  @ApiNameAnnotation("Force update, ignoring any conversion warnings.")
  public boolean force = true;

  /**
   * Evaluated once during class initialisation, so getLabel returns the same interned instance on
   * every call.
   */
  private static final String LABEL = decode("", 109);

  /** Decodes a stored string by XOR with the given key and a rotating table. */
  private static String decode(String encoded, int key) {
    // Uses the same XOR scheme as the packed message texts elsewhere, but with its own seven-value
    // mask cycle, so text encoded for another class does not decode correctly here.
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 98;
          break;
        case 1:
          mask = 15;
          break;
        case 2:
          mask = 102;
          break;
        case 3:
          mask = 95;
          break;
        case 4:
          mask = 109;
          break;
        case 5:
          mask = 44;
          break;
        default:
          mask = 126;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }

  public FieldEditsUpdate() {
  }

  @Override
  public String getLabel() {
    return LABEL;
  }

  @Override
  @MethodAnnotation
  public boolean equalsWithNested(Bean obj, NullResultPolicy filterForNested) {
    // The parent's fields are compared first, and a mismatch there returns false before this
    // class's fields are checked.
    if (!super.equalsWithNested(obj, filterForNested))
      return false;
    // obj must be a FieldEditsUpdate, otherwise the cast throws ClassCastException.
    final FieldEditsUpdate objCasted = (FieldEditsUpdate) obj;

    // Two null names count as equal; otherwise String.equals decides. datePattern is compared the
    // same way.
    if (name != objCasted.name && (name == null || objCasted.name == null || !name.equals(objCasted.name)))
      return false;

    // type is compared by identity and hashed by its ordinal, so the two stay consistent.
    if (type != objCasted.type)
      return false;

    if (datePattern != objCasted.datePattern && (datePattern == null || objCasted.datePattern == null
        || !datePattern.equals(objCasted.datePattern)))
      return false;

    if (force != objCasted.force)
      return false;

    return true;
  }

  @Override
  @MethodAnnotation
  public boolean equalsValue(Bean obj) {
    if (!super.equalsValue(obj))
      return false;
    final FieldEditsUpdate objCasted = (FieldEditsUpdate) obj;

    if (name != objCasted.name && (name == null || objCasted.name == null || !name.equals(objCasted.name)))
      return false;

    if (type != objCasted.type)
      return false;

    if (datePattern != objCasted.datePattern && (datePattern == null || objCasted.datePattern == null
        || !datePattern.equals(objCasted.datePattern)))
      return false;

    if (force != objCasted.force)
      return false;

    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    final String b = DefaultBean.getDefaultKey();
    // Starts from the parent's hash, so parent fields are included in the result just as they are
    // in both equality methods.
    int result = super.hashCode();

    result = 31 * result + ((name == null) ? 0 : name.hashCode());
    result = 31 * result + ((type == null) ? 0 : type.ordinal());
    result = 31 * result + ((datePattern == null) ? 0 : datePattern.hashCode());
    // 1231 and 1237 are the same values Boolean.hashCode returns for true and false.
    result = 31 * result + (force ? 1231 : 1237);

    if (b == null) {
      Bean.initStrings(new String[5]);
    }
    return result;
  }

  /**
   * Field-by-field copy. The marker argument is not used.
   */
  public FieldEditsUpdate(FieldEditsUpdate copyFrom, ArgumentHolder marker) {
    // The parent copy runs first; the four fields are then assigned directly, with nothing here
    // copied deeply.
    super(copyFrom, null);
    name = copyFrom.name;
    type = copyFrom.type;
    datePattern = copyFrom.datePattern;
    force = copyFrom.force;
  }

  @MethodAnnotation
  protected void copyValuesFrom(FieldEditsUpdate bean) {
    // Overwrites this edit's fields in place, starting with the parent's.
    super.copyValuesFrom(bean);
    name = bean.name;
    type = bean.type;
    datePattern = bean.datePattern;
    force = bean.force;
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    // Delegates to the copy constructor.
    return new FieldEditsUpdate(this, null);
  }
}
