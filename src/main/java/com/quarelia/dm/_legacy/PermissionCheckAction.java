/*
 * Action bound to an ActionContext that runs an ExcelExport on that context. When fired, it first
 * checks whether the context's document is editable and, if not, shows a message dialog whose
 * texts come from two message keys decoded at class load. Otherwise it asks the shared ExcelLimits
 * instance to check the model, and only on success does it build a fresh ExcelExport and run it on
 * the model.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseAction;
import com.quarelia.Dialogs;
import com.quarelia.pub.ActionContext;
import com.quarelia.util.Messages;

import java.awt.Component;
import java.awt.event.ActionEvent;

class PermissionCheckAction extends BaseAction {
 private static final String[] lookupStrings;
   final ModelMenu owner;
   final ActionContext model;

   PermissionCheckAction( ModelMenu owner,  String name, ActionContext model) {
      super(name);
      this.owner = owner;
      this.model = model;
   }

   @Override
   public void actionPerformed( ActionEvent event) {
      // The non-editable branch ends here, so neither the limits check nor the export is reached.
      if(!this.model.getDocument().isEditable()) {
        // The cast requires the ActionContext implementation to also be a Component; otherwise a
        // ClassCastException is thrown.
        Dialogs.showMessage((Component) this.model, Messages.get(lookupStrings[1]), Messages.get(lookupStrings[0]));
      } else if(ExcelLimits.instance.check(this.model, true)) {
         ExcelExport export = new ExcelExport();
         export.run(this.model);
      }

   }

   // Decodes the packed string table.
   static {
      String[] decoded = new String[2];
      int count = 0;
      String packed = "";
      int packedLength = ""
            .length();
      char chunkLength = '#';
      // Same chunked scheme: each chunk's length is the character before it, and each character is
      // XORed by position against seven keys and a constant.
      int pos = -1;

      if (packed.length() == 0) {
         lookupStrings = decoded;
      } else while(true) {
         ++pos;
         char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
         int index = 0;
         do {
            int key;
            switch(index % 7) {
            case 0:
               key = 9;
               break;
            case 1:
               key = 79;
               break;
            case 2:
               key = 43;
               break;
            case 3:
               key = 89;
               break;
            case 4:
               key = 127;
               break;
            case 5:
               key = 14;
               break;
            default:
               key = 30;
            }
            chars[index] = (char)(chars[index] ^ (89 ^ key));
            ++index;
         } while(index < chars.length);

         decoded[count++] = (new String(chars)).intern();
         if((pos += chunkLength) >= packedLength) {
           lookupStrings = decoded;
            break;
         }

         chunkLength = packed.charAt(pos);
      }
   }
}
