/*
 * A form panel for editing a number display format, with a percent checkbox, an optional
 * whole-number decimal-places field with a hint, and prefix and suffix fields in one row.
 * initComponents builds the controls and attaches each editable one to the shared changeListener.
 * setSettings copies a NumberFormatSpec into the controls, and getSettings builds a new spec from
 * them. The decimals row is read only while it is visible, so setDecimalsHidden changes what
 * getSettings reports. Labels, layout constraints and the error code come from STRINGS, which is
 * filled once when the class loads.
 */
package com.quarelia;

import javax.swing.Box;
import javax.swing.JPanel;

public class NumberFormatPanel extends FormPanel {
   protected ThemedCheckBox showAsPercent;
   /**
    * Row holding the decimal-places field and its hint; its visibility decides whether getSettings
    * reads that field at all.
    */
   protected JPanel decimalPanel;
   protected DelayedUpdateValidatedTextField<Number> decimalPlacesField;
   protected BorderedPanel3 prefixField;
   protected BorderedPanel3 suffixField;

   /**
    * Decoded entries read by position; the static initializer fills them once and nothing changes
    * them afterwards.
    */
   private static final String[] STRINGS;

   static {
      String[] decoded = new String[13];
      // Two packed runs share one array: the count returned by the first call is the slot where
      // the second call starts writing.
      int count = unpack(decoded, 0, "", 6, 71);
      unpack(decoded, count, "", 4, 39);
      STRINGS = decoded;
   }
   
   
   public NumberFormatPanel() {
      super();
   }


   public NumberFormatPanel(Owner2 owner) {
      super(owner);
   }


   /**
    * Splits the packed text into length-prefixed parts and decodes each part into the target array.
    * @return the number of entries filled so far
    */
   private static int unpack(String[] target, int count, String packed, int partLength, int key) {
      // The first part's length comes from partLength; each later part is preceded by one char
      // whose code is its length. For example, with partLength 6 the first part is chars 0 to 5,
      // char 6 gives the next length, and reading resumes at char 7.
      int index = 0;
      if (packed.length() == 0) return count;
      while (true) {
         target[count++] = decode(packed.substring(index, index + partLength), key);
         index += partLength;
         if (index >= packed.length()) {
            return count;
         }
         partLength = packed.charAt(index);
         index++;
      }
   }


   /**
    * XORs each char with the key combined with one of seven fixed masks picked by position mod 7,
    * so chars 0, 7 and 14 share a mask; the result is interned.
    */
   private static String decode(String part, int key) {
      char[] chars = part.toCharArray();
      int index = 0;
      do {
         int mask;
         switch (index % 7) {
         case 0:
            mask = 96;
            break;
         case 1:
            mask = 75;
            break;
         case 2:
            mask = 110;
            break;
         case 3:
            mask = 73;
            break;
         case 4:
            mask = 80;
            break;
         case 5:
            mask = 102;
            break;
         default:
            mask = 88;
            break;
         }
         chars[index] = (char) (chars[index] ^ (key ^ mask));
         index++;
      } while (index < chars.length);
      return new String(chars).intern();
   }


