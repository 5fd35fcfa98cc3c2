/*
 * Holds mail-sending settings as one bean covering both SMTP fields and Microsoft 365 fields, with
 * the type defaulting to SMTP and the port defaulting to 25. Equality, hashing and copying all go
 * through the same twelve fields in the same order. fieldsEqual and valuesEqual run identical
 * checks, hashCode combines the same values, and the copy constructor, assignFrom and duplicate
 * copy each field by reference. A new field has to be added to all five of those methods so that
 * equal objects hash alike and copies stay complete.
 */
package com.quarelia.ent.omniserver.xml;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo("ServerEmailSettings")
public class ServerEmailSettings extends Bean<ServerEmailSettings> {

   public ServerMailType mailServerType = ServerMailType.SMTP;

   public String defaultFrom;

   // SMTP settings
   public String mailServerHost;
   public int mailServerPort = 25;
   public String username;
   @FieldTagOne
   public String password;
   public boolean useSSL;
   public boolean useTLS;

   // Microsoft 365 settings
   public String microsoft365TenantId;
   public String microsoft365ClientId;
   @FieldTagOne
   public String microsoft365ClientSecret;
   public String microsoft365MailboxUPN;

   public ServerEmailSettings() {
   }

   /**
    * Casts obj without a type check, so another Bean subclass raises ClassCastException and null
    * raises NullPointerException; filterForNested is never read. A pair of strings counts as equal
    * when both are the same reference, or both are non-null and equals() holds. So null matches
    * null, but null never matches an empty string.
    */
   @Override
   @MethodAnnotation
   public boolean fieldsEqual(Bean obj, NullResultPolicy filterForNested) {
      ServerEmailSettings settings = (ServerEmailSettings) obj;
      if (mailServerType != settings.mailServerType) {
         return false;
      }
      if (defaultFrom != settings.defaultFrom
            && (defaultFrom == null || settings.defaultFrom == null || !defaultFrom.equals(settings.defaultFrom))) {
         return false;
      }
      if (mailServerHost != settings.mailServerHost && (mailServerHost == null || settings.mailServerHost == null
            || !mailServerHost.equals(settings.mailServerHost))) {
         return false;
      }
      if (mailServerPort != settings.mailServerPort) {
         return false;
      }
      if (username != settings.username
            && (username == null || settings.username == null || !username.equals(settings.username))) {
         return false;
      }
      if (password != settings.password
            && (password == null || settings.password == null || !password.equals(settings.password))) {
         return false;
      }
      if (useSSL != settings.useSSL) {
         return false;
      }
      if (useTLS != settings.useTLS) {
         return false;
      }
      if (microsoft365TenantId != settings.microsoft365TenantId && (microsoft365TenantId == null
            || settings.microsoft365TenantId == null || !microsoft365TenantId.equals(settings.microsoft365TenantId))) {
         return false;
      }
      if (microsoft365ClientId != settings.microsoft365ClientId && (microsoft365ClientId == null
            || settings.microsoft365ClientId == null || !microsoft365ClientId.equals(settings.microsoft365ClientId))) {
         return false;
      }
      if (microsoft365ClientSecret != settings.microsoft365ClientSecret && (microsoft365ClientSecret == null
            || settings.microsoft365ClientSecret == null
            || !microsoft365ClientSecret.equals(settings.microsoft365ClientSecret))) {
         return false;
      }
      if (microsoft365MailboxUPN != settings.microsoft365MailboxUPN && (microsoft365MailboxUPN == null
            || settings.microsoft365MailboxUPN == null
            || !microsoft365MailboxUPN.equals(settings.microsoft365MailboxUPN))) {
         return false;
      }
      return true;
   }

