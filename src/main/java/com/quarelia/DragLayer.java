package com.quarelia;

import javax.swing.JComponent;

/**
 * The layer of an editor panel's layered pane above its content (JLayeredPane.DRAG_LAYER), on which a
 * dragged item is shown. It is transparent, so the content below shows through it.
 */
public class DragLayer extends JComponent implements LoadHandler {

	public DragLayer() {
		setOpaque(false);
	}
}
