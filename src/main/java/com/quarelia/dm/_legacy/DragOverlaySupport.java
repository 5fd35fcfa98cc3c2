/*
 * Lets a panel host a single drag tool at a time: beginOverlay installs it, the pointer handlers
 * convert event points into panel coordinates and pass them on, and paintOverlay draws it over the
 * panel. The constructor registers a pointer listener on the panel, binds four actions to
 * keystrokes and adds an arrow-key listener. While a tool is active, a further beginOverlay is
 * refused until clearOverlay empties the slot.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseAction;
import com.quarelia.MouseDispatcher;
import com.quarelia.pub.KeyBindings;
import com.quarelia.util.EdtUtil;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Superimposes a drag tool over a panel while it is in use,
 * and forwards the panel's pointer events to it.
 */
public class DragOverlaySupport {

	final FlowPanel panel;
	/**
	 * Null while no tool is active; every forwarding method checks it, so events arriving with no
	 * tool are dropped.
	 */
	DragTool overlay;
	
	private final BaseAction moveLeftAction, moveRightAction, zoomAction, cancelAction;

	private static final String[] STRINGS;

	static {
		String[] table = new String[4];
		int count = decodeBlock(table, 0, "", '\u0016', 126);
		decodeBlock(table, count, "", '\u0011', 96);
		STRINGS = table;
	}

	// Splits an encoded block into its length-prefixed entries, decodes each one and stores it
	// in the table from the given index on; returns the next free index
	private static int decodeBlock(String[] table, int index, String block, char firstLength, int key) {
		int length = firstLength;
		int pos = -1;
		if (block.length() == 0) return index;
		while (true) {
			pos++;
			char[] chars = block.substring(pos, pos + length).toCharArray();
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (key ^ mask(i % 7)));
				i++;
			} while (i < chars.length);
			table[index++] = new String(chars).intern();
			pos += length;
			if (pos >= block.length()) {
				return index;
			}
			length = block.charAt(pos);
		}
	}

	private static int mask(int position) {
		switch (position) {
			case 0:
				return 105;
			case 1:
				return 117;
			case 2:
				return 61;
			case 3:
				return 110;
			case 4:
				return 67;
			case 5:
				return 32;
			default:
				return 110;
		}
	}

	/**
	 * Each action is stored in the action map under its key, and the input map maps keystrokes to
	 * that same key; both entries are needed for a keystroke to fire the action.
	 */
	public DragOverlaySupport(final FlowPanel panel) {
		moveLeftAction = new CloseAction(this, STRINGS[1]);
		moveRightAction = new SyncAction(this, STRINGS[0]);
		zoomAction = new RefreshAction(this, STRINGS[2]);
		cancelAction = new CancelAction(this, STRINGS[3]);
		this.panel = panel;
		
		MouseDispatcher.addInputListener(panel, new PanelDragListener(this));
		
		panel.getActionMap().put(moveLeftAction.getKey(), moveLeftAction);
		panel.getInputMap().put(KeyBindings.INSTANCE.escapeKey, moveLeftAction.getKey());
		
		panel.getActionMap().put(moveRightAction.getKey(), moveRightAction);
		panel.getInputMap().put(KeyBindings.INSTANCE.deleteKey, moveRightAction.getKey());
		
		panel.getActionMap().put(zoomAction.getKey(), zoomAction);
		// Every keystroke in the set maps to the same action key, so any of them triggers the
		// action.
		for (final KeyStroke ks2 : KeyBindings.INSTANCE.ctrlAKeys) {
			panel.getInputMap().put(ks2, zoomAction.getKey());
		}
		
		panel.getActionMap().put(cancelAction.getKey(), cancelAction);
		for (final KeyStroke ks2 : KeyBindings.INSTANCE.altBKeys) {
			panel.getInputMap().put(ks2, cancelAction.getKey());
		}
		
		panel.addKeyListener(new ArrowKeyMover(this));
	}
	
	public void paintOverlay(final Graphics g) {
		if (overlay!=null) {
			overlay.paint(g);
		}
	}
	
	public DragTool getOverlay() {
		return overlay;
	}
	
	/**
	 * Returns false and keeps the current tool if one is active. Otherwise the point is converted
	 * from the source's coordinates into the panel's before start, e.g. (5,5) in a child placed at
	 * (100,40) in the panel becomes (105,45), and a repaint is queued.
	 */
	public boolean beginOverlay(final DragTool d, final Component source, final Point sourcePoint) {
		if (overlay!=null) {
			return false;
		} else {
			overlay = d;
			final Point sourcePointInPanelCoords = SwingUtilities.convertPoint(source, sourcePoint, panel);
			overlay.start(sourcePointInPanelCoords);
			EdtUtil.invokeLater2(new OverlayRepaintTask(this));
			return true;
		}
	}

	/**
	 * finish takes no point, so source and sourcePoint are not used here.
	 */
	public void onRelease(final Component source, final Point sourcePoint) {
		if (overlay!=null) {
			overlay.finish();
		}
	}

	public void onPress(final Component source, final Point sourcePoint) {
		if (overlay!=null) {
			final Point sourcePointInPanelCoords = SwingUtilities.convertPoint(source, sourcePoint, panel);
			overlay.press(sourcePointInPanelCoords);
		}
	}
	
	public void onMove(final Component source, final Point sourcePoint) {
		if (overlay!=null) {
			final Point sourcePointInPanelCoords = SwingUtilities.convertPoint(source, sourcePoint, panel);
			overlay.hover(sourcePointInPanelCoords);
		}
	}
	
	public void onDrag(final Component source, final Point sourcePoint) {
		if (overlay!=null) {
			final Point sourcePointInPanelCoords = SwingUtilities.convertPoint(source, sourcePoint, panel);
			overlay.drag(sourcePointInPanelCoords);
		}
	}
	
	public void onClick(final Component source, final Point sourcePoint) {
		if (overlay!=null) {
			final Point sourcePointInPanelCoords = SwingUtilities.convertPoint(source, sourcePoint, panel);
			overlay.release(sourcePointInPanelCoords);
		}
	}
	
	/**
	 * The argument is not used; the call only empties the slot so beginOverlay can accept a new
	 * tool.
	 */
	protected void clearOverlay(final DragTool resultToStore) {
		overlay = null;
	}

}
