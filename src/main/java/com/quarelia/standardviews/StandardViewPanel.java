/*
 * A grid view that binds a grid for the active snapshot on attach and shows it inside an overlay
 * pane that fills the panel. When the feature flag is on, it also builds a settings toolbar for
 * tile order, layout mode, spacing, borders, repeated headers and device choice. Setting values
 * live in the ViewSettings delegate, and the ViewOptions getters hand them to the grid, scaling
 * row count and tile sizes. Change events that touch these settings revalidate the grid canvas and
 * call updateControls to resync the toolbar. attach must run before buildLayout, handle or the
 * getters, since they read settings and grid; dispose releases the grid binding.
 */
package com.quarelia.standardviews;

import com.quarelia.ActionTarget2;
import com.quarelia.AbstractBindingRegistry;
import com.quarelia.AbstractCachedBitSet;
import com.quarelia.ArrowStyle;
import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeKeys;
import com.quarelia.ComponentHolder;
import com.quarelia.ComponentHolder5;
import com.quarelia.DataTable2;
import com.quarelia.DecimalSlider;
import com.quarelia.FeatureFlags;
import com.quarelia.TileOrder;
import com.quarelia.Key2;
import com.quarelia.LayoutMode;
import com.quarelia.ManagedView;
import com.quarelia.PanelBuilder;
import com.quarelia.PanelSource;
import com.quarelia.ProjectRegistry;
import com.quarelia.ScaleHelper;
import com.quarelia.StringGridBagLayout;
import com.quarelia.StyledButton;
import com.quarelia.ViewKey;
import com.quarelia.TriangleMenuButton;
import com.quarelia.ViewContext2;
import com.quarelia.ViewOptions;

import java.awt.Component;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * View that shows a grid of items and builds the settings toolbar for item order, layout mode, spacing and
 * device choice.
 */
public class StandardViewPanel extends com.quarelia.pub.ViewBase implements com.quarelia.pub.WelcomeFlags, com.quarelia.pub.Activatable2, com.quarelia.pub.Editable, ComponentHolder5, ViewOptions, com.quarelia.pub.EditorCallback {

	/**
	 * Setting properties read by the getters and the toolbar; cast from the inherited output on
	 * attach and set to null on dispose.
	 */
	protected ViewSettings settings;

	/**
	 * Cast from the inherited layout on attach and set to null on dispose.
	 */
	protected TreeModelAdapter viewModel;

	protected com.quarelia.pub.AppContext2 table;

	/**
	 * Grid bound for the active snapshot on attach. Its content supplies components and the device
	 * choice, its canvas is revalidated on changes, and it is released on dispose.
	 */
	protected ViewContext2 grid;

	/**
	 * Toolbar, device choice and styled secondary components gathered by buildLayout; emptied by
	 * clearComponents at the start of each build.
	 */
	final ArrayList managedComponents = new ArrayList();

	/**
	 * Primary components of the grid's holder, gathered at the start of buildLayout.
	 */
	final ArrayList gridComponents = new ArrayList();

	private PanelBuilder toolbar;

	JRadioButton downThenAcrossRadio;

	private JRadioButton acrossThenDownRadio;

	/**
	 * Shared by both order radios and detached while updateControls sets them, so selection set
	 * from code does not reach it.
	 */
	private ItemListener orderListener = new StateChangeListener(this);

	private JPanel fixedColumnPanel;

	JRadioButton fixedColumnRadio;

	private TriangleMenuButton fixedColumnValue;

	private JPanel fixedRowPanel;

	private JRadioButton fixedRowRadio;

	private TriangleMenuButton fixedRowValue;

	/**
	 * Shared by the column and row radios and detached the same way during updateControls.
	 */
	private ItemListener modeListener = new ViewModeListener2(this);

	private JPanel sliderPanel;

	private DecimalSlider slider;

	private TriangleMenuButton gapValue;

