package com.quarelia;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A list of values with a search field above it: typing in the field keeps the values one of whose search terms
 * holds the typed text. Clicking a value, or pressing Enter, picks it and tells the owner through
 * {@link Callback4#accept(EditValue)}; the owner reads the pick with {@link #getSelectedValue()}.
 */
public class SearchableListView<T> extends JPanel {

	private static final long serialVersionUID = 1L;

	private final Callback4 gui;

	private final JTextField searchField = new JTextField();

	private final DefaultListModel<T> model = new DefaultListModel<T>();

	private final JList<T> list = new JList<T>(model);

	private final List<T> values = new ArrayList<T>();

	public SearchableListView(Callback4 gui) {
		super(new BorderLayout());
		this.gui = gui;
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setVisibleRowCount(12);
		add(searchField, BorderLayout.NORTH);
		add(new JScrollPane(list), BorderLayout.CENTER);

		searchField.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				applyFilter();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				applyFilter();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				applyFilter();
			}
		});
		final KeyAdapter keys = new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					if (list.getSelectedIndex() < 0 && !model.isEmpty()) {
						list.setSelectedIndex(0);
					}
					pick();
					e.consume();
				} else if (e.getSource() == searchField && (e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_UP)) {
					moveSelection(e.getKeyCode() == KeyEvent.VK_DOWN ? 1 : -1);
					e.consume();
				}
			}
		};
		searchField.addKeyListener(keys);
		list.addKeyListener(keys);
		list.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				final int index = list.locationToIndex(e.getPoint());
				if (index >= 0 && list.getCellBounds(index, index).contains(e.getPoint())) {
					list.setSelectedIndex(index);
					pick();
				}
			}
		});
	}

	/** The values of the list, in their order; the search text is kept. */
	public void setValues(List<T> newValues) {
		values.clear();
		if (newValues != null) {
			values.addAll(newValues);
		}
		applyFilter();
	}

	/** Selects the value, where it is shown, and scrolls to it. */
	public void setSelectedValue(T value) {
		list.setSelectedValue(value, true);
	}

	public T getSelectedValue() {
		return list.getSelectedValue();
	}

	/** Adds the texts under which the value is found; by default the text that the value shows. */
	protected void collectSearchTerms(Object value, Set<String> searchTerms) {
		searchTerms.add(String.valueOf(value));
	}

	/** The drop-down that holds the list is about to show: the search starts afresh, in the search field. */
	public void onShow() {
		final T selected = getSelectedValue();
		searchField.setText("");
		if (selected != null) {
			setSelectedValue(selected);
		}
		searchField.requestFocusInWindow();
	}

	/** The drop-down has closed: the search text is dropped, so that all values show again. */
	public void onHide() {
		searchField.setText("");
	}

	/** The drop-down follows its owner again: the selected value is scrolled into view. */
	public void onTrack() {
		final int index = list.getSelectedIndex();
		if (index >= 0) {
			list.ensureIndexIsVisible(index);
		}
	}

	private void pick() {
		if (list.getSelectedIndex() >= 0) {
			gui.accept(new EditValue());
		}
	}

	private void moveSelection(int step) {
		if (model.isEmpty()) {
			return;
		}
		final int index = Math.max(0, Math.min(model.size() - 1, list.getSelectedIndex() + step));
		list.setSelectedIndex(index);
		list.ensureIndexIsVisible(index);
	}

	private void applyFilter() {
		final T selected = getSelectedValue();
		final String query = searchField.getText().trim().toLowerCase(Locale.ROOT);
		model.clear();
		for (T value : values) {
			if (query.isEmpty() || matches(value, query)) {
				model.addElement(value);
			}
		}
		if (selected != null && model.contains(selected)) {
			setSelectedValue(selected);
		} else if (!query.isEmpty() && !model.isEmpty()) {
			list.setSelectedIndex(0);
		}
	}

	private boolean matches(T value, String query) {
		final Set<String> terms = new LinkedHashSet<String>();
		collectSearchTerms(value, terms);
		for (String term : terms) {
			if (term != null && term.toLowerCase(Locale.ROOT).contains(query)) {
				return true;
			}
		}
		return false;
	}
}
