/*
 * Routes mouse, wheel and popup events from the canvas's controller component to the current
 * ViewItem2 handler, which does the actual tool work. It tracks a press point and a dragging flag
 * so that one press becomes at most one startDrag, and each drag ends in endDrag or cancelDrag.
 * Cursor updates are skipped while a drag or the popup menu is active. install must be called
 * before events arrive, and uninstall removes the same listeners.
 */
package com.quarelia.standardviews.common;

import com.quarelia.ComponentUtils;
import com.quarelia.SafePopupMenu;
import com.quarelia.WindowPositioner;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JPopupMenu;
import javax.swing.event.MouseInputListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class CanvasMouseHandler implements MouseInputListener, MouseWheelListener, ComponentListener, PopupMenuListener {
	
	private BaseStandardView canvas;
	
	private ViewItem2 handler = null;
	private boolean dragging = false;
	
	public final JPopupMenu popupMenu = new SafePopupMenu();
	
	/**
	 * Set on press and cleared on the first drag event, so startDrag is tried once per press even
	 * if the handler refuses it.
	 */
	private Point pressPoint = null;
	/**
	 * While true, updateCursor does nothing, so hovering under an open menu cannot change the
	 * canvas cursor.
	 */
	private boolean popupVisible = false;
	
	/**
	 * Registered only during a drag, on both the window and the canvas component, and removed on
	 * release.
	 */
	private final KeyListener keyListener = new EscapeKeyAdapter(this);
	
	public CanvasMouseHandler(BaseStandardView canvas) {
		this.canvas = canvas;
		setHandler(canvas.getConfig().getActions());
	}

	/**
	 * Cancels any running drag and clears the tooltip before switching. Passing the handler that
	 * is already current calls reactivate on it instead of treating it as new.
	 */
	public void setHandler(ViewItem2 handler) {
		final int mode = DialogLauncher.getMode();
		BaseStandardView2 c_b = canvas.getController2();
		
		endDrag(new Point(0, 0));
		
		c_b.setToolTipText(null);
		
		if (this.handler != null) {
			if (handler == this.handler) {
				handler.reactivate();
				if (mode == 0) return;
			}
		}
		
		this.handler = handler;
	}
	
	public void install() {
		BaseStandardView2 canvasComp = canvas.getController2();
		ComponentUtils.addMouseListener(canvasComp, this);
		ComponentUtils.addMouseMotionListener(canvasComp, this);
        ComponentUtils.addMouseWheelListener(canvasComp, this);
		
		canvasComp.addComponentListener(this);
		popupMenu.addPopupMenuListener(this);
	}
	
	public void uninstall() {
		BaseStandardView2 canvasComp = canvas.getController2();
		ComponentUtils.removeMouseListener(canvasComp, this);
		ComponentUtils.removeMouseMotionListener(canvasComp, this);
		ComponentUtils.removeMouseWheelListener(canvasComp, this);
		
		canvasComp.removeComponentListener(this);
		popupMenu.removePopupMenuListener(this);
	}
	
	
	
	@Override
	public void componentShown(ComponentEvent e) {
	}

	@Override
	public void componentHidden(ComponentEvent e) {
	}

	@Override
	public void componentResized(ComponentEvent e) {
	}

	@Override
	public void componentMoved(ComponentEvent e) {
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		final int state = DialogLauncher.getMode();
		BaseStandardView2 c_b = canvas.getController2();
		
		endDrag(e.getPoint());
		
		if (handler == null) return;
		
		// Only a single-click popup trigger opens the menu, and an empty menu aborts the click
		// entirely. In DialogLauncher mode 0 the click also goes on to handler.click; in any other
		// mode it stops at the menu.
		if (e.isPopupTrigger() && e.getClickCount() == 1) {
			popupMenu.removeAll();
			handler.populatePopup(popupMenu, e);
			if (popupMenu.getComponentCount() <= 0) return;
			popupMenu.show(c_b, e.getX(), e.getY());
			if (state != 0) return;
		}
		
		handler.click(e);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		if (dragging) return;
		updateCursor(e.getPoint());
	}

	@Override
	public void mouseExited(MouseEvent e) {
		if (dragging) return;
		// A point at Integer.MAX_VALUE lies far outside the component, so the handler picks its
		// cursor for "nothing under the mouse".
		updateCursor(new Point(Integer.MAX_VALUE, Integer.MAX_VALUE));
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// A press while a drag is still flagged cancels that drag before the new gesture starts.
		finishDrag(e.getPoint());
		
		pressPoint = e.getPoint();
		updateCursor(pressPoint);
		
		if (handler == null) return;

		handler.press(e);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		BaseStandardView2 c_b = canvas.getController2();
		attachKeyListener();
		
		if (handler == null) return;
		
		if (!dragging) {
			if (pressPoint == null) return;
			
			// The handler decides whether the gesture becomes a drag; quick rendering is switched
			// on either way and switched off again in mouseReleased.
			dragging = handler.startDrag(e, pressPoint);
			
			c_b.enableQuickRendering(4_000);

			pressPoint = null;
		}
		if (dragging) {
			Cursor cursor = handler.drag(e, e.getPoint());
			if (cursor == null) cursor = Cursor.getDefaultCursor();
			c_b.setCursor(cursor);
		}
	}
	
	@Override
	public void mouseReleased(MouseEvent e) {
		BaseStandardView2 c_b = canvas.getController2();
		// The key listener is detached and quick rendering is switched off before the null and
		// drag checks, so both happen on every release.
		detachKeyListener();
		
		c_b.setQuickRendering(false);
		
		if (handler == null) return;
		
		// A release without an active drag is left to mouseClicked.
		if (!dragging) return;
			

		handler.endDrag(e, e.getPoint());
		dragging = false;
		updateCursor(e.getPoint());
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		if (dragging) return;
		updateCursor(e.getPoint());
	}
	
    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
	    final int mode = DialogLauncher.getMode();
        final BaseStandardView2 c_b = canvas.getController2();
        
        // A negative rotation (wheel up) zooms by 1.2 and a positive one by 0.8; outside mode 0
        // the factor is always 0.8. The zoom centres on the component's middle, not on the mouse
        // position.
        float magnification = e.getWheelRotation() < 0 ? 1.2f : 0.8f;

        if (!(mode == 0)) {
            magnification = 0.8f;
        }
        
        c_b.zoomAt(magnification, new Point(c_b.getWidth() / 2, c_b.getHeight() / 2));
    }
	
	
    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        popupVisible = true;
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        popupVisible = false;
        // Closing the menu resets the cursor with an off-component point, because popupVisible
        // blocked updates while the menu was shown.
        updateCursor(new Point(Integer.MAX_VALUE, Integer.MAX_VALUE));
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
    }
	
	
	public void paint(Graphics2D g2) {
		if (handler != null) handler.paint(g2);
	}

	/**
	 * Used by setHandler and mouseClicked to abort a drag through cancelDrag; it does nothing when
	 * there is no handler or no drag.
	 */
	final void endDrag(Point point) {
		if (handler == null) return;
		if (!dragging) return;

		handler.cancelDrag(point);
		dragging = false;
	}

    private void updateCursor(Point p) {
    	if (popupVisible) {
    		return;
    	}
		if (handler == null) {
			return;
		}
  		// A null cursor from the handler falls back to the default cursor.
  		Cursor cursor = handler.getCursor(p);
		if (cursor == null) cursor = Cursor.getDefaultCursor();
  		canvas.getController2().setCursor(cursor);
    }
    
	private void finishDrag(Point point) {
		if (!dragging) return;
		
		handler.cancelDrag(point);
		dragging = false;
	}
    
    private void attachKeyListener() {
        BaseStandardView2 c_b = canvas.getController2();
        
        Window window = WindowPositioner.getWindowOf(c_b);
        if (window != null) {
            // Removing before adding keeps repeated drag events from registering the listener more
            // than once, since AWT accepts duplicate listeners.
            window.removeKeyListener(keyListener);
            window.addKeyListener(keyListener);
        }

      	c_b.removeKeyListener(keyListener);
      	c_b.addKeyListener(keyListener); 

    }
    
    private void detachKeyListener() {
		BaseStandardView2 c_b = canvas.getController2();
        Window window = WindowPositioner.getWindowOf(c_b);
        if (window != null) {
			window.removeKeyListener(keyListener);
        }

		c_b.removeKeyListener(keyListener);
    }
    
}
