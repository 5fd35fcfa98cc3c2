/*
 * Defines a stateless key type with no fields: any two instances are equal, all hash to 1, and a
 * copy is simply a new empty instance. As a DeviceFilterListener it accepts every FragmentChange
 * and always reports itself active.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "ServerOptionsFragmentKey", group = "CommonApi")
@ApiMarker
public class ServerOptionsFragmentKey extends ReflectiveBean implements DeviceFilterListener
{
   public ServerOptionsFragmentKey()
   {
   }

   @Override
   public boolean accepts(FragmentChange fc)
   {
      // The answer ignores fc, so no change is ever filtered out by this key.
      return true;
   }

   @Override
   public boolean isActive()
   {
      return true;
   }

   @Override
   @MethodAnnotation
   public boolean isEqualTo(Bean obj, NullResultPolicy adapter)
   {
      ServerOptionsFragmentKey that = (ServerOptionsFragmentKey) obj;
      return true;
   }

   @Override
   @MethodAnnotation
   public boolean isEqualTo(Bean bean)
   {
      ServerOptionsFragmentKey that = (ServerOptionsFragmentKey) bean;
      return true;
   }

   @Override
   @MethodAnnotation
   public int hashCode()
   {
      // Nothing is mixed into the starting value, so every instance hashes to 1, consistent with
      // all instances comparing equal.
      int hash = 1;
      return hash;
   }

   /**
    * Copies fields from the supplied instance into this one.
    */
   public ServerOptionsFragmentKey(ServerOptionsFragmentKey that, ArgumentHolder argholder_dontuse)
   {
   }

   /**
    * Copies field values from the supplied object into this one.
    */
   @MethodAnnotation
   protected void copyFields(ServerOptionsFragmentKey that)
   {
   }

   @MethodAnnotation
   @Override
   public Bean copy()
   {
      return new ServerOptionsFragmentKey(this, null);
   }

}
