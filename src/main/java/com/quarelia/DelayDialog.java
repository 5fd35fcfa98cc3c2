package com.quarelia;

import javax.swing.JPanel;

import com.quarelia.pub.ActionContext;
import com.quarelia.util.Messages;

public class DelayDialog extends BaseDialog {

   final Closer settings;
   final IDecimalSlider slider;

   public DelayDialog(ActionContext actionContext, Closer settings) {
      this(actionContext, settings, true);
   }

   protected DelayDialog(ActionContext actionContext, Closer settings, boolean autoLayout) {
      super(actionContext, Messages.get(STRINGS[1]), false);
      this.settings = settings;
      this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      this.slider = new DelaySlider(this, Messages.get(STRINGS[6]), 0.001D, 0.5D, 1.0D, STRINGS[2], null, STRINGS[5], this.settings.getDelay());
      if(autoLayout) {
         this.buildContentPane();
      }

   }

   protected void buildContentPane() {
      JPanel contentPane = new JPanel(new StringGridBagLayout());
      this.addContents(contentPane);
      this.setContentPane(contentPane);
   }

   protected void addContents(JPanel contentPane) {
      contentPane.add(new BaseLabel(Messages.get(STRINGS[4])), STRINGS[0]);
      contentPane.add(this.slider, STRINGS[3]);
   }


   private static final String[] STRINGS;
   // Decodes the packed string table: length-prefixed chunks, each XOR-masked
   static {
      String[] decoded = new String[7];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      char chunkLength = '\u0014';
      int pos = -1;
      int key = 19;
      boolean lastPart = false;

      if (packed.length() != 0) while(true) {
         ++pos;
         char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
         int index = 0;

         do {
            int mask;
            switch(index % 7) {
            case 0:
               mask = 34;
               break;
            case 1:
               mask = 99;
               break;
            case 2:
               mask = 61;
               break;
            case 3:
               mask = 1;
               break;
            case 4:
               mask = 58;
               break;
            case 5:
               mask = 111;
               break;
            default:
               mask = 89;
            }

            chars[index] = (char)(chars[index] ^ (key ^ mask));
            ++index;
         } while(index < chars.length);

         decoded[count++] = new String(chars).intern();
         pos += chunkLength;
         if(pos < packedLength) {
            chunkLength = packed.charAt(pos);
            continue;
         }

         if(lastPart) {
            break;
         }

         packed = "";
         packedLength = packed.length();
         chunkLength = '\u0004';
         pos = -1;
         key = 114;
         lastPart = true;
      }

      STRINGS = decoded;
   }


}
