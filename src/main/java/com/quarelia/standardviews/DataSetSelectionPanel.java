/*
 * Edits a mixed sequence of plain text and item nodes in a scrollable text pane, with a selector
 * that supplies the currently chosen items. loadFromSource refreshes the known items from a
 * StandardViewFactory2 and rebuilds the pane, applyItemList appends a UrlSection list, and
 * getItemList reads the pane back into UrlSections. itemsByKey, keyed by each item's text, is the
 * lookup all three share to turn a ValueLinkLabel's value back into an item; a label whose key is
 * missing becomes text on reload but makes getItemList throw.
 */
package com.quarelia.standardviews;

import com.quarelia.ComplexTextPane;
import com.quarelia.DelayedUpdateComplexTextPane;
import com.quarelia.TextLabelDisplay;
import com.quarelia.ScrollPane;
import com.quarelia.BaseSelector;
import com.quarelia.FlowLayout2;
import com.quarelia.TextLabelFactory;
import com.quarelia.ContentProvider;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

class DataSetSelectionPanel extends JPanel {

	/**
	 * Filled once at class load; indexes 0, 1 and 5 are layout constraints, 2 and 4 are message
	 * keys and 3 prefixes the getItemList error.
	 */
	private static final String[] STRINGS = decodeStrings();

	private ContentProvider contentProvider = new SelectionContentProvider(this);
	/**
	 * Rebuilt by loadFromSource, and read by applyItems, applyItemList and getItemList to resolve
	 * label values.
	 */
	Map<String, com.quarelia.util.SortableName> itemsByKey = new HashMap<String, com.quarelia.util.SortableName>();
	/**
	 * Its selection is what every item node shows; loadFromSource hands it the new item list.
	 */
	private SelectionPanelSelector listener = new SelectionPanelSelector(this);
	private final ComplexTextPane textPane;

	DataSetSelectionPanel() {
		super(new FlowLayout2());
		// contentProvider is already set here, because field initializers run before the rest of
		// the constructor body.
		this.textPane = new DelayedUpdateComplexTextPane(contentProvider);
		textPane.setBorder(null);
		final JScrollPane textPaneScroll = new ScrollPane(textPane);
		textPaneScroll.setPreferredSize(new Dimension(200, 60));
		// Pinning the minimum to the 200x60 preferred size stops a layout that honours minimum
		// sizes from shrinking the pane below it.
		textPaneScroll.setMinimumSize(textPaneScroll.getPreferredSize());

		setAlignmentX(0);
		setBackground(Color.white);
		final boolean flag = ViewFlags.get();
		// Built on the selector, so this bar's input feeds the selection that createNode reads.
		TextLabelDisplay luceneSearchBar = TextLabelFactory.create(listener);
		luceneSearchBar.setCaption(null);
		luceneSearchBar.setBordered(false);
		luceneSearchBar.setText(Messages.get(STRINGS[2]));
		add(textPaneScroll, STRINGS[1]);
		JPanel headerPanel = new JPanel(new FlowLayout2());
		headerPanel.setOpaque(false);
		headerPanel.add(luceneSearchBar, STRINGS[5]);
		add(headerPanel, STRINGS[0]);
		if (Bean.getRegistryInstance() != null) {
			return;
		}
		ViewFlags.set(!flag);
	}

	/**
	 * Reports the pane's current contents to the onItemsChanged hook, and throws whatever
	 * getItemList throws for an unknown key.
	 */
	final void reloadItems() {
		onItemsChanged(getItemList());
	}

	/**
	 * Called when items in this control have changed.
	 */
	protected void onItemsChanged(List<UrlSection> itemList) {
		// override and do something useful
	}

	/**
	 * Before appending, pushes the current selection onto every label already in the pane so old
	 * and new nodes agree. Every non-String entry is cast to ValueLinkLabel, so pane contents must
	 * be only strings and labels.
	 */
	private com.quarelia.ValueLinkLabel createNode(com.quarelia.util.SortableName attr) {
		final List<com.quarelia.util.SortableName> defaultPaths = getCurrentItems();
		for (Object obj : textPane.getContents()) {
			if (!(obj instanceof String)) {
				com.quarelia.ValueLinkLabel tree = (com.quarelia.ValueLinkLabel) obj;
				tree.setItems(defaultPaths);
			}
		}
		final ObservedCollection node = new ObservedCollection(this, defaultPaths, attr.getText(), Messages
			.get(STRINGS[4]));
		textPane.appendNode(node);
		return node;
	}