   /**
    * Runs the same twelve checks as fieldsEqual, with the same null rules and without the policy
    * argument; change both together.
    */
   @Override
   @MethodAnnotation
   public boolean valuesEqual(Bean obj) {
      ServerEmailSettings settings = (ServerEmailSettings) obj;
      if (mailServerType != settings.mailServerType) {
         return false;
      }
      if (defaultFrom != settings.defaultFrom
            && (defaultFrom == null || settings.defaultFrom == null || !defaultFrom.equals(settings.defaultFrom))) {
         return false;
      }
      if (mailServerHost != settings.mailServerHost && (mailServerHost == null || settings.mailServerHost == null
            || !mailServerHost.equals(settings.mailServerHost))) {
         return false;
      }
      if (mailServerPort != settings.mailServerPort) {
         return false;
      }
      if (username != settings.username
            && (username == null || settings.username == null || !username.equals(settings.username))) {
         return false;
      }
      if (password != settings.password
            && (password == null || settings.password == null || !password.equals(settings.password))) {
         return false;
      }
      if (useSSL != settings.useSSL) {
         return false;
      }
      if (useTLS != settings.useTLS) {
         return false;
      }
      if (microsoft365TenantId != settings.microsoft365TenantId && (microsoft365TenantId == null
            || settings.microsoft365TenantId == null || !microsoft365TenantId.equals(settings.microsoft365TenantId))) {
         return false;
      }
      if (microsoft365ClientId != settings.microsoft365ClientId && (microsoft365ClientId == null
            || settings.microsoft365ClientId == null || !microsoft365ClientId.equals(settings.microsoft365ClientId))) {
         return false;
      }
      if (microsoft365ClientSecret != settings.microsoft365ClientSecret && (microsoft365ClientSecret == null
            || settings.microsoft365ClientSecret == null
            || !microsoft365ClientSecret.equals(settings.microsoft365ClientSecret))) {
         return false;
      }
      if (microsoft365MailboxUPN != settings.microsoft365MailboxUPN && (microsoft365MailboxUPN == null
            || settings.microsoft365MailboxUPN == null
            || !microsoft365MailboxUPN.equals(settings.microsoft365MailboxUPN))) {
         return false;
      }
      return true;
   }

   @Override
   @MethodAnnotation
   public int hashCode() {
      // Uses the type's ordinal rather than its hashCode, booleans map to 1231 and 1237 as
      // Boolean.hashCode does, and null strings add 0. Overflow in the multiplications wraps
      // silently, which still gives a usable hash. Objects that compare equal give equal hashes,
      // because exactly the compared fields are combined.
      return (((((((((((1 * 31 + (mailServerType == null ? 0 : mailServerType.ordinal())) * 31
            + (defaultFrom == null ? 0 : defaultFrom.hashCode())) * 31
            + (mailServerHost == null ? 0 : mailServerHost.hashCode())) * 31 + mailServerPort) * 31
            + (username == null ? 0 : username.hashCode())) * 31 + (password == null ? 0 : password.hashCode()))
            * 31 + (useSSL ? 1231 : 1237)) * 31 + (useTLS ? 1231 : 1237)) * 31
            + (microsoft365TenantId == null ? 0 : microsoft365TenantId.hashCode())) * 31
            + (microsoft365ClientId == null ? 0 : microsoft365ClientId.hashCode())) * 31
            + (microsoft365ClientSecret == null ? 0 : microsoft365ClientSecret.hashCode())) * 31
            + (microsoft365MailboxUPN == null ? 0 : microsoft365MailboxUPN.hashCode());
   }

   /**
    * Shallow copy: the strings and the type value are shared, not cloned. marker is never read and
    * only separates this constructor from the no-argument one.
    */
   public ServerEmailSettings(ServerEmailSettings copyFrom, ArgumentHolder marker) {
      mailServerType = copyFrom.mailServerType;
      defaultFrom = copyFrom.defaultFrom;
      mailServerHost = copyFrom.mailServerHost;
      mailServerPort = copyFrom.mailServerPort;
      username = copyFrom.username;
      password = copyFrom.password;
      useSSL = copyFrom.useSSL;
      useTLS = copyFrom.useTLS;
      microsoft365TenantId = copyFrom.microsoft365TenantId;
      microsoft365ClientId = copyFrom.microsoft365ClientId;
      microsoft365ClientSecret = copyFrom.microsoft365ClientSecret;
      microsoft365MailboxUPN = copyFrom.microsoft365MailboxUPN;
   }

   /**
    * Overwrites all twelve fields in place with copyFrom's values, using the same list as the copy
    * constructor; copyFrom must be non-null.
    */
   @MethodAnnotation
   protected void assignFrom(ServerEmailSettings copyFrom) {
      mailServerType = copyFrom.mailServerType;
      defaultFrom = copyFrom.defaultFrom;
      mailServerHost = copyFrom.mailServerHost;
      mailServerPort = copyFrom.mailServerPort;
      username = copyFrom.username;
      password = copyFrom.password;
      useSSL = copyFrom.useSSL;
      useTLS = copyFrom.useTLS;
      microsoft365TenantId = copyFrom.microsoft365TenantId;
      microsoft365ClientId = copyFrom.microsoft365ClientId;
      microsoft365ClientSecret = copyFrom.microsoft365ClientSecret;
      microsoft365MailboxUPN = copyFrom.microsoft365MailboxUPN;
   }

   @Override
   @MethodAnnotation
   public Bean duplicate() {
      // Passes a null marker, which the copy constructor ignores, and returns a new object that
      // shares its field values with this one.
      return new ServerEmailSettings(this, null);
   }
}
