/*
 * Turns a FieldValue into a ContextBinding by picking a bean whose data type can load it. A
 * BaseBean is used directly, while a ResourceConnection first goes through a connection dialog
 * that edits an MdbConnection built around its resource; any other value is rejected. Both
 * accepted paths require ResourceItem.getItems() to be non-null, and the chosen bean's data type
 * then does the actual load with the caller's context, parent component and progress settings.
 * getFactory returns this same instance.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ContextBinding;
import com.quarelia.FieldValue;
import com.quarelia.Node3;
import com.quarelia.ResourceConnection;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.Resource;

import java.awt.Component;

public class ComponentFactory implements Node3 {
 /**
  * Message keys and error prefixes filled by the static initializer at class load; load reads
  * entries 0 to 2.
  */
 private static final String[] titles;

   @Override
   public ContextBinding load(FieldValue value, TaskNode context, Component parent, FormatSettings progress) throws Exception {
      Bean[] items = ResourceItem.getItems();
      FieldValue bean;
      if(value instanceof BaseBean && items != null) {
         bean = value;
      } else if (value instanceof ResourceConnection) {
          ResourceConnection resourceConnection = (ResourceConnection) value; 
          Resource resource = resourceConnection.getResource( (TaskNode)null ); 
          MdbConnection conn = new MdbConnection(null, null, resource); 
          conn.userCanChange= false; 
          // The dialog needs a parent component; this is checked only after the connection object
          // has been built.
          if (parent==null) throw new IllegalStateException(titles[0]); 
          bean= ConnectionDialog.instance.show(parent, null, conn.getEditor(), Messages.get(titles[2]), false, null);
          // A null dialog result aborts the load with a WrappedException rather than an
          // IllegalArgumentException.
          if(bean==null) throw new WrappedException(); 
          // Checked after the dialog, so the dialog is shown even when the item list turns out to
          // be missing.
          if(items == null) throw new IllegalArgumentException(titles[1] + value.getClass());
      } else {
         throw new IllegalArgumentException(titles[1] + value.getClass());
      }

      // Both accepted branches reach this point with a non-null bean, and the load is delegated to
      // its data type.
      return bean.getDataType().load(bean, context, parent, progress);
   }

   @Override
   public Node3 getFactory() {
      return this;
   }

   // Decodes the packed string table.
   static {
      String[] decoded = new String[3];
      int count = 0;
      String packed = "";
      int packedLength = ""
            .length();
      char chunkLength = 'L';
      // Starting at -1 lets the first increment land on 0; each later chunk's length is the
      // character just before it, which the increment then skips.
      int pos = -1;

      if (packed.length() == 0) titles = decoded;
      else while(true) {
         ++pos;
         char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
         int index = 0;
         do {
            int key;
            // Each character is XORed with one of seven keys picked by its position in the chunk,
            // combined with a fixed constant.
            switch(index % 7) {
            case 0:
               key = 80;
               break;
            case 1:
               key = 61;
               break;
            case 2:
               key = 59;
               break;
            case 3:
               key = 116;
               break;
            case 4:
               key = 121;
               break;
            case 5:
               key = 38;
               break;
            default:
               key = 58;
            }
            chars[index] = (char)(chars[index] ^ (86 ^ key));
            ++index;
         } while(index < chars.length);

        decoded[count++] = (new String(chars)).intern();
         // Stops once the position passes the packed length; otherwise the character at pos gives
         // the next chunk's length.
         if((pos += chunkLength) >= packedLength) {
          titles = decoded;
            break;
         }

         chunkLength = packed.charAt(pos);
      }
   }
}