	/**
	 * Rebuilds the pane contents, resolving nodes against the current items
	 * first and then against the given lookup table.
	 */
	private void applyItems(Map<String, com.quarelia.util.SortableName> lookupTable) {
		// The old contents are captured before setText(null) clears the pane and are then
		// replayed. Example: [text "a ", label "x"] keeps "x" as a node if itemsByKey still has
		// it, shows its display text if only lookupTable has it, and otherwise shows the bare key
		// "x".
		final List<Object> oldList = textPane.getContents();
		textPane.setText(null);
		for (Object o : oldList) {
			if (o instanceof String) {
				textPane.appendText((String) o);
			} else if (o instanceof com.quarelia.ValueLinkLabel) {
				String newKey = (String) ((com.quarelia.ValueLinkLabel) o).getValue();
				com.quarelia.util.SortableName updatedNode = itemsByKey.get(newKey);
				if (updatedNode != null) {
					createNode(updatedNode);
				} else {
					updatedNode = lookupTable.get(newKey);
					if (updatedNode != null) {
						textPane.appendText(updatedNode.display());
					} else {
						textPane.appendText(newKey);
					}
				}
			}
		}
	}

	private List<com.quarelia.util.SortableName> getCurrentItems() {
		return listener.getSelection();
	}

	/**
	 * The snapshot is copied before itemsByKey is cleared, so items dropped by the new source
	 * still resolve to their display text instead of a raw key.
	 */
	void loadFromSource(StandardViewFactory2 theChart) {
		// save current entries
		final Map<String, com.quarelia.util.SortableName> optionNodes = new HashMap<String, com.quarelia.util.SortableName>(
			itemsByKey);

		// load the updated items
		final List<com.quarelia.util.SortableName> sortedIds = theChart.getColumns();

		// reconstruct lookup table
		listener.setItems(sortedIds);
		itemsByKey.clear();
		for (com.quarelia.util.SortableName node : sortedIds) {
			// Keyed by text, so when two items share a text the later one wins.
			itemsByKey.put(node.getText(), node);
		}

		applyItems(optionNodes);
	}

	/**
	 * Appends to the pane without clearing it. Non-property sections go in as text; property
	 * sections become nodes when their text is a known item and stay plain text otherwise.
	 */
	void applyItemList(List<UrlSection> updated) {
		for (UrlSection newKey : updated) {
			String attr = newKey.getText();
			if (!newKey.isProperty()) {
				textPane.appendText(attr);
			} else {
				com.quarelia.util.SortableName updatedNode = itemsByKey.get(attr);
				if (updatedNode != null) {
					createNode(updatedNode);
				} else {
					textPane.appendText(attr);
				}
			}
		}
	}

	/**
	 * Strings become non-property sections and labels become property sections with their item's
	 * text; other content is skipped.
	 */
	List<UrlSection> getItemList() {
		final List<UrlSection> itemList = new ArrayList<UrlSection>();
		List<Object> paneContent = textPane.getContents();
		for (Object obj : paneContent) {
			if (obj instanceof String) {
				itemList.add(new UrlSection((String) obj, false));
			} else if (obj instanceof com.quarelia.ValueLinkLabel) {
				String key = (String) ((com.quarelia.ValueLinkLabel) obj).getValue();
				com.quarelia.util.SortableName node = itemsByKey.get(key);
				if (node != null) {
					itemList.add(new UrlSection(node.getText(), true));
				} else {
					throw new IllegalStateException(STRINGS[3] + key);
				}
			}
		}
		return itemList;
	}

	/**
	 * Decodes the obfuscated string constants of this class.
	 */
	private static String[] decodeStrings() {
		// Six slots for indexes 0 to 5; the second unpack continues at the slot count the first
		// returns.
		String[] result = new String[6];
		int count = unpack("", 22, 50, result, 0);
		unpack("", 7, 87, result, count);
		return result;
	}

	/**
	 * Splits a packed block into length-prefixed chunks and decodes each one.
	 */
	private static int unpack(String packed, int firstLength, int seed, String[] out, int count) {
		// The first chunk's length is given, and each later chunk is preceded by one char whose
		// code is its length: with firstLength 22, chars 0 to 21 form the first chunk and char 22
		// gives the next length. Returns the next free slot.
		if (packed.isEmpty()) return count;
		int length = packed.length();
		int pos = 0;
		int chunkLength = firstLength;
		while (true) {
			out[count++] = decode(packed.substring(pos, pos + chunkLength), seed);
			pos += chunkLength;
			if (pos >= length) {
				return count;
			}
			chunkLength = packed.charAt(pos);
			pos++;
		}
	}

	private static String decode(String text, int seed) {
		char[] chars = text.toCharArray();
		int i = 0;
		do {
			// Each char is XORed with the seed and a key that repeats every seven positions;
			// intern makes equal results share one instance.
			chars[i] = (char) (chars[i] ^ (seed ^ keyAt(i)));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	private static int keyAt(int index) {
		switch (index % 7) {
		case 0:
			return 51;
		case 1:
			return 3;
		case 2:
			return 51;
		case 3:
			return 104;
		case 4:
			return 99;
		case 5:
			return 24;
		default:
			return 59;
		}
	}
}
