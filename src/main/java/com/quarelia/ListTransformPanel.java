package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.TaskNode;

/**
 * A list of items that the user fills from sources: each source value is transformed (a lookup that may take time,
 * run off the event thread) into a value whose elements are added to the list.
 *
 * @param <S> the sources handed to {@link #addFromSources}
 * @param <V> the value that a transform gives
 * @param <E> the list's items, the elements of such a value
 */
public abstract class ListTransformPanel<S, V, E> extends JPanel {

	private final DefaultListModel<E> items = new DefaultListModel<E>();
	/** The list component that shows the items; the subclass lays it out in {@link #afterInit()}. */
	protected final JList<E> model = new JList<E>(items);
	private final Callback4 checker;
	private Owner2 listener;
	private Component lookupProvider;

	public ListTransformPanel(Callback4 checker, SelectionMode mode) {
		this.checker = checker;
		setOpaque(false);
		model.setSelectionMode(mode == SelectionMode.SINGLE || mode == SelectionMode.SINGLE_SELECTION
				? ListSelectionModel.SINGLE_SELECTION : ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		afterInit();
	}

	/** Lays out the panel once the list component is built. */
	protected abstract void afterInit();

	/** The elements of a transformed value. */
	public abstract List<E> asList(V value);

	/** Transforms the sources into a value (the lookup); runs off the event thread. */
	public abstract V transformValue(TaskNode task, S sources) throws Exception;

	/** The owner told each time the user's additions change the items. */
	public void setListener(Owner2 listener) {
		this.listener = listener;
	}

	/** The component whose lookups fill the list; a failed lookup is reported against it. */
	public void setLookupProvider(Component lookupProvider) {
		this.lookupProvider = lookupProvider;
	}

	/** Shows the given items in place of those shown. */
	public void replaceItems(List<E> values) {
		items.clear();
		if (values != null) {
			for (E value : values) {
				items.addElement(value);
			}
		}
	}

	/** @return the items shown, in order */
	public List<E> getItems() {
		final List<E> result = new ArrayList<E>(items.getSize());
		for (int i = 0; i < items.getSize(); i++) {
			result.add(items.getElementAt(i));
		}
		return result;
	}

	/** Transforms the sources in the background and adds the elements that the list does not hold yet. */
	public void addFromSources(final S sources) {
		final TaskNode task = TaskNode.createRoot(getClass().getName(), true);
		new SwingWorker<List<E>, Object>() {
			@Override
			protected List<E> doInBackground() throws Exception {
				try {
					return asList(transformValue(task, sources));
				} finally {
					task.finish();
				}
			}

			@Override
			protected void done() {
				final List<E> added;
				try {
					added = get();
				} catch (InterruptedException ex) {
					return;
				} catch (ExecutionException ex) {
					ErrorReporter2.report(null, ex.getCause(), lookupProvider);
					return;
				}
				if (added == null)
					return;
				for (E value : added) {
					if (!items.contains(value))
						items.addElement(value);
				}
				fireChanged();
			}
		}.execute();
	}

	private void fireChanged() {
		final EditValue edit = new EditValue();
		checker.accept(edit);
		if (listener != null && listener != checker)
			listener.accept(edit);
	}
}
