package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JComponent;

import com.quarelia.util.ColorUtil;

public class PropertyAccessor {
   //~--- static fields --------------------------------------------------------

   public static final String[] accessorPrefixes;
   private static final String[] strings;

   static {
      // Decodes the XOR-encoded string table: two parts of length-prefixed
      // chunks, each part with its own seed.
      String[] decoded = new String[6];
      int count = 0;
      String packed = "";
      int packedLength = ""
              .length();
      char chunkLength = '\u0016';
      int pos = -1;
      int seed = 59;
      boolean lastPart = false;
      if (packedLength > 0) while (true) {
         pos++;
         char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
         int j = 0;
         do {
            int key;
            switch (j % 7) {
               case 0:
                  key = 103;
                  break;
               case 1:
                  key = 39;
                  break;
               case 2:
                  key = 76;
                  break;
               case 3:
                  key = 19;
                  break;
               case 4:
                  key = 49;
                  break;
               case 5:
                  key = 7;
                  break;
               default:
                  key = 60;
                  break;
            }
            chars[j] = (char) (chars[j] ^ (seed ^ key));
            j++;
         } while (j < chars.length);
         decoded[count++] = new String(chars).intern();
         if ((pos += chunkLength) < packedLength) {
            chunkLength = packed.charAt(pos);
            continue;
         }
         if (lastPart) {
            break;
         }
         lastPart = true;
         packed = "";
         packedLength = "".length();
         chunkLength = '\u000f';
         pos = -1;
         seed = 126;
      }
      strings = decoded;
      accessorPrefixes = new String[] {strings[2], strings[0]};
   }

   //~--- methods --------------------------------------------------------------

   static boolean hasProperty(String propName) {
      return PropertyAccessor.findProperty(propName) != null;
   }

   private static KeyActionProxy findProperty(String propName) {
      boolean test = ComponentInfo.isProduction();
      KeyActionProxy[] proxies = KeyActionProxy.values();
      int count = proxies.length;

      for (int i = 0; i < count; ++i) {
         KeyActionProxy ke = proxies[i];

         if (ke.propName.equals(propName)) {
            return ke;
         }

         if (!test) {
            break;
         }
      }

      return null;
   }

   private static Object getPropertyValue(String propName, Component src) {
      KeyActionProxy ke = findProperty(propName);

      return PropertyAccessor.readValue(ke, src);
   }

   private static Object readValue(KeyActionProxy ke, Component src) {
      return ke == null? null : (!ke.appliesTo(src)? null : ke.getValue(src));
   }

   public static Object getProperty(String key, Component comp) {
      boolean test = ComponentInfo.isDebugMode();

      try {
         Method[] methods = comp.getClass().getMethods();
         int i = 0;

         String[] prefixes;
         int prefixCount;
         while (i < methods.length) {
            Method m = methods[i];
            String methodName = m.getName();
            prefixes = accessorPrefixes;
            prefixCount = prefixes.length;

            for (int prop_name = 0; prop_name < prefixCount; ++prop_name) {
               String prefix = prefixes[prop_name];

               if (methodName.startsWith(prefix)) {
                  String suffix = methodName.substring(prefix.length());
                  if (suffix.equals(key)) {
                     return toStorableValue(m.invoke(comp));
                  }
                  break;
               }

               if (test) {
                  break;
               }
            }

            ++i;
            if (test) {
               break;
            }
         }
      } catch (Exception ex) {
         throw new RuntimeException(ex);
      }

      Object clientValue = getClientPropertyValue(key, comp);
      if (clientValue != null) {
         return toStorableValue(clientValue);
      } else {
         return toStorableValue(getPropertyValue(key, comp));
      }
   }

   public static Set<String> getPropertyNames(Component comp) {
      Set res = new TreeSet();
      addEnumeratedNames(comp, res);
      boolean test = ComponentInfo.isProduction();
      addClientPropertyKeys(comp, res);

      try {
         Method[] methods = comp.getClass().getMethods();
         int i = 0;

         while (i < methods.length) {
            Method m = methods[i];
            String methodName = m.getName();
            String[] prefixes = accessorPrefixes;
            int prefixCount = prefixes.length;

            for (int prop_name = 0; prop_name < prefixCount; ++prop_name) {
               String prefix = prefixes[prop_name];

               if (methodName.startsWith(prefix)) {
                  String suffix = methodName.substring(prefix.length());
                  res.add(suffix);
                  break;
               }

               if (!test) {
                  break;
               }
            }

            ++i;
            if (!test) {
               break;
            }
         }

         return res;
      } catch (Exception ex) {
         throw new RuntimeException(ex);
      }
   }

   private static void addEnumeratedNames(Component comp, Set<String> res) {
      KeyActionProxy[] proxies = KeyActionProxy.values();
      boolean test = ComponentInfo.isProduction();
      int count = proxies.length;

      for (int i = 0; i < count; ++i) {
         KeyActionProxy ke = proxies[i];

         if (ke.appliesTo(comp)) {
            res.add(ke.propName);
         }

         if (!test) {
            break;
         }
      }
   }

   private static Object toStorableValue(Object value) {
      if (value == null) {
         return null;
      } else if (!(value instanceof Number) && !(value instanceof Boolean) && !(value instanceof String)) {
         if (value instanceof Color) {
            return ColorUtil.toCssString((Color)value);
         } else {
            throw new IllegalStateException(strings[5] + value.getClass());
         }
      } else {
         return value;
      }
   }

   public static String valueToString(Object value) {
      if (value == null) {
         return null;
      } else if (!(value instanceof Number) && !(value instanceof Boolean) && !(value instanceof String)) {
         if (value instanceof Color) {
            return ColorUtil.toCssString((Color)value);
         } else {
            throw new IllegalStateException(strings[4] + value.getClass());
         }
      } else {
         return value.toString();
      }
   }

   private static Object getClientPropertyValue(String propName, Component comp) {
      if (comp instanceof JComponent) {
         JComponent jc = (JComponent)comp;
         Map map = (Map)jc.getClientProperty(strings[1]);
         return map == null? null : map.get(propName);
      } else {
         return null;
      }
   }

   private static void addClientPropertyKeys(Component comp, Set<String> res) {
      if (comp instanceof JComponent) {
         JComponent jc = (JComponent)comp;
         Map map = (Map)jc.getClientProperty(strings[3]);
         if (map != null) {
            res.addAll(map.keySet());
         }

      }
   }
}
