/*
 * Describes how to sort one axis of a query result: a path of header coordinates that picks the
 * row or column to sort by, a sort direction, and the key of the cell query whose values drive the
 * sort. Before the directive is used, validateAgainst checks the coordinate path against the
 * target Axis and throws ValidatingRestException with texts from the MESSAGES table, which is
 * filled once when the class loads. Both equality methods, hashCode, the copy constructor and
 * copyValuesFrom each handle the same four fields, so any new field has to be added to all of
 * them.
 */
package com.quarelia.queryapi;

import java.util.ArrayList;
import java.util.Date;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.BindableFieldAnnotation;
import com.quarelia.bean.FieldTag;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.ValidatingRestException;

@TypeInfo(group = "QueryApi", value = "AxisSortDirective")
@BeanOptions(exposure = Visibility.EXCLUDE)
@Inspectable
public class AxisSortDirective extends QueryApiBean {
  public AxisSortDirective() {
  }

  /**
   * The caller's list is stored by reference, so later changes the caller makes to it show through
   * in this directive.
   */
  public AxisSortDirective(ArrayList<Object> headerCoords, SortDirection direction, String cellQueryKey) {
    this.headerCoords = headerCoords;
    this.direction = direction;
    this.cellQueryKey = cellQueryKey;
  }

  /**
   * validateAgainst allows no more entries than the axis has groupings, and allows a
   * DifferenceMarker only at the position of the last grouping.
   */
  @RestFieldOptions({String.class, Number.class, Date.class, ValueRange2.class, DifferenceMarker.class, AllMarker.class})
  @FieldTag
  public ArrayList<Object> headerCoords = new ArrayList<Object>();

  @ApiNameAnnotation("The direction to sort in. Default ASCENDING.")
  public SortDirection direction = SortDirection.ASCENDING;

  @ApiNameAnnotation("The cell query to sort by.")
  @FieldTag
  @BindableFieldAnnotation
  public String cellQueryKey;

  /**
   * No constructor except the copy constructor sets this; both equality methods compare it by
   * identity.
   */
  public Connection3 differencesValue = null;

  private static final String[] MESSAGES;

  static {
    // The second unpack call starts at the count the first one returned, so its texts follow the
    // first call's texts with no gap; validateAgainst reads indices 0 to 3.
    String[] messages = new String[4];
    int count = unpack("", '&', 117, messages, 0);
    unpack("", '\u0012', 116, messages, count);
    MESSAGES = messages;
  }

  /**
   * Splits a packed string into length-prefixed chunks (the first length given separately), decodes each
   * with the key and stores them from {@code count} on. Returns the new count.
   */
  private static int unpack(String packed, int firstLength, int key, String[] into, int count) {
    // For example, with firstLength 3 and a packed string made of three chars, then a char with
    // code 2, then two chars: the first chunk is positions 0 to 2, the chunk length is read at
    // position 3, the second chunk is positions 4 to 5, and the loop returns count + 2 once pos
    // reaches 6.
    int pos = 0;
    int chunk = firstLength;
    // Empty input adds nothing and returns count unchanged.
    if (packed.length() == 0) return count;
    while (true) {
      into[count++] = decode(packed.substring(pos, pos + chunk), key);
      pos += chunk;
      if (pos >= packed.length())
        return count;
      chunk = packed.charAt(pos);
      pos++;
    }
  }

  /** Decodes a stored string by XOR with the given key and a rotating table. */
  private static String decode(String encoded, int key) {
    // Each char is XORed with key ^ mask, where mask cycles through seven values by position; XOR
    // with the same key and mask again restores the input. The result is interned.
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 42;
          break;
        case 1:
          mask = 72;
          break;
        case 2:
          mask = 54;
          break;
        case 3:
          mask = 5;
          break;
        case 4:
          mask = 5;
          break;
        case 5:
          mask = 68;
          break;
        default:
          mask = 88;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }

