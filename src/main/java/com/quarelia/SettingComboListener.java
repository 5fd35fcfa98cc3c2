/*
 * Forwards item changes to the owning settings panel and calls onSettingSelected once for each
 * real selection.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JRadioButton;

class SettingComboListener implements ItemListener
{
   SettingComboListener( SettingComboPanel settingComboPanel )
   {
      this.settingComboPanel = settingComboPanel;
   }

   @Override
   public void itemStateChanged( ItemEvent ev )
   {
      final Object src = ev.getSource();

      // Sources other than radio buttons and combo boxes, such as check boxes, reach
      // onSettingSelected on both selection and deselection.
      if ( ( src instanceof JRadioButton || src instanceof JComboBox ) &&
            ev.getStateChange() != ItemEvent.SELECTED )
      {
         // Ignore the deselection half of a radio button or combo box change.
         return;
      }

      this.settingComboPanel.onSettingSelected();
   }

   final SettingComboPanel settingComboPanel;
}