	private JPanel marginPanel;

	private TriangleMenuButton marginValue;

	private JPanel paddingPanel;

	private TriangleMenuButton paddingValue;

	private JPanel borderPanel;

	private JCheckBox borderCheckBox;

	private JPanel repeatHeaderPanel;

	private JCheckBox repeatHeaderCheckBox;

	/**
	 * Name of the snapshot active at attach time; dispose reuses it so it releases the same
	 * binding.
	 */
	private String snapshotName;

	SliderPropertyBinding actionListener = new SliderPropertyBinding(this);

	private JPanel deviceChoicePanel;

	/**
	 * The panel's only child after attach; doLayout sizes it to fill the panel.
	 */
	private OverlayPane contentPanel;

	/**
	 * Decoded string table holding toolbar label keys for the message lookup, layout constraints
	 * for the order radios, and suffixes appended to displayed values.
	 */
	private static final String[] strings;

	static {
		// Decodes the packed string tables; each entry is preceded by its length
		String[] decoded = new String[19];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// The first entry's length is this initial constant; each later length is the character
		// right after the previous entry, and the loop's increment then steps past it.
		char entryLength = '\u001a';
		int position = -1;
		int base = 116;
		boolean lastTable = false;
		if (packed.length() != 0) while (true) {
			position++;
			char[] chars = packed.substring(position, position + entryLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// Each character's key is the table's base XOR one of seven masks, chosen by the
				// index modulo 7.
				switch (index % 7) {
				case 0:
					mask = 30;
					break;
				case 1:
					mask = 127;
					break;
				case 2:
					mask = 112;
					break;
				case 3:
					mask = 22;
					break;
				case 4:
					mask = 101;
					break;
				case 5:
					mask = 66;
					break;
				default:
					mask = 13;
					break;
				}
				chars[index] = (char) (chars[index] ^ (base ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += entryLength;
			if (position < packedLength) {
				entryLength = packed.charAt(position);
				continue;
			}
			// Once the first table is used up, the loop moves to the second table with its own
			// starting length and base, and stops after the second; together they must yield at
			// most 19 entries or the array store fails.
			if (lastTable) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			entryLength = '\n';
			position = -1;
			base = 57;
			lastTable = true;
		}
		strings = decoded;
	}

	public StandardViewPanel() {
		setLayout(null);
	}

	@Override
	public void attach(ViewKey layoutInfo, com.quarelia.DataTable2 model, AbstractBindingRegistry registry, Component existingComponent, boolean createContent) {
		super.attach(layoutInfo, model, registry, existingComponent, createContent);

		// These casts expect the base class to hold a ViewSettings and a TreeModelAdapter once
		// super.attach returns; any other type throws ClassCastException.
		settings = (ViewSettings) super.output;
		com.quarelia.bean.Bean[] b = OverlayPane.getSettings();
		viewModel = (TreeModelAdapter) super.layout;

		// The snapshot name is captured once so that dispose releases the binding made here even
		// if the active snapshot changes later.
		snapshotName = ProjectRegistry.forContext(model.output()).nameOfActiveSnapshot;
		// Binds the grid for this snapshot and layout key, then registers this panel as the grid's
		// options, so the grid reads tile settings back through the getters below.
		grid = getModel().getRegistry().getActionTarget().bind(snapshotName, getLayoutInfo());
		grid.setViewOptions(this);
		((ComponentHolder) grid.content.componentHolder).setParentComponent(this);
		// Clears earlier children, so a repeated attach leaves only the new overlay pane.
		removeAll();
		contentPanel = new OverlayPane(grid);
		add(contentPanel);

		// buildLayout reads grid and settings, so it must come after both are set.
		buildLayout();
		if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
			OverlayPane.setSettings(new com.quarelia.bean.Bean[1]);
		}
	}

	@Override
	public void dispose() {
		removeAll();
		ActionTarget2 t = getModel().getRegistry().getActionTarget();
		// If the action target is gone, the release is skipped, but the fields are still cleared
		// and the base dispose still runs.
		if (t != null) {
			t.release(snapshotName, grid);
		}
		this.settings = null;
		this.viewModel = null;
		super.dispose();
	}

	@Override
	public void doLayout() {
		// The overlay pane always fills the whole panel, since no layout manager is set.
		contentPanel.setBounds(0, 0, getWidth(), getHeight());
	}

	@Override
	protected ManagedView createDelegate2() {
		return new ViewSettings(this);
	}

	@Override
	protected com.quarelia.pub.AbstractExtension createLayout() {
		return new TreeModelAdapter(this);
	}

	@Override
	public void refresh() {
	}

	/** The view as its appearance settings take it: its model table holds the appearance it shows. */
	@Override
	public com.quarelia.StyledView getView() {
		return new com.quarelia.StyledView(getModel());
	}

	@Override
	public AbstractCachedBitSet getNode() {
		return null;
	}

	/** The rows that the view renders: its node (see {@link #getNode()}), the same thing under the name the session view reads. */
	public AbstractCachedBitSet getRenderer() {
		return getNode();
	}

	@Override
	public boolean isScrollable() {
		return false;
	}

	@Override
	public boolean isResizable() {
		return false;
	}

	@Override
	public void setActive(boolean x) {
	}

	/** Enables or disables the view: the same as {@link #setActive(boolean)}. */
	public void setEnabled2(boolean enabled) {
		setActive(enabled);
	}

	/** Whether the view is ready to show its content: it is attached (see {@link #isAttached()}). */
	public boolean isReady2() {
		return isAttached();
	}

	@Override
	public void clearComponents() {
		managedComponents.clear();
		gridComponents.clear();
	}

	@Override
	public void buildLayout() {

		com.quarelia.bean.Bean[] b2 = OverlayPane.getSettings();
		// Emptying both lists first keeps repeated builds from piling up components.
		clearComponents();

		for (JComponent x : grid.content.componentHolder.getPrimaryComponents()) {
			gridComponents.add(x);
			if (b2 == null) {
				break;
			}
		}

		// Without the feature flag, no toolbar or control fields are built; updateControls checks
		// the same flag before touching them.
		if (!FeatureFlags.isEnabled()) {
			return;
		}

		toolbar = new PanelBuilder();
		toolbar.setOpaque(false);
		com.quarelia.pub.Styles.STYLE.apply(toolbar);
		managedComponents.add(toolbar);

		toolbar.addComponent((Component) toolbar.createHeader(com.quarelia.util.Messages.getString(strings[10])));

		// The button group keeps the two order radios exclusive. Their labels come from the stored
		// names of the two tile orders.
		ButtonGroup styleGroup = new ButtonGroup();
		downThenAcrossRadio = toolbar.addRadioButton(TileOrder.DOWN_THEN_ACROSS.storedName.get());
		styleGroup.add(downThenAcrossRadio);
		acrossThenDownRadio = toolbar.addRadioButton(TileOrder.ACROSS_THEN_DOWN.storedName.get());
		styleGroup.add(acrossThenDownRadio);

		JPanel x2 = new com.quarelia.BasePanel2(new StringGridBagLayout());
		x2.setBorder(BorderFactory.createEmptyBorder());

		x2.setOpaque(false);
		// The two table strings act as StringGridBagLayout constraints that place the radios.
		x2.add(downThenAcrossRadio, strings[0]);
		x2.add(acrossThenDownRadio, strings[18]);
		toolbar.addRow(com.quarelia.util.Messages.getString(strings[12]) + "", x2);
		toolbar.addSpacer();

		// The column and row radios share one group, so selecting one clears the other. Each is
		// shown with a value button supplied by the settings.
		ButtonGroup modeGroup = new ButtonGroup();
		fixedColumnRadio = toolbar.createRadioButton();
		fixedColumnValue = settings.getColumnValue();
		modeGroup.add(fixedColumnRadio);
		fixedColumnPanel = toolbar.addRow(com.quarelia.util.Messages.getString(strings[11]) + "", toolbar.addRowWithControl(fixedColumnRadio, fixedColumnValue, false));

		fixedRowRadio = toolbar.createRadioButton();
		fixedRowValue = settings.getRowValue();
		modeGroup.add(fixedRowRadio);
		fixedRowPanel = toolbar.addRow(com.quarelia.util.Messages.getString(strings[13]) + "", toolbar.addRowWithControl(fixedRowRadio, fixedRowValue, false));

		toolbar.addSpacer();
		toolbar.addComponent((Component) toolbar.createHeader(com.quarelia.util.Messages.getString(strings[16])));
		slider = settings.getSlider();
		// The slider builds the gap value button from two message texts, and that button is what
		// the row displays.
		gapValue = slider.createSlider(com.quarelia.util.Messages.getString(strings[6]), com.quarelia.util.Messages.getString(strings[14]));
		sliderPanel = toolbar.addRow(com.quarelia.util.Messages.getString(strings[9]) + "", gapValue);
		marginValue = settings.getMarginValue();
		marginPanel = toolbar.addRow(com.quarelia.util.Messages.getString(strings[4]) + "", marginValue);

		paddingValue = settings.getPaddingValue();
		paddingPanel = toolbar.addRow(com.quarelia.util.Messages.getString(strings[7]) + "", paddingValue);
		borderCheckBox = settings.getBorderCheckBox();
		borderPanel = toolbar.addRow(com.quarelia.util.Messages.getString(strings[5]) + "", borderCheckBox);

		repeatHeaderCheckBox = settings.getRepeatHeaderCheckBox();
		repeatHeaderPanel = toolbar.addRow(com.quarelia.util.Messages.getString(strings[17]) + "", repeatHeaderCheckBox);
		toolbar.addSpacer();

		toolbar.addComponent((Component) toolbar.createHeader(com.quarelia.util.Messages.getString(strings[8])));
		// The device choice is a white button with a drop-down triangle that opens this panel's
		// menu.
		StyledButton b = new StyledButton(com.quarelia.util.Messages.getString(strings[3]));
		b.applyWhiteStyle();
		b.setDecoration(ArrowStyle.DROP_DOWN_TRIANGLE);
		DropDownMenu m = new DropDownMenu(this, b);
		deviceChoicePanel = toolbar.addRow(com.quarelia.util.Messages.getString(strings[1]), m);

		// The grid's own device choice is styled and kept with the managed toolbar components.
		com.quarelia.pub.Styles.QD_DEVICE_CHOICE.apply(grid.content.deviceChoice);
		managedComponents.add(grid.content.deviceChoice);

		for (Component x : grid.content.componentHolder.getSecondaryComponents()) {
			// Secondary components that are not JComponents cannot take a style and are skipped.
			if (!(x instanceof JComponent)) {
				continue;
			}
			JComponent comp = (JComponent) x;
			com.quarelia.pub.Styles.OTHER.apply(comp);
			managedComponents.add(x);
			if (b2 == null) {
				break;
			}
		}

		// Brings the freshly built controls in line with the current settings.
		updateControls();
	}

	@Override
	public void handle(ChangeEvent2 e) {
		// The base handling runs first; then any change to a tile setting, to a view, row, layout
		// or size key, or to something the grid's listener accepts, relayouts the canvas and
		// resyncs the toolbar.
		super.handle(e);

		if (e.accepts(settings.order) || e.accepts(settings.layoutMode) || e.accepts(settings.columnCount) //
				|| e.isType(ViewSettings.LAYOUT_CHANGE) //
				|| e.accepts(settings.gapY) //
				|| e.accepts(settings.gapX) //
				|| e.accepts(settings.wrapping) //
				|| e.accepts(settings.visible) //
				|| e.accepts(settings.alignment) //
				|| e.accepts(settings.rowCount) //
				|| e.isType(com.quarelia.ViewChangeKeys.VIEW_KEY) //
				|| e.isType(ChangeKeys.ROW_KEY) //
				|| e.isType(ChangeKeys.LAYOUT_KEY) //
				|| e.isType(ChangeKeys.SIZE_KEY) //
				|| grid.changeListener.accepts(e) //

		) {

			grid.canvasPanel.revalidate();
			updateControls();
		}
	}

	private void updateControls() {
		if (!FeatureFlags.isEnabled()) {
			return;
		}
		// Listeners are detached while the radios are set so that these changes do not run the
		// order and mode listeners; addListeners restores them afterwards.
		removeListeners();
		TileOrder order = getTileOrder();
		boolean downWards = order == TileOrder.DOWN_THEN_ACROSS;
		downThenAcrossRadio.setSelected(downWards);
		acrossThenDownRadio.setSelected(!downWards);

		// Every control except the order radios is enabled only while the canvas has at least one
		// item; with zero items, both mode radios are also deselected.
		boolean visible = grid.canvasPanel.getItemCount() > 0;

		// The slider value is computed from the model and layout key rather than read from a
		// single setting.
		slider.setValueAndRefresh(ViewSettings.valueCalculator.compute((PanelSource) getModel(), (Key2) getLayoutInfo()).doubleValue());

		// Numbers go through the current formatter, and the table suffixes are appended to the row
		// and spacing values.
		fixedColumnValue.setText(com.quarelia.util.SizeAndTimeFormatter.getCurrent().formatInteger(getAlignment()));
		fixedRowValue.setText(com.quarelia.util.SizeAndTimeFormatter.getCurrent().formatInteger(getRowCount()) + strings[2]);
		gapValue.setText(com.quarelia.util.SizeAndTimeFormatter.getCurrent().formatInteger(getColumnCount()) + strings[15]);
		marginValue.setText(com.quarelia.util.SizeAndTimeFormatter.getCurrent().formatInteger(getGapY()) + strings[15]);
		paddingValue.setText(com.quarelia.util.SizeAndTimeFormatter.getCurrent().formatInteger(getGapX()) + strings[15]);

		LayoutMode mode = getLayoutMode();

		// With items present and mode FIXED_COLUMN, the column panel, value and radio are enabled
		// and the column radio is selected, while the row panel and value are disabled; any other
		// mode reverses this.
		boolean byColumn = mode == LayoutMode.FIXED_COLUMN;

		fixedColumnPanel.setEnabled(visible && byColumn);
		fixedColumnValue.setEnabled(visible && byColumn);
		fixedColumnRadio.setEnabled(visible);
		fixedColumnRadio.setSelected(visible && byColumn);
		fixedRowPanel.setEnabled(visible && !byColumn);
		fixedRowValue.setEnabled(visible && !byColumn);
		fixedRowRadio.setEnabled(visible);
		fixedRowRadio.setSelected(visible && !byColumn);

		sliderPanel.setEnabled(visible);
		paddingPanel.setEnabled(visible);
		marginPanel.setEnabled(visible);
		borderPanel.setEnabled(visible);
		repeatHeaderPanel.setEnabled(visible);
		borderCheckBox.setEnabled(visible);
		repeatHeaderCheckBox.setEnabled(visible);
		deviceChoicePanel.setEnabled(visible);

		addListeners();

		// The toolbar layout is finished after all enabling changes, and then the overlay pane
		// updates its visibility.
		toolbar.finishLayout();

		contentPanel.updateVisibility();
	}

	private void addListeners() {

		// Removing first keeps each listener registered at most once, even if addListeners runs
		// twice in a row.
		removeListeners();

		fixedColumnRadio.addItemListener(modeListener);
		fixedRowRadio.addItemListener(modeListener);
		downThenAcrossRadio.addItemListener(orderListener);
		acrossThenDownRadio.addItemListener(orderListener);
	}

	private void removeListeners() {

		fixedColumnRadio.removeItemListener(modeListener);
		fixedRowRadio.removeItemListener(modeListener);
		downThenAcrossRadio.removeItemListener(orderListener);
		acrossThenDownRadio.removeItemListener(orderListener);
	}

	@Override
	public Collection<JComponent> getComponents2() {

		List a = new ArrayList();
		a.add(grid);
		return a;
	}

	@Override
	public int getComponentCount2() {
		return 3;
	}

	@Override
	public boolean isReady3() {
		return false;
	}

	@Override
	public boolean isSelectable() {
		return true;
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public boolean isVisible3() {
		return false;
	}

	@Override
	public boolean isEnabled2() {
		return true;
	}

	@Override
	public boolean isLocked() {
		return false;
	}

	@Override
	public boolean isDirty() {
		return true;
	}

	@Override
	public boolean isPrimary() {
		return false;
	}

	@Override
	public boolean isActive8() {
		// Reported from the grid's split state.
		return grid.isSplit();
	}

	@Override
	public TileOrder getTileOrder() {
		return TileOrder.fromValue(settings.order.get());
	}

	@Override
	public LayoutMode getLayoutMode() {
		return LayoutMode.fromValue(settings.layoutMode.get());
	}

	@Override
	public int getGapY() {
		return settings.gapY.get().intValue();
	}

	@Override
	public int getGapX() {
		return settings.gapX.get().intValue();
	}

	@Override
	public int getColumnCount() {
		return settings.columnCount.get().intValue();
	}

	@Override
	public int getRowCount() {
		// Row count and the tile dimension getters scale the stored value through ScaleHelper;
		// gaps, column count and alignment are returned unscaled.
		return ScaleHelper.scaleDimension(settings.rowCount.get().intValue());
	}

	@Override
	public boolean isWrapping() {
		return settings.wrapping.get().booleanValue();
	}

	@Override
	public boolean isVisible4() {
		return settings.visible.get().booleanValue();
	}

	@Override
	public int getAlignment() {
		return settings.alignment.get().intValue();
	}

	@Override
	public com.quarelia.TextStyle getTextStyle() {
		return settings.getTextStyle();
	}

	@Override
	public int getTileWidth() {
		return ScaleHelper.scaleDimension(settings.tileWidth.get().intValue());
	}

	@Override
	public int getTileHeight() {
		return ScaleHelper.scaleDimension(settings.tileHeight.get().intValue());
	}

	@Override
	public int getHorizontalGap() {
		// The horizontal and vertical gaps alias getGapX and getGapY, so both names report the
		// same unscaled values.
		return getGapX();
	}

	@Override
	public int getVerticalGap() {
		return getGapY();
	}

	@Override
	public int getMinTileWidth() {
		return ScaleHelper.scaleDimension(settings.minTileWidth.get().intValue());
	}

	@Override
	public int getMinTileHeight() {
		return ScaleHelper.scaleDimension(settings.minTileHeight.get().intValue());
	}

	@Override
	public int getMaxTileWidth() {
		return ScaleHelper.scaleDimension(settings.maxTileWidth.get().intValue());
	}

	@Override
	public int getMaxTileHeight() {
		return ScaleHelper.scaleDimension(settings.maxTileHeight.get().intValue());
	}

	@Override
	public void onConfirm() {
		// Confirm and cancel both end in the same notification to the action target.
		notifyTarget();
	}

	@Override
	public void onCancel() {
		notifyTarget();
	}

	public void notifyTarget() {
		// Looks up the action target through the model's registry and notifies it with the bound
		// grid.
		getModel().getRegistry().getActionTarget().notifyTarget(grid);
	}
}
