/*
 * Chart view that tracks a hovered item and a set of selected items and builds tooltips for them.
 * The constructor registers a MouseHandler as input listener; handleClick turns single left clicks
 * into selection toggles and passes popup and double clicks to hooks, while updateHover maps a
 * point to an item. A hover change goes through setCurrentKey, which updates the tooltip,
 * repaints, starts a transition and may load a clip. update rebuilds the model and carries the
 * selection across the rebuild.
 */
package com.quarelia.standardviews;

import com.quarelia.ComponentUtils;
import com.quarelia.util.ClipLoaderBase;
import com.quarelia.util.Messages;
import com.quarelia.util.OperatingSystem;
import com.quarelia.util.TextFormat;
import com.quarelia.util.ValueUtils;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;

public class TooltipSelectionPanel extends AbstractChartView {
	
	private ItemKey currentKey;
	
	protected final FileCursor selection = new FileCursor(this);
	private final ClipLoaderBase clipLoader = ClipLoaderBase.load(OperatingSystem.QUINARY);
	
	public TooltipSelectionPanel() {
		ComponentUtils.addInputListener((Component) this, (MouseInputListener) new MouseHandler(this));
	}
	
	public void update(ColumnSubsets columns, ValueMap values, ViewFactory2 viewFactory, boolean smallMultiples, int dimDepth) {
		
		// The selection is taken before the model update and restored after, so selected items
		// still present in the new model stay selected.
		Set selectedItems = selection.takeSelection();

		boolean changed = this.updateModel(columns, values, viewFactory.createView(columns, values), smallMultiples, dimDepth);

		boolean selectionCleared = selection.restoreSelection(selectedItems);

		// A changed model clears the hovered item, which also refreshes the tooltip.
		if (changed)
			this.setCurrentKey(null);

		if (!selectionCleared)
			this.relayoutIf(false);

		if (!selectedItems.isEmpty())
			transitionToDefault(dimDepth);
	}
	
	public void refreshIfCleared() {
		boolean selectionCleared = selection.clearSelection();
		if (selectionCleared)
			transitionToDefault(200);
	}
	
	public boolean hasSelection() {
		return selection.hasSelection();
	}
	
	public Set getSelectedItems() {
		return selection.getSelectedItems();
	}
	
	public void setSelectionEnabled(boolean e) {
		selection.setEnabled(e);
	}
	
	// ============================================================
	// Mouse input
	// ============================================================
	
	void handleClick(MouseEvent e, Point p, ItemKey key) {
		// Right-button and popup single clicks are tested first so they never toggle the
		// selection; clicks counted three or more do nothing.
		if (e.getClickCount() == 1 && (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e))) {
			onPopup(e, e.getPoint(), key);
			return;
		}
		
		if (e.getClickCount() == 1) {
			toggleSelection(key);
			return;
		}
		
