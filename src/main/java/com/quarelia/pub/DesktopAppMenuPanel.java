package com.quarelia.pub;

import com.quarelia.MenuSource;
import com.quarelia.Constants;
import com.quarelia.RuntimeFlags;
import com.quarelia.BooleanToggle;
import com.quarelia.BoundCheckBoxMenuItem;
import com.quarelia.ChangeEvent2;
import com.quarelia.ComponentFactory4;
import com.quarelia.DataTable2;
import com.quarelia.IntegerSlider;
import com.quarelia.ItemRegistry4;
import com.quarelia.MenuBase;
import com.quarelia.MenuHelper;
import com.quarelia.ModelBoundPanel;
import com.quarelia.PanelOwner;
import com.quarelia.SettingsRegistry;
import com.quarelia.Settings3;
import com.quarelia.TableItemRef;
import com.quarelia.ToolbarControl;
import com.quarelia.ToolbarKind;
import com.quarelia.ToolbarSupport;
import com.quarelia.ToolsMenu2;
import com.quarelia.FeatureFlags;
import com.quarelia.ViewSettings;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/*
 * Fills the application's menu with view, toolbar, zoom, panel and cycling items
 */
public class DesktopAppMenuPanel extends MenuProvider {

	private final ModelBoundPanel toolbarPanel;
	private final BoundCheckBoxMenuItem fitWidthAction;
	private final BoundCheckBoxMenuItem fitHeightAction;
	private final BoundCheckBoxMenuItem showGridAction;
	private final BoundCheckBoxMenuItem showRulersAction;
	private final ToolsMenu2 toolbarsManager;
	private final ToolbarOptionsMenu layoutMenuItems;

	/** The filter state that holds back the panel toggles (GuardedCheckBoxItem reads it as the view's, FilterEntry as the cache's). */
	final MenuFilterState view = new MenuFilterState();
	final MenuFilterState cache = view;

	public DesktopAppMenuPanel(ViewController2 vc2) {
		super(vc2);

		final List<JComponent> barItems;
		final boolean fullMode = RuntimeFlags.isFullMode();

		this.toolbarsManager = new ToolsMenu2(this.owner.getTable());

		// Create toolbar panel with the toolbar items
		{
			ToolbarControl toolbarControl = new PreferenceToggle(this, ToolbarKind.VIEW, this.owner.getTable(), null);
			barItems = toolbarControl.buildToolbarItems();

			toolbarPanel = new DesktopToolbarPanel(this, this.owner.getTable(), SettingsRegistry.sidebarEntry, toolbarControl);
			com.quarelia.ToolbarSupport.register(toolbarPanel);
			for (JComponent barItem : barItems) {
				toolbarPanel.addItem(barItem);
				if (!fullMode) break;
			}
			toolbarPanel.addItem(new BooleanToggle(com.quarelia.Constants.AI_ENABLED, null, this.owner.getTable(), this.owner.getTable(), null, com.quarelia.util.Messages.get(DesktopAppMenuPanel.strings[1]), null, true));
		}

		// Create individual actions
		this.fitWidthAction = BoundCheckBoxMenuItem.create(com.quarelia.util.Messages.get(DesktopAppMenuPanel.strings[9]), this.owner.getTable(), Constants.CELL_WIDTH, true, false);
		this.fitHeightAction = BoundCheckBoxMenuItem.create(com.quarelia.util.Messages.get(DesktopAppMenuPanel.strings[29]), this.owner.getTable(), Constants.CELL_HEIGHT, true, false);
		this.showGridAction = BoundCheckBoxMenuItem.create(com.quarelia.util.Messages.get(DesktopAppMenuPanel.strings[27]), this.owner.getTable(), Constants.BACKDROP_GRID, true, false);
		this.showRulersAction = BoundCheckBoxMenuItem.create(com.quarelia.util.Messages.get(DesktopAppMenuPanel.strings[32]), this.owner.getTable(), Constants.BACKDROP_RULERS, true, false);

		layoutMenuItems = new ToolbarOptionsMenu(owner);
	}

	/** The main panel of the view, whose toolbars menu this menu fills. */
	public MainPanel getOwnerPanel() {
		return getModel();
	}

