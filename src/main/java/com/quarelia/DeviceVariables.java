/*
 * Models a bean holding one list of VariableDevice entries, with value equality, hashing and
 * copying over that list. Both isEqualTo overloads treat the lists as equal when they are the same
 * reference. Otherwise both lists must be non-null and of the same runtime class, and then
 * BeanUtils3.getField decides, with or without the NullResultPolicy. copy and the copy constructor
 * build a new instance whose list comes from ListCopier.copy, so adding to or removing from either
 * list leaves the other unchanged.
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

/** Holds the list of variable devices. */
@TypeInfo(group = "ProjectModel", aliases = { "Devices" }, value = "Variables")
public class DeviceVariables extends ReflectiveBean
{
   @FieldTagThree
   @FieldMarkerF
   public ArrayList<VariableDevice> devices;

   public DeviceVariables()
   {
      // A new instance starts with an empty list, not null, so callers can add devices at once; a
      // null list only arises through direct assignment or by copying an instance whose list is
      // null.
      this.devices = new ArrayList<VariableDevice>();
   }

   @Override
   @MethodAnnotation
   public boolean isEqualTo(Bean obj, NullResultPolicy adapter)
   {
      // The cast throws ClassCastException if obj is another Bean type.
      DeviceVariables that = (DeviceVariables) obj;
      if (this.devices != that.devices)
      {
         if ((this.devices == null) || (that.devices == null) || (this.devices.getClass() != that.devices.getClass()) || !BeanUtils3.getField(this.devices, that.devices, adapter))
         {
            return false;
         }
      }
      return true;
   }

   @Override
   @MethodAnnotation
   public boolean isEqualTo(Bean bean)
   {
      DeviceVariables that = (DeviceVariables) bean;
      if (this.devices != that.devices)
      {
         if ((this.devices == null) || (that.devices == null) || (this.devices.getClass() != that.devices.getClass()) || !BeanUtils3.getField(this.devices, that.devices))
         {
            return false;
         }
      }
      return true;
   }

   @Override
   @MethodAnnotation
   public int hashCode()
   {
      int hash = 1;
      // Example: with a null list the result is 1 * 31 + 0 = 31.
      hash = hash * 31 + (this.devices == null ? 0 : this.devices.hashCode());
      return hash;
   }

   /**
    * Copies fields from the supplied instance into this one.
    */
   public DeviceVariables(DeviceVariables that, ArgumentHolder argholder_dontuse)
   {
      this.devices = (that.devices == null) ? null : ListCopier.copy(that.devices);
   }

   /**
    * Copies field values from the supplied object into this one.
    */
   @MethodAnnotation
   protected void copyFields(DeviceVariables that)
   {
      this.devices = (that.devices == null) ? null : ListCopier.copy(that.devices);
   }

   @MethodAnnotation
   @Override
   public Bean copy()
   {
      return new DeviceVariables(this, null);
   }

}
