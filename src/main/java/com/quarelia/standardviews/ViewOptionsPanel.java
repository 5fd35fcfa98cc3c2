/*
 * Builds, once and on demand, a popup of option rows for an owning view: preview chooser, info
 * button, mode drop-down, slider and combo check box, plus a link that hides it, all bound to the
 * owner's table and view state. refresh does nothing until buildMenu has set built, then shows or
 * hides rows depending on the owner's items. release drops the references. A static array filled
 * at class load supplies message keys and layout constraints by index.
 */
package com.quarelia.standardviews;

import com.quarelia.ActionLinkButton;
import com.quarelia.ButtonDecoration;
import com.quarelia.ChooserControl;
import com.quarelia.ChooserModel;
import com.quarelia.ChooserOptions;
import com.quarelia.CommonOptions;
import com.quarelia.DataSource;
import com.quarelia.DataTable2;
import com.quarelia.DecimalSlider;
import com.quarelia.FormPanel;
import com.quarelia.MarginLayout;
import com.quarelia.OptionCheckBox;
import com.quarelia.ToolButton;
import com.quarelia.UiStyle;
import com.quarelia.ViewButtonFactory;
import com.quarelia.util.Messages;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/** Popup panel holding the options of a view. */
public class ViewOptionsPanel {

	/** The popup menu to hold the components. */
	JPopupMenu popupMenu = new com.quarelia.StyledPopupMenu();

	/** <code>true</code> if already built. */
	private boolean built = false;

	/** The view owning these options. */
	ActionTarget owner;

	/** The form holding the option rows. */
	FormPanel toolbar = new FormPanel();

	/** The row holding the slider. */
	private JPanel sliderPanel;

	/** The row holding the combo check box. */
	private JPanel comboPanel;

	/** The mode row. */
	private JPanel modePanel;

	/**
	 * Created in createModeCombo during buildMenu; null before then and after release.
	 */
	JCheckBox showCheckBox, autoCheckBox, hideCheckBox;

	ViewOptionsPanel(ActionTarget owner) {
		toolbar.setOpaque(false);
		toolbar.setMetrics(UiStyle.getFontSizeFloat(), 3, 3);
		this.owner = owner;
	}

	/** Builds the menu items, only once. */
	void buildMenu() {

		// The flag is set before any component is made, so a second call returns at once even if
		// building stops part way.
		if (built) return;
		built = true;

		popupMenu.removeAll();
		toolbar.removeAll();

		toolbar.addRow(toolbar.createLabel(Messages.getString(STRINGS[18])+""), toolbar.createBox(Box.createHorizontalGlue(), createPreviewControl(), false));

		toolbar.addRow(toolbar.createLabel(Messages.getString(STRINGS[12])+""), toolbar.createBox(Box.createHorizontalGlue(), createInfoButton(), false));

		modePanel = toolbar.addRow(toolbar.createLabel(Messages.getString(STRINGS[13])+""), toolbar.createBox(Box.createHorizontalGlue(), createModeCombo(), false));

		// Range 0.0 to 1.0; the option's default is passed both as the start value and as the last
		// argument.
		DecimalSlider slider = new DecimalSlider(Messages.getString(STRINGS[1]), owner, StandardOptions.SLIDER_OPTION, 0.0, StandardOptions.SLIDER_OPTION.getDefaultValue(), 1.0, Messages.getString(STRINGS[20]), null, Messages.getString(STRINGS[11]), StandardOptions.SLIDER_OPTION.getDefaultValue());
		sliderPanel = toolbar.addRow(toolbar.createLabel(Messages.getString(STRINGS[5])+""), toolbar.createBox(Box.createHorizontalGlue(), slider.createControl(Messages.getString(STRINGS[6]), Messages.getString(STRINGS[7])), false));

		// Initial tick state comes from the option for the owner's current table and view state.
		OptionCheckBox combo = new OptionCheckBox(CommonOptions.COMBO_OPTION, owner, CommonOptions.COMBO_OPTION.isSet(owner.getTable(), owner.getViewState()), null);
		comboPanel = toolbar.addRow(toolbar.createLabel(Messages.getString(STRINGS[10])+""), toolbar.createCheckBoxBox(Box.createHorizontalGlue(), combo));

		ActionLinkButton card = new ActionLinkButton(null, STRINGS[21], Messages.getString(STRINGS[14]));
		card.addActionListener(new HideActionListener(this));
		card.setAlignment(1);

		JPanel p = new com.quarelia.LayoutPanel(new MarginLayout());
		p.setOpaque(false);
		// Toolbar and link are placed by constraint strings taken from STRINGS, as read by
		// MarginLayout.
		p.add(toolbar, STRINGS[17]);
		p.add(card, STRINGS[16]);
		popupMenu.add(p);
	}

	private ToolButton createInfoButton() {
		ToolButton button = new ViewButtonFactory(owner).createButton("");
		String s = Messages.getString(STRINGS[4]);
		button.setToolTipText(STRINGS[19] + s);
		return button;
	}

	private ToolButton createPreviewControl() {
		PreviewListener preview = new PreviewListener(this);
		boolean editable = ChooserOptions.PREVIEW_OPTION.isEditable(owner.getTable());
		// Editable only when the preview option is editable for the owner's table; changes go to a
		// PreviewListener holding this panel.
		ChooserControl weight = new PreviewChooser(this, owner.getTable(), owner.getViewState(), null, null, ChooserOptions.PREVIEW_OPTION, preview, true, false, editable);
		ToolButton button = weight.createChooserButton((ChooserModel) weight.createModel(null, null));
		button.setToolTipText(Messages.getString(STRINGS[0]));
		return button;
	}

