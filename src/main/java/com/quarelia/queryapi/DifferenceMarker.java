package com.quarelia.queryapi;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopyBy;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.RestFieldOptions;
import java.util.Date;

@ApiNameAnnotation("Stores a difference header cell marking a difference column/row.")
@TypeInfo(group = "QueryApi", value = "DifferenceMarker")
@BeanOptions(exposure = Visibility.EXCLUDE)
@ApiMarker
public class DifferenceMarker extends QueryApiBean {

  @RestFieldOptions({ String.class, Number.class, Date.class, ValueRange2.class })
  @ApiMarker
  public Object before;

  @RestFieldOptions({ String.class, Number.class, Date.class, ValueRange2.class })
  @ApiMarker
  public Object after;

  private static final String[] textParts;

  // Deobfuscates the length-prefixed string parts used by toString
  static {
    String packed = "";
    String[] parts = new String[2];
    int count = 0;
    int length = packed.length();
    char chunkLength = '\u0004';
    int start = -1;
    if (length > 0) while (true) {
      start++;
      char[] chars = packed.substring(start, start + chunkLength).toCharArray();
      int i = 0;
      do {
        int key;
        switch (i % 7) {
          case 0:
            key = 47;
            break;
          case 1:
            key = 53;
            break;
          case 2:
            key = 15;
            break;
          case 3:
            key = 107;
            break;
          case 4:
            key = 41;
            break;
          case 5:
            key = 64;
            break;
          default:
            key = 104;
            break;
        }
        chars[i] = (char) (chars[i] ^ (33 ^ key));
        i++;
      } while (i < chars.length);
      parts[count++] = new String(chars).intern();
      if ((start += chunkLength) < length) {
        chunkLength = packed.charAt(start);
      } else {
        break;
      }
    }
    textParts = parts;
  }

  public DifferenceMarker() {
  }

  @Override
  public String toString() {
    Object before = this.before;
    Object after = this.after;
    String[] parts = DifferenceMarker.textParts;
    return parts[1] + before + parts[0] + after + "";
  }

  public DifferenceMarker(Object before, Object after) {
    this.before = before;
    this.after = after;
  }

  @Override
  @MethodAnnotation
  public boolean equalsWithNested(Bean obj, NullResultPolicy filterForNested) {
    DifferenceMarker src = (DifferenceMarker) obj;
    if (before != src.before && (before == null || src.before == null
        || before.getClass() != src.before.getClass()
        || !BeanEquality.equalsNestedObject(before, src.before, filterForNested))) {
      return false;
    }
    if (after != src.after && (after == null || src.after == null || after.getClass() != src.after.getClass()
        || !BeanEquality.equalsNestedObject(after, src.after, filterForNested))) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean equalsValue(Bean obj) {
    DifferenceMarker src = (DifferenceMarker) obj;
    if (before != src.before && (before == null || src.before == null
        || before.getClass() != src.before.getClass() || !BeanEquality.equalsObject(before, src.before))) {
      return false;
    }
    if (after != src.after && (after == null || src.after == null || after.getClass() != src.after.getClass()
        || !BeanEquality.equalsObject(after, src.after))) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    int hash = 1;
    hash = 31 * hash + (this.before == null
        ? 0
        : this.before.hashCode());
    hash = 31 * hash + (this.after == null
        ? 0
        : this.after.hashCode());
    return hash;
  }

  public DifferenceMarker(DifferenceMarker copyFrom, BeanCopyBy marker) {
    super(copyFrom, null);
    this.before = copyFrom.before == null
        ? null
        : ListCopier.copyOf(Object.class, copyFrom.before);

    this.after = copyFrom.after == null
        ? null
        : ListCopier.copyOf(Object.class, copyFrom.after);
  }

  @MethodAnnotation
  protected void copyFrom(DifferenceMarker copyFrom) {
    super.copyFrom(copyFrom);
    this.before = copyFrom.before == null
        ? null
        : ListCopier.copyOf(Object.class, copyFrom.before);

    this.after = copyFrom.after == null
        ? null
        : ListCopier.copyOf(Object.class, copyFrom.after);
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    return new DifferenceMarker(this, null);
  }
}
