/*
 * Holds six nullable Double bounds, a minimum and maximum for each of x, y and z, and gives the
 * bean layer value equality, a matching hash and copies. Both isEqualTo overloads and hashCode
 * read the same six fields in the same order, so boxes that compare equal also hash equal. The
 * copy constructor and copyFieldsFrom assign those six references, and copy() goes through the
 * constructor.
 */
package com.quarelia;

import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.ImageTask;

@TypeInfo(group="CustomSpatialView", value="BoundingBox")
public class BoundingBox2 extends ReflectiveBean {
  
  @FieldTagThree
  public Double xMin;
  
  @FieldTagThree
  public Double xMax;
  
  @FieldTagThree
  public Double yMin;
  
  @FieldTagThree
  public Double yMax;
  
  /**
   * zMin and zMax carry no FieldTagThree annotation, unlike the four x and y bounds, yet equality,
   * hashing and copying treat them exactly like the others.
   */
  public Double zMin;
  
  public Double zMax;
  
  
  public BoundingBox2() {
  }
  
    @com.quarelia.bean.MethodAnnotation
    @Override
  public boolean isEqualTo(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
      BoundingBox2 other;
      other = (BoundingBox2) (Object) obj;
      // Each line passes when both references are the same, both null included, and otherwise
      // needs two non-null values that satisfy Double.equals. That method compares bit patterns,
      // so 0.0 and -0.0 differ while NaN equals NaN.
      if(this.xMin != other.xMin) if(this.xMin == null || other.xMin == null || !this.xMin.equals(other.xMin)) return false;
      if(this.xMax != other.xMax) if(this.xMax == null || other.xMax == null || !this.xMax.equals(other.xMax)) return false;
      if(this.yMin != other.yMin) if(this.yMin == null || other.yMin == null || !this.yMin.equals(other.yMin)) return false;
      if(this.yMax != other.yMax) if(this.yMax == null || other.yMax == null || !this.yMax.equals(other.yMax)) return false;
      if(this.zMin != other.zMin) if(this.zMin == null || other.zMin == null || !this.zMin.equals(other.zMin)) return false;
      if(this.zMax != other.zMax) if(this.zMax == null || other.zMax == null || !this.zMax.equals(other.zMax)) return false;
      return true;
  }
  
    @com.quarelia.bean.MethodAnnotation
    @Override
  public boolean isEqualTo(com.quarelia.bean.Bean obj) {
      // These are the same six checks as the overload above, which never reads filterForNested, so
      // the two overloads give the same answer for every input.
      BoundingBox2 other;
      other = (BoundingBox2) (Object) obj;
      if(this.xMin != other.xMin) if(this.xMin == null || other.xMin == null || !this.xMin.equals(other.xMin)) return false;
      if(this.xMax != other.xMax) if(this.xMax == null || other.xMax == null || !this.xMax.equals(other.xMax)) return false;
      if(this.yMin != other.yMin) if(this.yMin == null || other.yMin == null || !this.yMin.equals(other.yMin)) return false;
      if(this.yMax != other.yMax) if(this.yMax == null || other.yMax == null || !this.yMax.equals(other.yMax)) return false;
      if(this.zMin != other.zMin) if(this.zMin == null || other.zMin == null || !this.zMin.equals(other.zMin)) return false;
      if(this.zMax != other.zMax) if(this.zMax == null || other.zMax == null || !this.zMax.equals(other.zMax)) return false;
      return true;
  }
  
    @com.quarelia.bean.MethodAnnotation
    @Override
  public int hashCode() {
      String label = ImageTask.getLabel();
      int result = 1;
      // Fields are folded in equality order as result = 31 * result + h, with null counting as 0.
      // With all six null the result is 31^6 = 887503681; once real values are mixed in, it wraps
      // silently on int overflow.
      result = 31 * result + (this.xMin == null ? 0 : this.xMin.hashCode());
    result = 31 * result + (this.xMax == null ? 0 : this.xMax.hashCode());
    result = 31 * result + (this.yMin == null ? 0 : this.yMin.hashCode());
    result = 31 * result + (this.yMax == null ? 0 : this.yMax.hashCode());
    result = 31 * result + (this.zMin == null ? 0 : this.zMin.hashCode());
    result = 31 * result + (this.zMax == null ? 0 : this.zMax.hashCode());
    
      if(label != null) com.quarelia.bean.Bean.validate(new String[2]);
      return result;
  }
  
      public BoundingBox2(BoundingBox2 copyFrom, com.quarelia.bean.ArgumentHolder marker) {
    // The copy shares the Double references, which is enough because Double is immutable, and
    // marker is never read.
    this.xMin = copyFrom.xMin;
    this.xMax = copyFrom.xMax;
    this.yMin = copyFrom.yMin;
    this.yMax = copyFrom.yMax;
    this.zMin = copyFrom.zMin;
    this.zMax = copyFrom.zMax;
  }
  
    @com.quarelia.bean.MethodAnnotation
    protected void copyFieldsFrom(BoundingBox2 copyFrom) {
    this.xMin = copyFrom.xMin;
    this.xMax = copyFrom.xMax;
    this.yMin = copyFrom.yMin;
    this.yMax = copyFrom.yMax;
    this.zMin = copyFrom.zMin;
    this.zMax = copyFrom.zMax;
  }
  
    @com.quarelia.bean.MethodAnnotation
    @Override
  public com.quarelia.bean.Bean copy() {
      return new BoundingBox2(this, null);
  }
  
}
