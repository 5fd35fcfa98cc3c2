/*
 * Builds and maintains the menus and toolbar buttons of a table view on behalf of an ActionTarget
 * host. The constructor creates the fixed edit items. initialize must run before buildMenus,
 * because buildMenus adds formulaAction and iterates dataContextMenu, and both are set only in
 * initialize. Each buildMenus call refills menuItems and actions, reusing the sliders and the
 * primary drop-down cached in fields. updateDropDowns and syncGroupItems keep the two group
 * buttons and the summary-row check boxes in step with the host's grouping and summary settings,
 * and dispose drops the cached pieces.
 */
package com.quarelia.standardviews;

import com.quarelia.ArrowStyle;
import com.quarelia.pub.BaseEditorPanel;
import com.quarelia.BooleanToggle;
import com.quarelia.CellDecorator;
import com.quarelia.CheckableIndexList;
import com.quarelia.ChoiceMenuFactory;
import com.quarelia.ComponentBinding;
import com.quarelia.Constants;
import com.quarelia.DecimalSlider;
import com.quarelia.DelayedRepaintPanel;
import com.quarelia.FeatureFlags;
import com.quarelia.FilterableTable;
import com.quarelia.IntegerSlider;
import com.quarelia.Key2;
import com.quarelia.ItemUtils;
import com.quarelia.ListMode;
import com.quarelia.MenuBase;
import com.quarelia.MenuHelper;
import com.quarelia.MenuSeparatorItem;
import com.quarelia.Observable;
import com.quarelia.PanelSource;
import com.quarelia.SampleSizeRange;
import com.quarelia.StateListener;
import com.quarelia.StyledButton;
import com.quarelia.StyledCheckBoxMenuItem;
import com.quarelia.TextLabelDisplay;
import com.quarelia.WheelMenuItem;
import com.quarelia.pub.DataContextMenu;
import com.quarelia.pub.MenuCategory;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class StandardViewMenu {

	/**
	 * Built at the end of the static initializer, which must assign strings first because the name
	 * is read from that table.
	 */
	public static final SortableName lookupKey;

	/**
	 * Source of the table, key, settings and permissions that every builder reads; buildMenus adds
	 * nothing when its table is null.
	 */
	final ActionTarget host;

	/** The view whose data the menu's export item writes (ExportListener); none until the view showing the menu sets it. */
	com.quarelia.pub.SessionView target;

	/**
	 * Menu components produced by buildMenus; cleared at the start of each build, so callers must
	 * re-read it after every rebuild.
	 */
	final ArrayList menuItems = new ArrayList();

	/**
	 * Toolbar components, in build order: formulaAction, the primary button when grouping is
	 * supported, the secondary button, then viewState.
	 */
	final ArrayList actions = new ArrayList();

	/**
	 * The primary group is kept across builds while it still matches the host's table and key; the
	 * secondary group is replaced on every build.
	 */
	CheckableIndexList primaryGroup, secondaryGroup;

	TextLabelDisplay primaryButton, secondaryButton;

	/**
	 * Created on the first build and refreshed on each later one; its readiness decides whether
	 * rowLimitItem is visible.
	 */
	private ViewButton viewState = null;

	/**
	 * The six summary check boxes are created lazily by getMenuEntries; syncGroupItems copies the
	 * host's summary settings into them.
	 */
	JCheckBoxMenuItem showGroupHeaderRowsItem;

	JCheckBoxMenuItem showGroupSummaryRowsItem;

	JCheckBoxMenuItem showGroupValuesInBoldItem;

	JCheckBoxMenuItem showGroupSummaryRowsAtTopItem;

	JCheckBoxMenuItem showOverallSummaryRowItem;

	JCheckBoxMenuItem frozenSummaryBarItem;

	/**
	 * Exists only if the workspace was in advanced mode when getMenuEntries ran; syncGroupItems
	 * enables it only while the summary model has a source.
	 */
	JMenuItem toggleItem;

	/**
	 * Shared by all six summary check boxes; syncGroupItems detaches it while it sets their
	 * states.
	 */
	private ItemListener itemListener;

	private ActionListener actionListener;

	/**
	 * Created once in getMenuEntries and bound to the host's table through a ComponentBinding.
	 */
	StateListener dataListener;
	StateListener pivotListener;
	StateListener summaryListener;

	private DecimalSlider precisionSlider;

	/**
	 * Each slider item is cached: the null checks in buildMenus build a slider only once, until
	 * dispose clears the field.
	 */
	private JMenuItem precisionItem;

	private DecimalSlider scaleSlider;

	private JMenuItem scaleItem;

	private DecimalSlider spacingSlider;

	private JMenuItem spacingItem;

	private DecimalSlider rowLimitSlider;

	private JMenuItem rowLimitItem;

	FilterableTable formulaBuilder;

	StyledButton formulaAction;

	private JMenuItem copyItem, pasteItem, deleteItem, selectAllItem, clearItem;

	/**
	 * Submenu that receives four of the summary check boxes the first time menuEntries is built.
	 */
	private final JMenu groupingMenu;

	private final JMenuItem separatorItem;

	private final JComponent spacer;

	/**
	 * Extra entries handed to the primary group; built once and then returned unchanged by later
	 * getMenuEntries calls.
	 */
	private List menuEntries;

	/**
	 * Each edit item gets its own listener and the edit category. stateListener is created here
	 * because updateDropDown attaches it to whichever group button is enabled.
	 */
	public StandardViewMenu(ActionTarget host) {
		copyItem = new WheelMenuItem(Messages.get(strings[81]));
		copyItem.addActionListener(new CopyActionListener(this));
		MenuCategory.EDIT.apply(copyItem);

		pasteItem = new WheelMenuItem(Messages.get(strings[19]));
		pasteItem.addActionListener(new PasteActionListener(this));
		MenuCategory.EDIT.apply(pasteItem);

		deleteItem = new WheelMenuItem(Messages.get(strings[84]));
		deleteItem.addActionListener(new DeleteActionListener(this));
		MenuCategory.EDIT.apply(deleteItem);

		selectAllItem = new WheelMenuItem(Messages.get(strings[48]));
		selectAllItem.addActionListener(new SelectAllAction(this));
		MenuCategory.EDIT.apply(selectAllItem);

		clearItem = new WheelMenuItem(Messages.get(strings[82]));
		clearItem.addActionListener(new DelegatingActionListener2(this));
		MenuCategory.EDIT.apply(clearItem);

		groupingMenu = new MenuBase(Messages.get(strings[80]));
		separatorItem = new MenuSeparatorItem();
		spacer = DelayedRepaintPanel.createSeparator();
		stateListener = new ResetActionListener4(this);
		this.host = host;
	}

	/**
	 * Sample-size slider whose range comes from SampleSizeRange and whose starting value is read
	 * for the host's table and key; unlike the other sliders it is rebuilt on every build.
	 */
	private void addSlider(JMenu menu) {
		DecimalSlider sampleSlider = new IntegerSlider(Messages.get(strings[17]), host.getTable(), Constants.sampleSize, host.getKey(),
				SampleSizeRange.getMinimum(), SampleSizeRange.getDefault(), SampleSizeRange.getMaximum(), null, null,
				null, Constants.sampleSize.getValue((PanelSource) host.getTable(), host.getKey()));
		sampleSlider.setHelpKey(strings[59]);
		menu.add(sampleSlider.getMenuItem());
	}

	/**
	 * The mode choice offers MissingValue followed by the default mode; the cluster slider runs
	 * from 1 to 20 with a secondary scale.
	 */
	private void populateViewItems(JMenu menu) {
		menu.add(ChoiceMenuFactory.createView(host.getKey(), ViewOptions.modeChoice,
				host.getTable(), Arrays.asList(new Object[] {Constants.MissingValue, ViewOptions.defaultMode}),  Messages.get(strings[2]), strings[77]));

		final IntegerSlider clusterCount = new IntegerSlider(Messages.get(strings[13]), host.getTable(), ViewOptions.clusterCount, host.getKey(), 1, -1, 20, null, null, null, ViewOptions.clusterCount.getDefaultValue());
		clusterCount.setSecondaryScale(5.0, 20.0, -1, 1.0, Messages.get(strings[75]), 5.0, 1.0, 19.0);
		clusterCount.setHelpKey(strings[27]);
		menu.add(clusterCount.getMenuItem());
	
		menu.add(BooleanToggle.createItem(ViewOptions.viewToggle, host, ViewOptions.viewToggle.getDefaultState(), Messages.get(strings[38]), strings[31]));
	}

	/**
	 * allowColumnaring gates the number-format slider (0 to 5). The unlocked toggle and the extra
	 * action item appear only while the host is not locked.
	 */
	private void populateOptions(JMenu menu, boolean allowColumnaring) { 
		if (allowColumnaring) {
			final IntegerSlider columnarNumberFormatSlider = new IntegerSlider(Messages.get(strings[83]), host.getTable(), ViewOptions.columnarNumberFormat, host.getKey(),
					0, 3, 5, Messages.get(strings[79]), null, Messages.get(strings[5]), ViewOptions.columnarNumberFormat.getDefaultValue());
			columnarNumberFormatSlider.setSecondaryScale(0.0, 4.0, -1, 5.0, Messages.get(strings[22]), 1.0, 1.0, 4.0);
			columnarNumberFormatSlider.setHelpKey(strings[55]);
			menu.add(columnarNumberFormatSlider.getMenuItem());
		}
		menu.add(BooleanToggle.createItem(ViewOptions.optionsToggle, host, null, Messages.get(strings[14]), null));

		if (!host.isLocked()) {
			menu.add(BooleanToggle.createItem(ViewOptions.unlockedToggle, host, null, Messages.get(strings[61]), null));
			JMenuItem item = DelayedRepaintPanel.createMenuItem(Messages.get(strings[36]), -1, strings[49]);
			item.addActionListener(host.menuActionListener);
			menu.add(item);	
		}		
		menu.add(BooleanToggle.createItem(ViewOptions.alwaysToggle, host, true, Messages.get(strings[41]), null));
	}

	private void addAction(Collection menuItems) {
		menuItems.add(new ViewMenu2(this, Messages.get(strings[63]), BaseEditorPanel.getDefaultIcon()));
	}

	/**
	 * Runs only when group keys are available. With no links it adds a single item that opens a
	 * dialog and stops. Otherwise the submenu labels start with MissingValue, so two links give
	 * three labels.
	 */
	private void addGroupItems(JMenu menu) {
		final List list;
		if (ViewOptions.groupKeys.isAvailable(host, true)) {

			list = ItemUtils.getLinks(host.getTable());

			if (list == null || list.isEmpty()) {
				JMenuItem item = new WheelMenuItem(Messages.get(strings[0]), IconLoader.getIcon(strings[47]));
				item.addActionListener(new OpenDialogActionListener(this));
				menu.add(item);
				return;
			}

			List labels = new ArrayList(list.size() + 1);
			labels.add(Constants.MissingValue);
			for (CellDecorator link : (List<CellDecorator>) list) {
				labels.add(link.getLabel());
			}

			JMenu groupingMenu = new ViewMenu3(this, Messages.get(strings[66]), IconLoader.getIcon(strings[74]), labels);
			menu.add(groupingMenu);

		}
	}

	/**
	 * A new primary group is registered with the table's registry and given a fresh button.
	 * syncGroupItems runs before the button is added so the check boxes show current settings.
	 */
	private void addPrimaryDropDown(final ArrayList actions) {
		if (primaryGroup==null || ! primaryGroup.matches(host.getTable(), host.getKey())) {
			primaryGroup = new StepNavigationPanel(this, host.getTable(), host.getKey(), null, Messages.get(strings[23]), Messages.lookup(strings[72]), true,
					StandardViews.defaultGroupStyle, null, true, Messages.get(strings[11]), Messages.get(strings[76]), Messages.get(strings[10]), null, null, null, null, ListMode.DEFAULT, host.supportsGrouping() ? getMenuEntries() : null);
			host.getTable().getRegistry().register(primaryGroup);
			primaryButton = primaryGroup.createMenu(strings[43]);
		}
		syncGroupItems();
		actions.add(primaryButton);
	}

	/**
	 * Rebuilds both lists from scratch. Menu order is formula items, action, options, view items,
	 * operations, miscellaneous, then the edit items.
	 */
	void buildMenus() {
		menuItems.clear();
		actions.clear();

		if (host.getTable() != null) {

			actions.add(formulaAction);

			// Formula items are added only while the registry is active and the permissions allow
			// editing formulas.
			if (host.getTable().getRegistry().isActive() && host.getTable().getPermissions().canEditFormulas()) {
				for (Object entry : dataContextMenu.buildItems()) {
					JComponent item = (JComponent) entry;
					MenuCategory.FORMULAS.apply(item);
					menuItems.add(item);
				}
			}

			if (host.supportsGrouping())
				addPrimaryDropDown(actions);

			// A new secondary group is created and registered on every build, replacing the
			// previous one.
			secondaryGroup = new FilteredRowRenderer(this, host.getTable(), host.getKey(), null, Messages.get(strings[3]), Messages.lookup(strings[67]), true, false);
			host.getTable().getRegistry().register(secondaryGroup);
			secondaryButton = secondaryGroup.createMenu(strings[28]);		
			actions.add(secondaryButton);

			addAction(menuItems);

			JMenu others = new MenuBase(Messages.get(strings[35]));		
			populateOptions(others, true);
			registerSubmenus(others);		
			menuItems.add(others);

			others = new MenuBase(Messages.get(strings[26]));		
			populateViewItems(others);
			registerSubmenus(others);
			menuItems.add(others);

			if (viewState == null) {
				viewState = new ViewButton(host);
			}
			viewState.refresh();
			actions.add(viewState);

			JMenu operations = new MenuBase(Messages.get(strings[51]));

			// The precision, scale, spacing and row-limit sliders follow the same pattern: built
			// on first use and reused on later builds.
			if (precisionItem == null) {
				precisionSlider = new DecimalSlider(Messages.get(strings[54]), host.getTable(), ViewOptions.precision, host.getKey(), 0, ViewOptions.precision.getDefaultDecimal(), 1, Messages.get(strings[64]), Messages.get(strings[52]), Messages.get(strings[73]), ViewOptions.precision.getDefaultDecimal());
				precisionItem = precisionSlider.getMenuItem();
			}
			operations.add(precisionItem);

			if (scaleItem == null) {
				scaleSlider = new DecimalSlider(Messages.get(strings[33]), host.getTable(), ViewOptions.scale, host.getKey(), 0, ViewOptions.scale.getDefaultDecimal(), 1,
						Messages.get(strings[40]), Messages.get(strings[78]), Messages.get(strings[4]), ViewOptions.scale.getDefaultDecimal());
				scaleItem = scaleSlider.getMenuItem();
			}
			operations.add(scaleItem);

			if (spacingItem == null) {
				spacingSlider = new IntegerSlider(Messages.get(strings[46]), host.getTable(), ViewOptions.spacing, host.getKey(), 0, -1, 10, null, null,
						null, ViewOptions.spacing.getDefaultInt());
				spacingSlider.setSecondaryScale(1.0, 10.0, -1, 0.0, Messages.get(strings[40]), 1.0, 1.0, 1.0);
				spacingItem = spacingSlider.getMenuItem();
			}
			operations.add(spacingItem);

			addSlider(operations);

			if (rowLimitItem==null) {
				rowLimitSlider = new IntegerSlider(Messages.get(strings[50]), host.getTable(), ViewOptions.rowLimit, host.getKey(), 1, ViewOptions.rowLimit.getDefaultInt(), 200,
						Messages.get(strings[71]), Messages.get(strings[78]), Messages.get(strings[37]), ViewOptions.rowLimit.getDefaultInt());
				rowLimitItem = rowLimitSlider.getMenuItem();
			}
			operations.add(rowLimitItem);

			// Two operations toggles; the first takes its default from the host, the second from
			// its own stored state.
			operations.add(BooleanToggle.createItem(ViewOptions.operationsToggle, host, host.getOperationsToggleDefault(), Messages.get(strings[8]), strings[42]));
			operations.add(BooleanToggle.createItem(ViewOptions.operationsDefaultToggle, host, ViewOptions.operationsDefaultToggle.getDefaultState(), Messages.get(strings[39]), null));
			addGroupItems(operations);
			registerSubmenus(operations);
			menuItems.add(operations);

			others = new MenuBase(Messages.get(strings[65]));

			others.add(BooleanToggle.createItem(ViewOptions.miscToggle, host, false, Messages.get(strings[68]), null));

			if (FeatureFlags.isDispatchEnabled()) {
				JMenuItem dispatchPartitionItem = new WheelMenuItem(Messages.get(strings[56]));
				dispatchPartitionItem.addActionListener(new DispatchActionListener(this));
				others.add(dispatchPartitionItem);        	
			}


			JMenuItem item = new WheelMenuItem(Messages.get(strings[16]));
			item.addActionListener(new SettingsActionListener(this));
			others.add(item);				

			// Import, export, print and report items appear only when the host is editable.
			if (host.isEditable()) {
				item = new WheelMenuItem(Messages.get(strings[69]));
				item.addActionListener(new ImportActionListener(this));
				others.add(item);

				item = new WheelMenuItem(Messages.get(strings[32]));
				item.addActionListener(new ExportActionListener3(this));
				others.add(item);

				item = new WheelMenuItem(Messages.get(strings[9]));
				item.addActionListener(new PrintActionListener(this));
				others.add(item);

				item = new WheelMenuItem(Messages.get(strings[58]));
				item.addActionListener(new ReportActionListener(this));
				others.add(item);
			}

			registerSubmenus(others);
			menuItems.add(others);

			menuItems.add(copyItem);
			menuItems.add(pasteItem);
			menuItems.add(deleteItem);
			menuItems.add(clearItem);
			menuItems.add(selectAllItem);

			// Edit items start disabled until a selection enables them; selectAllItem is not
			// touched by setEditEnabled.
			setEditEnabled(false);

			// Must follow the viewState refresh, because visibility depends on its readiness.
			updateRowLimitVisibility();
		}
	}

	/**
	 * Switches copy, paste, delete and clear together; selectAllItem stays as it is.
	 */
	void setEditEnabled(boolean b) {
		copyItem.setEnabled(b); pasteItem.setEnabled(b); deleteItem.setEnabled(b); clearItem.setEnabled(b);		
	}

	/**
	 * Picks which button is active. Summarising alone: primary takes selected. Grouping alone:
	 * secondary takes selected. Both with rows only: primary false, secondary true. Both with cols
	 * and rows: only primary is active. Neither: both off.
	 */
	void updateDropDowns(boolean cols, boolean rows) {
		boolean selected = cols || rows;

		boolean isGrouping = ! host.groupingState.getGroupColumns().isEmpty();
		boolean isSummarising = ! host.groupingState.getSummaryColumns().isEmpty();

		String selection = null;
		if (isGrouping && isSummarising)
			selection = Messages.get(strings[44]);
		else if (isGrouping)
			selection = Messages.get(strings[53]);		
		else if (isSummarising)
			selection = Messages.get(strings[24]);		

		if (isSummarising && ! isGrouping) {
			updateDropDown( primaryButton, primaryGroup, selected, selection);
			updateDropDown(secondaryButton, secondaryGroup, false, selection);
		}
		else if (! isSummarising && isGrouping){
			updateDropDown( primaryButton, primaryGroup, false, selection);
			updateDropDown(secondaryButton, secondaryGroup, selected, selection);		
		} 
		else if (isSummarising && isGrouping){
			if (cols && rows) {
				updateDropDown( primaryButton, primaryGroup, selected, selection);
				updateDropDown(secondaryButton, secondaryGroup, false, selection);		
			} else {
				updateDropDown( primaryButton, primaryGroup, rows, selection);
				updateDropDown(secondaryButton, secondaryGroup, cols, selection);		
			}
		}
		else {
			updateDropDown( primaryButton, primaryGroup, false, selection);
			updateDropDown(secondaryButton, secondaryGroup, false, selection);		
		}
	}   

	/**
	 * A null button is skipped. stateListener is removed first, so enabling twice never attaches
	 * it twice. When enabled, the arrow is hidden and the text and tooltip are replaced. When
	 * disabled, the text is restored and the group is rebuilt.
	 */
	private void updateDropDown(TextLabelDisplay button, CheckableIndexList state, boolean enabled, String selection) {
		if (button == null)
			return;

		button.setMode(enabled ? 1 : 0);
		button.removeActionListener(stateListener);
		button.setActive(enabled);

		button.setDecoration(enabled ? null : ArrowStyle.DROP_DOWN_TRIANGLE);

		if (enabled)  {
			button.setUpdatesEnabled(false);
			button.setToolTipText(Messages.format(strings[12], new Object[]{selection}));
			button.setText(button == primaryButton ? Messages.get(strings[15]) : Messages.get(strings[60]));
			button.addActionListener(stateListener);
		} else {
			button.restoreText();
			button.setUpdatesEnabled(true);
			state.rebuild();
		}
	}

	/**
	 * When grouping is switched off it returns a new empty list and creates nothing, so
	 * syncGroupItems later returns early.
	 */
	private List getMenuEntries() {
		if (! FeatureFlags.isGroupingEnabled())
			return new ArrayList();

		if (showGroupHeaderRowsItem == null)
			showGroupHeaderRowsItem = new StyledCheckBoxMenuItem(Messages.get(strings[57]));
		if (showGroupSummaryRowsItem == null)
			showGroupSummaryRowsItem = new StyledCheckBoxMenuItem(Messages.get(strings[29]));
		if (showGroupSummaryRowsAtTopItem == null)
			showGroupSummaryRowsAtTopItem = new StyledCheckBoxMenuItem(Messages.get(strings[7]));
		if (showOverallSummaryRowItem == null)
			showOverallSummaryRowItem = new StyledCheckBoxMenuItem(Messages.get(strings[30]));
		if (frozenSummaryBarItem == null)
			frozenSummaryBarItem = new StyledCheckBoxMenuItem(Messages.get(strings[20]));
		if (showGroupValuesInBoldItem == null)
			showGroupValuesInBoldItem = new StyledCheckBoxMenuItem(Messages.get(strings[45]));

		if (itemListener==null) {
			itemListener = new SummaryOptionsListener(this);
		}		


		if (dataListener==null) {
			dataListener = new ActiveStateListener(this);

			new ComponentBinding(dataListener, host.getTable(), true);
		}

		// The toggle item and its listener exist only in advanced mode; both are created once.
		if (host.getTable().getWorkspace().getOptions().isAdvancedMode()) {
			if (actionListener == null) {
				actionListener = new SourceCheckListener(this);
			}
			if (toggleItem == null) {
				toggleItem = new WheelMenuItem(Messages.get(strings[70]) + strings[25]);
				toggleItem.addActionListener(actionListener);
			}
		}

		syncGroupItems();

		// Built only once, so a toggleItem created by a later call in advanced mode is not added
		// to the entries.
		if (menuEntries == null) {
			menuEntries = new ArrayList();
			menuEntries.add(separatorItem);
			menuEntries.add(spacer);

			menuEntries.add(MenuHelper.createBoldLabel(Messages.get(strings[62])));

			groupingMenu.add(showGroupHeaderRowsItem);

			groupingMenu.add(showGroupSummaryRowsItem);
			groupingMenu.add(showGroupSummaryRowsAtTopItem);

			groupingMenu.add(showGroupValuesInBoldItem);

			menuEntries.add(showOverallSummaryRowItem);
			menuEntries.add(frozenSummaryBarItem);
			menuEntries.add(groupingMenu);

			if (toggleItem != null) {
				menuEntries.add(toggleItem);				
			}
		}
		return menuEntries;  
	}

	/**
	 * Check boxes form a chain. Summary rows are enabled only when header rows are selected,
	 * at-top only when summary rows are selected, and the frozen bar only when the overall row is
	 * selected. So with header rows off, summary rows and at-top both end up unselected whatever
	 * the settings say.
	 */
	final void syncGroupItems() {
		if (showGroupSummaryRowsItem==null) {
			return;
		}
		// Listeners come off first so that the setSelected calls below do not fire them; they are
		// re-added at the end.
		showGroupHeaderRowsItem.removeItemListener(itemListener);
		showGroupSummaryRowsItem.removeItemListener(itemListener);
		showGroupSummaryRowsAtTopItem.removeItemListener(itemListener);
		showOverallSummaryRowItem.removeItemListener(itemListener);
		frozenSummaryBarItem.removeItemListener(itemListener);
		showGroupValuesInBoldItem.removeItemListener(itemListener);

		SummaryRows h = host.summaryModel.getSettings().summaryRows;

		showGroupHeaderRowsItem.setSelected(h.showGroupHeaderRows);
		showGroupValuesInBoldItem.setSelected(h.showGroupValuesInBold);

		showGroupSummaryRowsItem.setEnabled(showGroupHeaderRowsItem.isSelected());
		showGroupSummaryRowsItem.setSelected(showGroupSummaryRowsItem.isEnabled() && h.showGroupSummaryRows);

		showGroupSummaryRowsAtTopItem.setEnabled(showGroupSummaryRowsItem.isSelected());
		showGroupSummaryRowsAtTopItem.setSelected(showGroupSummaryRowsAtTopItem.isEnabled() && h.showGroupSummaryRowsAtTop);
		showOverallSummaryRowItem.setSelected(showOverallSummaryRowItem.isEnabled() && h.showOverallSummaryRow);

		frozenSummaryBarItem.setEnabled(showOverallSummaryRowItem.isSelected());
		frozenSummaryBarItem.setSelected(frozenSummaryBarItem.isEnabled() && h.frozenSummaryBar);

		if (toggleItem != null) {
			toggleItem.setEnabled(host.summaryModel.hasSource());
		}

		showGroupHeaderRowsItem.addItemListener(itemListener);
		showGroupValuesInBoldItem.addItemListener(itemListener);
		showGroupSummaryRowsItem.addItemListener(itemListener);
		showGroupSummaryRowsAtTopItem.addItemListener(itemListener);
		showOverallSummaryRowItem.addItemListener(itemListener);
		frozenSummaryBarItem.addItemListener(itemListener);
	}

	/**
	 * Does nothing before the first build or after dispose, when either field is null.
	 */
	public void updateRowLimitVisibility() {
		if (rowLimitItem!=null && viewState!=null) {
			rowLimitItem.setVisible(viewState.isReady());
		}
	}

	/**
	 * Each direct child that is Observable is registered with the host table's registry; other
	 * children are skipped.
	 */
	void registerSubmenus(JMenu menu) {
		// Only the direct children of the menu are registered
		for (int i=0; i<menu.getMenuComponentCount(); i++) {
			Component mi = menu.getMenuComponent(i);
			if (mi instanceof Observable) {
				host.getTable().getRegistry().register((Observable)mi);
			}
		}
	}

	/**
	 * Must run before buildMenus. It creates the formula button and the context menu whose items
	 * buildMenus adds.
	 */
	public void initialize() {

		formulaBuilder = FilterableTable.create(host.getKey(), host.getTable());
		formulaAction = formulaBuilder.createButton(strings[6], Messages.get(strings[18]));
		formulaAction.setKeyAndLabel(strings[21], Messages.get(strings[1]));
		dataContextMenu = new ToolbarPanel(this, host, host.getTable().getContext().asDataTable());

	}

	/**
	 * Does nothing before the first build or after dispose.
	 */
	public void refreshState() {
		if (viewState != null) {
			viewState.refresh(); 
		}
	}

	/**
	 * The context menu is detached and viewState reset before their references are dropped. Later
	 * builds recreate the cached sliders and groups.
	 */
	public void dispose() {
		formulaBuilder = null;
		formulaAction = null;
		if (dataContextMenu!=null) {
			dataContextMenu.detach();
		}
		dataContextMenu = null;
		primaryGroup = null;
		secondaryGroup = null;
		primaryButton = null;
		secondaryButton = null;
		if (viewState != null) {
			viewState.reset7();
		}
		viewState = null;
		dataListener = null;
		precisionSlider = null;
		precisionItem = null;
		scaleSlider = null;
		scaleItem = null;
		spacingSlider = null;
		spacingItem = null;
		rowLimitSlider = null;
		rowLimitItem = null;
		formulaBuilder = null;
		menuEntries = null;
	}


	ActionListener stateListener;
	private DataContextMenu dataContextMenu;


	/**
	 * Labels and keys are read from this table at fixed positions; it holds 85 entries.
	 */
	private static final String[] strings;

	static {
		// Two encoded tables, each split into length-prefixed chunks and decoded with its own key
		String[] decoded = new String[85];
		int idx = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		// Length of the first entry; each later length is read from the character just before its
		// entry.
		char chunkLength = '\u001a';
		int offset = -1;
		int key = 30;
		boolean lastPart = false;
		// The mask repeats every seven characters, combined with the current table's key.
		int[] mask = {100, 29, 31, 85, 121, 58, 72};

		if (encoded.length() != 0) while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int j = 0;
			do {
				// Each character is XORed with key XOR mask[j % 7].
				chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
				j++;
			} while (j < chars.length);

			decoded[idx++] = (new String(chars)).intern();

			offset += chunkLength;
			// The character at offset is the next entry's length; the increment at the top of the
			// loop then steps past it.
			if (offset < encodedLength) {
				chunkLength = encoded.charAt(offset);
				continue;
			}
			// The end of the first table switches to the second table with its own key and first
			// length; the end of the second table ends the loop.
			if (lastPart) {
				break;
			}

			lastPart = true;
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = '\u0014';
			offset = -1;
			key = 68;
		}
		strings = decoded;
		lookupKey = new SortableName(strings[34]);
	}
}
