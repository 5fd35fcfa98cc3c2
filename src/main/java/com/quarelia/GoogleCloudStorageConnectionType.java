/*
 * Describes one kind of file location as a single shared instance over
 * GoogleCloudStorageFileLocationOptions. getPath and setPath go through a ResourcePath2 built from
 * the stored path string, while the raw accessors read and write that string directly. validate
 * rejects incomplete options with messages from the string table. clearIfChanged drops a bucket or
 * path that no longer fits after the connection or bucket changed. The static initializer fills
 * the string table before it creates INSTANCE.
 */
package com.quarelia;

import com.quarelia.util.AppException;
import com.quarelia.util.ValueUtils;

@UsesDescriptor(value = ColumnSplitDescriptor.class)
public class GoogleCloudStorageConnectionType extends FileLocationOptionsGroup<GoogleCloudStorageFileLocationOptions> {
   public static final GoogleCloudStorageConnectionType INSTANCE;
   /**
    * Message table read by index in toUrl and validate; it is assigned once, in the static
    * initializer, before INSTANCE.
    */
   private static final String[] strings;

   private GoogleCloudStorageConnectionType() {
   }

   /**
    * Ignores target, so every options object gets the same string, and toDisplayString shows that
    * same string.
    */
   @Override
   public String toUrl(GoogleCloudStorageFileLocationOptions target) {
      return strings[1];
   }

   @Override
   public String toDisplayString(GoogleCloudStorageFileLocationOptions target) {
      return this.toUrl(target);
   }

   @Override
   public GoogleCloudStorageFileLocationOptions newConnectionOptions() {
      return new GoogleCloudStorageFileLocationOptions();
   }

   /**
    * When credentials come from a file, the missing-location check runs first, so options lacking
    * both the file location and confirmation report the file.
    */
   @Override
   public void validate(GoogleCloudStorageFileLocationOptions target) throws AppException {
      if (target.connectionOptions.credentialsType == CredentialsType.CREDENTIALS_FILE) {
         if (target.connectionOptions.credentialsFileLocation.getLocation() == null) {
            throw new AppException(strings[2]);
         }
      }

      if (!target.confirmConnection) {
         throw new AppException(strings[0]);
      }
   }

   @Override
   public void clearIfChanged(FileLocationOptions2 oldOptions, FileLocationOptions2 newOptions) {
      // flags only decides whether a connection change returns right after clearing; otherwise the
      // bucket comparison still runs and can at most set path to null again.
      int[] flags = StorageUtil.getFlags();
      super.clearIfChanged(oldOptions, newOptions);
      if (oldOptions instanceof GoogleCloudStorageFileLocationOptions && newOptions instanceof GoogleCloudStorageFileLocationOptions) {
         GoogleCloudStorageFileLocationOptions oldOptions2 = (GoogleCloudStorageFileLocationOptions)oldOptions;
         GoogleCloudStorageFileLocationOptions newOptions2 = (GoogleCloudStorageFileLocationOptions)newOptions;
         // A different connection makes the old bucket and path meaningless, so both are cleared
         // in the new options.
         if (!oldOptions2.connectionOptions.isSameAs((Object) newOptions2.connectionOptions)) {
            newOptions2.bucket = null;
            newOptions2.path = null;
            if (flags == null) {
               return;
            }
         }

         // Changing only the bucket keeps the bucket but clears the path; equal buckets, including
         // both null, keep the path.
         if (!ValueUtils.equalObjects(oldOptions2.bucket, newOptions2.bucket)) {
            newOptions2.path = null;
         }

      }
   }

   /**
    * getPath and setPath go through this wrapper, while getRawPath and setRawPath bypass it.
    */
   public ResourcePath2 getPathHelper(GoogleCloudStorageFileLocationOptions target) {
      return new ResourcePath2(target.path);
   }

   public void setPathHelper(GoogleCloudStorageFileLocationOptions target, ResourcePath2 newPath) {
      target.path = newPath.toPathString();
   }

   @Override
   public String getPath(GoogleCloudStorageFileLocationOptions target) {
      return this.getPathHelper(target).getName();
   }

   /**
    * The new name is applied relative to the current path through sibling rather than stored as
    * given.
    */
   @Override
   public void setPath(GoogleCloudStorageFileLocationOptions target, String newPath) {
      this.setPathHelper(target, this.getPathHelper(target).sibling(newPath));
   }

   @Override
   public String getRawPath(GoogleCloudStorageFileLocationOptions target) {
      return target.path;
   }

   @Override
   public void setRawPath(GoogleCloudStorageFileLocationOptions target, String newPath) {
      target.path = newPath;
   }

   @Override
   public String comparePaths(GoogleCloudStorageFileLocationOptions target, GoogleCloudStorageFileLocationOptions other) {
      return comparePathStrings(target.path, other.path);
   }

   /**
    * flag is ignored; the answer is whether the location exists, checked with a new operations
    * object on each call.
    */
   @Override
   public boolean supportsSync(GoogleCloudStorageFileLocationOptions target, boolean flag) {
      return (new GoogleCloudStorageFileOperations()).exists(target);
   }

   @Override
   public FileOperations createSession(Project project) {
      return new GoogleCloudStorageFileOperations();
   }

   // Decodes the string table chunk by chunk.
   static {
      String[] decoded = new String[3];
      int count = 0;
      String encoded = "";
      int encodedLength = "".length();
      char chunkLength = 'H';
      int pos = -1;
      if (encoded.length() == 0) {
         strings = decoded;
         INSTANCE = new GoogleCloudStorageConnectionType();
      } else outer:
      while (true) {
         // The first chunk's length is the initial chunkLength; each later chunk is preceded by
         // one char holding its length, which this increment skips.
         pos++;
         char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
         int charCount = chars.length;
         int index = 0;
         int key = 117;
         // Each char of the chunk is XORed exactly once, whether the chunk has one char or many;
         // the inner loop exits after one pass because key is nonzero.
         boolean checkNext = charCount > 1;
         while (true) {
            if (!checkNext) {
               int mixKey = key;
               int slot = index;
               while (true) {
                  char original = chars[slot];
                  int salt;
                  // The salt repeats every seven positions; for index 9, 9 % 7 = 2 gives salt 7,
                  // so that char is XORed with 117 ^ 7 = 114.
                  switch (index % 7) {
                     case 0:
                        salt = 88;
                        break;
                     case 1:
                        salt = 43;
                        break;
                     case 2:
                        salt = 7;
                        break;
                     case 3:
                        salt = 124;
                        break;
                     case 4:
                        salt = 42;
                        break;
                     case 5:
                        salt = 103;
                        break;
                     default:
                        salt = 31;
                        break;
                  }
                  chars[slot] = (char) (original ^ (mixKey ^ salt));
                  index++;
                  if (key != 0) {
                     break;
                  }
                  mixKey = key;
                  slot = key;
               }
               checkNext = true;
               continue;
            }
            if (charCount <= index) {
               // Strings are stored in chunk order, so strings[0] comes from the first chunk.
               String value = new String(chars).intern();
               decoded[count++] = value;
               // Reading the next length char leaves pos on it, and the outer loop's pos++ then
               // steps past it.
               if ((pos += chunkLength) < encodedLength) {
                  chunkLength = encoded.charAt(pos);
                  break;
               }
               strings = decoded;
               INSTANCE = new GoogleCloudStorageConnectionType();
               break outer;
            }
            checkNext = false;
         }
      }
   }
}
