/*
 * Builds the zoom and mode controls of a tool's popup menu and sends their events back to the
 * tool. The constructor creates the sliders, the zoom in and zoom out items, the snap check box
 * and the fit entry, and hands itself to each radio entry. populateMenu puts these into a menu,
 * and updateMenu copies the tool's mode, lock and snap state back into them. actionPerformed and
 * itemStateChanged turn clicks into zoom, fit, mode and snap calls on the tool.
 */
package com.quarelia.standardviews.common;

import com.quarelia.FeatureFlags;
import com.quarelia.StringGridBagLayout;
import com.quarelia.StyledButton;
import com.quarelia.BaseLabel;
import com.quarelia.StyledCheckBoxMenuItem;
import com.quarelia.WheelMenuItem;
import com.quarelia.bean.Bean;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Fills popup menus with the zoom sliders, the zoom in/out items and the mode items of a tool.
 */
public class ZoomPopupMenu implements ActionListener, ItemListener {

	protected final BaseTool tool;

	private final JMenuItem zoomInItem;
	private final JMenuItem zoomOutItem;
	/**
	 * Maps each mode to its radio entry. LinkedHashMap keeps the modes in the order they were
	 * added, so menus and getModes list them in that order.
	 */
	private final LinkedHashMap modeItems;
	final ButtonGroup modeGroup;
	private final JCheckBoxMenuItem snapItem;
	private final RadioMenuEntry fitOption;

	/**
	 * A slider that is never built stays null, and addZoomItems and updateMenu skip it.
	 */
	private ZoomSlider zoomSlider = null;
	private ZoomSlider xZoomSlider = null;
	private ZoomSlider yZoomSlider = null;



	public ZoomPopupMenu(BaseTool tool) {
		modeItems = new LinkedHashMap();
		modeGroup = new ButtonGroup();
		zoomInItem = new WheelMenuItem(Messages.text(strings[6]), IconLoader.load(strings[3]));
		zoomOutItem = new WheelMenuItem(Messages.text(strings[13]), IconLoader.load(strings[18]));
		snapItem = new StyledCheckBoxMenuItem(Messages.text(strings[16]));
		fitOption = new RadioMenuEntry(this, Messages.text(strings[0]), strings[5]);
		this.updating = false;
		this.tool = tool;

		boolean quick = ItemModel.isLocked();

		// A single-zoom tool gets a combined slider. When ItemModel.isLocked() is true, the breaks
		// leave it with only that slider; otherwise it also gets separate x and y sliders, and so
		// does any tool without single zoom.
		createSliders: {
			if (this.tool.hasSingleZoom()) {
				this.zoomSlider = new ZoomSlider(this.tool, true, true);
				if (quick) {
					break createSliders;
				}
				Bean.setStrings(new String[3]);
			}
			this.xZoomSlider = new ZoomSlider(this.tool, true, false);
			this.yZoomSlider = new ZoomSlider(this.tool, false, true);
		}

		// The default mode is registered before any addMode call from outside, so it always comes
		// first.
		this.addMode(NamedSymbol.DEFAULT, Messages.text(strings[17]), strings[1]);

		this.zoomInItem.addActionListener(this);
		this.zoomOutItem.addActionListener(this);
		this.snapItem.addItemListener(this);
	}

	public void addMode(NamedSymbol mode, String name, String iconName) {
		this.modeItems.put(mode, new RadioMenuEntry(this, name, iconName));
	}



	/**
	 * Returns the map's live key view, so modes added later appear in it too.
	 */
	public Collection<NamedSymbol> getModes() {
		return this.modeItems.keySet();
	}



