/*
 * Editor panel for a boolean setting, shown as a yes and a no radio button in one group. loadModel
 * builds the labelled row and the buttons. applyValue selects the button that matches the
 * setting's default, and createValue reads the choice back into a new BooleanSetting whose default
 * is true only when yes is selected. applyValue and createValue use the buttons, so loadModel must
 * run before them.
 */
package com.quarelia;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import com.quarelia.bean.BeanEntry;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;

public class BooleanChoicePanel extends ViewEditor<
      ChoiceOptions,
      BooleanSetting,
      BooleanChoicePanel> {

   private FontAwareRadioButton yesButton;
   private FontAwareRadioButton noButton;

   private static final String[] STRINGS;

   static {
      String[] strings = new String[3];
      // Fills the three message keys that loadModel reads: index 0 is the row label, and 1 and 2
      // are the yes and no buttons.
      decode(strings, 0, "", 17, 39);
      STRINGS = strings;
   }

   /**
    * Unpacks the length-prefixed, XOR-masked entries of data into target from index on
    * and returns the next free index.
    */
   private static int decode(String[] target, int index, String data, int firstLength, int key) {
      if (data.isEmpty()) return index;
      int length = firstLength;
      int position = 0;
      while (true) {
         char[] chars = data.substring(position, position + length).toCharArray();
         for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
         }
         target[index++] = new String(chars).intern();
         position += length;
         if (position >= data.length()) {
            return index;
         }
         length = data.charAt(position);
         position++;
      }
   }

   /**
    * Each character's mask follows its position in a cycle of seven, so for i = 8 the case is 8 %
    * 7 = 1.
    */
   private static int mask(int i) {
      switch (i % 7) {
         case 0:
            return 106;
         case 1:
            return 23;
         case 2:
            return 80;
         case 3:
            return 120;
         case 4:
            return 79;
         case 5:
            return 3;
         default:
            return 34;
      }
   }

   public BooleanChoicePanel(Owner2 owner, BooleanSetting booleanData, boolean readOnly, boolean dataAvailable) {
      super(owner, booleanData, readOnly, dataAvailable);
   }

   @Override
   protected void loadModel() throws ConfigException {
      super.loadModel();
      JPanel panel = createPanel(Messages.get(STRINGS[0]) + "");

      final boolean checkMax = ChoiceOptions.isEnabled();

      // create radios
      ButtonGroup group = new ButtonGroup();
      yesButton = createRadioButton(Messages.get(STRINGS[1]));
      // Because both buttons share one ButtonGroup, selecting one clears the other.
      group.add(yesButton);
      panel.add(yesButton);
      noButton = createRadioButton(Messages.get(STRINGS[2]));
      group.add(noButton);
      // A 5-pixel gap separates the two buttons.
      panel.add(Box.createHorizontalStrut(5));
      panel.add(noButton);
      if (checkMax) {
         BeanEntry.register(new String[2]);
      }
   }

   @Override
   protected void applyValue( final BooleanSetting newValue) {
      super.applyValue(newValue);

      // select default value
      if (newValue.defaultValue) {
         yesButton.setSelected(true);
         return;
      }
      noButton.setSelected(true);
   }

   @Override
   protected BooleanSetting createValue() throws ContextException {
      final BooleanSetting all = new BooleanSetting();
      all.defaultValue = yesButton.isSelected();
      return all;
   }

   @Override
   public ChoiceOptions getDefinition() {
      return ChoiceOptions.DEFAULT_OPTIONS;
   }

}
