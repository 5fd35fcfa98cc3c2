package com.quarelia.ent.omniserver.recent;

import com.quarelia.ent.omniserver.security.SecurityContext2;
import com.quarelia.util.res.Files2;
import com.quarelia.util.res.Resource;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.LoggingSetup;
import com.quarelia.CacheKey;
import com.quarelia.RecentFileInfo;
import com.quarelia.BaseFilter;

import java.util.stream.Collectors;

import org.apache.logging.log4j.Logger;

public class RecentFilesSyncer {

   private static final Logger logger;
   private static final String resourceName;
   private static final Resource resourceBundle;
   private static final String[] strings;

   // decodes the string table
   static {
      String[] decoded = new String[4];
      int count = 0;
      String encoded = "";
      int encodedLength = "".length();
      char chunkLength = '\u000f';
      int offset = -1;
      if (encodedLength == 0) { strings = decoded; resourceName = strings[0]; String[] names = strings; logger = LoggingSetup.getLogger(names[1]); resourceBundle = Files2.getInstance().getResource(names[2]); } else outer: while (true) {
         int seed = 30;
         offset++;
         String chunk = encoded.substring(offset, offset + chunkLength);
         int mode = -1;
         while (true) {
            int currentMode = mode;
            int previousMode = mode;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int index = 0;
            int end = charCount;
            char[] target = chars;
            int currentSeed = seed;
            int decoding;
            if (charCount <= 1) {
               decoding = 0;
            } else {
               decoding = 1;
            }
            while (true) {
               if (decoding != 0) {
                  int endAlias = end;
                  char[] targetAlias = target;
                  int seedAlias = currentSeed;
                  end = endAlias;
                  if (endAlias <= index) {
                     String value = new String(target).intern();
                     int endCopy = end;
                     switch (currentMode) {
                        case 0:
                           {
                              decoded[count++] = value;
                              if ((offset += chunkLength) < encodedLength) {
                                 chunkLength = encoded.charAt(offset);
                                 break;
                              }
                              strings = decoded;
                              resourceName = strings[0];
                              String[] names = strings;
                              logger = LoggingSetup.getLogger(names[1]);
                              resourceBundle = Files2.getInstance().getResource(names[2]);
                              break outer;
                           }
                        default:
                           decoded[count++] = value;
                           if ((offset += chunkLength) < encodedLength) {
                              chunkLength = encoded.charAt(offset);
                              continue outer;
                           }
                           encoded = "";
                           encodedLength = ""
                                 .length();
                           chunkLength = '\u000f';
                           offset = -1;
                           break;
                     }
                     seed = 35;
                     offset++;
                     chunk = encoded.substring(offset, offset + chunkLength);
                     mode = 0;
                     break;
                  }
                  decoding = 0;
                  continue;
               }
               int seedCopy = currentSeed;
               char[] targetCopy = target;
               int position = index;
               while (true) {
                  char[] dest = targetCopy;
                  int destIndex = position;
                  int xorSeed = seedCopy;
                  char ch = targetCopy[position];
                  int mask;
                  switch (index % 7) {
                     case 0:
                        mask = 32;
                        break;
                     case 1:
                        mask = 84;
                        break;
                     case 2:
                        mask = 115;
                        break;
                     case 3:
                        mask = 2;
                        break;
                     case 4:
                        mask = 75;
                        break;
                     case 5:
                        mask = 83;
                        break;
                     default:
                        mask = 26;
                        break;
                  }
                  dest[destIndex] = (char) (ch ^ (xorSeed ^ mask));
                  index++;
                  if (currentSeed != 0) {
                     decoding = 1;
                     break;
                  }
                  seedCopy = currentSeed;
                  targetCopy = target;
                  position = currentSeed;
               }
            }
         }
      }
   }


   public static void syncRecentFiles() {
      try {
         if (resourceBundle.isPresent()) {
            RecentFilesBean recentFiles = (RecentFilesBean)resourceBundle.getObject();

            syncUserRecentFiles (recentFiles);
            resourceBundle.clear();
         }
      } catch (Throwable e) {
         logger.error(strings[3], e);
         // Report error
         ErrorReporter3.reportCaught(e);
      }
   }

   private static void syncUserRecentFiles(RecentFilesBean recentFiles) {
      String marker = BaseFilter.get();

      for (var entry : recentFiles.perUserRecentFiles.entrySet()) {
          var user = entry.getKey();
          var value = entry.getValue();
          
          value.sort(new RecentFileTimeComparator());
          
         var cacheKey = CacheKey.create(user.identity, user._BASIC_mechanismClassIdentifier, user._BASIC_securityScopePath);
          
         SecurityContext2.profiles.update(cacheKey, d -> {
             var recents = value
                 .stream()
                 .map(x -> {
                     var result = new RecentFileInfo();
                     result.lastTouchedTime = x.lastTouchedTime;
                     result.projectPath = x.projectPath;
                     result.reportName = x.reportName;
                     return result;
                 })
                 .collect(Collectors.toList());
             
             d.recentFiles.addAll(recents);
             d.recentFiles.sort((a,b) -> Long.compare(a.lastTouchedTime, b.lastTouchedTime));
         });
         if (marker == null) {
            break;
         }
      }
   }
}
