package com.quarelia;

import java.net.MalformedURLException;

import com.quarelia.util.AppException;
import com.quarelia.util.Messages;
import com.quarelia.util.StringUtils;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.res.PathUtils;

@UsesDescriptor(value = ColumnSplitDescriptor.class)
public class UrlConnectionType extends FileLocationOptionsGroup<SshRemoteFileLocationOptions> {
   public static final UrlConnectionType INSTANCE;
   private static final String[] strings;

   private UrlConnectionType() {
   }

   @Override
   public String toUrl(SshRemoteFileLocationOptions target) {
      try {
         return UrlUtil.toUrlString((new SshFileOperations()).buildUrl(target, target.path));
      } catch (MalformedURLException e) {
         FileTransferProtocol protocol = target.protocol;
         String host = target.host;
         int port = target.port;
         String path = target.path;
         return "" + protocol + strings[3] + host + "" + port + "" + path;
      }
   }

   @Override
   public String toDisplayString(SshRemoteFileLocationOptions target) {
      return this.toUrl(target);
   }

   @Override
   public SshRemoteFileLocationOptions newConnectionOptions() {
      return new SshRemoteFileLocationOptions();
   }

   @Override
   public void validate(SshRemoteFileLocationOptions target) throws AppException {
      if (target.passwordConnectionOptions.username == null || target.passwordConnectionOptions.username.isEmpty()) {
         throw new AppException(strings[2]);
      } else if (StringUtils.isEmpty(target.path)) {
         throw new AppException(strings[4]);
      } else if (target.port < 0 || target.port > 65536) {
         int port = target.port;
         throw new AppException(strings[1] + port);
      } else if (target.protocol == FileTransferProtocol.SCP && target.path.contains(" ")) {
         throw new AppException(Messages.getMessage(strings[0]));
      }
   }

   @Override
   public String getPath(SshRemoteFileLocationOptions target) {
      return target.path;
   }

   @Override
   public String getDisplayName(SshRemoteFileLocationOptions target) {
      return PathUtils.normalizePath(target.path);
   }

   @Override
   public void setPath(SshRemoteFileLocationOptions target, String newPath) {
      target.path = newPath;
   }

   @Override
   public void setRawPath(SshRemoteFileLocationOptions target, String newPath) {
      target.path = newPath;
   }

   @Override
   public String getRawPath(SshRemoteFileLocationOptions target) {
      return target.path;
   }

   @Override
   public String comparePaths(SshRemoteFileLocationOptions target, SshRemoteFileLocationOptions baseOptions) {
      throw new UnsupportedOperationException();
   }

   @Override
   public boolean supportsSync(SshRemoteFileLocationOptions target, boolean flag) {
      return false;
   }

   @Override
   public FileOperations createSession(Project project) {
      return new SshFileOperations();
   }

   // Decodes the string table in two groups of chunks.
   static {
      String[] decoded = new String[5];
      int count = 0;
      String encoded = "";
      int encodedLength = "".length();
      char chunkLength = '?';
      int pos = -1;
      if (encodedLength == 0) {
         strings = decoded;
         INSTANCE = new UrlConnectionType();
      } else
      outer:
      while (true) {
         int key = 27;
         pos++;
         String chunk = encoded.substring(pos, pos + chunkLength);
         int group = -1;
         while (true) {
            int currentGroup = group;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int index = 0;
            int chunkKey = key;
            boolean checkNext = charCount > 1;
            while (true) {
               if (checkNext) {
                  if (charCount <= index) {
                     String value = new String(chars).intern();
                     switch (currentGroup) {
                        case 0:
                           decoded[count++] = value;
                           if ((pos += chunkLength) < encodedLength) {
                              chunkLength = encoded.charAt(pos);
                              break;
                           }
                           strings = decoded;
                           INSTANCE = new UrlConnectionType();
                           break outer;
                        default:
                           decoded[count++] = value;
                           if ((pos += chunkLength) < encodedLength) {
                              chunkLength = encoded.charAt(pos);
                              continue outer;
                           }
                           encoded = "";
                           encodedLength = "".length();
                           chunkLength = '\u0003';
                           pos = -1;
                           break;
                     }
                     key = 15;
                     pos++;
                     chunk = encoded.substring(pos, pos + chunkLength);
                     group = 0;
                     break;
                  }
                  checkNext = false;
                  continue;
               }
               int mixKey = chunkKey;
               int slot = index;
               while (true) {
                  char original = chars[slot];
                  int salt;
                  switch (index % 7) {
                     case 0:
                        salt = 16;
                        break;
                     case 1:
                        salt = 101;
                        break;
                     case 2:
                        salt = 29;
                        break;
                     case 3:
                        salt = 13;
                        break;
                     case 4:
                        salt = 11;
                        break;
                     case 5:
                        salt = 9;
                        break;
                     default:
                        salt = 32;
                        break;
                  }
                  chars[slot] = (char) (original ^ (mixKey ^ salt));
                  index++;
                  if (chunkKey != 0) {
                     checkNext = true;
                     break;
                  }
                  mixKey = chunkKey;
                  slot = chunkKey;
               }
            }
         }
      }
   }
}
