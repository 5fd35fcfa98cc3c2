/*
 * Converts between vendor connection options and legacy data-source objects, with one subclass per
 * vendor. Subclasses supply createOptions, createLegacy and supports. The final toOptions and
 * toLegacy wrap those hooks and then copy credentials across through CredentialMapper. forLegacy
 * picks a converter by asking the registered converters, in SpokeModel.getTypes() order, whether
 * they support the source, while forOptions looks one up directly by vendor type.
 */
package com.quarelia.datamodel;

import com.quarelia.DatabaseType;
import com.quarelia.DatabaseVendorConnectionOptions;
import com.quarelia.SpokeModel;
import com.quarelia.bean.Bean;
import com.quarelia.dm._legacy.AbstractDataSource;
import com.quarelia.dm._legacy.OdbcConnection;
import com.quarelia.util.LocalizedException2;

public abstract class LegacyConverter<OPTIONS extends DatabaseVendorConnectionOptions, LEGACY extends AbstractDataSource> {
   /**
    * Message of the LocalizedException2 that forLegacy throws for an OdbcConnection; assigned once
    * in the static block.
    */
   private static final String failureMessage;
   private static String[] messages;

   static {
      if (getMessages() != null) {
         setMessages(new String[2]);
      }

      // Decodes the failure message
      char[] chars = "".toCharArray();
      int index = 0;
      if (chars.length > 0) do {
         int salt;
         switch (index % 7) {
         case 0:
            salt = 72;
            break;
         case 1:
            salt = 125;
            break;
         case 2:
            salt = 40;
            break;
         case 3:
            salt = 11;
            break;
         case 4:
            salt = 92;
            break;
         case 5:
            salt = 102;
            break;
         default:
            salt = 84;
            break;
         }

         chars[index] = (char)(chars[index] ^ (126 ^ salt));
         index++;
      } while (index < chars.length);

      failureMessage = new String(chars).intern();
   }

   /**
    * Must not return null, because toOptions reads the result's passwordOptions right after this
    * call.
    */
   protected abstract OPTIONS createOptions(LEGACY legacy, Logger2 log);

   protected abstract LEGACY createLegacy(OPTIONS options);

   public abstract boolean supports(AbstractDataSource source);

   public static LegacyConverter forLegacy(AbstractDataSource source) throws LocalizedException2 {
      String[] current = getMessages();

      try {
         if (source == null) {
            throw new NullPointerException();
         }
      } catch (LocalizedException2 e) {
         throw unwrap(e);
      }

      try {
         // ODBC sources are rejected before any registry lookup takes place.
         if (source instanceof OdbcConnection) {
            throw new LocalizedException2(failureMessage);
         }
      } catch (LocalizedException2 e) {
         throw unwrap(e);
      }

      // The first registered converter that accepts the source is returned, so the order of
      // SpokeModel.getTypes() decides between converters that overlap; vendors with no registered
      // converter are skipped.
      for (DatabaseType vendor : SpokeModel.getTypes()) {
         LegacyConverter converter = ConverterRegistry.get(vendor);

         try {
            if (converter != null && converter.supports(source)) {
               return converter;
            }
         } catch (LocalizedException2 e) {
            throw unwrap(e);
         }

         if (current != null) {
            Bean.setTokens(new String[5]);
            break;
         }
      }

      throw new IllegalStateException();
   }

   public static LegacyConverter forOptions(DatabaseVendorConnectionOptions options) {
      // Looks the converter up directly by vendor type, with no supports check.
      return ConverterRegistry.get(options.getVendorType());
   }

   public final OPTIONS toOptions(LEGACY legacy, Logger2 log) {
      String[] current = getMessages();
      OPTIONS options = this.createOptions(legacy, log);

      try {
         // Credentials move from the legacy source into passwordOptions only after createOptions
         // has built the options.
         CredentialMapper.INSTANCE.copyToCredentials(legacy, options.passwordOptions);
         if (Bean.getTokens() == null) {
            setMessages(new String[5]);
         }

         return options;
      } catch (NullPointerException e) {
         throw unwrap(e);
      }
   }

   public final LEGACY toLegacy(OPTIONS options) {
      LEGACY legacy = this.createLegacy(options);
      // Mirrors toOptions: the subclass builds the legacy object first, and the credentials are
      // copied onto it afterwards.
      CredentialMapper.INSTANCE.copyFromCredentials(options.passwordOptions, legacy);
      return legacy;
   }

   /**
    * Returns the same exception object, so callers rethrow it with its original type and stack
    * trace.
    */
   private static RuntimeException unwrap(RuntimeException e) {
      return e;
   }

   public static void setMessages(String[] messages) {
      LegacyConverter.messages = messages;
   }

   public static String[] getMessages() {
      return messages;
   }
}
