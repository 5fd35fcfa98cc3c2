/*
 * Handles mouse presses and releases for a lookup combo box, opening and closing its popup and
 * committing the list selection. A left press that is not a popup trigger, on an enabled combo,
 * moves focus to the editor or the combo and toggles the popup. A release outside the source
 * component converts the event into the popup's coordinates and commits the list's selected value
 * if the pointer is over the visible list, then hides the popup. Every release clears the entered
 * flag and stops auto-scrolling.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class ComboBoxMouseHandler extends MouseAdapter
{
   protected ComboBoxMouseHandler( LookupComboPopup comboBox)
   {
      this.comboBox = comboBox;
   }

   @Override
   public void mousePressed( MouseEvent e )
   {
      final int marker = LookupComboBox.getSeedMarker();

      if( SwingUtilities.isLeftMouseButton(e) && !e.isPopupTrigger() )
      {
         if( LookupComboPopup.getComboBoxModel( this.comboBox).isEnabled() )
         {
            if( LookupComboPopup.getComboBoxEditor( this.comboBox).isEditable() )
            {
               final Component c = LookupComboPopup.getComboBoxRoot( this.comboBox).getEditor().getEditorComponent();

               // Focus is requested unless the editor is a JComponent that has opted out of
               // requested focus.
               if( !(c instanceof JComponent) || ((JComponent)c).isRequestFocusEnabled() )
               {
                  c.requestFocus();
               }

               if( marker == 0 )
               {
                  this.comboBox.togglePopup();
                  return;
               }
            }

            if( LookupComboPopup.getComboBoxHolder( this.comboBox).isRequestFocusEnabled() )
            {
               LookupComboPopup.getComboBoxParent( this.comboBox).requestFocus();
            }
            this.comboBox.togglePopup();
         }
      }
   }

   @Override
   public void mouseReleased( MouseEvent e )
   {
      final Component c = (Component)e.getSource();
      final Dimension size = c.getSize();
      // The rectangle is one pixel smaller than the size, so a release on the rightmost column or
      // bottom row counts as outside.
      final Rectangle bounds = new Rectangle( 0, 0, size.width - 1, size.height - 1 );
      if( !bounds.contains( e.getPoint() ) )
      {
         final MouseEvent event = LookupComboPopup.convertEvent( this.comboBox, e );
         final Point location = event.getPoint();
         final Rectangle r = new Rectangle();
         // Only the visible part of the list counts, so a release over a row scrolled out of view
         // commits nothing.
         LookupComboPopup.getListView( this.comboBox).computeVisibleRect( r );

         if( r.contains( location ) )
         {
            LookupComboPopup.getComboBoxSource( this.comboBox).setSelectedItem( LookupComboPopup.getListRoot( this.comboBox).getSelectedValue() );
         }
         LookupComboPopup.getComboBoxCore( this.comboBox).setPopupVisible( false );
      }
      LookupComboPopup.setHasEntered( this.comboBox, false );
      LookupComboPopup.stopAutoScroll( this.comboBox );
   }

    final LookupComboPopup comboBox;
}
