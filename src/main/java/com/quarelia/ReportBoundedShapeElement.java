/*
 * Adds a ShapeType, rectangle by default, on top of ReportShapeElement. Each override runs the
 * parent's version first: the equality methods return false when the parent comparison fails and
 * then compare shapeType by reference, which is exact for enum constants. The hash appends the
 * ordinal to the parent's hash, and both copy paths copy the parent's fields before shapeType.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo (value="ReportBoundedShapeElement", group="ProjectModel")
public class ReportBoundedShapeElement extends ReportShapeElement {

  public ShapeType shapeType;

  public ReportBoundedShapeElement() {
    shapeType = ShapeType.RECTANGLE;
  }

  @Override
  @MethodAnnotation
  public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
    if (!super.isEqualToNested(obj, filterForNested))
      return false;
    ReportBoundedShapeElement other = (ReportBoundedShapeElement) obj;
    if (this.shapeType != other.shapeType) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean isEqualTo(Bean obj) {
    if (!super.isEqualTo(obj))
      return false;
    ReportBoundedShapeElement other = (ReportBoundedShapeElement) obj;
    if (this.shapeType != other.shapeType) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    int hash = super.hashCode();
    hash *= 31;
    // A null shapeType adds 0, which is also what the constant with ordinal 0 adds, so those two
    // cases hash alike.
    hash += this.shapeType == null ? 0 : this.shapeType.ordinal();
    return hash;
  }

  public ReportBoundedShapeElement(ReportBoundedShapeElement copyFrom, CopyMarker marker) {
    super(copyFrom, null);
    shapeType = copyFrom.shapeType;
  }

  @MethodAnnotation
  protected void copyFieldsFrom(ReportBoundedShapeElement copyFrom) {
    super.copyShapeFields(copyFrom);
    shapeType = copyFrom.shapeType;
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    return new ReportBoundedShapeElement(this, null);
  }

}