	@Override
	public MenuSource getMenuSource() {
		return this.getOwnerPanel().backdropLayout;
	}

	@Override
	protected void onEvent(ChangeEvent2 ev) {}

	@Override
	public void fillMenu(JMenu menu, LicenceGuard lg) {

		// Build nothing unless the feature and the licence allow it
		if (!FeatureFlags.isEnabled()) {
			return;
		}
		if (!lg.isLicenced()) {
			return;
		}

		final PanelOwner canvasOwner = this.owner.getPanelWindow();
		final DataTable2 tableModel = this.owner.getTable();
		final EmptyNode canvasModel = new EmptyNode(tableModel.getParentModel());

		addViewItems(menu, canvasOwner, tableModel, canvasModel);
		addToolbarItems(menu, canvasOwner, tableModel, canvasModel);
		addZoomItems(menu, canvasOwner, tableModel, canvasModel);
		addPanelItems(menu, canvasOwner, tableModel, canvasModel);
		addCyclingItems(menu, canvasOwner, tableModel, canvasModel);
	}

	private static final String[] strings;
	static {
		String[] decoded = new String[35];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0007';
		int pos = -1;
		if (encodedLength == 0) strings = decoded; else
		outer:
		while (true) {
			int key = 84;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int mode = -1;
			while (true) {
				int currentMode = mode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int chunkKey = key;
				boolean ready = charCount > 1;
				while (true) {
					if (ready) {
						if (charCount <= index) {
							String value = new String(chars).intern();
							switch (currentMode) {
								case 0:
									decoded[count++] = value;
									if ((pos += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(pos);
										break;
									}
									strings = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((pos += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(pos);
										continue outer;
									}
									encoded = "";
									encodedLength = "".length();
									chunkLength = '\f';
									pos = -1;
									break;
							}
							key = 45;
							pos++;
							chunk = encoded.substring(pos, pos + chunkLength);
							mode = 0;
							break;
						}
						ready = false;
						continue;
					}
					int slot = index;
					while (true) {
						int mask;
						switch (index % 7) {
							case 0:
								mask = 7;
								break;
							case 1:
								mask = 92;
								break;
							case 2:
								mask = 81;
								break;
							case 3:
								mask = 106;
								break;
							case 4:
								mask = 104;
								break;
							case 5:
								mask = 121;
								break;
							default:
								mask = 20;
								break;
						}
						chars[slot] = (char) (chars[slot] ^ (chunkKey ^ mask));
						index++;
						if (chunkKey != 0) {
							ready = true;
							break;
						}
						slot = chunkKey;
					}
				}
			}
		}
	}

	public static BooleanToggle createViewAction(DataTable2 dataTable, AppContext2 context) {
		return new BooleanToggle(ViewSettings.VIEW_OPTION, null, dataTable, dataTable, Boolean.TRUE, com.quarelia.util.Messages.get(strings[8]), null, true);
	}

	@Override
	protected void applyState(boolean isSelection, boolean isCollapsed) {
		boolean isValidSelection = SelectionCounter.count(this.owner.getSelection(), true, true) > 0;

		this.toolbarPanel.setEnabled(isValidSelection);
		this.fitWidthAction.setEnabled(isValidSelection);
		this.fitHeightAction.setEnabled(isValidSelection);
		this.showGridAction.setEnabled(isValidSelection);
		this.showRulersAction.setEnabled(isValidSelection);
	}

	private void addViewItems(JMenu menu, PanelOwner canvasOwner, DataTable2 tableModel, EmptyNode canvasModel) {

		MenuHelper.addHeader(menu, com.quarelia.util.Messages.get(DesktopAppMenuPanel.strings[34]));

		canvasOwner.addTo(menu, (JMenuItem) this.toolbarsManager.getMenu());
		{
			final MenuBase menu2 = new MenuBase(com.quarelia.util.Messages.get(DesktopAppMenuPanel.strings[5]));
			canvasOwner.addTo(menu, (JMenuItem) menu2);

			canvasOwner.addTo(menu2, BooleanToggle.create(ViewSettings.SIDEBAR_PRIMARY, tableModel, ViewSettings.SIDEBAR_PRIMARY.get(), com.quarelia.util.Messages.get(DesktopAppMenuPanel.strings[18]), null));

			canvasOwner.addTo(menu2, BooleanToggle.create(ViewSettings.SIDEBAR_SECONDARY, tableModel, ViewSettings.SIDEBAR_SECONDARY.get(), com.quarelia.util.Messages.get(DesktopAppMenuPanel.strings[21]), null));

		}
	}

	private void addToolbarItems(JMenu menu, PanelOwner canvasOwner, DataTable2 tableModel, EmptyNode canvasModel) {
		MenuHelper.addHeader(menu, com.quarelia.util.Messages.get(DesktopAppMenuPanel.strings[33]));

		//collate components
		String title = com.quarelia.util.Messages.get(DesktopAppMenuPanel.strings[6]);
		List<JComponent> components = new ArrayList<>();
		JComponent comp = new BooleanToggle(
				Constants.TOOLBAR_SETTING,
				null,
				tableModel,
				tableModel,
				null,
				com.quarelia.util.Messages.get(DesktopAppMenuPanel.strings[14]),
				null,
				true
		);

		components.add(comp);

		final boolean simple = RuntimeFlags.isSimpleMode();

		SliderFactory.addToolbarMenu(
				canvasOwner,
				menu,
				tableModel,
				title,
				SettingsRegistry.toolbarEntry,
				components,
				ToolbarKind.MAIN_TOOLBAR);

		// barometers
		{
			final MenuBase barometers = new MenuBase(com.quarelia.util.Messages.get(DesktopAppMenuPanel.strings[13]));
			canvasOwner.addTo(menu, barometers);
			canvasOwner.addTo(barometers, createViewAction(tableModel, owner));
			for (JMenuItem v : MainBarometer.buildMenuItems(this.owner.getTable())) {
				canvasOwner.addTo(barometers, v);
				if (simple) break;
			}
		}
		if (FeatureFlags.isEnabled()) {
			menu.add(layoutMenuItems);
		}
	}

	private void addZoomItems(JMenu menu, PanelOwner canvasOwner, DataTable2 tableModel, EmptyNode canvasModel) {
		MenuHelper.addHeader(menu, com.quarelia.util.Messages.get(DesktopAppMenuPanel.strings[7]));

		canvasOwner.addTo(menu, this.toolbarPanel.asMenuItem(com.quarelia.util.Messages.get(DesktopAppMenuPanel.strings[23])));

		canvasOwner.addTo(menu, this.fitWidthAction);

		canvasOwner.addTo(menu, this.fitHeightAction);

		// Rulers and zoom settings submenu
		final MenuBase cvsSettingsMenu = new MenuBase(Messages.get(strings[4]));
		canvasOwner.addTo(menu, (JMenuItem) cvsSettingsMenu);

		canvasOwner.addTo(cvsSettingsMenu, this.showRulersAction);

		final IntegerSlider widgetZoom = new IntegerSlider(
				Messages.get(strings[16]),
				tableModel,
				Constants.CANVAS_ZOOM,
				1,
				20,
				100,
				TextUtils.format(strings[22] + Messages.get(strings[19])),
				null,
				TextUtils.format(strings[15] + Messages.get(strings[11])),
				Constants.CANVAS_ZOOM.getValue()
		);

		canvasOwner.addTo(cvsSettingsMenu, widgetZoom.toMenuItem(Messages.get(strings[30]), null));

		canvasOwner.addTo(menu, this.showGridAction);

	}

	private void addPanelItems(JMenu menu, PanelOwner canvasOwner, DataTable2 tableModel, EmptyNode canvasModel) {

		MenuHelper.addHeader(menu, com.quarelia.util.Messages.get(DesktopAppMenuPanel.strings[0]));

		canvasOwner.addTo(menu, (JMenuItem) SettingsRegistry.createSidebarMenu(tableModel, com.quarelia.util.Messages.get(DesktopAppMenuPanel.strings[23])));

		final BooleanToggle dds = new GuardedCheckBoxItem(this, Constants.DROPDOWN_PANELS, ItemRegistry4.panelGroup.item, tableModel, tableModel, Constants.DROPDOWN_PANELS.get(), com.quarelia.util.Messages.get(DesktopAppMenuPanel.strings[20]), null, false);
		canvasOwner.addTo(menu, dds);

		final BooleanToggle preselected = new FilterEntry(this, Constants.USE_PRESELECTIONS, ItemRegistry4.panelGroup.item, tableModel, tableModel, !SuspendGuard.isSuspended(), com.quarelia.util.Messages.get(DesktopAppMenuPanel.strings[28]), null, false);
		canvasOwner.addTo(menu, preselected);

		final MenuBase nodeColours = new MenuBase(com.quarelia.util.Messages.get(DesktopAppMenuPanel.strings[10]));
		canvasOwner.addTo(menu, nodeColours);

		final BooleanToggle foregroundColours = new BooleanToggle(ColorUtil.FOREGROUND, null, canvasModel, tableModel, ColorUtil.FOREGROUND.get(), Messages.get(strings[2]), null, true);
		canvasOwner.addTo(nodeColours, foregroundColours);

		final BooleanToggle backgroundColours = new BooleanToggle(ColorUtil.BACKGROUND, null, canvasModel, tableModel, ColorUtil.BACKGROUND.get(), Messages.get(strings[12]), null, true);
		canvasOwner.addTo(nodeColours, backgroundColours);

		dds.addItemListener(new EnableStateListener(this, foregroundColours, preselected, dds));

		preselected.addItemListener(new EnableSyncListener(this, foregroundColours, preselected, dds, backgroundColours));

		canvasOwner.addTo(nodeColours, new DevicesTransparencySlider(this, tableModel).toMenuItem(com.quarelia.util.Messages.get(DesktopAppMenuPanel.strings[25]), null));
	}

	private void addCyclingItems(JMenu menu, PanelOwner canvasOwner, DataTable2 tableModel, EmptyNode canvasModel) {

		MenuHelper.addHeader(menu, com.quarelia.util.Messages.get(DesktopAppMenuPanel.strings[17]));
		final List filters = new ArrayList<>();

		final BooleanToggle nextItemAdapter = new BooleanToggle(
				Constants.CYCLING_iselect,
				new TableItemRef(tableModel, ItemRegistry4.cyclingGroup.item),
				tableModel,
				com.quarelia.util.Messages.get(DesktopAppMenuPanel.strings[26]),
				null,
				Constants.CYCLING_iselect.valueFor(tableModel, ItemRegistry4.cyclingGroup.item));

		filters.add(nextItemAdapter);
		JMenuItem parent = (JMenuItem) ToolbarSupport.createCustomizeMenu(com.quarelia.util.Messages.get(DesktopAppMenuPanel.strings[31]), SettingsRegistry.cyclingEntry, null, tableModel, ComponentFactory4.createDefault(), filters, ToolbarKind.CYCLING);

		canvasOwner.addTo(menu, parent);

		final MenuBase options = new MenuBase(com.quarelia.util.Messages.get(DesktopAppMenuPanel.strings[24]));
		canvasOwner.addTo(menu, (JMenuItem) options);

		final BooleanToggle advanced = BooleanToggle.create(
				ViewSettings.CYCLING_SETTING,
				tableModel,
				ViewSettings.CYCLING_SETTING.get(),
				com.quarelia.util.Messages.get(DesktopAppMenuPanel.strings[32]),
				null
		);
		canvasOwner.addTo(options, advanced);

		final BooleanToggle hideDefaultValues = new BooleanToggle(
				Constants.CYCLING_OPTION,
				null,
				tableModel,
				tableModel,
				null,
				com.quarelia.util.Messages.get(DesktopAppMenuPanel.strings[14]),
				null,
				true
		);

		canvasOwner.addTo(options, hideDefaultValues);

		if (Settings3.advancedMode.isOn()) {
			BooleanToggle option = BooleanToggle.create(ViewSettings.ADVANCED_SETTING, tableModel, ViewSettings.ADVANCED_SETTING.get(), com.quarelia.util.Messages.get(DesktopAppMenuPanel.strings[3]), null);
			canvasOwner.addTo(menu, option);
		}
	}

	@Override
	public void onClear() {
		this.layoutMenuItems.dispose();
		this.toolbarPanel.onRelease();
		this.toolbarsManager.dispose();
	}

}
