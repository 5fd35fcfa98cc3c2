package com.quarelia;

import java.awt.Component;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;

import com.quarelia.pub.MinorWindow;

/**
 * The layer of an editor panel's layered pane above its content (JLayeredPane.DRAG_LAYER), on which a
 * dragged item is shown. It is transparent, so the content below shows through it. As the model of the document
 * view panel shown below it, it holds the table it is attached to and the listeners it is given; it has no minor
 * windows of its own and shows plain (not styled) text.
 */
public class DragLayer extends JComponent implements LoadHandler {

	private DataTable2 model;
	private final List<Preferences2> listeners = new CopyOnWriteArrayList<Preferences2>();
	private final List<ResultListener> resultListeners = new CopyOnWriteArrayList<ResultListener>();

	public DragLayer() {
		setOpaque(false);
	}

	@Override
	public void addListener(Preferences2 listener) {
		listeners.add(listener);
	}

	@Override
	public boolean isStyledMode() {
		return false;
	}

	@Override
	public MinorWindow lookup(int index) {
		return null;
	}

	/** A change of the text's table: the panels listening hear their settings changed. */
	@Override
	public void handle(ChangeEvent2 event) {
		for (Preferences2 listener : listeners) {
			listener.clearAll();
		}
	}

	@Override
	public void dispose() {
		listeners.clear();
		resultListeners.clear();
		model = null;
	}

	@Override
	public void attach(ViewKey layout, DataTable2 model, AbstractBindingRegistry caller, Component awtParent, boolean isProbe) {
		this.model = model;
	}

	@Override
	public DataTable2 getModel() {
		return model;
	}

	@Override
	public Object getController() {
		return null;
	}

	@Override
	public boolean isReady2() {
		return model != null;
	}

	@Override
	public void refresh() {
		repaint();
	}

	@Override
	public void addListener(ResultListener listener) {
		resultListeners.add(listener);
	}

	@Override
	public void removeListener(ResultListener listener) {
		resultListeners.remove(listener);
	}

	@Override
	public void setEnabled2(boolean enabled) {
		setEnabled(enabled);
	}

	@Override
	public LayoutInfo getLayoutInfo() {
		return null;
	}

	@Override
	public AbstractCachedBitSet getRenderer() {
		return null;
	}

	@Override
	public Object getOptions() {
		return null;
	}
}
