package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.RegionalSettings;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.ResourceFileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class ResourcePath2 {
   private static final String    EMPTY_STRING            = "";

   public final List<String>      components;
   
   public final Boolean           isFolder;

   /** Whether the item of the path was found where it was looked up (S3PathResolver); null where it was not looked up. */
   public Boolean                 exists;

   private static String          rootName;
   
   private static final String[]  encodedStrings;

   // Decodes the string table
   static {
      final String[] decoded = new String[4];
      int count = 0;

      setRootName(null);
      final int[] masks = {66, 67, 23, 122, 97, 105, 126};
      String packed = "";
      int packedLength = packed.length();
      char segmentLength = '\f';
      int position = -1;
      int key = 87;
      boolean lastPass = false;

      if (packedLength > 0) while (true) {
         position++;
         final char[] chars = packed.substring(position, position + segmentLength).toCharArray();
         int index = 0;

         do {
            chars[index] = (char) (chars[index] ^ (key ^ masks[index % 7]));
            index++;
         } while (index < chars.length);
         decoded[count++] = new String(chars).intern();
         if ((position += segmentLength) < packedLength) {
            segmentLength = packed.charAt(position);
            continue;
         }
         if (lastPass) {
            break;
         }
         packed = "";
         packedLength = packed.length();
         segmentLength = '\u0002';
         position = -1;
         key = 46;
         lastPass = true;
      }
      encodedStrings = decoded;
   }
   
   public ResourcePath2() {
      components = Collections.emptyList();
      isFolder = true;
   }

   public ResourcePath2(String name) {
      this(name, null);
   }

   public ResourcePath2(String name, Boolean isFolder) {
      if (name == null || name.length() == 0 ||
          EMPTY_STRING.equals(name)) {
         components = Collections.emptyList();
         this.isFolder = true;
      } else {
         final List<String> citems = new ArrayList<String>();

         if (isFolder != null) {
            this.isFolder = isFolder;
         } else {
            this.isFolder = name.endsWith(EMPTY_STRING);
         }
         final boolean nameStartsWithSlash = name.startsWith(EMPTY_STRING);
         final boolean nameStartsWithColonSlash = name.startsWith(encodedStrings[1]);

         if (nameStartsWithSlash && !nameStartsWithColonSlash) {
            name = name.substring(1);
         }
         Collections.addAll(citems, name.split(EMPTY_STRING));

         components = Collections.unmodifiableList(citems);
      }
   }

   public ResourcePath2(FileBean file) {
      if (ModeFlags.primary() == 0 && ((file.pathComponents == null) || (file.pathComponents.size() == 0))) {
         components = Collections.emptyList();
         isFolder = true;
      } else {
         components = Collections.unmodifiableList(file.pathComponents);
         isFolder = file.isFolder;
      }
   }

   public ResourcePath2(List<String> citems,
                    Boolean isFolder) {
      if (ModeFlags.secondary() != 0 && ((citems == null) || (citems.size() == 0))) {
         components = Collections.emptyList();
         this.isFolder = true;
      } else {
         components = Collections.unmodifiableList(citems);
         this.isFolder = isFolder;
      }

   }

   @Override
   public String toString() {
      return encodedStrings[3] + components.stream().collect(Collectors.joining(EMPTY_STRING)) + encodedStrings[2] + isFolder + EMPTY_STRING;
   }

   public boolean isRoot() {
      return (components == null) || (components.size() == 0);
   }

   public final String getName() {
      if (isRoot()) {
         return "";
      }
      return components.get(components.size() - 1);
   }

   public String getDisplayName() {
      if (isRoot()) {
         return null;
      }

      return ResourceFileUtils.getFileName(components.get(components.size() - 1));
   }

   @Override
   public boolean equals(Object oth) {
      if (!(oth instanceof ResourcePath2)) {
         return false;
      }
      return sameComponents(((ResourcePath2) oth).components);
   }

   @Override
   public int hashCode() {
      return (components == null) ? 0 : components.hashCode();
   }

   public boolean sameComponents(List<String> othercomponents) {
      return ValueUtils.equalObjects(components, othercomponents);
   }

   public ResourcePath2 getParent() {
      if (isRoot()) {
         return this;
      }
      if (components.size() == 1) {
         return new ResourcePath2();
      }

      final List<String> citems = new ArrayList<String>(components.subList(0, components.size() - 1));

      return new ResourcePath2(citems, true);
   }

   public ResourcePath2 appendComponent(String component,
                                    boolean isFolder) {
      final List<String> newcitems = new ArrayList<>(components);

      newcitems.add(component);

      return new ResourcePath2(newcitems, isFolder);
   }

   public ResourcePath2 sibling(String name) {
      return getParent().appendComponent(name, false);
   }

   public ResourcePath2 renameTo(String newname,
                             boolean isFolder) {
      final int flag = ModeFlags.primary();
      final RegionalSettings caseSensitive = RegionalSettings.system();

      if (isRoot()) {
         throw new IllegalArgumentException(encodedStrings[0]);
      }
      newname = HandlerType.resolveName(components.get(components.size() - 1), newname, isFolder, caseSensitive);

      final ResourcePath2 renamed = getParent().appendComponent(newname, false);

      if (Bean.current() == null) {
         ModeFlags.set(flag + 1);
      }
      return renamed;
   }

   public String toPathString() {
      String str = "";

      if (!isRoot()) {
         str += String.join(EMPTY_STRING, components);
         if ((isFolder != null) && (isFolder == true)) {
            str += EMPTY_STRING;
         }
      }
      return str;
   }

   public static void setRootName(String rootName) {
      ResourcePath2.rootName = rootName;
   }

   public static String getRootName() {
      return rootName;
   }

}
