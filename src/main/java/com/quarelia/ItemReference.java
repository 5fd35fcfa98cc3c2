/*
 * A small bean that pairs an optional integer `i` with a ReferenceType. The default constructor
 * sets the type to IREF, while copies take their type from the source. The two equality methods
 * and `hashCode` use both fields.
 */
package com.quarelia;

public class ItemReference extends com.quarelia.bean.restapi.AbstractEmptyBean {
      /**
       * Boxed, so it may be null. Null counts as equal only to null.
       */
      public Integer i;
      @com.quarelia.bean.Enumerated
      @com.quarelia.bean.FieldTagThree
      public ReferenceType type;

          public ItemReference() {
                  // Ensures a freshly built instance has a non-null type. A later assignment can
                  // still set it to null.
                  this.type = ReferenceType.IREF;
              }

          @Override
          @com.quarelia.bean.MethodAnnotation
          public boolean isEqualToFiltered(com.quarelia.bean.Bean obj,com.quarelia.bean.NullResultPolicy filterForNested){
                  final ItemReference other=(ItemReference)obj;
                  // Values that are the same reference pass. Otherwise a single null, or a
                  // mismatch under `equals`, fails.
                  if(this.i!=other.i&&(this.i==null||other.i==null||!this.i.equals(other.i)))
                          return false;
                  if(this.type!=other.type)
                          return false;
                  return true;
              }

          @Override
          @com.quarelia.bean.MethodAnnotation
          public boolean isEqualTo(com.quarelia.bean.Bean obj){
                  final ItemReference other=(ItemReference)obj;
                  if(this.i!=other.i&&(this.i==null||other.i==null||!this.i.equals(other.i)))
                          return false;
                  if(this.type!=other.type)
                          return false;
                  return true;
              }

          @Override
          @com.quarelia.bean.MethodAnnotation
          public int hashCode(){
                  int hashCode=1;
                  // A null `i` contributes 0, so a default instance hashes to 31 * 31 plus the
                  // ordinal of IREF.
                  hashCode=31*hashCode+(this.i==null?0:this.i.hashCode());
                  hashCode=31*hashCode+(this.type==null?0:this.type.ordinal());
                  return hashCode;
              }

          /**
           * This constructor does not run the default one, so `type` is exactly the source's
           * value, even if that value is null.
           */
          public ItemReference(ItemReference copyFrom,com.quarelia.bean.ArgumentHolder marker){
                  super(copyFrom,null);
                  this.i=copyFrom.i;
                  this.type=copyFrom.type;
              }

          @com.quarelia.bean.MethodAnnotation
          protected void copyFields(ItemReference copyFrom){
                  super.assignFrom(copyFrom);
                  this.i=copyFrom.i;
                  this.type=copyFrom.type;
              }

          @com.quarelia.bean.MethodAnnotation
          @Override
          public com.quarelia.bean.Bean copy(){
                  return new ItemReference(this,(com.quarelia.bean.ArgumentHolder)null);
              }
  }