   @Override
   protected void initComponents() throws ComponentInitException {
      showAsPercent = createCheckBox(com.quarelia.util.Messages.get(STRINGS[2]));
      // The checkbox text and the row label are separate message lookups.
      addRow(com.quarelia.util.Messages.get(STRINGS[7]) + "", showAsPercent);

      // Validates through the default locale's integer format, so only whole numbers count as
      // valid entries.
      decimalPlacesField = new DelayedUpdateValidatedTextField<>(this, com.quarelia.util.LocaleNumberFormats.getDefault().integer, STRINGS[5]);
      decimalPlacesField.addListener(changeListener);
      decimalPlacesField.setColumns(5);
      // Empty input is accepted so the user can clear the field; both setSettings and getSettings
      // map the empty state to -1.
      decimalPlacesField.setAllowEmpty(true);
      // addRow returns the row panel; it is kept so the hint can sit beside the field and the
      // whole row can be hidden later.
      decimalPanel = addRow(com.quarelia.util.Messages.get(STRINGS[8]) + "", decimalPlacesField);
      decimalPanel.add(createHint(com.quarelia.util.Messages.get(STRINGS[3])));
      
      JPanel affixPanel = new JPanel(new FlowLayout2());
      affixPanel.setOpaque(false);
      addRow(com.quarelia.util.Messages.get(STRINGS[0]) + "", affixPanel);
      // Layout constraint for the suffix field, built by joining decoded pieces with the panel's
      // horizontal and vertical gaps.
      String affixFormat = STRINGS[6] + this.horizontalGap + STRINGS[4] + this.horizontalGap + STRINGS[11] + this.verticalGap + STRINGS[12] + this.verticalGap;
      final boolean initialized = DecimalSliderFactory.isInitialized(); 
      prefixField = new BorderedPanel3(this);
      prefixField.addListener(changeListener);
      prefixField.setColumns(5);
      affixPanel.add(prefixField);
      affixPanel.add(createLabel(" " + com.quarelia.util.Messages.get(STRINGS[1]) + ""));
      suffixField = new BorderedPanel3(this);
      suffixField.addListener(changeListener);
      suffixField.setColumns(5);
      affixPanel.add(suffixField, affixFormat);
      affixPanel.add(Box.createHorizontalBox(), STRINGS[10]);
      if (!initialized) {
         com.quarelia.bean.Bean.register(new String[3]);
      }
   }
   
   
   /**
    * A fixedDecimalPlaces of -1 shows as an empty decimals field; any other value, such as 2, is
    * set as the field's number.
    */
   public void setSettings(NumberFormatSpec settings) {
      final boolean initialized = DecimalSliderFactory.isInitialized(); 
      showAsPercent.setSelected(settings.showAsPercent);

      if (settings.fixedDecimalPlaces != -1) {
         decimalPlacesField.setValue(settings.fixedDecimalPlaces);
         if (!initialized) {
            decimalPlacesField.setValue(null);
         }
      } else {
         decimalPlacesField.setValue(null);
      }
      
      prefixField.setText(settings.prefix);
      suffixField.setText(settings.suffix);
   }
   

   /**
    * Get the format from the view.
    * @return The format entered in the view.
    * @throws com.quarelia.util.CodedException if the decimal places entry is shown and invalid.
    */
   public NumberFormatSpec getSettings() {
      final boolean uninitialized = DecimalSliderFactory.isUninitialized(); 
      // Starts from a fresh spec, so any property not assigned below keeps NumberFormatSpec's own
      // default.
      NumberFormatSpec format = new NumberFormatSpec();

      format.showAsPercent = showAsPercent.isSelected();

      // A hidden decimals row is skipped entirely, so invalid text in it cannot raise the
      // exception below.
      if (decimalPanel.isVisible()) {
         if (decimalPlacesField.isEmptyOrValid()) {
            Number number = decimalPlacesField.getValue();
            if (number == null) {
               // An empty field maps back to -1, the same marker that setSettings treats as empty.
               format.fixedDecimalPlaces = -1;
               if (uninitialized) {
                  format.fixedDecimalPlaces = number.intValue();
               }
            } else {
               format.fixedDecimalPlaces = number.intValue();
            }
         } else {
            // Invalid text fails the whole read instead of returning a partial spec.
            throw new com.quarelia.util.CodedException(STRINGS[9]);
         }
      }
      
      String prefix = prefixField.getText();
      // Empty text leaves the spec's default prefix in place instead of storing an empty string;
      // the suffix below follows the same rule.
      if (prefix.length() > 0) {
         format.prefix = prefix;
      }

      String suffix = suffixField.getText();
      if (suffix.length() > 0) {
         format.suffix = suffix;
      }
      
      return format;
   }


   public void setDecimalsHidden(boolean hide) {
      // Hides or shows the whole row, hint included.
      decimalPanel.setVisible(!hide);
   }

}
