/*
 * Defines a stateless key type: it has no fields, so every instance equals every other, all hash
 * to 1, and copying just makes a fresh empty instance. As a DeviceFilterListener it accepts every
 * FragmentChange it is asked about.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "ProjectOriginFragmentKey", group = "CommonApi")
@ApiMarker
public class ProjectOriginFragmentKey extends ReflectiveBean implements DeviceFilterListener
{
   public ProjectOriginFragmentKey()
   {
   }

   @Override
   public boolean accepts(FragmentChange fc)
   {
      // No filtering is done; the result does not depend on fc at all.
      return true;
   }

   @Override
   @MethodAnnotation
   public boolean isEqualTo(Bean obj, NullResultPolicy adapter)
   {
      ProjectOriginFragmentKey that = (ProjectOriginFragmentKey) obj;
      // With no fields to compare, any two instances are equal; the cast only checks that the
      // argument is of this type.
      return true;
   }

   @Override
   @MethodAnnotation
   public boolean isEqualTo(Bean bean)
   {
      ProjectOriginFragmentKey that = (ProjectOriginFragmentKey) bean;
      return true;
   }

   @Override
   @MethodAnnotation
   public int hashCode()
   {
      return 1;
   }

   /**
    * Copies fields from the supplied instance into this one.
    */
   public ProjectOriginFragmentKey(ProjectOriginFragmentKey that, ArgumentHolder argholder_dontuse)
   {
   }

   /**
    * Copies field values from the supplied object into this one.
    */
   @MethodAnnotation
   protected void copyFields(ProjectOriginFragmentKey that)
   {
   }

   @MethodAnnotation
   @Override
   public Bean copy()
   {
      return new ProjectOriginFragmentKey(this, null);
   }

}