  public void validateAgainst(Axis axis) throws ValidatingRestException {
    int mode = QueryFlags.mode();

    // Checks for more coordinates than the axis has grouping levels.
    if (headerCoords.size() > axis.groupings.size()) {
      throw new ValidatingRestException(MESSAGES[3] + headerCoords.size() + MESSAGES[0] + axis.groupings.size() + MESSAGES[2]);
    }

    // With three groupings, a DifferenceMarker is accepted only at index 2; at index 0 or 1 it
    // throws.
    for (int i = 0; i < headerCoords.size(); i++) {
      if (headerCoords.get(i) instanceof DifferenceMarker)
        if (i == axis.groupings.size() - 1)
          ; // ok
        else
          throw new ValidatingRestException(MESSAGES[1]);

      if (mode == 0)
        break;
    }

  }

  /** Whether the directive sorts the axis: it names the cell query to sort by. */
  public boolean isActive() {
    return cellQueryKey != null;
  }

  public boolean endsWithTotal() {
    // An empty list gives false without reading any element.
    return headerCoords.size() > 0 && headerCoords.get(headerCoords.size() - 1) instanceof DifferenceCell;
  }

  @Override
  @MethodAnnotation
  public boolean equalsWithNested(Bean obj, NullResultPolicy filterForNested) {
    // obj must be an AxisSortDirective, otherwise the cast throws ClassCastException.
    final AxisSortDirective objCasted = (AxisSortDirective) obj;

    // The lists match if they are the same reference, or if both are non-null, of the same class
    // and accepted by BeanUtils3.getField under the given policy; if only one of them is null, the
    // result is false.
    if (headerCoords != objCasted.headerCoords && (headerCoords == null || objCasted.headerCoords == null
        || headerCoords.getClass() != objCasted.headerCoords.getClass()
        || !BeanUtils3.getField(headerCoords, objCasted.headerCoords, filterForNested)))
      return false;

    if (direction != objCasted.direction)
      return false;

    // Two null keys count as equal; otherwise String.equals decides.
    if (cellQueryKey != objCasted.cellQueryKey
        && (cellQueryKey == null || objCasted.cellQueryKey == null || !cellQueryKey.equals(objCasted.cellQueryKey)))
      return false;

    if (differencesValue != objCasted.differencesValue)
      return false;

    return true;
  }

  @Override
  @MethodAnnotation
  public boolean equalsValue(Bean obj) {
    final AxisSortDirective objCasted = (AxisSortDirective) obj;

    // Same checks as equalsWithNested, but the lists are compared without a null-result policy.
    if (headerCoords != objCasted.headerCoords && (headerCoords == null || objCasted.headerCoords == null
        || headerCoords.getClass() != objCasted.headerCoords.getClass()
        || !BeanUtils3.getField(headerCoords, objCasted.headerCoords)))
      return false;

    if (direction != objCasted.direction)
      return false;

    if (cellQueryKey != objCasted.cellQueryKey
        && (cellQueryKey == null || objCasted.cellQueryKey == null || !cellQueryKey.equals(objCasted.cellQueryKey)))
      return false;

    if (differencesValue != objCasted.differencesValue)
      return false;

    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    // direction and differencesValue are hashed by ordinal, which agrees with the identity
    // comparison that equals uses for them.
    int result = 1;

    result = 31 * result + ((headerCoords == null) ? 0 : headerCoords.hashCode());
    result = 31 * result + ((direction == null) ? 0 : direction.ordinal());
    result = 31 * result + ((cellQueryKey == null) ? 0 : cellQueryKey.hashCode());
    result = 31 * result + ((differencesValue == null) ? 0 : differencesValue.ordinal());

    return result;
  }

  /**
   * Field-by-field copy; the header coordinate list is copied. The marker argument is not used.
   */
  public AxisSortDirective(AxisSortDirective copyFrom, ArgumentHolder marker) {
    // The parent's state is copied first; the fields here are assigned after it.
    super(copyFrom, null);
    headerCoords = copyFrom.headerCoords == null ? null : ListCopier.copyOf(copyFrom.headerCoords);
    direction = copyFrom.direction;
    cellQueryKey = copyFrom.cellQueryKey;
    differencesValue = copyFrom.differencesValue;
  }

  @MethodAnnotation
  protected void copyValuesFrom(AxisSortDirective bean) {
    super.copyValuesFrom(bean);
    headerCoords = bean.headerCoords == null ? null : ListCopier.copyOf(bean.headerCoords);
    direction = bean.direction;
    cellQueryKey = bean.cellQueryKey;
    differencesValue = bean.differencesValue;
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    // Delegates to the copy constructor.
    return new AxisSortDirective(this, null);
  }
}
