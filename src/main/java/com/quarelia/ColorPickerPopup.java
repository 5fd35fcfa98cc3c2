/*
 * Shows a transparent overlay that centres a bordered panel holding a multi-line label and a
 * button. While it is visible, it samples the screen colour at the current target's location with
 * a Robot and passes each sample to the callback's applyColor. show stores the starting colour,
 * makes the overlay visible, focuses the label and registers this object as listener on the
 * button, the label, the active-window holder and mouse dispatch. Change events take a new sample.
 * Button presses, loss of label focus, key presses, a missing target or a held mouse button end
 * the session through commit, which applies the stored colour, hides the overlay and removes every
 * listener.
 */
package com.quarelia;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.quarelia.util.HsbColor;
import com.quarelia.util.Messages;

class ColorPickerPopup extends JPanel implements ActionListener, FocusListener, KeyListener, ChangeListener, MouseListener
{
    /**
     * Two message keys: the constructor uses index 0 for the label text and index 1 for the button
     * text.
     */
    private static final String[] lookupKeys;
    private final ColourPickerPanel callback;
    private final JPanel contentPanel;
    final MultiLineLabel colorField;
    final JButton applyButton;
    private Color selectedColor;

    ColorPickerPopup( ColourPickerPanel callback )
    {
        this.contentPanel = new PopupContentPanel( this );
        this.colorField = new MultiLineLabel( Messages.getString( ColorPickerPopup.lookupKeys[ 0 ] ) );
        this.applyButton = new FontAwareButton2( Messages.getString( ColorPickerPopup.lookupKeys[ 1 ] ) );
        this.callback = callback;
        this.contentPanel.add( this.colorField );
        this.contentPanel.add( this.applyButton );
        this.add( this.contentPanel );
        this.setOpaque( false );
        this.contentPanel.setBorder( BorderFactory.createLineBorder( Color.DARK_GRAY, 3 ) );
        // The label must be focusable so that show can focus it; its focus and key events then
        // drive commit and colour picking.
        this.colorField.setFocusable( true );
        this.colorField.setMaxLines( 100 );
        this.setVisible( false );
    }
    
    /**
     * Lays out the content panel at its preferred size plus 20 pixels each way, capped at this
     * panel's size and centred. For example, a preferred size of 200x80 in a 150x300 overlay
     * becomes 150x100 at (0,100). preferredSize and dimension are the same object, so both
     * increments apply to it.
     */
    @Override
    public void doLayout() {
        final Dimension preferredSize = this.contentPanel.getPreferredSize();
        final Dimension dimension = preferredSize;
        dimension.width += 20;
        preferredSize.height += 20;
        preferredSize.width = Math.min( preferredSize.width, this.getWidth() );
        preferredSize.height = Math.min( preferredSize.height, this.getHeight() );
        this.contentPanel.setBounds( ( this.getWidth() - preferredSize.width ) / 2, ( this.getHeight() - preferredSize.height ) / 2, preferredSize.width, preferredSize.height );
    }
    
    @Override
    public void actionPerformed( final ActionEvent e ) {
        this.commit();
    }
    
    @Override
    public void focusGained( final FocusEvent e ) {
    }
    
    @Override
    public void focusLost( final FocusEvent e ) {
        this.commit();
    }
    
    /**
     * Escape commits the stored colour. In mode 0 it stops there; otherwise it goes on like any
     * other key, which commits and then applies the colour under the target.
     */
    @Override
    public void keyPressed( final KeyEvent e ) {
        final int mode = ColorChooserButton.getEffectiveMode();
        if ( e.getKeyCode() == KeyEvent.VK_ESCAPE ) {
            this.commit();
            if ( mode == 0 ) {
                return;
            }
        }
        this.applyPickedColor();
    }
    
    @Override
    public void keyReleased( final KeyEvent e ) {
    }
    
    @Override
    public void keyTyped( final KeyEvent e ) {
    }
    
    /**
     * Fired through the active-window holder's listeners. A missing target or a held mouse button
     * ends the session; otherwise the popup takes a new sample.
     */
    @Override
    public void stateChanged( final ChangeEvent e ) {
        final ModifiedTarget current = ActiveWindowHolder.instance.getCurrent();
        if ( current == null ) {
            this.commit();
            return;
        }
        if ( current.hasButtonDown() ) {
            this.commit();
            return;
        }
        this.updateColors();
    }
    
    @Override
    public void mouseClicked( final MouseEvent e ) {
    }
    
    @Override
    public void mouseEntered( final MouseEvent e ) {
    }
    
    @Override
    public void mouseExited( final MouseEvent e ) {
    }
    
    @Override
    public void mousePressed( final MouseEvent e ) {
    }
    
