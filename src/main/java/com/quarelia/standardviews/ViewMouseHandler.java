/*
 * Links a HitResult view to panel state. A click while the state is active switches the view and
 * the state to the small and wide layouts. A double click otherwise goes to the view. Entering and
 * leaving toggle highlighting and repaint, unless the state is suppressed.
 */
package com.quarelia.standardviews;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ViewMouseHandler extends MouseAdapter {
    
    final HitResult view;
    final StandardViewPanel2 state;

    ViewMouseHandler(HitResult view, StandardViewPanel2 state) {
        this.view = view;
        this.state = state;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    
        int[] sentinel = NamedItemSet.getSentinel();
        
        // Popup-trigger clicks are left to other listeners.
        if (e.isPopupTrigger()) return;
        
        if (state.isActive9()) {
            
            e.consume();
            
            view.setLayout(PanelLayout.STANDARD_SMALL_ALT);
            state.setMode(PanelLayout.WIDE_LARGE);
            // When getSentinel returns non-null, the double-click check still runs after the
            // layout switch.
            if (sentinel == null) {
                return;
            }
        }
        
        if (e.getClickCount() == 2) {
            view.handleDoubleClick();
        }
        
    }
     
    @Override
    public void mouseEntered(MouseEvent me) {
        
        if (state.isSuppressed()) return;
        
        // Handle mouse enter
        state.setHighlightEnabled(true);
        view.repaint();
    }

    @Override
    public void mouseExited(MouseEvent me) {
        
        int[] sentinel = NamedItemSet.getSentinel();
        
        // When suppressed, no repaint happens here, but the check below still turns off any
        // highlight left on.
        if (state.isSuppressed()) {
        } else {
            // Handle mouse exit
            state.setHighlightEnabled(false);
            view.repaint();
            if (sentinel == null) {
                return;
            }
        }
        
        if (state.isHighlightEnabled()) {
            state.setHighlightEnabled(false);
        }
    }
    
}
