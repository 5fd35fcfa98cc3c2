package com.quarelia;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * A list whose items are loaded in the background (MapLayerSelector: the layers of a map server): setValue(input)
 * runs {@link #doWork} for the input off the event thread, then the list shows the items that {@link #toList} makes of
 * the result. The items are picked in the list (one, or several, by the selection mode); each change of the pick is
 * handed to the callback as an edit.
 */
public abstract class AsyncListPanel extends AsyncPanel<Object, Object> {

	/** The items that the list shows. */
	protected final DefaultListModel<Object> tableModel = new DefaultListModel<Object>();

	private final JList<Object> list = new JList<Object>(tableModel);

	/** The section that shows the list (see {@link #addSection}); shown again after each load. */
	private JPanel section;

	private Callback4 callback;

	/** The handlers of the owner's responses, kept with the list (ArcGisTileEditor registers itself). */
	private final List<ResponseHandler> responseHandlers = new ArrayList<ResponseHandler>();

	protected AsyncListPanel(Callback4 callback, SelectionMode mode) {
		this.callback = callback;
		list.setSelectionMode(mode == SelectionMode.SINGLE || mode == SelectionMode.SINGLE_SELECTION
				? ListSelectionModel.SINGLE_SELECTION : ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		list.addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting() && this.callback != null) {
				this.callback.accept(new EditValue());
			}
		});
		afterInit();
	}

	/** Called once the list is made: the subclass adds its sections. */
	protected void afterInit() {
	}

	/** Shows the list of the model under the title. */
	protected void addSection(String title, DefaultListModel<Object> model) {
		section = new JPanel(new BorderLayout());
		section.setOpaque(false);
		section.add(new JLabel(title), BorderLayout.NORTH);
		section.add(new JScrollPane(list), BorderLayout.CENTER);
		setContent(section);
	}

	/** Loads the items for the input in the background. */
	public void setValue(Object input) {
		setInput(input);
	}

	/** Works out the result for the input; runs off the event thread. */
	public abstract Object doWork(com.quarelia.util.TaskNode parent, Object args) throws Exception;

	/** The items of a result (a list of items). */
	public List toList(Object result) {
		return (List) result;
	}

	@Override
	protected Object compute(com.quarelia.util.TaskNode monitor, Object input) throws Exception {
		return doWork(monitor, input);
	}

	@Override
	protected void onFinished(Object input, Object result, Exception x) {
		if (x == null) {
			setAll(toList(result).toArray());
		}
		if (section != null) {
			setContent(section);
		}
		revalidate();
		repaint();
	}

	/** Shows these items, the first one picked. */
	public void setAll(Object[] items) {
		tableModel.clear();
		for (Object item : Arrays.asList(items)) {
			tableModel.addElement(item);
		}
		if (!tableModel.isEmpty()) {
			list.setSelectedIndex(0);
		}
	}

	/** The picked item; null where none is picked. */
	public Object getSingle() {
		return list.getSelectedValue();
	}

	public void setCallback(Callback4 callback) {
		this.callback = callback;
	}

	public void addResponseHandler(ResponseHandler handler) {
		responseHandlers.add(handler);
	}
}
