package com.quarelia.dm._legacy;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Fills an exporter's sheet name field with the default of the format chosen in the box,
 * or with the name last entered where the format has none.
 */
class SheetNameFormatListener extends PresetSelectionListener {

   SheetNameFormatListener( AbstractExcelExporter store, JComboBox box, JTextField field ) {
      super( store, box, field );
   }
}
