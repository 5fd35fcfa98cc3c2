/*
 * Shows a checkbox list of item names from the session's data model and saves which names are
 * checked. getItems merges the names now in the model with the stored selection, and
 * updateSelection loads that merged list into the checkboxes. Every checkbox change or content
 * change writes the selection map back through selectionStore. getMatchedItems turns checked names
 * into the model's matching items, and buildSummaryText describes the checked state. The
 * constructor registers the panel as a model listener so that DATA_CHANGED events rebuild the
 * list; onShow removes that registration.
 */
package com.quarelia.standardviews;

import com.quarelia.ArrayPreference;
import com.quarelia.StyledButton;
import com.quarelia.CellDecorator;
import com.quarelia.CheckBoxListPanel;
import com.quarelia.CheckBoxWidget;
import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeHandler;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.ItemUtils;
import com.quarelia.Key2;
import com.quarelia.OptionModel;
import com.quarelia.bean.Bean;
import com.quarelia.pub.SessionView;
import com.quarelia.util.Messages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectionFilterPanel extends CheckBoxListPanel implements ChangeHandler {
	public SelectionFilterPanel(SessionView document) {
		super(true);
		this.document = document;
		// Selections are read and written keyed by the document, so each SessionView has its own
		// stored state.
		this.selectionStore = SelectionStores.DEFAULT;

		this.controller = new OptionModel(this, labels[6], true);
		// This registration is what lets handle rebuild the checkboxes when the model reports
		// DATA_CHANGED.
		document.getModel().addListener(this);
	}

	@Override
	protected void updateAfterChange(String element, boolean checked) {
		super.updateAfterChange(element, checked);
		// Saves only after the base class has applied the change, so the stored map holds the new
		// checkbox state.
		selectionStore.store(document, new MultipleSelectableImgSets(this.getSelectionMap()));
	}

	@Override
	protected void onContentsChanged() {
		super.onContentsChanged();
		selectionStore.store(document, new MultipleSelectableImgSets(this.getSelectionMap()));
	}

	/**
	 * Rebuilds the checkboxes from getItems, so names new to the model appear checked and names
	 * already stored keep their saved flag.
	 */
	public void updateSelection() {
		List<SelectableImageSet> existing = getItems();

		Bean[] oldgroup = getSelectedItems();
		String[] names = new String[existing.size()];
		Bean[] oldgroup0 = oldgroup;
		boolean[] selected = new boolean[existing.size()];
		// While the static selectedItems array is null, every entry is copied in order, and
		// names[k] pairs with selected[k].
		for (int k = 0, z = names.length; k < z; k++) {
			final SelectableImageSet item = existing.get(k);
			names[k] = item.name;
			selected[k] = item.selected;
			if (oldgroup0 != null) {
				break;
			}
		}

		setItems(names, selected);
		if (Bean.getRegistryInstance() == null) {
			setSelectedItems(new Bean[2]);
		}
	}

	/**
	 * With no stored selection, builds one that lists every model name as checked. Otherwise each
	 * model name missing from the stored list is appended as checked, and stored names gone from
	 * the model are kept. Example: stored [A off, B on] and model names [B, C] give [A off, B on,
	 * C on].
	 */
	public List<SelectableImageSet> getItems() {
		List<String> names = ItemUtils.listNames(getContext());
		Bean[] oldgroup = getSelectedItems();
		MultipleSelectableImgSets stored = selectionStore.get(document);
		Bean[] oldgroup0 = oldgroup;
		if (stored == null) {
			stored = new MultipleSelectableImgSets();
			for (final Iterator<String> nameIterator = names.iterator(); nameIterator.hasNext(); ) {
				String name = nameIterator.next();
				stored.list.add(new SelectableImageSet(name, true));
				if (oldgroup0 != null) {
					Bean.setArguments(new String[2]);
					break;
				}
			}

		} else {
			for (final Iterator<String> nameIterator = names.iterator(); nameIterator.hasNext(); ) {
				final String nextActual = nameIterator.next();
				boolean have;
				final Iterator<SelectableImageSet> storedIterator = stored.list.iterator();
				have = false;
				while (storedIterator.hasNext()) {
					SelectableImageSet next = storedIterator.next();
					if (next.name.equals(nextActual)) {
						have = true;
						if (oldgroup0 == null) {
							break;
						}
					}
					if (oldgroup0 == null) {
						continue;
					}
					break;
				}
				if (!have) {
					stored.list.add(new SelectableImageSet(nextActual, true));
				}
				if (oldgroup0 != null) {
					break;
				}
			}

		}
		return stored.list;
	}

	/**
	 * For each checked entry, in selection order, collects every model item with that exact name,
	 * so duplicate names in the model all match and unchecked names add nothing.
	 */
	public List<CellDecorator> getMatchedItems() {
		Bean[] oldgroup = getSelectedItems();
		List<SelectableImageSet> selection = getItems();
		List<CellDecorator> matches = new ArrayList<CellDecorator>();
		List<CellDecorator> items = ItemUtils.collectItems(getContext());
		Bean[] oldgroup0 = oldgroup;
		for (final Iterator<SelectableImageSet> selectionIterator = selection.iterator(); selectionIterator.hasNext();) {
			SelectableImageSet setitem = selectionIterator.next();
			if (!setitem.selected) {
				continue;
			}
			for (final Iterator<CellDecorator> itemIterator = items.iterator(); itemIterator.hasNext();) {
				CellDecorator next = itemIterator.next();
				if (next.getName().equals(setitem.name)) {
					matches.add(next);
				}
				if (oldgroup0 != null) {
					break;
				}
			}
			if (oldgroup0 != null) {
				return matches;
			}
		}

		return matches;
	}

	public StyledButton createFilterPanel() {
		final String localize = Messages.localize(labels[5]);
		CheckBoxWidget result = super.addLinkButton(localize, null, false, labels[4]);
		result.setAllowVisible(false);
		return result;
	}

	@Override
	protected String getEmptyText() {
		return Messages.localize(labels[1]);
	}

	/**
	 * Uses the labels[2] text when countSelected is zero and the labels[0] text when every box is
	 * checked. Otherwise it joins the texts of the checked boxes in checkbox order, with labels[3]
	 * between them. Example: boxes A on, B off, C on give A, then the separator, then C.
	 */
	@Override
	protected String buildSummaryText() {
		Bean[] oldgroup = getSelectedItems();
		int selected = countSelected();
		Bean[] oldgroup0 = oldgroup;
		if (selected == 0) {
			return Messages.localize(labels[2]);
		}
		String summary = null;
		boolean all = true;
		for (int k = 0; k < checkBoxes.length; k++) {
			if (!checkBoxes[k].isSelected()) {
				all = false;
				if (oldgroup0 == null) {
					continue;
				}
			}
			if (summary == null) {
				summary = checkBoxes[k].getText();
				if (oldgroup0 == null) {
					continue;
				}
			}
			summary += (new StringBuilder()).append(labels[3]).append(checkBoxes[k].getText()).toString();
			if (oldgroup0 != null) {
				break;
			}
		}

		return all ? Messages.localize(labels[0]) : summary;
	}


	@Override
	public DataTable2 getContext() {
		return document.getModel();
	}

	@Override
	public Key2 getSession() {
		return document.getLayoutInfo();
	}

	@Override
	public void onShow() {
		// After this the panel no longer gets DATA_CHANGED events, so the list stops following the
		// model.
		document.getModel().removeListener(this);
	}

	@Override
	public void handle(ChangeEvent2 event) {
		if (event.matches(Constants.DATA_CHANGED)) {
			updateSelection();
		}
	}

	@Override
	public String describe(Object o) {
		// The cast throws ClassCastException for any argument that is not a String.
		final String tablename = (String) o;
		return labels[7] + tablename;
	}

	/**
	 * The array is held in a static field, so every panel instance shares it.
	 */
	public static Bean[] getSelectedItems() {
		return selectedItems;
	}

	public static void setSelectedItems(Bean[] selectedItems) {
		SelectionFilterPanel.selectedItems = selectedItems;
	}

	private final SessionView document;

	private final ArrayPreference<MultipleSelectableImgSets> selectionStore;
	private static Bean[] selectedItems;
	private static final String[] labels;

	static {

		// Resets the shared selection, then fills labels; the second unpack continues at the index
		// the first one returned.
		SelectionFilterPanel.setSelectedItems((Bean[]) null);
		final String[] decoded = new String[8];
		int count = 0;
		count = unpack("", 80, decoded, count);
		unpack("", 56, decoded, count);
		labels = decoded;
	}

	// Splits a packed string into segments, each further one preceded by its length.
	private static int unpack(final String packed, final int key, final String[] target, int count) {
		// Returns the next free index in target, which lets calls be chained.
		if (packed.isEmpty()) return count;
		final int packedLength = packed.length();
		int segmentLength = 16;
		// Starting at -1 lets the increment at the top of the loop land on index 0 for the first
		// segment and skip the length character for later ones. Example: with a first length of
		// 16, the segment is chars 0 to 15, the length is read at 16 and the next segment starts
		// at 17.
		int pos = -1;
		while (true) {
			pos++;
			target[count++] = decode(packed.substring(pos, pos + segmentLength).toCharArray(), key);
			pos += segmentLength;
			if (pos >= packedLength) {
				return count;
			}
			segmentLength = packed.charAt(pos);
		}
	}

	// Unmasks each character with a position-dependent key.
	private static String decode(final char[] chars, final int key) {
		int k = 0;
		do {
			final int mask;
			// The mask repeats every seven positions and is XORed with key, so running decode
			// twice with the same key restores the input.
			switch (k % 7) {
			case 0:
				mask = 33;
				break;
			case 1:
				mask = 101;
				break;
			case 2:
				mask = 14;
				break;
			case 3:
				mask = 121;
				break;
			case 4:
				mask = 40;
				break;
			case 5:
				mask = 123;
				break;
			default:
				mask = 5;
				break;
			}
			chars[k] = (char) (chars[k] ^ (key ^ mask));
			k++;
		} while (k < chars.length);
		// The array passed in is overwritten in place, and the returned string is interned.
		return new String(chars).intern();
	}
}