		if (e.getClickCount() == 2) {
			onDoubleClick(e, p, key);
		}
	}

	protected void toggleSelection(ItemKey key) {
		// A null key, meaning no item under the pointer, leaves the selection unchanged.
		if (key == null)
			return;
		boolean changed = selection.toggleItem(key);
		if (changed)
			relayoutIf(true);
	}

	protected void onDoubleClick(MouseEvent e, Point p, ItemKey key) {
		// no-op
	}

	protected void onPopup(MouseEvent e, Point point2d, ItemKey key) {
		// no-op
	}

	protected void relayoutIf(boolean ifSelectionCleared) {
		if (ifSelectionCleared)
			transitionToDefault(200);
	}
	
	protected void updateHover(Point p) {
		
		ItemKey key = itemAt(p);
		
		setCurrentKey(key);
	}
	
	private void setCurrentKey(ItemKey newKey) {
		
		// Returning on an equal key skips tooltip, repaint and transition work while the pointer
		// stays on one item.
		if (ValueUtils.equalObjects(currentKey, newKey))
			return;
		
		this.currentKey = newKey;
		
		onKeyChanged(newKey);
	}
	
	protected void onKeyChanged(ItemKey newKey) {
		
		this.setToolTipText(this.tooltipFor(newKey));

		repaint();
		
		transitionToDefault(200);
		
		if (shouldLoadClip())
			clipLoader.load();
	}
	
	@Override
	protected int compareByValue(SlotGroup s1, SlotGroup s2) {
		// Sorts the hovered item first: if s2 is current the result is 1, so s2 comes before s1;
		// otherwise the superclass order applies.
		if (ValueUtils.equalObjects(this.getCurrentKey(), s1))
			return -1;
		if (ValueUtils.equalObjects(this.getCurrentKey(), s2))
			return 1;
		return super.compareByValue(s1, s2);
	}
	
	protected boolean shouldLoadClip() {
		return true;
	}
	
	public ItemKey getCurrentKey() {
		return this.currentKey;
	}
	
	public boolean isCurrent(Slot s) {
		
		if (s == null)
			return false;
		
		if (currentKey == null)
			return false;
		
		// A Slot key matches by equality; any other key is taken as a SlotGroup and matches each
		// of its members.
		if (currentKey instanceof Slot)
			return currentKey.equals(s);
		else
			return ((SlotGroup) currentKey).members.contains(s);
	}
	
	public String tooltipFor(ItemKey key) {
		
		if (key == null)
			return null;
		
		// A single slot gets its own label; a group that isNone gets just its bar label; other
		// groups list a localized heading, one entry per member, then the group total.
		if (key instanceof Slot)
			return TextFormat.format(createLabel((Slot) key, valueSource.getValue(key)).getText());
		
		SlotGroup bset = (SlotGroup) key;

		StyledText bsetLabel = createBarLabel((SlotGroup) key, valueSource.getValue(key));
		
		if (bset.isNone())
			return TextFormat.format(bsetLabel.getText());

		String heading = Messages.get(labels[3]);
		
		String tooltip = labels[2] + heading;
		
		for (Iterator i = bset.members.iterator(); i.hasNext(); ) {
			
			Slot s = (Slot) i.next();
			
			String label = labelText(s);
			
			tooltip += (labels[1] + label);
			
			if (i.hasNext())
				tooltip += ("");
		}

		String totalLabel = TextFormat.formatWithFlag(bsetLabel.getText(), false);
		
		return tooltip + labels[0] + totalLabel + "";
	}

	private static final String[] labels;

	// Decodes the obfuscated string table
	static {
		String[] decoded = new String[4];
		int count = 0;
		String source = "";
		int sourceLength = source.length();
		char chunkLength = 5;
		int pos = -1;

		if (source.length() == 0) labels = decoded; else outer: while (true) {
			int key = 77;
			pos++;
			String chunk = source.substring(pos, pos + chunkLength);
			int mode = -1;

			while (true) {
				char[] chars = chunk.toCharArray();
				int j = 0;
				do {
					int mask;
					switch (j % 7) {
					case 0:
						mask = 77;
						break;
					case 1:
						mask = 20;
						break;
					case 2:
						mask = 75;
						break;
					case 3:
						mask = 60;
						break;
					case 4:
						mask = 87;
						break;
					case 5:
						mask = 53;
						break;
					default:
						mask = 102;
						break;
					}
					chars[j] = (char) (chars[j] ^ (key ^ mask));
					j++;
				} while (j < chars.length);

				decoded[count++] = new String(chars).intern();

				pos += chunkLength;
				if (pos < sourceLength) {
					chunkLength = source.charAt(pos);
					if (mode != 0)
						continue outer;
				} else if (mode == 0) {
					labels = decoded;
					break outer;
				} else {
					source = "";
					sourceLength = source.length();
					chunkLength = 6;
					pos = -1;
				}

				key = 38;
				pos++;
				chunk = source.substring(pos, pos + chunkLength);
				mode = 0;
			}
		}
	}
}