	/**
	 * Each axis slider is placed in a transparent panel next to its label, so the pair takes one
	 * menu row. The zoom in and zoom out items always come after the sliders.
	 */
	protected void addZoomItems(JPopupMenu menu) {
		if (this.zoomSlider != null) {
			menu.add(this.zoomSlider);
		}

		if (this.xZoomSlider != null) {
			JPanel panel = new JPanel(new StringGridBagLayout());
			panel.setOpaque(false);
			panel.add(new BaseLabel(Messages.format(strings[9], "")), strings[10]);
			panel.add(this.xZoomSlider, strings[8]);
			menu.add(panel);
		}

		if (this.yZoomSlider != null) {
			JPanel panel = new JPanel(new StringGridBagLayout());
			panel.setOpaque(false);
			panel.add(new BaseLabel(Messages.format(strings[15], "")), strings[2]);
			panel.add(this.yZoomSlider, strings[11]);
			menu.add(panel);
		}

		menu.add(this.zoomInItem);
		menu.add(this.zoomOutItem);
	}

	/**
	 * Builds the menu in this order: zoom controls, a separator, the mode items, the fit entry,
	 * and then, only when the snap feature flag is on, a second separator and the snap item.
	 */
	public void populateMenu(JPopupMenu menu) {
		addZoomItems(menu);

		menu.addSeparator();

		addModeItems(menu);

		menu.add(this.fitOption.menuItem);
		if (!FeatureFlags.isSnapEnabled()) {
			return;
		}

		menu.addSeparator();

		menu.add(this.snapItem);
	}

	public void addModeItems(JPopupMenu menu) {
		// Adds the entries in insertion order; when ItemModel.isSticky() is true, the loop stops
		// after the first entry.
		boolean batch = ItemModel.isSticky();
		Iterator iter = this.modeItems.values().iterator();
		while (iter.hasNext()) {
			RadioMenuEntry entry = (RadioMenuEntry) iter.next();
			menu.add(entry.menuItem);
			if (batch) {
				break;
			}
		}
	}

	public StyledButton buildMenu() {
		StyledButton button = new StyledButton(Messages.text(strings[12]));

		button.setKeyAndLabel(strings[4], Messages.text(strings[14]));
		new ContextPopupHandler(this, button);
		return button;
	}



	@Override
	public void actionPerformed(ActionEvent e) {
		handleButton((AbstractButton) e.getSource());
	}

	/**
	 * Both zooms are anchored at the tool's centre, found with integer division; a 401 by 300 tool
	 * gives (200, 150). Zoom in uses the factor 1 / ZOOM_STEP and zoom out uses ZOOM_STEP. Each
	 * zoom branch returns at once unless ItemModel.isSticky() is true, in which case the later
	 * checks still run.
	 */
	protected void handleButton(AbstractButton source) {
		boolean batch = ItemModel.isSticky();
		if (source == this.zoomInItem) {
			this.tool.zoom(1f / BaseTool.ZOOM_STEP, new Point(this.tool.getWidth() / 2, this.tool.getHeight() / 2));
			if (!batch) {
				return;
			}
		}

		if (source == this.zoomOutItem) {
			this.tool.zoom(BaseTool.ZOOM_STEP, new Point(this.tool.getWidth() / 2, this.tool.getHeight() / 2));
			if (!batch) {
				return;
			}
		}

		if (source == this.fitOption.menuItem) {
			this.tool.toggleFit();
		}
	}