	/** @return a drop-down button holding the mode check boxes. */
	private ToolButton createModeCombo() {
		// Each box starts from its option's value for the owner's table and view state and is kept
		// in a field before the ToolPanel is built with a reference to this panel.
		autoCheckBox = new OptionCheckBox(StandardOptions.AUTO_OPTION, owner, StandardOptions.AUTO_OPTION.getValue(owner.getTable(), owner.getViewState()), Messages.getString(STRINGS[8]));
		hideCheckBox = new OptionCheckBox(StandardOptions.HIDE_OPTION, owner, StandardOptions.HIDE_OPTION.isSet(owner.getTable(), owner.getViewState()), Messages.getString(STRINGS[9]));
		showCheckBox = new OptionCheckBox(CommonOptions.SHOW_OPTION, owner, CommonOptions.SHOW_OPTION.isSet(owner.getTable(), owner.getViewState()), Messages.getString(STRINGS[3]));
		ToolButton button = new ToolPanel(this, Messages.getString(STRINGS[15]), Messages.getString(STRINGS[2]), ButtonDecoration.DROP_DOWN_TRIANGLE, UiStyle.getPopupButtonStyle());
		button.initialize();
		return button;
	}

	/** Updates each component depending on its relevance. */
	void refresh() {

		// Early exit if nothing built yet
		if (!built) return;

		// Mode row only when the owner has items
		modePanel.setVisible(owner.itemModel.hasItems());

		// Slider and combo rows only when any item is shown
		boolean anyItems = hasAnyItem();
		// The slider row needs both an item and sliderEnabled; for example, items present with
		// sliderEnabled false hide the slider while the combo row stays visible.
		sliderPanel.setVisible(anyItems && owner.sliderEnabled);
		comboPanel.setVisible(anyItems);

		// Update again while the popup is visible
		if (popupMenu.isShowing()) owner.getTable().getTaskQueue().submit(new OptionsUpdateTask(this));

		toolbar.updateLayout(true);
		toolbar.refreshSize();
	}

	/** @return <code>true</code> if the owner has any item in its table. */
	public boolean hasAnyItem() {
		com.quarelia.bean.Bean[] renderers = getSharedCache();
		DataTable2 ctx = owner.getTable();
		// Scans rows in order and returns true at the first one the owner reports as holding an
		// item; an empty table gives false.
		for (int i=0; i<ctx.getRowCount(); ++i) {
			if (owner.hasItem(ctx, i)) return true;
			if (renderers == null) break;
		}
		return false;
	}

	void release() {
		com.quarelia.bean.Bean[] renderers = getSharedCache();
		// Drops the references to the owner and to every component built here, including the
		// popup.
		owner = null;
		toolbar = null;
		sliderPanel = null;
		comboPanel = null;
		modePanel = null;
		showCheckBox = null;
		autoCheckBox = null;
		hideCheckBox = null;
		popupMenu = null;
		// When no default Bean exists, the shared cache is replaced by a new two-slot array.
		if (com.quarelia.bean.Bean.getDefault() == null) {
			ViewOptionsPanel.setSharedCache(new com.quarelia.bean.Bean[2]);
		}
	}

	public static void setSharedCache(com.quarelia.bean.Bean[] sharedCache) {
		ViewOptionsPanel.sharedCache = sharedCache;
	}

	public static com.quarelia.bean.Bean[] getSharedCache() {
		return sharedCache;
	}

	/**
	 * Static, so one array is shared by every panel; class loading gives it three slots.
	 */
	private static com.quarelia.bean.Bean[] sharedCache;

	private static final String[] STRINGS;
	static {
		// 22 slots, matching the highest index used, STRINGS[21].
		String[] decoded = new String[22];
		int count = 0;
		setSharedCache(new com.quarelia.bean.Bean[3]);

		// Two encoded blocks of length-prefixed chunks, each with its own key
		String data = "";
		// Each block starts with a fixed chunk length (40 in the first, 4 in the second); after
		// each chunk, the next char gives the next chunk's length. pos begins at -1 because each
		// pass starts with pos++, which later steps over that length char.
		int length = data.length();
		int chunkLength = 40;
		int key = 45;
		boolean secondBlock = false;
		int pos = -1;
		if (data.length() != 0) while (true) {
			pos++;
			decoded[count++] = decode(data.substring(pos, pos + chunkLength), key);
			pos += chunkLength;
			if (pos < length) {
				chunkLength = data.charAt(pos);
				continue;
			}
			// The loop ends once the second block is used up; slots never filled stay null.
			if (secondBlock) break;
			secondBlock = true;
			data = "";
			length = data.length();
			chunkLength = 4;
			key = 12;
			pos = -1;
		}
		STRINGS = decoded;
	}

	/**
	 * XORs each char with key ^ mask(i), so a given chunk and key always yield the same interned
	 * string.
	 */
	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		if (chars.length <= 1) {
			chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
			i++;
		}
		while (i < chars.length) {
			chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
			i++;
		}
		return new String(chars).intern();
	}

	/**
	 * Seven-entry cycle: index 7 reuses the value for index 0, and so on.
	 */
	private static int mask(int index) {
		switch (index % 7) {
			case 0: return 30;
			case 1: return 81;
			case 2: return 51;
			case 3: return 75;
			case 4: return 55;
			case 5: return 20;
			default: return 119;
		}
	}
}
