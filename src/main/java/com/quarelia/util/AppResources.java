package com.quarelia.util;

import com.quarelia.AppInfo;
import com.quarelia.ByteInputStream;
import com.quarelia.DisplayEnvironment;
import com.quarelia.ImageResources;
import com.quarelia.RuntimeEnv;
import com.quarelia.ScalableImageIcon;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class AppResources extends ImageResources {

   private static final String[] strings;

   // Decodes the string table and initialises the static state
   static {
      String[] decoded = new String[99];
      int count = 0;
      setDebugMode(false);
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u000b';
      int position = -1;
      if (packedLength == 0) {
         strings = decoded;
         imageCache = new Cache3<String, BufferedImage>();
      } else
      outer:
      while (true) {
         int seed = 104;
         position++;
         String chunk = packed.substring(position, position + chunkLength);
         int stage = -1;
         while (true) {
            int currentStage = stage;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int index = 0;
            int limit = charCount;
            char[] buffer = chars;
            int key = seed;
            int atCheck;
            if (charCount <= 1) {
               atCheck = 0;
            } else {
               atCheck = 1;
            }
            while (true) {
               if (atCheck != 0) {
                  if (limit <= index) {
                     String value = new String(buffer).intern();
                     switch (currentStage) {
                     case 0:
                        decoded[count++] = value;
                        if ((position += chunkLength) < packedLength) {
                           chunkLength = packed.charAt(position);
                           break;
                        }
                        strings = decoded;
                        language = null;
                        country = null;
                        localeLoaded = false;
                        imageCache = new Cache3<String, BufferedImage>();
                        break outer;
                     default:
                        decoded[count++] = value;
                        if ((position += chunkLength) < packedLength) {
                           chunkLength = packed.charAt(position);
                           continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0012';
                        position = -1;
                        break;
                     }
                     seed = 56;
                     position++;
                     chunk = packed.substring(position, position + chunkLength);
                     stage = 0;
                     break;
                  }
                  atCheck = 0;
                  continue;
               }
               int xorKey = key;
               char[] target = buffer;
               int targetIndex = index;
               while (true) {
                  char current = target[targetIndex];
                  int mask;
                  switch (index % 7) {
                  case 0:
                     mask = 17;
                     break;
                  case 1:
                     mask = 47;
                     break;
                  case 2:
                     mask = 9;
                     break;
                  case 3:
                     mask = 119;
                     break;
                  case 4:
                     mask = 113;
                     break;
                  case 5:
                     mask = 69;
                     break;
                  default:
                     mask = 30;
                     break;
                  }
                  target[targetIndex] = (char) (current ^ (xorKey ^ mask));
                  index++;
                  if (key != 0) {
                     atCheck = 1;
                     break;
                  }
                  xorKey = key;
                  target = buffer;
                  targetIndex = key;
               }
            }
         }
      }
   }

   private static String language;
   private static String country;
   private static boolean localeLoaded;

   private static void ensureLocaleLoaded() {
      if (!localeLoaded) {
         localeLoaded = true;
         try {
            LocaleContext.reset();
            try {
               Locale l = Locales.getSystemLocale();
               language = l.getLanguage();
               country = l.getCountry();
            } finally {
               LocaleContext.clear();
            }
         } catch (Exception e) {
            ErrorLogger.reportWithCaller(e);
            ErrorReporter2.report(e);
         }
      }
   }

   protected static String getLocalizedString(String id) {
      ensureLocaleLoaded();
      if (language != null) {

         // Try id+language+country
         if (country != null) {
            String s = getProperty(id + "" + language + "" + country);
            if (s != null) return s;
         }

         // Try id+language
         String s = getProperty(id + "" + language);
         if (s != null) return s;
      }

      // Return base id
      return getProperty(id);
   }

   public static Resource getLocalizedResource(String id) {
      ensureLocaleLoaded();
      if (language != null) {

         // Split id into core and extension
         String core = id;
         String extension = EMPTY;
         int i = id.lastIndexOf('.');
         if (i>=0) {
            extension = id.substring(i);
            core = id.substring(0, i);
         }

         // Try id+language+country
         if (country != null) {
            Resource r = getResource2(core + "" + language + "" + country + extension);
            if (r!=null && r.isValid()) return r;
         }

         // Try id+language
         {
            Resource r = getResource2(core + "" + language + extension);
            if (r!=null && r.isValid()) return r;
         }
      }

      // Return base id
      return getResource2(id);
   }

   protected static String getStringOrDefault2(String id, String defaultValue) {
      String s = getLocalizedString(id);
      if (s==null) return defaultValue;
      String trimmed = s.trim();
      if (trimmed.length()==0) return null;
      return trimmed;
   }

   protected static Color getColorOrDefault2(String id, Color defaultValue) {
      try {
         return ImageResources.getColorOrDefault(id, defaultValue);
      } catch (Exception e) {
         ErrorLogger.reportWithCaller(e);
         ErrorReporter2.reportWithMessage(strings[1] + id, e);
         return defaultValue;
      }
   }

   public static ScalableImageIcon getImageHolder(String id) {
      BufferedImage image = getCachedImage(id);
      if (image==null) return null;

      return new ScalableImageIcon(image);
   }

   
   public static BufferedImage getCachedImage(String id) {

      // Look in cache
      BufferedImage image = imageCache.get(id);

      // If not in cache, read and cache
      if (image == null) {
         image = readImage(id);
         if (image != null) imageCache.put(id, image);
      }

      return image;
   }

   private static BufferedImage readImage(String id) {
      try {
         byte[] buf = readResource(id);
         if (buf == null) {
            return null;
         }

         return ImageIO.read(new ByteInputStream(buf));
      } catch (Exception e) {
         ErrorLogger.reportWithCaller(e);
         ErrorReporter2.reportWithMessage(strings[10] + id, e);
         return null;
      }
   }

   public static Resource getResource2(String id) {
      return findResource(id, true, true, true);
   }

   /** The resource of the path as a local file, or null where there is none. */
   public static Resource getFileResource(String path) {
      return findResource(path, true, false, false);
   }

   public static Resource findResource(String id, boolean searchLocal, boolean searchRemote, boolean debugFailure) {
      try {

         if (id.startsWith("")) {
            id = id.replaceFirst("", "");
         }

         // Try a local file first
         if (searchLocal) {
            File f = findFile(id);
            if (f != null) return ResourceLoader2.loadFile(f);
         }

         // Otherwise try a URL
         if (searchRemote) {
            URL u = findUrl(id);
            if (u == null) return null;
            return ResourceLoader2.loadUrl(u);
         }

         // Return if not found
         return null;

      } catch (Exception e) {
         ErrorLogger.reportWithCaller(e);

         // If debug enabled then report exception
         if (debugFailure) {
            ErrorReporter2.reportWithMessage(strings[74] + id, e);
            return null;
         }

         return null;
      }
   }

   public static String getAppName() {
      return getStringOrDefault(strings[54], AppInfo.getDefaultValue());
   }

   public static String getAppVersion() {
      return getStringOrDefault(strings[96], AppInfo.getDefaultValue());
   }

   /** The application's name and version, as the environment summaries show them. */
   /** The label of this build, as {@link BuildInfo#getBuildLabel()} gives it; null where the build has none. */
   public static String getBuildLabel() {
      return BuildInfo.getBuildLabel();
   }

   public static String getDetails() {
      return getAppName() + " " + getAppVersion();
   }

   /** The name of the data format that this build writes and reads: the application's name and version. */
   public static String getFormatName() {
      return getDetails();
   }

   public static String getHelpUrl() {
      return getStringOrDefault(strings[77], strings[75]);
   }

   public static String getSupportUrl() {
      return getStringOrDefault(strings[36], strings[23]);
   }

   public static String getHomeUrl() {
      return getStringOrDefault(strings[72], strings[12]);
   }

   /** The address that a prompt for a web address starts with (BlockFactory.promptUrl): the home page. */
   public static String getDefaultUrl() {
      return getHomeUrl();
   }

   public static String getVendorName() {
      return getStringOrDefault(strings[11], (String)null);
   }

   public static String getCompanyName() {
      return getStringOrDefault(strings[53], strings[92]);
   }

   /** The name that the licence in use is registered to (the user of a user licence); null while none is loaded. */
   public static String getLicensee() {
      return com.quarelia.Licence.instance.getRegisteredName();
   }

   /** The organisation that a licence held by an organisation is registered to: the licence's registered name. */
   public static String getOrganisation() {
      return com.quarelia.Licence.instance.getRegisteredName();
   }

   public static String getProductName() {
      return getStringOrDefault(strings[32], strings[8]);
   }

   public static String getCopyright() {
      return getStringOrDefault(strings[15], strings[45]);
   }

   public static String getWebsiteUrl() {
      return getStringOrDefault(strings[62], strings[68]);
   }

   public static String getContactEmail() {
      return getStringOrDefault(strings[58], strings[5]);
   }

   public static String getLicenseUrl() {
      return getStringOrDefault(strings[80], strings[40]);
   }

   /** Where a licence for the product is bought, for the licence messages: the licence page. */
   public static String getPurchaseInfo() {
      return getLicenseUrl();
   }

   /** Where users with a licence get support, for the licence messages: the support page. */
   public static String getSupportInfo() {
      return getSupportUrl();
   }

   public static String getPrivacyUrl() {
      return getStringOrDefault(strings[89], strings[13]);
   }

   public static String getBuildDate() {
      return getStringOrDefault(strings[69], (String)null);
   }

   public static String getBuildNumber() {
      return getStringOrDefault(strings[49], (String)null);
   }

   /** The name of this build, as the system report shows it: its build number, or null where it has none. */
   public static String getBuildName() {
      return getBuildNumber();
   }

   /** The images of the application's icon, for the icon of a window; none where there is no icon. */
   public static BufferedImage[] getIcons() {
      final String name = getIconName();
      final BufferedImage icon = name == null ? null : getCachedImage(name);
      return icon == null ? new BufferedImage[0] : new BufferedImage[] { icon };
   }

   public static String getIconName() {
      return getStringOrDefault(strings[79], (String)null);
   }

   public static boolean isAnalyticsEnabled() {
      return getBooleanProperty(strings[84], true);
   }

   public static boolean isUpdateCheckEnabled() {
      return getBooleanProperty(strings[71], true);
   }

   public static boolean isDemoMode() {
      return getBooleanProperty(strings[2], false);
   }

   public static boolean isTrialMode() {
      return getBooleanProperty(strings[52], true);
   }

   public static boolean isLoggingEnabled() {
      return getBooleanProperty(strings[22], true);
   }

   public static Color getLinkColor() {
      return getColorOrDefault2(strings[29], Color.white);
   }

   public static boolean isHighContrast() {
      return getBooleanProperty(strings[31], false);
   }

   public static Color getBackgroundColor() {
      return getColorOrDefault2(strings[19], new Color(3355494));
   }

   public static Color getDefaultColor() {
      return getAccentColor(new Color(3355494));
   }

   public static Color getAccentColor(Color def) {
      Color color = getColorOrDefault2(strings[21], null);
      if (color != null) return color;
      return getColorOrDefault2(strings[95], def);
   }

   public static Color getHighlightColor() {
      return getColorOrDefault2(strings[9], null);
   }

   public static Color getBorderColor2() {
      return getColorOrDefault2(strings[48], null);
   }

   public static Color getTextColor2() {
      return getColorOrDefault2(strings[28], new Color(8756680));
   }

   public static Color getPanelColor() {
      return getColorOrDefault2(strings[63], new Color(15922424));
   }

   public static String getFontName() {
      return getStringOrDefault(strings[66], strings[64]);
   }

   public static String getResourceFolder() {
      return getStringOrDefault(strings[7], Messages.getMessage(strings[14]));
   }

   public static Resource getIconResource(String iconName) {
      return getResource2(strings[88] + iconName + strings[67]);
   }

   public static Resource getAboutIcon() {
      final String iconName = getIconName();
      return iconName == null ? null : getIconResource(iconName);
   }

   public static String getDataFolder() {
      return getStringOrDefault(strings[42], Messages.getMessage(strings[46]));
   }

   public static String getCacheFolder() {
      return getStringOrDefault(strings[86], Messages.getMessage(strings[33]));
   }

   public static String getImagePrefix() {
      return strings[70];
   }

   public static Resource getImageResource(String name) {
      return getResource2(getImagePrefix() + "" + name + strings[67]);
   }

   public static String getImageFolder() {
      return strings[16];
   }

   public static Resource getImageIcon2(String name) {
      return getResource2(getImageFolder() + "" + name + strings[78]);
   }

   public static Resource[] getResourceList() {
      if (getBaseDirectory() == null) return null;
      
      try {

         // Load image prefix resource
         Resource ir = ResourceLoader2.loadFromRoot(getBaseDirectory(), getImagePrefix());
         if (ir==null || !ir.isValid()) return null;
         
         // Return list of all children in prefix
         return ir.listChildren(strings[85]);

      } catch (Exception e) {
         ErrorLogger.reportWithCaller(e);
         ErrorReporter2.reportWithMessage(strings[59], e);
         return null;
      }
   }

   public static Resource[] getImageResourceList() {
      if (getBaseDirectory() == null) return null;

      try {

         // Load image folder resource
         Resource ir = ResourceLoader2.loadFromRoot(getBaseDirectory(), getImageFolder());
         if (ir==null || !ir.isValid()) return null;

         // Return list of all children in folder
         return ir.listChildren(strings[85]);

      } catch (Exception e) {
         ErrorLogger.reportWithCaller(e);
         ErrorReporter2.reportWithMessage(strings[59], e);
         return null;
      }
   }

   public static Resource getRootResource() {
      if (getBaseDirectory() == null) return null;

      // Return the root resource
      return ResourceLoader2.loadFromRoot(getBaseDirectory());
   }

   public static Resource[] getLibraryResources() {
      if (getBaseDirectory() == null) return null;

      try {

         // Load prefix resource
         Resource r = ResourceLoader2.loadFromRoot(getBaseDirectory(), strings[38]);
         if (r==null || !r.isValid()) return null;

         // Return list of all children
         return r.listChildren(strings[39]);

       } catch (Exception e) {
          ErrorLogger.reportWithCaller(e);
          ErrorReporter2.reportWithMessage(strings[27], e);
          return null;
       }
    }

   public static Resource getExtensionResource() {
      if (getBaseDirectory() == null) return null;

      try {

         // Get child of root resource
         Resource r = ResourceLoader2.loadFromRoot(getBaseDirectory()).getChild(strings[65]);
         if (r==null || !r.isValid()) return null;

         return r;

      } catch (Exception e) {
         ErrorLogger.reportWithCaller(e);
         ErrorReporter2.reportWithMessage(strings[61], e);
         return null;
      }
   }

   public static Resource getPluginResource() {
      if (getBaseDirectory() == null) return null;

      try {

         // Get child of root resource
         Resource r = ResourceLoader2.loadFromRoot(getBaseDirectory()).getChild(strings[41]);
         if (r==null || !r.isValid()) return null;

         return r;

      } catch (Exception e) {
         ErrorLogger.reportWithCaller(e);
         ErrorReporter2.reportWithMessage(strings[83], e);
         return null;
      }
   }

   public static Resource[] getThemeResources() {
      if (getBaseDirectory() == null) return null;

      try {

         // Load prefix resource
         Resource r = ResourceLoader2.loadFromRoot(getBaseDirectory(), strings[51]);
         if (r==null || !r.isValid()) return null;

         // Return list of all children in prefix
         return r.listChildren(strings[85]);

      } catch (Exception e) {
         ErrorLogger.reportWithCaller(e);
         ErrorReporter2.reportWithMessage(strings[59], e);
         return null;
      }
   }

   public static String getConfigFolder() {
      return getStringOrDefault(strings[44], strings[3]);
   }

   private static boolean debugMode;

   public static void setDebugMode(boolean b) {
      debugMode = b;
   }

   public static boolean isDebugMode() {
      return debugMode;
   }

   public static boolean isNotDebugMode() {
      return !isDebugMode();
   }

   /** Marker flag that beans read in hashCode(); true keeps them on their plain path. */
   private static boolean initialized = true;

   public static boolean isInitialized() {
      return initialized;
   }

   public static final String EMPTY = "";
   private static final Cache3<String, BufferedImage> imageCache;

   private static String toLocaleKey(String s) {
      String u = s.toUpperCase(Locales.upperCaseLocale);
      return strings[25] + u + strings[26];
   }

   public static ImageIcon getImageIcon(String id) {
      if (id == null) return null;
      return getImageHolder(toLocaleKey(id));
   }

   public static BufferedImage getImage(String id) {
      return getCachedImage(toLocaleKey(id));
   }

   public static boolean isSoundEnabled() {
      return getBooleanProperty(strings[81], true);
   }

   public static boolean isAutoSaveEnabled() {
      return getBooleanProperty(strings[76], true);
   }

   public static boolean isShowSplash() {
      return getBooleanProperty(strings[34], true);
   }

   public static Color getSuccessColor() {
      return getColorOrDefault2(strings[24], new Color(4676223));
   }

   public static String getFontFamily() {
      return getStringOrDefault2(strings[4], Messages.getMessage(strings[94]));
   }

   public static Color getErrorColor() {
      return getColorOrDefault2(strings[47], new Color(8912896));
   }

   public static Color getInfoColor() {
      return getColorOrDefault2(strings[18], new Color(4676223));
   }

   public static String getMonospaceFont() {
      return getStringOrDefault2(strings[90], Messages.getFormattedMessage(strings[37]));
   }

   public static boolean isDarkMode() {
      return getBooleanProperty(strings[73], false);
   }

   public static boolean isTooltipEnabled() {
      return getBooleanProperty(strings[56], true);
   }

   public static boolean isNotificationsEnabled() {
      return getBooleanProperty(strings[97], true);
   }

   /** Whether the file menu shows its New submenu (FileMenu); on until the application turns it off. */
   private static boolean newMenu = true;

   /** Whether the file menu lists the print action; its shortcut is bound either way (FileMenu). On until turned off. */
   private static boolean printAction = true;

   /** The name of the Java runtime that the program runs in, as a system report shows it before the runtime's folder. */
   public static String getRuntimeLabel() {
      return RuntimeInfo.getInfo("java.runtime.name");
   }

   public static boolean hasNewMenu() {
      return newMenu;
   }

   public static void setNewMenu(boolean shown) {
      newMenu = shown;
   }

   public static boolean hasPrintAction() {
      return printAction;
   }

   public static void setPrintAction(boolean shown) {
      printAction = shown;
   }

   public static boolean isConfirmExit() {
      return getBooleanProperty(strings[57], true);
   }

   public static boolean isNativeLookAndFeel() {
      return getBooleanProperty(strings[82], false);
   }

   public static String getLookAndFeelName() {
      return isNativeLookAndFeel()?Messages.getFormattedMessage(strings[35]):Messages.getFormattedMessage(strings[55]);
   }

   public static String getFontFileName() {
      return isNativeLookAndFeel()?Messages.getFormattedMessage(strings[30]):Messages.getFormattedMessage(strings[93]);
   }

   public static boolean isTimestampEnabled() {
      return getBooleanProperty(strings[43], true);
   }

   public static String getDefaultLocaleName() {
      return getStringOrDefault(strings[91], strings[50]);
   }

   public static boolean isVerboseLogging() {
      if(RuntimeEnv.getBooleanProperty(strings[20], false)) return true;
      return getBooleanProperty(strings[60], false);
   }

   public static String getThemeName() {
      return getOverrideOrDefault(strings[17]);
   }

   public static String getOverrideOrDefault(String defaultValue) {
      String name = getStringOrDefault(strings[98], (String)null);
      if (name != null) return name;
      return getStringOrDefault(strings[0], defaultValue);
   }

   public static BufferedImage getDefaultImage2() {
      return getCachedImage(DisplayEnvironment.isEnabled()?strings[87]:strings[6]);
   }

}
