/*
 * Holds the global SPNEGO options as an editable bean and converts them to and from the persisted
 * SpnegoSettings object. readFromPersistence treats a null settings object as disabled and
 * otherwise copies in the principal name and password. load reverses this: it returns null when
 * disabled and otherwise builds a new SpnegoSettings. Both directions pass the password through
 * the SpnegoPasswordField together with the caller's RefreshOwner. The hash value, both equality
 * methods and both copy routines cover the same three fields: enabled, principleName and password.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.DefaultFormatBean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.ent.omniserver.security.provider.spnego.xml.SpnegoSettings;
import com.quarelia.util.ColorVariant;

/**
 * Global spnego settings
 */
@TypeInfo( value="GlobalSpnegoSettingsRuntime", group="WelcomeApp" )
@RestApiSpec({
   @ApiInfo({
      @RestApiTypeDoc(params=@RestMethodOptions("enabled")),
      @RestApiTypeDoc(params=@RestMethodOptions(value="principleName",readOnly=true)),
      @RestApiTypeDoc(params=@RestMethodOptions(value="password/password",readOnly=true)),
   })
})
public class GlobalSpnegoSettings extends ReflectiveBean implements PersistentStore<SpnegoSettings> {

   // Both other column specs depend on this flag with IS_TRUE, and readFromPersistence sets it
   // purely from whether stored settings exist.
   @ColumnSpec(
      label="Set global configuration for SPNEGO (deprecated)",
      description=
         "Tick to specify SPNEGO global settings (experimental/unsupported). " +
         "Only takes effect if defined in the root folder, and in conjunction with a Group configured with a SPNEGO authentication mechanism."
   )
   public boolean enabled;

   @ColumnSpec(
      label="Principal Name",
      dependencies=@RestParameter(name="enabled", matchMode=ConditionOperator.IS_TRUE),
      hint="Principal name should match exactly the service name configured on LDAP/Active Directory server for Omniscope server. e.g. HTTP/omniscopeserver-pc.example.com"
   )
   public String principleName;

   @ColumnSpec(
      label="Password",
      dependencies=@RestParameter(name="enabled", matchMode=ConditionOperator.IS_TRUE)
   )
   public SpnegoPasswordField password;

   // password starts non-null because readFromPersistence and load call methods on it without a null
   // check.
   public GlobalSpnegoSettings() {
      super();
      enabled = false;
      password = new SpnegoPasswordField();
   }

   @Override
   public void readFromPersistence( SpnegoSettings settings, RefreshOwner refreshOwner ) {
      // A null settings object disables the store. In that case principleName and password are not
      // cleared and keep whatever values they held before.
      this.enabled = settings!=null;
      if (enabled) {
         this.principleName = settings.principalName;
         // The password is handed to the field object together with the refresh owner, instead of
         // being stored as a plain string on this bean.
         this.password.setPassword(settings.password, refreshOwner);
      }
   }

   @Override
   public SpnegoSettings load( RefreshOwner refreshOwner ) {
      // A disabled store maps back to null, which mirrors readFromPersistence(null).
      if (!enabled)
         return null;

      // Each call builds a new SpnegoSettings object, so callers never receive a reference held by
      // this bean.
      final SpnegoSettings result = new SpnegoSettings();
      result.principalName = this.principleName;
      // A new default formatter is created on every load and passed in when the password is
      // resolved.
      result.password = this.password.resolvePassword(refreshOwner, DefaultFormatBean.createFormatter());
      return result;
   }

   @Override
   @MethodAnnotation
   public boolean equalsFiltered( Bean obj, NullResultPolicy filterForNested ) {
      // No superclass comparison is made. The cast throws ClassCastException if obj is not a
      // GlobalSpnegoSettings.
      GlobalSpnegoSettings other = (GlobalSpnegoSettings) obj;
      if (enabled != other.enabled) {
         return false;
      }
      // The reference check covers both-null and same-instance cases before String.equals is
      // consulted.
      if (principleName != other.principleName
            && (principleName == null || other.principleName == null || !principleName.equals(other.principleName))) {
         return false;
      }
      if (password != other.password && (password == null || other.password == null
            || !BeanUtils3.beansEqual(password, other.password, filterForNested))) {
         return false;
      }
      return true;
   }

   @Override
   @MethodAnnotation
   public boolean contentEquals( Bean obj ) {
      GlobalSpnegoSettings other = (GlobalSpnegoSettings) obj;
      if (enabled != other.enabled) {
         return false;
      }
      if (principleName != other.principleName
            && (principleName == null || other.principleName == null || !principleName.equals(other.principleName))) {
         return false;
      }
      // The password is compared through its own contentEquals, without the filter policy used by
      // equalsFiltered.
      if (password != other.password
            && (password == null || other.password == null || !password.contentEquals((Bean) other.password))) {
         return false;
      }
      return true;
   }

   @Override
   @MethodAnnotation
   public int hashCode() {
      int[] codes = ColorVariant.getSavedIds();
      // The constants 1231 and 1237 are the values Boolean.hashCode uses for true and false. For
      // enabled false with both other fields null, the result is ((1*31+1237)*31+0)*31+0 =
      // 1218548.
      int hash = ((1 * 31 + (enabled ? 1231 : 1237)) * 31 + (principleName == null ? 0 : principleName.hashCode())) * 31
            + (password == null ? 0 : password.hashCode());
      if (codes != null) {
         Bean.setNames(new String[4]);
      }
      return hash;
   }

   public GlobalSpnegoSettings( GlobalSpnegoSettings copyFrom, ArgumentHolder marker ) {
      super();
      int[] codes = ColorVariant.getSavedIds();
      enabled = copyFrom.enabled;
      // The principal name is shared as is, since Strings are immutable, while the password is
      // rebuilt through its copy constructor.
      principleName = copyFrom.principleName;
      int[] savedCodes = codes;
      password = copyFrom.password == null ? null : new SpnegoPasswordField(copyFrom.password, null);
      if (Bean.current() == null) {
         ColorVariant.setSavedIds(new int[1]);
      }
   }

   @MethodAnnotation
   protected void copyFields( GlobalSpnegoSettings copyFrom ) {
      // Unlike the other beans' copyFields, this one calls no superclass copy and sets only these
      // three fields.
      enabled = copyFrom.enabled;
      principleName = copyFrom.principleName;
      password = copyFrom.password == null ? null : new SpnegoPasswordField(copyFrom.password, null);
   }

   @Override
   @MethodAnnotation
   public Bean createCopy() {
      // Builds the copy through the copy constructor, so its password is a new SpnegoPasswordField
      // rather than this bean's instance.
      return new GlobalSpnegoSettings(this, null);
   }

}
