/*
 * Holds the password-based authentication settings as one nested PasswordConnectionOptions bean,
 * and getAuthentication returns the shared CredentialsFactory.INSTANCE. Equality, hashing and
 * copying all turn on that single nested field. The equality methods delegate to the nested bean,
 * the hash folds in the nested bean's hash, and both copy paths give the target its own
 * PasswordConnectionOptions instance built from the source's.
 */
package com.quarelia.datamodel;

@com.quarelia.bean.TypeInfo(group = "DataManagerApi", value = "BasicAuthenticationOptions", description = "Basic authentication")
public class BasicAuthenticationOptions extends AuthenticationOptions {
   
   /**
    * Starts non-null from the no-argument constructor, but a copy of a source whose field is null
    * also gets null. The equality, hash and copy methods all check for that case.
    */
   @com.quarelia.bean.restapi.ColumnSpec(visibility = com.quarelia.bean.restapi.Visibility.ALL, filterable = true) public com.quarelia.PasswordConnectionOptions passwordOptions;
   
   public BasicAuthenticationOptions () {
      this.passwordOptions = new com.quarelia.PasswordConnectionOptions ();
   }

   @Override
   public AuthProvider getAuthentication () { return CredentialsFactory.INSTANCE; }



   @com.quarelia.bean.MethodAnnotation
   @Override
   public boolean equalsNested (com.quarelia.bean.Bean genericBean, com.quarelia.bean.NullResultPolicy nullResultPolicy) {
      final BasicAuthenticationOptions i = (BasicAuthenticationOptions) genericBean;
      // Skips the nested check when both sides hold the same reference, which includes both being
      // null. Exactly one null is unequal. Otherwise the nested comparison decides, and
      // nullResultPolicy is passed on to it.
      if ((this.passwordOptions != i.passwordOptions) && ((this.passwordOptions == null) || (i.passwordOptions == null) || (! com.quarelia.bean.BeanUtils3.equalsNested (this.passwordOptions, i.passwordOptions, nullResultPolicy)))) {
         return false;
      }
      return true;
   }


   @com.quarelia.bean.MethodAnnotation
   @Override
   public boolean equalsOther (com.quarelia.bean.Bean genericBean) {
      final BasicAuthenticationOptions i = (BasicAuthenticationOptions) genericBean;
      if ((this.passwordOptions != i.passwordOptions) && ((this.passwordOptions == null) || (i.passwordOptions == null) || (! this.passwordOptions.equalsOther (i.passwordOptions)))) {
         return false;
      }
      return true;
   }


   @com.quarelia.bean.MethodAnnotation
   @Override
   public int hashCode () {
      int hash = 1;
      // Null contributes 0, so an instance without password options hashes to 31.
      hash = hash * 31 + ((this.passwordOptions == null) ? 0 : this.passwordOptions.hashCode ());
      return hash;
   }


   public BasicAuthenticationOptions (final BasicAuthenticationOptions i, final com.quarelia.bean.ArgumentHolder holder) {
      super (i,null);
      this.passwordOptions = (i.passwordOptions == null) ? null : new com.quarelia.PasswordConnectionOptions (i.passwordOptions, null);
   }
   
   @com.quarelia.bean.MethodAnnotation
   protected void copyFieldsFrom (final BasicAuthenticationOptions i) {
      super.copyFieldsFrom (i);
      this.passwordOptions = (i.passwordOptions == null) ? null : new com.quarelia.PasswordConnectionOptions (i.passwordOptions, null);
   }

   @com.quarelia.bean.MethodAnnotation
   @Override
   public com.quarelia.bean.Bean copy () { return new com.quarelia.datamodel.BasicAuthenticationOptions (this, null); }
   
}
