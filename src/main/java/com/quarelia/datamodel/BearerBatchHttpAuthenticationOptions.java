/*
 * Describes bearer-token authentication for batch HTTP requests with two optional strings. One is
 * a field choice the user picks from a list, hinted as holding the token values; the other is a
 * fallback token entered as a password-type field. getTypeInfo returns the shared
 * BearerTokenProvider.INSTANCE. The annotations list both properties as REST parameters and
 * include the bean in serialization and deserialization. Equality and hashing look only at these
 * two strings, while the copy paths also hand the inherited BatchHttpAuthOptions state to the
 * superclass.
 */
package com.quarelia.datamodel;

@com.quarelia.bean.restapi.RestApiSpec (
      @com.quarelia.bean.restapi.ApiInfo (
            @com.quarelia.bean.restapi.RestApiTypeDoc (
                  params = {
                        @com.quarelia.bean.restapi.RestMethodOptions ("tokenField"),
                        @com.quarelia.bean.restapi.RestMethodOptions ("defaultToken")
                        }
                  )
            )
      )
@com.quarelia.bean.TypeInfo (
      group       = "DataManagerApi",
      value       = "BearerBatchHttpAuthenticationOptions",
      description = "Bearer Token",
      label       = "A bearer token allows to authenticate by a pre-issued token without additional credential exchanges"
      )
@com.quarelia.bean.BeanOptions (deserialization = com.quarelia.bean.Visibility.INCLUDE, serialization = com.quarelia.bean.Visibility.INCLUDE)
public class BearerBatchHttpAuthenticationOptions extends BatchHttpAuthOptions {

   @com.quarelia.bean.restapi.ColumnSpec (
         label         = "Token",
         fieldType     = com.quarelia.bean.restapi.FieldType2.FIELD_CHOICE,
         displayStyle  = com.quarelia.bean.restapi.DisplayStyle.LIST,
         hint          = "Select the field containing the values for the token.",
         dataType      = com.quarelia.bean.restapi.DataType2.STRING,
         selectable    = true,
         requirement   = @com.quarelia.bean.restapi.RestRequirementOptions (requirement = com.quarelia.bean.restapi.Requirement.OPTIONAL)
         )
   @com.quarelia.bean.BindableFieldAnnotation
   public String tokenField;

   @com.quarelia.bean.restapi.ColumnSpec (
         label         = "Default token",
         fieldType     = com.quarelia.bean.restapi.FieldType2.PASSWORD,
         requirement   = @com.quarelia.bean.restapi.RestRequirementOptions (requirement = com.quarelia.bean.restapi.Requirement.OPTIONAL)
         ) 
   @com.quarelia.bean.FieldTagOne
   public String defaultToken;

   
   public BearerBatchHttpAuthenticationOptions () {}

   
   @Override
   public BearerTokenProvider getTypeInfo () { return BearerTokenProvider.INSTANCE; }


   @com.quarelia.bean.MethodAnnotation
   @Override
   public boolean equalsNested (com.quarelia.bean.Bean genericBean, com.quarelia.bean.NullResultPolicy nullResultPolicy) {
      final BearerBatchHttpAuthenticationOptions i = (BearerBatchHttpAuthenticationOptions) genericBean;
      // Same reference or both null passes, exactly one null fails, and otherwise String.equals
      // decides. The nullResultPolicy argument is not consulted.
      if ((this.tokenField != i.tokenField) && ((this.tokenField == null) || (i.tokenField == null) || (! this.tokenField.equals (i.tokenField)))) {
         return false;
      }
      if ((this.defaultToken != i.defaultToken) && ((this.defaultToken == null) || (i.defaultToken == null) || (! this.defaultToken.equals (i.defaultToken)))) {
         return false;
      }
      return true;
   }


   @com.quarelia.bean.MethodAnnotation
   @Override
   public boolean equalsOther (com.quarelia.bean.Bean genericBean) {
      final BearerBatchHttpAuthenticationOptions i = (BearerBatchHttpAuthenticationOptions) genericBean;
      // Runs the same field checks as equalsNested in the same order, so the two equality methods
      // agree for this class.
      if ((this.tokenField != i.tokenField) && ((this.tokenField == null) || (i.tokenField == null) || (! this.tokenField.equals (i.tokenField)))) {
         return false;
      }
      if ((this.defaultToken != i.defaultToken) && ((this.defaultToken == null) || (i.defaultToken == null) || (! this.defaultToken.equals (i.defaultToken)))) {
         return false;
      }
      return true;
   }


   @com.quarelia.bean.MethodAnnotation
   @Override
   public int hashCode () {
      int hash = 1;
      hash = hash * 31 + ((this.tokenField == null) ? 0 : this.tokenField.hashCode ());
      // Example: with tokenField and defaultToken both null the result is (1 * 31 + 0) * 31 + 0 =
      // 961. Int overflow from large string hashes wraps silently.
      hash = hash * 31 + ((this.defaultToken == null) ? 0 : this.defaultToken.hashCode ());
      return hash;
   }


   public BearerBatchHttpAuthenticationOptions (final BearerBatchHttpAuthenticationOptions i, final com.quarelia.bean.ArgumentHolder holder) {
      // The superclass copies its own state first. The holder argument is ignored, and null is
      // passed upward in its place.
      super (i,null);
      this.tokenField = i.tokenField;
      this.defaultToken = i.defaultToken;
   }
   
   @com.quarelia.bean.MethodAnnotation
   protected void copyFieldsFrom (final BearerBatchHttpAuthenticationOptions i) {
      super.copyFieldsFrom (i);
      this.tokenField = i.tokenField;
      this.defaultToken = i.defaultToken;
   }

   @com.quarelia.bean.MethodAnnotation
   @Override
   public com.quarelia.bean.Bean copy () { return new com.quarelia.datamodel.BearerBatchHttpAuthenticationOptions (this, null); }
      
}
