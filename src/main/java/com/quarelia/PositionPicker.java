package com.quarelia;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import com.quarelia.util.res.Resource;

/**
 * The choice of the position after which an {@link InsertOptionsEditor} inserts: the positions 1 to n of the document
 * that is inserted into, as the editor counts them in its input (a file, or a document named by its name).
 */
public class PositionPicker extends JPanel {

	private final InsertOptionsEditor<?> editor;
	private final BaseSelector selector;

	public PositionPicker(final InsertOptionsEditor<?> editor) {
		super(new BorderLayout());
		setOpaque(false);
		this.editor = editor;
		this.selector = editor.createSelector(new Object[0]);
		add(selector, BorderLayout.CENTER);
	}

	/** A format alone names no document: no position is offered. */
	public void setInput(final NameFilter3 format) {
		setPositions(0);
	}

	/** The positions of the document of this name (as the editor parses it); none where it can't be read. */
	public void setInput(final String documentName) {
		int count = 0;
		if (documentName != null) {
			try {
				count = editor.parsePosition(documentName);
			} catch (Exception e) {
				count = 0;
			}
		}
		setPositions(count);
	}

	/** The positions of the document in this file (as the editor resolves them); none where it can't be read. */
	public void setInput(final Resource file) {
		int count = 0;
		if (file != null) {
			try {
				count = editor.resolvePosition(file);
			} catch (Exception e) {
				count = 0;
			}
		}
		setPositions(count);
	}

	private void setPositions(final int count) {
		final List<Object> positions = new ArrayList<Object>();
		for (int i = 1; i <= count; i++) {
			positions.add(Integer.valueOf(i));
		}
		SelectorUtil.populate(selector, positions, true);
	}

	/** Selects the first of the positions that the picker offers. */
	public void selectItems(final List<Integer> positions) {
		for (Integer position : positions) {
			if (selector.getItems().contains(position)) {
				SelectorUtil.select(selector, position, false);
				return;
			}
		}
	}

	/** The selected position; 0 where none is selected. */
	public int getSelectedIndex() {
		final Object selected = getSelectedItem();
		return selected instanceof Integer ? ((Integer) selected).intValue() : 0;
	}

	/** The selected position (an Integer); null where none is selected. */
	public Object getSelectedItem() {
		return selector.getSelected();
	}

	/** The list that shows the positions. */
	public TextLabelDisplay getModel() {
		return selector.comboBox;
	}
}
