/*
 * Fills a text field when a preset is picked in a combo box. If the chosen index has a default
 * sheet name, that name is shown and kept when ExecutionContext2 reports an override key.
 * Otherwise the field ends up holding what KeyValueStore.getValue returns for the decoded lookup
 * key, with the last entered sheet name as its second argument.
 */
package com.quarelia.dm._legacy;

import com.quarelia.KeyValueStore;
import com.quarelia.datamodel.ExecutionContext2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;

class PresetSelectionListener implements ActionListener {
   final JComboBox presetBox;
   final JTextField valueField;
   final AbstractExcelExporter presetStore;
   private static final String lookupKey = decode( "" );

   PresetSelectionListener( AbstractExcelExporter store, JComboBox box, JTextField field ) {
      this.presetStore = store;
      this.presetBox = box;
      this.valueField = field;
   }

   @Override
   public void actionPerformed( ActionEvent event ) {
      String overrideKey = ExecutionContext2.getOverrideKey();
      int index = this.presetBox.getSelectedIndex();
      // The selected index is used directly on sheetNameDefaults, so it must fall within that
      // array's bounds. getSelectedIndex returns -1 when nothing is selected.
      if( AbstractExcelExporter.sheetNameDefaults[index] != null ) {
         this.valueField.setText( AbstractExcelExporter.sheetNameDefaults[index] );
         // Without an override key the default is written here, but the store lookup below then
         // replaces it.
         if( overrideKey != null ) {
            return;
         }
      }

      this.valueField.setText( KeyValueStore.getValue( lookupKey, AbstractExcelExporter.lastEnteredSheetName ) );
   }

   /** Decodes an encoded string constant; the first character is always processed. */
   private static String decode( String encoded ) {
      char[] chars = encoded.toCharArray();
      int i = 0;
      // Each character is XORed with 117 combined with a mask chosen by its position modulo 7. The
      // length check keeps the do-while from indexing an empty array.
      if (chars.length > 0) do {
         int mask;
         switch( i % 7 ) {
            case 0:
               mask = 93;
               break;
            case 1:
               mask = 123;
               break;
            case 2:
               mask = 1;
               break;
            case 3:
               mask = 110;
               break;
            case 4:
               mask = 108;
               break;
            case 5:
               mask = 87;
               break;
            default:
               mask = 68;
               break;
         }
         chars[i] = (char) ( chars[i] ^ ( 117 ^ mask ) );
         i++;
      } while( i < chars.length );
      return new String( chars ).intern();
   }
}
