/*
 * Runnable that puts LookupComboPopup's static cachedFlag back into UIManager under a key decoded
 * once in the static initializer, then clears that shared field. Repeated runs therefore restore
 * at most once per cached value.
 */
package com.quarelia;

import javax.swing.UIManager;

class RestoreUiValueTask implements Runnable {
   final LookupComboPopup popup;
   private static final String UI_KEY;

   static {
      // the key is stored XOR-encoded
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      if (chars.length != 0) do {
         int key;
         switch (index % 7) {
            case 0:
               key = 84;
               break;
            case 1:
               key = 66;
               break;
            case 2:
               key = 58;
               break;
            case 3:
               key = 14;
               break;
            case 4:
               key = 63;
               break;
            case 5:
               key = 7;
               break;
            default:
               key = 82;
               break;
         }
         // Each character is XORed with 87 ^ key, the key cycling through seven values by index
         // modulo 7.
         chars[index] = (char)(chars[index] ^ (87 ^ key));
         index++;
      } while (index < length);
      UI_KEY = new String(chars).intern();
   }

   RestoreUiValueTask(LookupComboPopup popup) {
      this.popup = popup;
   }

   @Override
   public void run() {
      // With no cached value, nothing is written. Clearing after put makes a second run a no-op
      // until a new value is cached.
      if (LookupComboPopup.cachedFlag != null) {
         UIManager.put(UI_KEY, LookupComboPopup.cachedFlag);
         LookupComboPopup.cachedFlag = null;
      }
   }
}
