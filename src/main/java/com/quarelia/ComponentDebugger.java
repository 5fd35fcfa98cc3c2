package com.quarelia;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

import com.quarelia.util.ColorUtil;

public class ComponentDebugger {

   public static void scheduleDump() {
      DragState.schedule(new RevalidateClickListener(), 16L);
   }

   static void dumpComponentTree(Component c) {
      System.err.println(strings[1]);

      while (c != null) {
         Class clazz = c.getClass();
         Class enclosingClass = clazz.getEnclosingClass();

         if (enclosingClass == null)
            enclosingClass = clazz;

         System.err.println(c.getClass().getName() + strings[0] + enclosingClass.getSimpleName() + strings[2]);

         // mark each JComponent up the parent chain with a line border
         try {
            if (c instanceof JComponent)
               ((JComponent) c).setBorder(BorderFactory.createLineBorder(ColorUtil.randomColor()));
         } catch (Exception e) {
            // ignore
         }

         c = c.getParent();
      }

      System.err.println();
   }
   private static final String[] strings;
   static {
      String[] values = new String[3];
      int count = 0;
      String encoded = "";
      int length = encoded.length();
      char partLength = '\u0003';
      int pos = -1;

      if (encoded.length() == 0) strings = values; else while (true) {
         pos++;
         char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
         int n = 0;
         do {
            int mask;
            switch (n % 7) {
            case 0:
               mask = 75;
               break;
            case 1:
               mask = 79;
               break;
            case 2:
               mask = 117;
               break;
            case 3:
               mask = 101;
               break;
            case 4:
               mask = 94;
               break;
            case 5:
               mask = 52;
               break;
            default:
               mask = 115;
               break;
            }
            chars[n] = (char) (chars[n] ^ (5 ^ mask));
            n++;
         } while (n < chars.length);

         values[count++] = new String(chars).intern();

         if ((pos += partLength) < length) {
            partLength = encoded.charAt(pos);
            continue;
         }

         strings = values;
         break;
      }
   }
}
