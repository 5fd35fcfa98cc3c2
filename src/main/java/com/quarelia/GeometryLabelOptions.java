/*
 * Holds a geometry view's label settings: a text style, two flags and a list of label items. It
 * also gives the bean framework the value behaviour it needs: a filtered and an unfiltered
 * equality check, a hash that agrees with them, and deep copying. The equality checks, hashCode,
 * the copy constructor and assignFrom all handle the same four fields in the same order, so a new
 * field has to be added to all five. Copies get a new TextStyle and pass the item list through
 * BeanCopy.deepCopy, so they do not reuse the source's field references.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopy;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.TypeInfo;
import com.quarelia.queryapi.TextStyle;
import java.util.ArrayList;

@TypeInfo(value = "GeometryLabelOptions", group = "CustomViewInternalApi")
public class GeometryLabelOptions extends com.quarelia.bean.restapi.ReflectiveBean {
  @FieldTagThree
  public TextStyle style;
  
  public boolean showMeasureOrFieldNames;
  
  public boolean collisionDetection;
  
  @FieldTagThree
  @FieldMarkerF
  public ArrayList<LabelItem> items;
  
  /**
   * Defaults are collision detection on, field-name display off, and a non-null style and empty
   * item list, so the null branches elsewhere only matter for values assigned later.
   */
  public GeometryLabelOptions() {
    this.style = new TextStyle();
    this.showMeasureOrFieldNames = false;
    this.collisionDetection = true;
    this.items = new ArrayList<LabelItem>();
  }
  
  @Override
  @GeneratedCode
  public boolean isEqualToFiltered(Bean obj, FieldFilter filterForNested) {
    // The cast throws ClassCastException for any other bean type. For each field, identical
    // references (including both null) count as equal, and exactly one null side makes the beans
    // unequal.
    GeometryLabelOptions other = (GeometryLabelOptions) obj;
    // The filter is passed on only to the nested comparisons of style and items; the two flags are
    // always compared.
    if (this.style != other.style && (this.style == null || other.style == null
        || !BeanEquality.beansEqual(this.style, other.style, filterForNested))) {
      return false;
    }
    if (this.showMeasureOrFieldNames != other.showMeasureOrFieldNames) {
      return false;
    }
    if (this.collisionDetection != other.collisionDetection) {
      return false;
    }
    // The list classes must match exactly, so equal contents held in different List
    // implementations still compare unequal.
    if (this.items != other.items && (this.items == null || other.items == null || this.items.getClass() != other.items.getClass()
        || !BeanEquality.contentsEqual(this.items, other.items, filterForNested))) {
      return false;
    }
    return true;
  }
  
  @Override
  @GeneratedCode
  public boolean isEqualTo(Bean obj) {
    GeometryLabelOptions other = (GeometryLabelOptions) obj;
    // Same field order as the filtered check, but with no filter: style is compared through
    // TextStyle.isEqualTo and items through BeanEquality.listsEqual.
    if (this.style != other.style && (this.style == null || other.style == null || !this.style.isEqualTo(other.style))) {
      return false;
    }
    if (this.showMeasureOrFieldNames != other.showMeasureOrFieldNames) {
      return false;
    }
    if (this.collisionDetection != other.collisionDetection) {
      return false;
    }
    if (this.items != other.items && (this.items == null || other.items == null || this.items.getClass() != other.items.getClass()
        || !BeanEquality.listsEqual(this.items, other.items))) {
      return false;
    }
    return true;
  }
  
  @Override
  @GeneratedCode
  public int hashCode() {
    // This is the usual multiply-by-31 fold, with the booleans mapped to 1231/1237 as
    // Boolean.hashCode does. For example, with null style and items, flag false and collision
    // true: ((31*31+1237)*31+1231)*31 = 2150439.
    return (((1 * 31 + (this.style == null ? 0 : this.style.hashCode())) * 31 + (this.showMeasureOrFieldNames ? 1231 : 1237)) * 31
        + (this.collisionDetection ? 1231 : 1237)) * 31 + (this.items == null ? 0 : this.items.hashCode());
  }
  
  /**
   * marker is never read and only separates this constructor's signature from the others. Style is
   * copied through TextStyle's own copy constructor with a null marker.
   */
  public GeometryLabelOptions(GeometryLabelOptions copyFrom, CopyMarker marker) {
    this.style = copyFrom.style == null ? null : new TextStyle(copyFrom.style, null);
    this.showMeasureOrFieldNames = copyFrom.showMeasureOrFieldNames;
    this.collisionDetection = copyFrom.collisionDetection;
    this.items = copyFrom.items == null ? null : BeanCopy.deepCopy(copyFrom.items);
  }
  
  @GeneratedCode
  protected void assignFrom(GeometryLabelOptions copyFrom) {
    this.style = copyFrom.style == null ? null : new TextStyle(copyFrom.style, null);
    this.showMeasureOrFieldNames = copyFrom.showMeasureOrFieldNames;
    this.collisionDetection = copyFrom.collisionDetection;
    this.items = copyFrom.items == null ? null : BeanCopy.deepCopy(copyFrom.items);
  }
  
  @Override
  @GeneratedCode
  public Bean copy() {
    return new GeometryLabelOptions(this, null);
  }
}
