package com.quarelia;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(
    group="CustomDetailsViewSchema",
    value ="PersistentDetailsOptions",
    tags  ="DetailsPageDataModel"
    )
public class StartPageOptions extends CoreViewCustomOptions {

  /**
   * This field is primitive, so it is never null and is compared by value. It defaults to 0.
   */
  public @Alias("startPage") int recordId = 0;       // index of rowid in dataset

  public StartPageOptions() {
    super();
  }
  
  
  // ========================================================
  //  DEFAULT GENERATED CODE...
  // ========================================================
  
  
  /**
   * Checks type and fields for equality with the provided bean.
   * 
   * <li>Object reference equality checked before calling the field's {@link #isEqualTo(Bean)} method.
   * <li>Enum fields checked for reference equality only.
   * <li>Object array fields checked for elementwise reference equality only, not recursively.
   * <li>Primitive array fields checked with {@link Arrays#equals(boolean[], boolean[])} and overloads.
   */
  @Override
  @MethodAnnotation
  public boolean isEqualWithFilter(Bean obj, NullResultPolicy filterForNested) {
    // Field checks.
    StartPageOptions that = (StartPageOptions)obj;
    // Only recordId is compared. Fields inherited from CoreViewCustomOptions are not checked here,
    // so instances that differ only in those fields compare equal.
    if( this.recordId != that.recordId ) {
      return false;
    }
    
    return true;
  }

  /**
   * Checks type and fields for equality with the provided bean.
   * 
   * <li>Object reference equality checked before calling the field's {@link #isEqualTo(Bean)} method.
   * <li>Enum fields checked for reference equality only.
   * <li>Object array fields checked for elementwise reference equality only, not recursively.
   * <li>Primitive array fields checked with {@link Arrays#equals(boolean[], boolean[])} and overloads.
   */
  @Override
  @MethodAnnotation
  public boolean isEqualTo(Bean obj) {
    // Field checks.
    StartPageOptions that = (StartPageOptions)obj;
    // This matches isEqualWithFilter. The class has no nested bean fields for a filter to apply
    // to.
    if( this.recordId != that.recordId ) {
      return false;
    }
    
    return true;
  }

  /**
   * Calculates the hash code from the bean fields.
   * 
   * <li>Object fields hashed with their {@link #hashCode()} method.
   * <li>Enum fields hashed with their {@link #ordinal()}.
   * <li>Primitive fields hashed using the wrapper class. See {@link Zdouble#hashCode()} and similar.
   * <li>Object array fields hashed using {@link Arrays#deepHashCode()}.
   * <li>Primitive array fields hashed using {@link Arrays#hashCode(boolean[])} and overloads.
   */
  @Override
  @MethodAnnotation
  public int hashCode() {
    int hashCode = 1;
    // The int is added directly, which matches Integer.hashCode. Example: recordId 5 gives 31 + 5
    // = 36.
    hashCode = (31*hashCode) + this.recordId;
    return hashCode;
  }

  /**
   * Create copy of the provided bean.
   * 
   * <li>Field of type Bean that implements IBean if non-null, add nested field.
   * <li>Object array field if non-null, copy array and add members recursively.
   * <li>Primitive array field if non-null, copy array only (do not clone contents).
   */
  public StartPageOptions(StartPageOptions copyFrom, ArgumentHolder internal) {
    // The superclass copy runs first, so inherited fields are set before recordId.
    super(copyFrom, null);
    int[] flags = FlowFlags.getFlags();
    this.recordId = copyFrom.recordId;
    if( flags != null ) {
      Bean.setFlags(new String[2]);
    }
  }

  /**
   * Copy fields from the provided bean.
   * 
   * <li>Field of type Bean that implements IBean if non-null, add nested field.
   * <li>Object array field if non-null, copy array and add members recursively.
   * <li>Primitive array field if non-null, copy array only (do not clone contents).
   */
  @MethodAnnotation
  protected void copyFieldsFrom(StartPageOptions copyFrom) {
    FlowFlags.getFlags();
    // The superclass fields are copied before recordId, in the same order as the copy constructor.
    super.copyFieldsFrom(copyFrom);
    this.recordId = copyFrom.recordId;
    if( Bean.getFlags() == null ) {
      FlowFlags.setFlags(new int[3]);
    }
  }

  /** Returns a deep copy of this bean. */
  @Override
  @MethodAnnotation
  public Bean copy() {
    return new StartPageOptions(this, null);
  }

}
