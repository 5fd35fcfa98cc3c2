/*
 * An empty bean type with no fields of its own, so every instance matches every other one, every
 * hash is 1, and copy() returns a fresh empty instance.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "LibraryBlockResponse", group = "LibraryBlockApi")
public class LibraryBlock extends ReflectiveBean {

   public LibraryBlock() {
   }

   @Override
   @MethodAnnotation
   public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
      // The cast only confirms the type; with no fields there is nothing further to compare.
      LibraryBlock other = (LibraryBlock) obj;
      return true;
   }

   @Override
   @MethodAnnotation
   public boolean matches(Bean obj) {
      LibraryBlock other = (LibraryBlock) obj;
      return true;
   }

   @Override
   @MethodAnnotation
   public int hashCode() {
      // A constant hash agrees with matches, since all instances are considered equal.
      return 1;
   }

   public LibraryBlock(LibraryBlock copyFrom, ArgumentHolder marker) {
      super();
   }

   @MethodAnnotation
   protected void copyValuesFrom(LibraryBlock copyFrom) {
   }

   @Override
   @MethodAnnotation
   public Bean copy() {
      return new LibraryBlock(this, null);
   }

}
