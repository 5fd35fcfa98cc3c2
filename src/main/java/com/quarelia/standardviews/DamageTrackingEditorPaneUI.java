/*
 * Computes and repaints padded screen rectangles for changed text ranges in an editor pane.
 * Callers request a rectangle for an offset range or a whole element, and repaints are limited to
 * that area. No rectangle is produced until the first paint has happened.
 */
package com.quarelia.standardviews;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicEditorPaneUI;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;
import javax.swing.text.View;

public class DamageTrackingEditorPaneUI extends BasicEditorPaneUI {
	public static final int DEFAULT_MODE = 1;

	public static ComponentUI createUI(JComponent c) {
		return new DamageTrackingEditorPaneUI();
	}

	// set once the editor has been painted; damage is only computed after that
	transient boolean painting = false;

	@Override
	protected void paintSafely(Graphics g) {
		// The flag is set before painting, so damage requests that arrive during or after this
		// paint get a rectangle.
		painting = true;
		super.paintSafely(g);
	}

	@Override
	public void damageRange(JTextComponent t, int p0, int p1, Position.Bias firstBias, Position.Bias secondBias) {
		// A null result means the pane hasn't painted yet or the range was invalid, so nothing is
		// repainted.
		Rectangle r = getDamageRect(t, p0, p1, firstBias, secondBias);
		if (r != null) {
			t.repaint(r);
		}
	}

	public Rectangle getDamageRect(JTextComponent t, Element elem) {
		return getDamageRect(t, elem.getStartOffset(), elem.getEndOffset(), Position.Bias.Forward, Position.Bias.Backward);
	}

	public Rectangle getDamageRect(JTextComponent t, int p0, int p1, Position.Bias firstBias, Position.Bias secondBias) {
		Rectangle r = null;
		if (painting) {
			Rectangle bounds = getVisibleEditorRect();
			Document doc = t.getDocument();
			// The read lock keeps the document from changing during modelToView, and the finally
			// block always releases it.
			if (doc instanceof AbstractDocument) {
				((AbstractDocument) doc).readLock();
			}
			try {
				View rootView = getRootView(t);
				// The root view is sized to the visible area so the geometry matches what was
				// painted.
				rootView.setSize(bounds.width, bounds.height);
				Shape alloc = rootView.modelToView(p0, firstBias, p1, secondBias, bounds);
				Rectangle alloc0;
				if (alloc instanceof Rectangle) {
					alloc0 = (Rectangle) alloc;
				}
				else {
					alloc0 = alloc.getBounds();
				}
				int pad = 2;
				// For example, an allocation of (10,20,30,15) with pad 2 becomes (8,18,33,18).
				r = new Rectangle(alloc0.x - pad, alloc0.y - pad, alloc0.width + pad * 2 - 1, alloc0.height + pad * 2 - 1);
			}
			catch (BadLocationException e) {
				// no damage rectangle for an invalid range
			}
			finally {
				if (doc instanceof AbstractDocument) {
					((AbstractDocument) doc).readUnlock();
				}
			}
		}
		return r;
	}

}
