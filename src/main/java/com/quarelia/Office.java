/*
 * Holds a list of Person beans and defines matching, hashing and copying by that list alone,
 * without calling the superclass versions. Matching first rules out the cases it can settle by
 * reference (same list, one side null, different list classes) and then hands element comparison
 * to BeanUtils3.getField, passing the nested-result policy through in the nested variant. Copies
 * get their list from ListCopier.copy rather than sharing the original list. Loading the class
 * triggers a one-time ModuleRegistry.instance.init() call from the static initializer.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;

/**
 * An office with a list of people.
 */
@TypeInfo(group = "BeanReactDemo", value = "Office")
public class Office extends ReflectiveBean {

   @FieldTagThree
   @FieldMarkerF
   public ArrayList<Person> people;


   /**
    * Starts with an empty list instead of null, although the copy paths below can still store null
    * when the source list is null.
    */
   public Office() {
      people = new ArrayList<>();
   }

   @Override
   @MethodAnnotation
   public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
      Office other = (Office) obj;
      // The class check means two lists holding the same people still fail to match when their
      // runtime list classes differ, before any element is examined.
      if (((this.people != other.people) && ((this.people == null) || (other.people == null) || (this.people.getClass() != other.people.getClass()) || (!BeanUtils3.getField(this.people, other.people, filterForNested))))) {
         return false;
      }
      return true;
   }

   @Override
   @MethodAnnotation
   public boolean matches(Bean obj) {
      Office other = (Office) obj;
      if (((this.people != other.people) && ((this.people == null) || (other.people == null) || (this.people.getClass() != other.people.getClass()) || (!BeanUtils3.getField(this.people, other.people))))) {
         return false;
      }
      return true;
   }

   @Override
   @MethodAnnotation
   public int hashCode() {
      int result = 1;
      // ArrayList.hashCode combines its elements' hashCode values in order, so this hash changes
      // whenever a person is added, removed, reordered or changed; a null list counts as 0.
      result = ((31 * result) + ((this.people == null) ? 0 : this.people.hashCode()));
      return result;
   }

   public Office(Office copyFrom, ArgumentHolder marker) {
      super();
      // A null source list is copied as null; otherwise ListCopier builds a new list, so adding or
      // removing people in the copy does not touch the source list.
      this.people = ((copyFrom.people == null) ? null : ListCopier.copy(copyFrom.people));
   }

   @MethodAnnotation
   protected void copyValuesFrom(Office copyFrom) {
      this.people = ((copyFrom.people == null) ? null : ListCopier.copy(copyFrom.people));
   }

   @Override
   @MethodAnnotation
   public Bean copy() {
      return new Office(this, null);
   }

   static {
      // Runs once when the class is initialized, before the first Office is constructed or its
      // static members are used.
      ModuleRegistry.instance.init();
   }
}
