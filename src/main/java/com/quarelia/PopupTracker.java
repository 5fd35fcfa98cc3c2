/*
 * Listens to AWT events to keep a popup aligned with the component it belongs to. The reference
 * component is the popup menu's invoker when there is one, otherwise the owner's component. While
 * the popup shows, any change in the reference's on-screen bounds is stored in the owner and a
 * later repositioning is queued. Once the popup is hidden, the owner's listener is removed, the
 * cached bounds are cleared and onScroll runs unless the owner is disposed.
 */
package com.quarelia;

import java.awt.AWTEvent;
import java.awt.Rectangle;
import java.awt.event.AWTEventListener;

import javax.swing.JComponent;

import com.quarelia.util.EdtUtil;
import com.quarelia.util.ValueUtils;

class PopupTracker implements AWTEventListener
{
    final PopupController owner;
    
    PopupTracker( final PopupController owner ) {
        this.owner = owner;
    }
    
    @Override
    public void eventDispatched( final AWTEvent event ) {
        JComponent referenceComponent = owner.component;
        if ( owner.getOrCreatePopupMenu() != null ) {
            final JComponent invoker = (JComponent)owner.getOrCreatePopupMenu().getInvoker();
            if ( invoker != null ) {
                referenceComponent = invoker;
            }
        }
        if ( owner.isPopupShowing() ) {
            if ( referenceComponent != null && referenceComponent.isShowing() ) {
                // The bounds are compared in screen coordinates, so moving a window counts as a
                // change even when the component's local position stays the same.
                final Rectangle currentScreenBounds = new Rectangle( referenceComponent.getLocationOnScreen(), referenceComponent.getSize() );
                if ( !ValueUtils.equalObjects( owner.bounds, currentScreenBounds ) ) {
                    owner.bounds = currentScreenBounds;
                    EdtUtil.invokeLater2( new PopupRepositioner( this ) );
                }
            }
        }
        else {
            // The cached bounds are cleared so the next showing starts with no stored bounds.
            ComponentUtil.removeAwtListener( owner.eventListener );
            owner.bounds = null;
            if ( owner.disposed ) {
                return;
            }
            owner.onScroll( referenceComponent );
        }
    }
}
