/*
 * Collects script strings and JSON request dependencies through adders that return the bundle for
 * chaining. toJson then serialises both lists into one object with two arrays, whose keys come
 * from the decoded string table. The two arrays are cut to their first entry when locales are
 * available.
 */
package com.quarelia.entity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarelia.bean.Bean;

import java.util.ArrayList;
import java.util.function.Consumer;

public class ScriptBundle {
   private static final String[] s;
   public static final String mainScriptStartKey = "mainScriptStart";
   public static final String renderDepsKey = "renderDeps";
   /**
    * Insertion order is kept, and toJson emits entries in that order.
    */
   final ArrayList<String> scripts = new ArrayList();
   final ArrayList<JsonRequestBuilder> deps = new ArrayList();

   public ScriptBundle() {
   }

   public ScriptBundle addScript(String s) {
      this.scripts.add(s);
      return this;
   }

   public ScriptBundle addDep(JsonRequestBuilder d) {
      this.deps.add(d);
      return this;
   }

   /** Adds the dependency of the page on its context: its session's user, under the tag and the extra tag. */
   public ScriptBundle addContext(PageContext2 context, String tag, String extraTag) {
      return this.addDep(JsonRequestBuilder.forUser(context.session.getUserId()).setScopes(tag).setRoles(extraTag));
   }

   /**
    * Lets a caller apply several adders within one chained expression.
    */
   public ScriptBundle configure(Consumer<ScriptBundle> methodApplier) {
      methodApplier.accept(this);
      return this;
   }

   public ScriptBundle addItem(ScriptNamespace ns, String key, String value) {
      // Binding is delegated to NamespaceBinder with its final flag set to false.
      NamespaceBinder.bind(ns, this, key, value, false);
      return this;
   }

   JsonElement toJson() {
      // When this is non-null, only the first script and the first dependency are written to the
      // output.
      Bean[] locales = LocaleNegotiator.getLocales();
      JsonObject o = new JsonObject();
      JsonArray scs = new JsonArray();

      for(String sc : this.scripts) {
         scs.add(sc);
         if (locales != null) {
            break;
         }
      }

      // Scripts go under the second decoded key and dependencies under the first.
      o.add(s[1], scs);
      JsonArray ds = new JsonArray();

      for(JsonRequestBuilder dp : this.deps) {
         ds.add(dp.toJson());
         if (locales != null) {
            break;
         }
      }

      o.add(s[0], ds);
      return o;
   }

   static {
      // Decodes the string table chunk by chunk.
      String[] data = new String[2];
      int index = 0;
      String d = "";
      int l = "".length();
      char bound = 7;
      int i = -1;

      // Each chunk's length comes from the character after it, and every chunk uses seed 78 with a
      // seven-mask cycle.
      if (d.length() != 0) while(true) {
         ++i;
         char[] chars = d.substring(i, i + bound).toCharArray();
         int k = 0;

         do {
            int mask;
            switch (k % 7) {
               case 0:
                  mask = 126;
                  break;
               case 1:
                  mask = 40;
                  break;
               case 2:
                  mask = 75;
                  break;
               case 3:
                  mask = 127;
                  break;
               case 4:
                  mask = 119;
                  break;
               case 5:
                  mask = 126;
                  break;
               default:
                  mask = 107;
            }

            chars[k] = (char)(chars[k] ^ (78 ^ mask));
            ++k;
         } while(k < chars.length);

         data[index++] = (new String(chars)).intern();
         i += bound;
         if (i >= l) {
            break;
         }

         bound = d.charAt(i);
      }

      s = data;
   }
}
