/*
 * Describes an OLAP measure by two strings copied from an olap4j Measure: its unique name and its
 * display name. The unique name is the one-element path that getNames gives, and the display name
 * is what toString shows. Equality and hashCode both use the two fields, compared by value. The
 * copy constructor, copyFields and copy each copy both fields.
 */
package com.quarelia.dm._legacy;

import com.quarelia.PathItem;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Marker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

import org.olap4j.metadata.Measure;

/**
 * A measure of an OLAP cube, as a query of the cube names it: its unique name and its name.
 */
@Marker
public class OlapMeasure extends Bean implements PathItem {

   public String uniqueName;
   public String name;

   public OlapMeasure() {
   }

   public OlapMeasure(Measure measure) {
      this.uniqueName = measure.getUniqueName();
      this.name = measure.getName();
   }

   @Override
   public String[] getNames() {
      // The path holds a single element, the unique name, and the display name is not part of it.
      return new String[]{this.uniqueName};
   }

   @Override
   public String toString() {
      return this.name;
   }

   @Override
   @MethodAnnotation public boolean isEqualTo( Bean argObject, NullResultPolicy filterForNested ) {
      // The null policy is ignored, so nested and plain comparisons give the same result.
      return isEqualTo( argObject );
   }

   @Override
   @MethodAnnotation public boolean isEqualTo( Bean argObject ) {
      // The argument must be an OlapMeasure, or the cast throws a ClassCastException.
      final OlapMeasure cloneObject = (OlapMeasure) argObject;

      // A field matches when it is the same reference, or when both values are non-null and equal.
      // A null field matches only null.
      if ( this.uniqueName != cloneObject.uniqueName && ( this.uniqueName == null || cloneObject.uniqueName == null || !this.uniqueName.equals( cloneObject.uniqueName ) ) ) { return false; }
      if ( this.name != cloneObject.name && ( this.name == null || cloneObject.name == null || !this.name.equals( cloneObject.name ) ) ) { return false; }
      return true;
   }

   @Override
   @MethodAnnotation public int hashCode() {
   int result = 1;
   // With both fields null the result is 1*31+0 = 31, then 31*31+0 = 961.
   result = result*31 + (( this.uniqueName == null ) ? 0 : this.uniqueName.hashCode());
   result = result*31 + (( this.name == null ) ? 0 : this.name.hashCode());
   return result;
   }

   /**
    * The holder argument is not read; it only sets this constructor apart from the others.
    */
   public OlapMeasure( OlapMeasure argObject, ArgumentHolder nullArg ) {
      this.uniqueName = argObject.uniqueName;
      this.name = argObject.name;
   }

   @MethodAnnotation protected void copyFields( OlapMeasure argObject ) {
      this.uniqueName = argObject.uniqueName;
      this.name = argObject.name;
   }

   @Override
   @MethodAnnotation public Bean copy() { return new OlapMeasure( this, null ); }

}
