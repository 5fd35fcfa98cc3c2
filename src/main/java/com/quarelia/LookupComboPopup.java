/*
 * Popup for LookupComboBox that sizes itself from rendered row heights, installs its own scroller
 * and mouse handlers, and ignores togglePopup. When added to a hierarchy, it sets the UIManager
 * default keyed by MESSAGES[0] to false and, on the first time only, saves the boolean under
 * MESSAGES[1] in the static cachedFlag. After removal, a task queued on the event thread puts the
 * saved value back under MESSAGES[0] if the popup is not displayable by then. The static accessors
 * give the separate mouse handler classes access to inherited protected state.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;

import com.quarelia.util.EdtUtil;

public class LookupComboPopup extends FontAwareComboPopup {

	/**
	 * Boxed so that null means not yet read; it is static, so all popups share the one saved
	 * value.
	 */
	static Boolean cachedFlag = null;
	private static final String[] MESSAGES;

	static {
		String[] decoded = new String[2];
		int count = 0;
		String raw = "";
		int rawLength = "".length();
		char chunkLength = '\u001d';
		int offset = -1;
		if (rawLength > 0) while (true) {
			offset++;
			char[] chars = raw.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
					case 0:
						mask = 65;
						break;
					case 1:
						mask = 10;
						break;
					case 2:
						mask = 19;
						break;
					case 3:
						mask = 119;
						break;
					case 4:
						mask = 58;
						break;
					case 5:
						mask = 96;
						break;
					default:
						mask = 9;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (21 ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) >= rawLength) {
				break;
			}
			chunkLength = raw.charAt(offset);
		}
		// addNotify and PopupCleanupTask use entries 0 and 1 as UIManager keys.
		MESSAGES = decoded;
	}

	public LookupComboPopup(LookupComboBox combo) {
		super(combo);
	}
	
	@Override
	protected void configureList() {
		super.configureList();
		// An unfocusable list leaves keyboard focus on the combo box while the popup is open.
		list.setFocusable(false);
		list.setOpaque(true);
		list.setBackground(Color.WHITE);
	}
	
	@Override
	protected JScrollPane createScroller() {
		// The horizontal bar is never shown, so rows wider than the popup are clipped.
		return new OwnedScrollPane(this, list,
			ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	}
	
	@Override
	protected MouseListener createListMouseListener() {
		return new ComboMouseHandler(this);
	}
	
	@Override
	protected MouseListener createMouseListener() {
		return new ComboBoxMouseHandler(this);
	}
	
	@Override
	protected int getPopupHeightForRowCount(int maxRowCount) {

		// Capped by both limits; for example, a maximum of 8 rows with 3 items measures 3 rows.
		int lines = Math.min(maxRowCount, list.getModel().getSize());
		// When this is nonzero, the loop stops after the first row, so the popup is one row tall
		// however many items exist.
		int firstRowOnly = LookupComboBox.firstRowOnlyFlag();
		
		// Sum the preferred heights of the rendered rows
		int height = 0;
		ListCellRenderer renderer = list.getCellRenderer();
		Component c = null;
		for (int i = 0; i < lines; ++i) {
			Object value = list.getModel().getElementAt(i);
			// Each row is rendered unselected and unfocused only to read its preferred height;
			// rows of 16, 20 and 16 pixels give 52.
			c = renderer.getListCellRendererComponent(list, value, i, false, false);
			height += c.getPreferredSize().height;
			if (firstRowOnly != 0) {
				break;
			}
		}
		
		// Fall back to a fixed height when there are no rows
		if (height == 0) {
			// An empty model, or rows that report zero height, would leave a zero-height popup, so
			// 100 pixels is used instead.
			height = 100;
		}
		
		return height;
	}
	
	@Override
	protected void togglePopup() {
		// Keyboard toggling of the popup is disabled
	}
	
	@Override
	public void addNotify() {
		super.addNotify();
		// The value is read only on the first addNotify of any popup; later calls reuse the saved
		// value.
		if (cachedFlag == null) {
			cachedFlag = UIManager.getBoolean(MESSAGES[1]);
		}
		UIManager.put(MESSAGES[0], Boolean.FALSE);
	}


	@Override
	public void removeNotify() {
		super.removeNotify();
		// A null value means no addNotify has run, so there is nothing to restore.
		if (cachedFlag == null)
			return;
		// Restoring later lets the task check displayability first.
		EdtUtil.invokeLater2(new PopupCleanupTask(
				this));
	}

	// Accessors of the popup's protected state for its mouse handlers (ComboBoxMouseHandler, ComboMouseHandler).

	static JComboBox getComboBox(LookupComboPopup popup) {
		return popup.comboBox;
	}

	/**
	 * This and the other comboBox accessors all return the same inherited comboBox field.
	 */
	static JComboBox getComboBoxModel(LookupComboPopup popup) {
		return popup.comboBox;
	}

	static JComboBox getComboBoxEditor(LookupComboPopup popup) {
		return popup.comboBox;
	}

	static JComboBox getComboBoxRoot(LookupComboPopup popup) {
		return popup.comboBox;
	}

	static JComboBox getComboBoxHolder(LookupComboPopup popup) {
		return popup.comboBox;
	}

	static JComboBox getComboBoxParent(LookupComboPopup popup) {
		return popup.comboBox;
	}

	static JComboBox getComboBoxSource(LookupComboPopup popup) {
		return popup.comboBox;
	}

	static JComboBox getComboBoxCore(LookupComboPopup popup) {
		return popup.comboBox;
	}

	static JComboBox getComboBoxView(LookupComboPopup popup) {
		return popup.comboBox;
	}

	/**
	 * Each list accessor returns the one inherited list.
	 */
	static JList getList(LookupComboPopup popup) {
		return popup.list;
	}

	static JList getListView(LookupComboPopup popup) {
		return popup.list;
	}

	static JList getListRoot(LookupComboPopup popup) {
		return popup.list;
	}

	static MouseEvent convertEvent(LookupComboPopup popup, MouseEvent e) {
		// Translates the event's point from its source component into the popup list's
		// coordinates.
		return popup.convertMouseEvent(e);
	}

	static void setHasEntered(LookupComboPopup popup, boolean hasEntered) {
		popup.hasEntered = hasEntered;
	}

	static void stopAutoScroll(LookupComboPopup popup) {
		popup.stopAutoScrolling();
	}

	/** Puts back the UI default that {@link #addNotify()} changed, once the popup is gone. */
	static final class PopupCleanupTask implements Runnable {
		private final LookupComboPopup popup;

		PopupCleanupTask(LookupComboPopup popup) {
			this.popup = popup;
		}

		@Override
		public void run() {
			// If the popup was shown again before this ran, it is displayable and the false
			// override stays in place.
			if (!this.popup.isDisplayable())
				UIManager.put(MESSAGES[0], cachedFlag);
		}
	}
}
