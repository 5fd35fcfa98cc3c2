/*
 * A ListDirectoryAppRequest that carries an OpenID Connect provider runtime. Equality and hashing
 * apply the superclass rules first and then include the provider. Copies duplicate the provider
 * through its own copy method.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(
   value="OpenIDConnectProviderValidationRequest",
   group="WelcomeApp"
)
public class OpenIdConnectProviderValidationRequest extends ListDirectoryAppRequest {
   @FieldTagThree
   public OpenIDConnectProviderRuntime provider;

   public OpenIdConnectProviderValidationRequest() {
   }

   @Override
   @MethodAnnotation
   public boolean isEqualToNested(Bean object, NullResultPolicy policy) {
      if (!super.isEqualToNested(object, policy)) {
         return false;
      } else {
         OpenIdConnectProviderValidationRequest that = (OpenIdConnectProviderValidationRequest) object;
         // Providers are equal when both are the same reference or both are null, or when they
         // have the same runtime class and deepEquals accepts them under the caller's policy. A
         // subclass instance with equal fields therefore still compares unequal.
         if (this.provider != that.provider && (this.provider == null || that.provider == null || this.provider.getClass() != that.provider.getClass() || !BeanUtils3.deepEquals(this.provider, that.provider, policy))) {
            return false;
         }
         return true;
      }
   }

   @Override
   @MethodAnnotation
   public boolean isEqualTo(Bean object) {
      if (!super.isEqualTo(object)) {
         return false;
      } else {
         OpenIdConnectProviderValidationRequest that = (OpenIdConnectProviderValidationRequest) object;
         // Uses the same rule as isEqualToNested, with the provider's own isEqualTo in place of
         // deepEquals.
         if (this.provider != that.provider && (this.provider == null || that.provider == null || this.provider.getClass() != that.provider.getClass() || !this.provider.isEqualTo(that.provider))) {
            return false;
         }
         return true;
      }
   }

   @Override
   @MethodAnnotation
   public int hashCode() {
      int hash = super.hashCode();
      // A null provider adds 0 after the superclass hash is multiplied by 31.
      int provider_hashCode = this.provider == null ? 0 : this.provider.hashCode();
      hash = hash * 31 + provider_hashCode;
      return hash;
   }

   public OpenIdConnectProviderValidationRequest(OpenIdConnectProviderValidationRequest origin, ArgumentHolder argHolder) {
      super(origin, null);
      // copy returns a Bean, so the result is cast back to the provider type; the cast fails if
      // the provider's copy returns another type.
      this.provider = origin.provider == null ? null : (OpenIDConnectProviderRuntime)origin.provider.copy();
   }

   @MethodAnnotation
   protected void copyFieldsFrom(OpenIdConnectProviderValidationRequest origin) {
      super.copyFields(origin);
      this.provider = origin.provider == null ? null : (OpenIDConnectProviderRuntime)origin.provider.copy();
   }

   @Override
   @MethodAnnotation
   public Bean copy() {
      return new OpenIdConnectProviderValidationRequest(this, null);
   }
}
