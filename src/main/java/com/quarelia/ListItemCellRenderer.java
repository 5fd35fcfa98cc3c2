/*
 * Renders each list entry with one reused BaseLabel. Colour, font and enabled state depend on the
 * selection, on the row's position relative to the list's selected index, and on whether
 * ActiveSession reports a session key. Each value must be an ActionEntry, whose toString gives the
 * text and tooltip and whose icon is shown.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

import com.quarelia.util.ColorUtil;

class ListItemCellRenderer extends BaseLabel implements ListCellRenderer {

  final ItemPanel owner; 

  ListItemCellRenderer(ItemPanel owner) { 
    this.owner = owner;
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus){
    
    String key = ActiveSession.getSessionKey(); 

    ActionEntry entry = (ActionEntry)value;
    
    setText(value.toString()); 

    setOpaque(true);
    // Selected rows get plainColor blended with white at factor 0.8 by ColorUtil.interpolate; all
    // other rows are plain white.
    setBackground(isSelected ? ColorUtil.interpolate(ColorStyle.plainColor, Color.white, 0.8f) : Color.white);

    Color keyColor = Color.darkGray; 
    if (entry.action == null) { 
      if (key == null) 
        keyColor = entry.action.isSecondary() ? ColorStyle.secondaryColor.darker() : ColorStyle.primaryColor.darker();
    } else 
      keyColor = entry.action.isSecondary() ? ColorStyle.secondaryColor.darker() : ColorStyle.primaryColor.darker();     
         
    // With a session key, a selected row returns early in bold; without one it falls through to
    // the position rules below.
    if ( isSelected ) {
      setFont(owner.itemList.getFont().deriveFont(Font.BOLD));   
      setEnabled(true);
      if (key != null) { 
        setForeground(keyColor);
        setToolTipText(entry.toString() );
        setIcon(entry.icon);                       
        return this;
      }
    } 
    
    // Rows after the selected index render italic and disabled while a session key exists, and
    // plain and enabled when there is none. With no selection the index is -1, so every row counts
    // as after it.
    if (index > owner.itemList.getSelectedIndex()) {
      
      setFont(owner.itemList.getFont().deriveFont(Font.ITALIC));
      setEnabled(false);
      
      if (key == null) { 
        
        setFont(owner.itemList.getFont().deriveFont(Font.PLAIN));
        setEnabled(true);  
      }
    } else { 
      setFont(owner.itemList.getFont().deriveFont(Font.PLAIN));
      setEnabled(true);
    } 
              
    setForeground(keyColor);            
    
    setToolTipText(entry.toString());
    setIcon(entry.icon);
    
    return this;
  }
}
