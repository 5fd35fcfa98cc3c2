/*
 * Drives hover shading and click toggling for one CheckedPanel. Entering paints the panel's input
 * field with the highlight colour, tints both label texts, and shows a hand cursor over the value
 * and unit labels unless the owner's check box is selected and enabled. Exiting puts back the
 * owner's text colour and the default cursors and background. Presses are consumed, and a single,
 * unconsumed, non-popup click on either label asks the owner to update its check state.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * MouseListener implementation which responds to hover and click actions.
 */
class HoverMouseListener extends MouseAdapter
{
  /**
   * The panel whose input field and labels each handler restyles directly; set once in the
   * constructor.
   */
  final CheckedPanel owner;

  HoverMouseListener( final CheckedPanel pOwner )
  {
    owner = pOwner;
  }

  @Override
  public void mouseEntered( MouseEvent event )
  {
    // Hover styling is skipped while StyledButton.isModifierDown reports a modifier, or when the
    // event has already been consumed.
    if( StyledButton.isModifierDown( event ) || event.isConsumed() )
    {
      return;
    }

    // Show mouseover shading on each component
    Color color = BaseTile.HIGHLIGHT_COLOR;
    owner.inputField.setBackground( color );
    owner.inputField.setOpaque( true );

    // Both label cursors are cleared before the conditional set: a selected, enabled check box
    // leaves them null (the parent's cursor), otherwise the hand cursor marks the labels as
    // clickable.
    owner.valueLabel.setCursor( null );
    owner.unitLabel.setCursor( null );
    owner.valueLabel.setCursor( owner.isCheckBoxSelectedAndEnabled() ? null : Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
    owner.unitLabel.setCursor( owner.isCheckBoxSelectedAndEnabled() ? null : Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
    owner.valueLabel.repaintIfChanged( true );

    // Text colour derived from the highlight colour
    Color textColor = com.quarelia.util.ColorUtil.shadeSubtle( color );
    owner.valueLabel.setForeground( textColor );
    owner.unitLabel.setForeground( textColor );
  }

  @Override
  public void mouseExited( MouseEvent event )
  {
    // Revert shading on each component
    owner.inputField.setBackground( null );
    owner.inputField.setOpaque( false );

    // Foregrounds go back to the owner's textColor rather than a fixed colour, so the owner's
    // current colour survives a hover.
    owner.valueLabel.setForeground( owner.textColor );
    owner.valueLabel.setCursor( null );
    owner.valueLabel.repaintIfChanged( false );
    owner.unitLabel.setCursor( null );
    owner.unitLabel.setForeground( owner.textColor );
  }

  @Override
  public void mousePressed( MouseEvent event )
  {
    // Consume these
    event.consume();
  }

  @Override
  public void mouseClicked( MouseEvent event )
  {
    // Only a click with count 1 on the value or unit label updates the check state; the second
    // event of a double click has count 2 and does nothing.
    if( event.isConsumed() )
    {
      return;
    }
    if( event.isPopupTrigger() )
    {
      return;
    }
    if( event.getClickCount() == 1 )
    {
      if( ( event.getSource() == owner.valueLabel || event.getSource() == owner.unitLabel ) )
      {
        owner.updateCheckState();
      }
    }
  }

}