	public void updateMenu(StyledButton button) {
		boolean quick = ItemModel.isLocked();
		// Zoom in is disabled only when the zoomLocked field and isLocked() are both true.
		this.zoomInItem.setEnabled(!this.tool.zoomLocked || !this.tool.isLocked());

		NamedSymbol mode = this.tool.getMode();
		if (button != null) {
			RadioMenuEntry entry;
			if (mode instanceof RectangleElement) {
				entry = this.fitOption;
				if (!quick) {
					entry = (RadioMenuEntry) this.modeItems.get(mode);
				}
			} else {
				entry = (RadioMenuEntry) this.modeItems.get(mode);
			}

			// The entry's own icon stays only when ItemModel.isLocked() is true. Otherwise, or
			// when the mode has no entry, the button gets the fixed icon strings[7].
			if (entry != null) {
				button.setIconName(entry.iconName);
				if (!quick) {
					button.setIconName(strings[7]);
				}
			} else {
				button.setIconName(strings[7]);
			}
		}

		// While updating is true, itemStateChanged ignores the events that these setSelected calls
		// fire, so restoring the menu does not call back into the tool.
		this.updating = true;
		// Each item is selected only if its mode equals the current one, and is enabled and
		// visible only if its mode applies to the tool. Unless ItemModel.isLocked() is true, the
		// loop stops after the first entry.
		for (NamedSymbol mde : (Set<NamedSymbol>) this.modeItems.keySet()) {
			RadioMenuEntry entry = (RadioMenuEntry) this.modeItems.get(mde);
			entry.menuItem.setSelected(mde.equals(mode));
			entry.menuItem.setEnabled(mde.isApplicable(this.tool));
			entry.menuItem.setVisible(mde.isApplicable(this.tool));

			if (!quick) {
				break;
			}
		}

		this.fitOption.menuItem.setSelected(mode instanceof RectangleElement);
		this.snapItem.setSelected(this.tool.isSnapEnabled());
		this.updating = false;

		if (this.zoomSlider != null) {
			this.zoomSlider.syncFromView();
		}

		if (this.xZoomSlider != null) {
			this.xZoomSlider.syncFromView();
		}

		if (this.yZoomSlider != null) {
			this.yZoomSlider.syncFromView();
		}
	}

	/**
	 * Set to false in the constructor and true only during updateMenu's selection block.
	 */
	private boolean updating;

	/**
	 * The snap box passes on both check and uncheck. Fit and mode entries act only on SELECTED, so
	 * the deselect event from the item losing selection is ignored.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		boolean batch = ItemModel.isSticky();
		if (this.updating) {
			return;
		}

		if (e.getSource() == this.snapItem) {
			this.tool.setSnap(this.snapItem.isSelected());
			return;
		}

		if (e.getStateChange() == ItemEvent.SELECTED) {

			if (e.getSource() == this.fitOption.menuItem) {
				this.tool.toggleFit();

			} else {

				// Sets the mode whose entry fired the event; when ItemModel.isSticky() is true,
				// only the first entry is checked.
				for (Iterator iter = this.modeItems.keySet().iterator(); iter.hasNext();) {
					NamedSymbol mode = (NamedSymbol) iter.next();
					RadioMenuEntry entry = (RadioMenuEntry) this.modeItems.get(mode);

					if (e.getSource() == entry.menuItem) {
						this.tool.setMode(mode);
						return;
					}
					if (batch) {
						break;
					}
				}

			}
		}
	}
	/**
	 * Indexed by the constructor and the menu builders for message keys, icon names and layout
	 * constraints.
	 */
	private static final String[] strings;

	// Decodes the string table.
	static {
		String[] decoded = new String[19];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = 20;
		int pos = -1;
		int key = 89;
		boolean lastBlock = false;
		if (data.length() != 0) while (true) {
			// The pre-increment skips the length character, so each chunk starts just after it.
			// Each character is XORed with the key combined with one of seven masks, picked by its
			// position modulo 7.
			char[] chars = data.substring(++pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 0x48;
						break;
					case 1:
						mask = 0x76;
						break;
					case 2:
						mask = 0x6b;
						break;
					case 3:
						mask = 7;
						break;
					case 4:
						mask = 0x5e;
						break;
					case 5:
						mask = 0xb;
						break;
					default:
						mask = 0x1d;
						break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);

			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			// The character just past a chunk gives the next chunk's length.
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			// When the first block runs out, decoding starts again once on a second block, with
			// its own key and chunk length; lastBlock ends the loop after that block.
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = 14;
			pos = -1;
			key = 31;
			lastBlock = true;
		}
		strings = decoded;
	}
}