    @Override
    public void mouseReleased( final MouseEvent e ) {
    }
    
    /**
     * The colour is stored before the listeners are attached, because commit applies it. The final
     * updateColors gives an immediate sample, and it commits right away when no target is
     * available.
     */
    void show( final Color selectedColor ) {
        this.selectedColor = selectedColor;
        this.setVisible( true );
        this.colorField.requestFocus();
        this.attachListeners();
        this.updateColors();
    }
    
    /**
     * Applies the colour handed to show, not the latest sample, then hides the overlay and
     * detaches.
     */
    private void commit() {
        this.callback.applyColor( this.selectedColor );
        this.hidePopup();
    }
    
    /**
     * Detaching first means repeated show calls leave at most one registration of this object per
     * source.
     */
    private void attachListeners() {
        this.detachListeners();
        ActiveWindowHolder.instance.listeners.addListener( this, true );
        this.applyButton.addActionListener( this );
        this.colorField.addFocusListener( this );
        this.colorField.addKeyListener( this );
        MouseDispatcher.addMouseListener( this, this );
    }
    
    private void detachListeners() {
        ActiveWindowHolder.instance.listeners.removeListener( this );
        this.applyButton.removeActionListener( this );
        this.colorField.removeFocusListener( this );
        this.colorField.removeKeyListener( this );
        MouseDispatcher.removeMouseListener( this, this );
    }
    
    private void hidePopup() {
        this.detachListeners();
        this.setVisible( false );
    }
    
    /**
     * commit applies the stored colour and hides the overlay first. The picked sample is applied
     * after it, so it is the last colour the callback receives. Without a sample, only the stored
     * colour is applied.
     */
    private void applyPickedColor() {
        final Color pickColorAtMouse = this.pickColorAtMouse();
        if ( pickColorAtMouse == null ) {
            this.commit();
            return;
        }
        this.commit();
        this.callback.applyColor( pickColorAtMouse );
    }
    
    /**
     * Each sample goes to the callback as a live preview and also becomes the content panel's
     * background.
     */
    private void updateColors() {
        final int mode = ColorChooserButton.getEffectiveMode();
        final Color pickColorAtMouse = this.pickColorAtMouse();
        if ( pickColorAtMouse == null ) {
            this.commit();
            return;
        }
        this.callback.applyColor( pickColorAtMouse );
        this.contentPanel.setBackground( pickColorAtMouse );
        // The label's text colour is chosen by comparing the sample's HSB brightness with a 0.7
        // threshold.
        if ( new HsbColor( pickColorAtMouse ).brightness < 0.7f ) {
            this.colorField.setForeground( Color.WHITE );
            if ( mode != 0 ) {
                return;
            }
        }
        this.colorField.setForeground( Color.BLACK );
    }
    
    /**
     * Each call takes a new screen sample, so the result can change between calls.
     */
    public boolean hasPickedColor() {
        return this.pickColorAtMouse() != null;
    }
    
    /**
     * Reads the pixel at the target's location, which getPixelColor treats as screen coordinates.
     * Returns null when there is no current target, the target has no location, or the Robot
     * cannot be created or is refused by a security check.
     */
    private Color pickColorAtMouse() {
        final ModifiedTarget current = ActiveWindowHolder.instance.getCurrent();
        if ( current == null ) {
            return null;
        }
        final Point location = current.target.getLocation();
        if ( location == null ) {
            return null;
        }
        try {
            return new Robot().getPixelColor( location.x, location.y );
        }
        catch ( AWTException ex ) {}
        catch ( SecurityException ex2 ) {}
        return null;
    }
    
    static {
        // Decodes the packed message keys
        String[] keys = new String[ 2 ];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int partLength = '_';
        int start = -1;
        if ( packedLength > 0 ) while ( true ) {
            start++;
            char[] chars = packed.substring( start, start + partLength ).toCharArray();
            int i = 0;
            do {
                int mask;
                switch ( i % 7 ) {
                    case 0:
                        mask = 72;
                        break;
                    case 1:
                        mask = 67;
                        break;
                    case 2:
                        mask = 90;
                        break;
                    case 3:
                        mask = 59;
                        break;
                    case 4:
                        mask = 56;
                        break;
                    case 5:
                        mask = 74;
                        break;
                    default:
                        mask = 66;
                        break;
                }
                chars[ i ] = (char) ( chars[ i ] ^ ( 54 ^ mask ) );
                i++;
            } while ( i < chars.length );
            keys[ count++ ] = new String( chars ).intern();
            if ( ( start += partLength ) < packedLength ) {
                partLength = packed.charAt( start );
                continue;
            }
            break;
        }
        lookupKeys = keys;
    }
}
