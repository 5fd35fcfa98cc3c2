/*
 * Editor for a ProductSelection, built from a filter combo of network adapter infos, an editable
 * name combo and a tree panel showing data for the chosen filter. User edits arrive through
 * itemStateChanged and update a private working selection; getValue returns a copy of it, or a new
 * selection. setValue detaches the combo listeners while it pushes a value into the combos, so
 * these programmatic changes are not treated as edits. refreshTree reloads the tree for the
 * current filter, records that filter's key and watches the global ConfigWatcher notifier. On a
 * config notification, stateChanged re-applies the selection and reloads the tree if the filter's
 * key has changed. Watching is also registered on each paint and dropped in removeNotify, or when
 * a notification arrives while the panel is not showing.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.ConfigWatcher;
import com.quarelia.util.Messages;
import com.quarelia.util.Palette;
import com.quarelia.util.ValueUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ItemEvent;

import javax.swing.event.ChangeEvent;

public class ValueEditorPanel extends ValueEditor<ProductSelection> {

	/**
	 * Working selection: null until setValue or the first user edit creates it, changed by combo
	 * events, read by getValue and re-applied after config changes.
	 */
	private ProductSelection selected = null;

	private final com.quarelia.util.NetworkAdapterList filterBox;
	private final TreePanel2 treePanel;
	
	final com.quarelia.ListComboBox nameBox;
	/**
	 * Key of the filter info the tree was last populated for; stateChanged compares it to decide
	 * whether a reload is needed.
	 */
	private String lastKey = null;

	public ValueEditorPanel(ValueEditorPanel2 owner, ProductSelection value) {
		super(owner);
		com.quarelia.bean.Marker[] markers = ValueEditor.markers();

		// set background
		setOpaque(false);

		// create filter box
		filterBox = new FilterList(this);
		// Width is capped at 50 pixels while height stays unbounded.
		filterBox.setMaxSize(new Dimension(50, Integer.MAX_VALUE));
		filterBox.model.setEditable(true);
		// The filter box goes into the panel for a localised label, using a layout constraint
		// taken from lookupStrings.
		panelFor(Messages.get(lookupStrings[5])).add(filterBox, lookupStrings[2]);
		
		// set label
		setLabel(Messages.get(lookupStrings[0]));

		// create name box
		nameBox = createNameBox((Object[]) null);
		// The name box shows its entries through a SortableName item view built from a lookup
		// string.
		nameBox.createItemView(new com.quarelia.util.SortableName(lookupStrings[3]));
		nameBox.setMaxSize(new Dimension(50, Integer.MAX_VALUE));
		nameBox.model.setEditable(true);
		treePanel = new TreePanel2(this);
		panelFor(Messages.get(lookupStrings[4])).add(treePanel, lookupStrings[1]);

		// update selection whenever the name or filter is changed
		nameBox.addItemListener(this);
		// Both combos report to this panel; itemStateChanged tells them apart by the event's
		// source model.
		filterBox.addItemListener(this);

		// initialise settings
		setValue(value);

		// load tree
        refreshTree();
        if (markers == null) {
        	com.quarelia.bean.Bean.init(new String[3]);
        }
	}

	@Override
	public void removeNotify() {
		// Unwatching on removal means the global notifier stops delivering events to a panel that
		// has left the component hierarchy.
		super.removeNotify();

		// remove listener when closing
		ConfigWatcher.global.notifier.unwatch(this);
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Watching is requested on every paint, so a panel that was unwatched while hidden resumes
		// receiving config changes once it is drawn again.
		super.paintComponent(g);

		// check for config changes when showing
		ConfigWatcher.global.notifier.watch(this, true);
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		com.quarelia.bean.Marker[] markers = ValueEditor.markers();
		// Only events from the global config notifier are handled here; all other change events go
		// straight to the default behaviour.
		if (e.getSource() == ConfigWatcher.global.notifier) {

			// don't bother if not showing
			if (!isShowing()) {
				// A hidden panel stops watching and ignores the event; paintComponent registers it
				// again when it is next painted.
				ConfigWatcher.global.notifier.unwatch(this);
				return;
			}

			// preserve user selection
			if (selected != null) {
				// The working selection is pushed back into the combos so a config reload does not
				// lose what the user chose.
				setValue(selected);
			}

			// reload detailed info if filter has changed
			com.quarelia.util.NetworkAdapterInfo input = filterBox.getSelectedInfo();
			if (input != null) {
				// The tree is reloaded only when the current filter's key differs from lastKey,
				// e.g. re-selecting the same filter after a config change skips the reload.
				if (!ValueUtils.equalObjects(ProductKeyProvider.instance.keyOf(input), lastKey)) {
					refreshTree();
				}

				if (markers == null) {
					refreshTree();
				}
			} else {
				// With no filter selected, refreshTree runs so the tree is cleared.
				refreshTree();
			}
			if (markers != null) {
				return;
			}
		}

		// pass other events on to default behaviour
		super.stateChanged(e);
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// A filter change creates the working selection if needed, stores the chosen info as its
		// product and reloads the tree for it.
		if (e.getSource() == filterBox.model) {

			// update internal selection
            com.quarelia.util.NetworkAdapterInfo input = filterBox.getSelectedInfo();
            if(selected == null) {
            	selected = new ProductSelection();
            }
            selected.setProduct(input);

			// populate the appropriate tree
			refreshTree();
		}

		if (e.getSource() == nameBox.model) {

			// update internal selection
			if(selected == null) {
				selected = new ProductSelection();
			}
			// The name combo is editable, so the selected item is taken as the typed or chosen
			// String.
			selected.externalName = (String) nameBox.getSelectedItem();
			updateNameColor();
		}

		// pass event on to default behaviour
		super.itemStateChanged(e);
	}

	/**
	 * Replace the information displayed by the tree
	 */
	private void refreshTree(){
		com.quarelia.bean.Marker[] markers = ValueEditor.markers();
		
		// get selected filter / group for drop-down
		com.quarelia.util.NetworkAdapterInfo input = filterBox.getSelectedInfo();
		
		// reset the tree
		if (input == null) {
            // With no filter info the tree is emptied and given no contents.
            treePanel.clear();
            treePanel.setContents(null, new String[0]);
            if (markers == null) {
            	treePanel.setData(input);
            }
		}

		// populate the appropriate tree
        else {
            treePanel.setData(input);
		}

		// remember the last option for which the tree was populated
		if (input != null) {
            // Only a populated tree records its filter key and starts watching for config changes.
            lastKey = ProductKeyProvider.instance.keyOf(input);
			ConfigWatcher.global.notifier.watch(this, true);
		}
	}

	@Override
	public boolean accepts(Parameter value) {
		return value instanceof ProductSelection;
	}

	@Override
	public void setValue(ProductSelection value) {
		com.quarelia.bean.Marker[] markers = ValueEditor.markers();
		
		// preserve current selection
		selected = ValueUtils.copyBean(value);

		// ignore changes to bean while updating values
		nameBox.removeItemListener(this);
		// Both listeners on the name box and the item listener on the filter box are detached, so
		// the setSelectedItem calls below do not reach itemStateChanged and overwrite the working
		// selection. The finally block re-attaches them even if an exception is thrown.
		nameBox.removeActionListener(this);
		filterBox.removeItemListener(this);
		try {

			// handle null value
			if (value == null) {
				// A null value resets the filter combo to the list's empty item.
				filterBox.setSelectedItem(com.quarelia.util.NetworkAdapterList.emptyItem);
                if (markers != null) return;
			}
			
			// get product
            com.quarelia.util.NetworkAdapterInfo input =  value.getProduct();
            if (input == null) {
                // Without product info the filter falls back to the stored product name, or to the
                // empty item when that name is null too.
                String varvalue = value.getProductName();
                filterBox.setSelectedItem((varvalue==null)?com.quarelia.util.NetworkAdapterList.emptyItem:varvalue);
                if (markers == null) {
                	filterBox.setSelectedItem(input.product);
                }
            } else {
            	// With product info present, the combo selects that info's product.
            	filterBox.setSelectedItem(input.product);
            }
			
			// set name
			nameBox.setSelectedItem((Object)value.externalName);
			// Recolours the name box now that it shows the value's external name.
			updateNameColor();
			
		} finally {

			// allow processing again
			nameBox.addItemListener(this);
			nameBox.addActionListener(this);
			filterBox.addItemListener(this);
		}
	}

	@Override
	public ProductSelection getValue() {
		// A caller always receives a result of copyBean on the working selection, or a fresh
		// ProductSelection when that result is null.
		ProductSelection value = ValueUtils.copyBean(selected);

		// always return a non-null value
		if (value == null) {
			value = new ProductSelection();
		}

		return value;
	}

	/**
	 * Update the colour of the name box depending on whether the name is known
	 */
	final void updateNameColor() {
		// The name is black when nothing is selected or the name is one of the combo's items, and
		// shown in the warning colour when it is a typed name not in the list.
		if (nameBox.getSelectedItem() == null || nameBox.getItems().contains(
			nameBox.getSelectedItem())) {
			nameBox.setForeground(Color.BLACK);
		} else {
			nameBox.setForeground(Palette.warning);
		}
	}
	
	/**
	 * Array of six strings, set by the static block below; its entries serve above as message keys
	 * and layout constraints.
	 */
	private static final String[] lookupStrings;
	static {
		String[] strings = new String[6];
		int index = 0;
		String data = "";
		int dataLength = ""
				.length();
		char chunkLength = '6';
		int pos = -1;
		if (data.length() == 0) lookupStrings = strings;
		else outer: while (true) {
			int seed = 63;
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			int mode = -1;
			while (true) {
				int currentMode = mode;
				int modeCopy = mode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int charIndex = 0;
				int limit = charCount;
				char[] buffer = chars;
				int key = seed;
				int decoded;
				if (charCount <= 1) {
					decoded = 0;
				} else {
					decoded = 1;
				}
				while (true) {
					if (decoded != 0) {
						int remaining = limit;
						char[] bufferCopy = buffer;
						int keyCopy = key;
						limit = remaining;
						if (remaining <= charIndex) {
							String result = new String(buffer).intern();
							int limitValue = limit;
							switch (currentMode) {
								case 0:
									strings[index++] = result;
									if ((pos += chunkLength) < dataLength) {
										chunkLength = data.charAt(pos);
										break;
									}
									lookupStrings = strings;
									break outer;
								default:
									strings[index++] = result;
									if ((pos += chunkLength) < dataLength) {
										chunkLength = data.charAt(pos);
										continue outer;
									}
									data = "";
									dataLength = "".length();
									chunkLength = '\t';
									pos = -1;
									break;
							}
							seed = 7;
							pos++;
							chunk = data.substring(pos, pos + chunkLength);
							mode = 0;
							break;
						}
						decoded = 0;
						continue;
					}
					int mask = key;
					char[] target = buffer;
					int offset = charIndex;
					while (true) {
						char[] out = target;
						int at = offset;
						int maskValue = mask;
						char ch = target[offset];
						int salt;
						switch (charIndex % 7) {
							case 0:
								salt = 124;
								break;
							case 1:
								salt = 8;
								break;
							case 2:
								salt = 104;
								break;
							case 3:
								salt = 90;
								break;
							case 4:
								salt = 123;
								break;
							case 5:
								salt = 52;
								break;
							default:
								salt = 29;
								break;
						}
						out[at] = (char) (ch ^ (maskValue ^ salt));
						charIndex++;
						if (key != 0) {
							decoded = 1;
							break;
						}
						mask = key;
						target = buffer;
						offset = key;
					}
				}
			}
		}
	}
}
