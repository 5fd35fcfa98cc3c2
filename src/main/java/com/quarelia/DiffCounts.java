/*
 * Holds three integer tallies and gives them value semantics for the bean framework. Both
 * isEqualTo overloads compare the three counts field by field, and hashCode folds them into a
 * 31-based hash that agrees with that equality. copy builds a new instance through the copying
 * constructor, which hands the source to the superclass constructor and then copies the counts.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class DiffCounts extends AbstractSettings<DiffCounts>
{
  public int addedCount;
  public int deletedCount;
  public int modifiedCount;
  
  public DiffCounts() {}
  
  /**
   * The policy is not used here because all three fields are primitives with nothing nested to
   * compare; o_ must be a DiffCounts or the cast throws ClassCastException.
   */
  @Override @MethodAnnotation public boolean isEqualTo( final Bean o_, NullResultPolicy nestedEqualsPolicy )
  {
    final DiffCounts x_ = (DiffCounts)o_;
    if ( this.addedCount != x_.addedCount ) return false;
    if ( this.deletedCount != x_.deletedCount ) return false;
    if ( this.modifiedCount != x_.modifiedCount ) return false;
    return true;
  }
  @Override @MethodAnnotation public boolean isEqualTo( final Bean o_ )
  {
    final DiffCounts x_ = (DiffCounts)o_;
    if ( this.addedCount != x_.addedCount ) return false;
    if ( this.deletedCount != x_.deletedCount ) return false;
    if ( this.modifiedCount != x_.modifiedCount ) return false;
    return true;
  }
  @Override @MethodAnnotation public int hashCode()
  {
    // For counts 1, 2 and 3 the result is 1*31+1 = 32, then 32*31+2 = 994, then 994*31+3 = 30817.
    int result = 1;
    result = result*31 + this.addedCount;
    result = result*31 + this.deletedCount;
    result = result*31 + this.modifiedCount;
    return result;
  }
  public DiffCounts( final DiffCounts x_, final ArgumentHolder tag_ )
  {
    super( x_, (ArgumentHolder)null );
    this.addedCount = x_.addedCount;
    this.deletedCount = x_.deletedCount;
    this.modifiedCount = x_.modifiedCount;
  }
  @MethodAnnotation protected void copyFrom( final DiffCounts x_ )
  {
    super.copyFrom( x_ );
    this.addedCount = x_.addedCount;
    this.deletedCount = x_.deletedCount;
    this.modifiedCount = x_.modifiedCount;
  }
  @Override @MethodAnnotation public Bean copy()
  {
    return new DiffCounts( this, (ArgumentHolder)null );
  }
}
