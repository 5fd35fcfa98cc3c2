package com.quarelia.pub;

import com.quarelia.MenuSource;
import com.quarelia.ActionTarget2;
import com.quarelia.BaseEditorPanel;
import com.quarelia.BooleanPreference;
import com.quarelia.BooleanToggle;
import com.quarelia.CaptionLabel;
import com.quarelia.ChangeEvent2;
import com.quarelia.ColumnRef;
import com.quarelia.ComponentActions;
import com.quarelia.Constants;
import com.quarelia.Container2;
import com.quarelia.ContextMenu2;
import com.quarelia.DataTable2;
import com.quarelia.DelayedRepaintPanel;
import com.quarelia.Dialogs;
import com.quarelia.DvrTypes;
import com.quarelia.EditorPanelFactory;
import com.quarelia.FeatureFlags;
import com.quarelia.ItemRegistry4;
import com.quarelia.KindMenu;
import com.quarelia.KindRegistry;
import com.quarelia.ProxyLanguageMenu;
import com.quarelia.MenuBase;
import com.quarelia.MenuHelper;
import com.quarelia.PanelOwner;
import com.quarelia.ReportContext;
import com.quarelia.Settings3;
import com.quarelia.SettingsRegistry;
import com.quarelia.StyledCheckBoxMenuItem;
import com.quarelia.Switcher;
import com.quarelia.TypeEntry;
import com.quarelia.ViewSettings;
import com.quarelia.WheelMenuItem;
import com.quarelia.util.FileSystemKind;
import com.quarelia.util.Messages;
import com.quarelia.util.Palette;
import com.quarelia.util.TextUtil;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class FileMenuContributor extends MenuProvider {

    /** The view whose action the first item of the settings menu runs (ActionDelegateListener). */
    final AppContext2 handler;
    /** The document of the view, which the refresh item shows (OpenListener). */
    final EditorFactory document;
    /** The controller of the view, whose document the editor window edits (ShowEditorListener, RunActionListener2). */
    final ViewController2 context;
    /** The workspace of the view, whose content the sort item refreshes (RefreshActionListener2). */
    final WorkspacePanel view;
    private StyledCheckBoxMenuItem syncItem;
    private ContextMenu2 recentMenu;
    private JMenuItem bookmarkItem;
    private JMenuItem historyItem;
    private final ArrayList<JMenuItem> extraItems = new ArrayList<JMenuItem>();
    /** The page types that the open menu shows (SelectableItem). */
    final PageItems panel = new PageItems(this);
    private static final String[] STRINGS;

    // Decodes the string table
    static {
        String[] decoded = new String[53];
        int count = 0;
        String source = "";
        int sourceLength = ""
                .length();
        char chunkLength = '\u0003';
        int position = -1;
        if (sourceLength == 0)
            STRINGS = decoded;
        else
        outer: while (true) {
            int seed = 58;
            position++;
            String chunk = source.substring(position, position + chunkLength);
            int pass = -1;
            while (true) {
                int passCopy = pass;
                int passAlias = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int offset = 0;
                int limit = charCount;
                char[] buffer = chars;
                int key = seed;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = key;
                        limit = limitCopy;
                        if (limitCopy <= offset) {
                            String text = new String(buffer).intern();
                            int limitAlias = limit;
                            switch (passCopy) {
                                case 0:
                                    decoded[count++] = text;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        break;
                                    }
                                    STRINGS = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = text;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        continue outer;
                                    }
                                    source = "";
                                    sourceLength = ""
                                            .length();
                                    chunkLength = '\n';
                                    position = -1;
                                    break;
                            }
                            seed = 18;
                            position++;
                            chunk = source.substring(position, position + chunkLength);
                            pass = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int keyValue = key;
                    char[] target = buffer;
                    int targetIndex = offset;
                    while (true) {
                        char[] targetAlias = target;
                        int slot = targetIndex;
                        int keyBits = keyValue;
                        char ch = target[targetIndex];
                        int mask;
                        switch (offset % 7) {
                            case 0:
                                mask = 120;
                                break;
                            case 1:
                                mask = 17;
                                break;
                            case 2:
                                mask = 4;
                                break;
                            case 3:
                                mask = 20;
                                break;
                            case 4:
                                mask = 58;
                                break;
                            case 5:
                                mask = 15;
                                break;
                            default:
                                mask = 25;
                                break;
                        }
                        targetAlias[slot] = (char) (ch ^ (keyBits ^ mask));
                        offset++;
                        if (key != 0) {
                            pending = 1;
                            break;
                        }
                        keyValue = key;
                        target = buffer;
                        targetIndex = key;
                    }
                }
            }
        }
    }

    public FileMenuContributor(final ViewController2 controller) {
        super(controller);
        this.handler = owner;
        this.document = owner.getDocument();
        this.context = controller;
        this.view = controller.getWorkspace();
        if (FeatureFlags.isEnabled())
            syncItem = BooleanToggle.create(ViewSettings.SHOW_LABELS, owner.getPanelState(), Messages.get(STRINGS[19]), null);

        PanelOwner helper = owner.getPanelWindow();
        if (helper instanceof MainPanel) {
            JMenu helpMenu = owner.getPanelWindow().helpToolbar.getMenu();
            if (Settings3.COLOUR_ITEMS.isOn()) {
                final JCheckBoxMenuItem colorItems = new StyledCheckBoxMenuItem(STRINGS[28], owner.getFileState());
                owner.getPanelWindow().addItem(helpMenu, colorItems);
                colorItems.addActionListener(new ReportConfig3(this, colorItems));
                colorItems.setForeground(Palette.ACCENT_COLOR);
            }
        }
        JMenu helpMenu = owner.getPanelWindow().helpToolbar.getMenu();
        if (Settings3.SHOW_CHARTS.isOn()) {
            owner.getPanelWindow().addNamedItem(helpMenu, Messages.get(STRINGS[13]), null).addActionListener(new RunActionListener2(this));
        }
    }

    @Override
    public MenuSource getMenuSource() {
        return owner.getPanelWindow().helpToolbar;
    }

    public void replaceRecentItem() {
        final boolean proceed = LoopGuard.shouldContinue();
        if (owner == null)
            return;

        final JMenu helpMenu = owner.getPanelWindow().helpToolbar.getHelpMenuBar();
        for (int i = 0; i < helpMenu.getMenuComponentCount(); i++) {
            if (helpMenu.getMenuComponent(i) == recentMenu) {
                helpMenu.remove(recentMenu);
                recentMenu = new ContextMenu2(owner, owner.getPanelState());
                helpMenu.add(recentMenu, i);
                owner.getPanelWindow().registerItem(recentMenu);
                return;
            }
            if (!proceed)
                break;
        }
    }

    public void replaceBookmarkItem() {
        final boolean stop = LoopGuard.shouldStop();
        if (bookmarkItem == null)
            return;

        final JMenu helpMenu = owner.getPanelWindow().helpToolbar.getHelpMenuBar();
        for (int i = 0; i < helpMenu.getMenuComponentCount(); i++) {
            if (helpMenu.getMenuComponent(i) == bookmarkItem) {
                helpMenu.remove(bookmarkItem);
                bookmarkItem = BaseEditorPanel.create(owner, owner.getPanelState());
                helpMenu.add(bookmarkItem, i);
                owner.getPanelWindow().registerItem(bookmarkItem);
                return;
            }
            if (stop)
                break;
        }
    }

    public void replaceHistoryItem() {
        final boolean stop = LoopGuard.shouldStop();
        if (historyItem == null)
            return;

        final JMenu helpMenu = owner.getPanelWindow().helpToolbar.getHelpMenuBar();
        for (int i = 0; i < helpMenu.getMenuComponentCount(); i++) {
            if (helpMenu.getMenuComponent(i) == historyItem) {
                helpMenu.remove(historyItem);
                historyItem = ComponentActions.create(owner, owner.getPanelState());
                helpMenu.add(historyItem, i);
                owner.getPanelWindow().registerItem(historyItem);
                return;
            }
            if (stop)
                break;
        }
    }

    public void addExtraItem(final JMenuItem mi) {
        extraItems.add(mi);
        refresh();
    }

    @Override
    public void fillMenu(final JMenu menu, LicenceGuard licence) {

        if (FeatureFlags.isEnabled())
            addFileItems(menu);

        if (FeatureFlags.isEnabled())
            addSettingsItems(menu, licence);

        addCommonItems(menu);

    }

    private void addFileItems(final JMenu menu) {
        final ActionTarget2 target = getSummary();
        final PanelOwner helper = owner.getPanelWindow();
        final String[] strings = STRINGS;
        helper.addLabel(menu, Messages.get(strings[46]));

        // Add the label menu editor
        helper.addItem(menu, new EditorField(target).menuItem);

        // Add the type selector
        final Switcher viewKind = EditorPanelFactory.create(ItemRegistry4.TYPE_ITEM.key, Constants.TYPE_KEY, null, target.getKind(), Constants.DEFAULT_TYPE, Messages.get(strings[18]), strings[24]);
        viewKind.settings.setColumnHeaderView(null);
        viewKind.settings.getScrollPane().setScrollEnabled(false);

        // add footer
        final BooleanToggle toggleToolbar = BooleanToggle.create(ViewSettings.SHOW_TOOLBAR, target.getKind(), Boolean.valueOf(ViewSettings.SHOW_TOOLBAR.getValue()), Messages.get(strings[45]), null);
        viewKind.settings.addRow(toggleToolbar);

        // add caption
        viewKind.settings.addRow(MenuHelper.createLabel(Messages.get(strings[9])));
        viewKind.settings.getHeader().setCollapsible(false);
        CaptionLabel caption = new CaptionLabel(Messages.get(strings[34]));
        caption.setFontStyle(2);
        caption.setAlignmentX(0.5F);
        caption.setEnabled(false);
        viewKind.settings.addFooter(DelayedRepaintPanel.createSeparator());
        viewKind.settings.addFooter(caption);
        helper.addItem(menu, (JMenuItem) viewKind);

        helper.addItem(menu, (JMenuItem) new SessionMenuItem(owner.getPanelState()));

        JMenuItem refreshItem = helper.createMenuItem(Messages.get(strings[49]), null);
        refreshItem.addActionListener(new OpenListener(this));
        helper.addItem(menu, refreshItem);

        final MenuBase settings = new MenuBase(Messages.get(strings[4]));
        helper.addItem(menu, (JMenuItem) settings);
        helper.addItem((JMenu) settings, (JMenuItem) addOpenItems(owner.getPanelState(), helper));
        helper.addItem((JMenu) settings, (JMenuItem) buildLabelMenu(owner.getPanelState(), helper));
        helper.addItem(settings, new KindMenuItem(target.getKind()));
        if (syncItem != null) {
            helper.addItem(settings, syncItem);
            updateSyncItem();
        }

        final BooleanPreference constant = ViewSettings.SHOW_SIDEBAR;
        final DataTable2 context = owner.getPanelState();
        helper.addItem(settings, new BooleanToggle(constant, null, context, owner.getPanelState(), null, Messages.get(strings[38]), null, true));
        helper.addItem(settings, new BooleanToggle(ViewSettings.SHOW_FOOTER, null, owner.getPanelState(), owner.getPanelState(), null, Messages.get(strings[35]), null, true));
        final BooleanToggle toggle = BooleanToggle.create(ColorUtil.ALL_VALUES, ItemRegistry4.ALL_ITEM.key, owner.getPanelState(), ColorUtil.ALL_VALUES.getValue(), Messages.get(strings[44]), null, false);
        toggle.setToolTipText(TextUtil.wrapHtml(Messages.get(strings[26])));
        helper.addItem(settings, toggle);

    }

    private void updateSyncItem() {
        final boolean proceed = LoopGuard.shouldContinue();
        if (syncItem == null)
            return;

        final DataTable2 state = owner.getPanelState();
        for (final ColumnRef key : ColumnSettings.getAllColumns(state.getSecondaryView())) {
            if (ValueUtils.equalNumeric(SettingsRegistry.getLabel(state, key), SettingsRegistry.REFRESH.isEnabled())) {
                syncItem.setEnabled(true);
                return;
            }
            if (!proceed)
                break;
        }
        syncItem.setEnabled(false);
    }

    public JMenu addOpenItems(final DataTable2 context, final PanelOwner helper) {
        final String[] strings = STRINGS;
        final MenuBase menu = new MenuBase(Messages.get(strings[12]));
        final boolean proceed = LoopGuard.shouldContinue();

        helper.addItem(menu, BooleanToggle.create(ViewSettings.SHOW_HIDDEN, context, Boolean.valueOf(true), Messages.get(strings[31]), strings[37]));

        final EmptyNode node = new EmptyNode(context.getSecondaryView());
        for (final TypeEntry tr : DvrTypes.listTypes(false)) {
            if (!Catalog2.isActive(tr.active))
                continue;

            final String folder = Catalog2.format(tr.descriptor.getName(), owner.getSecondaryView());
            final SelectableItem subitem = new SelectableItem(this, ColorUtil.PAGE_HANDLER, tr, node, context, Boolean.valueOf(true), folder, tr.descriptor.get(Item.SMALL), true, context);
            helper.addItem(menu, subitem);
            if (!proceed)
                break;
        }

        helper.addSeparator(menu);
        final JMenuItem viewMenu = new WheelMenuItem(Messages.get(strings[42]));
        viewMenu.addActionListener(new ContextMenuListener(this, context));
        helper.addItem(menu, viewMenu);
        final JMenuItem chartMenu = new WheelMenuItem(Messages.get(strings[51]));
        chartMenu.addActionListener(new ChartBuilder(this, context));
        helper.addItem(menu, chartMenu);

        return menu;
    }

    public JMenu buildLabelMenu(final DataTable2 context, final PanelOwner helper) {
        final boolean proceed = LoopGuard.shouldContinue();
        final MenuBase menu = new MenuBase(Messages.get(STRINGS[40]));
        for (final int kind : ViewSettings.tabIndices) {
            final BooleanPreference setting = ViewSettings.getItemForKind(kind);
            final String[] strings = STRINGS;
            final BooleanToggle toggle = BooleanToggle.create(setting, context, Boolean.valueOf(true), Messages.get(strings[27]) + strings[25] + KindRegistry.kindOf(kind), null);
            toggle.setForeground(KindRegistry.colorOf(kind));
            helper.addItem(menu, toggle);
            if (!proceed)
                break;
        }
        return menu;
    }

    void applyToPages(final DataTable2 state, final boolean reset) {
        final boolean stop = LoopGuard.shouldStop();
        final EmptyNode root = new EmptyNode(state.getSecondaryView());
        try {
            state.getTransaction().begin();
            state.getView().getSession().refresh();
            for (final Container2 t : DvrTypes.listTypes(true)) {
                if (!Catalog2.isActive(t.active))
                    continue;

                // Update the current type
                ColorUtil.PAGE_HANDLER.apply(state, root, t, reset);
                if (stop)
                    break;
            }

            if (!reset) {
                owner.saveChanges();
                owner.refresh();
            }

        } finally {
            state.getTransaction().end();
        }
    }

    private void addSettingsItems(final JMenu menu, LicenceGuard licence) {
        final PanelOwner helper = owner.getPanelWindow();
        helper.addSeparator(menu);

        if (licence.isReadOnly()) {
            recentMenu = new ContextMenu2(owner, owner.getPanelState());
            menu.add(recentMenu);
            helper.registerItem(recentMenu);
        }

        if (licence.isSubscribed()) {
            bookmarkItem = BaseEditorPanel.create(owner, owner.getPanelState());
            menu.add(bookmarkItem);
            helper.registerItem(bookmarkItem);
            historyItem = ComponentActions.create(owner, owner.getPanelState());
            menu.add(historyItem);
            helper.registerItem(historyItem);
        }

        if (licence.isExpiring() || licence.isOpenLimited())
            addCommonSettings(menu, owner.getPanelState(), helper);

        // Add language selector
        if (FeatureFlags.isEnabled()) {
            final ProxyLanguageMenu bind = new ProxyLanguageMenu(owner);
            helper.addItem(menu, (JMenuItem) bind.createRootItem(Messages.get(STRINGS[11])));
        }

        final String[] strings = STRINGS;
        final JMenuItem item = new JMenuItem(strings[30]);
        item.addActionListener(event -> Dialogs.showInformation(owner, STRINGS[17]));
        helper.addItem(menu, item);

        // Create the user preferences menu
        final MenuBase settings = new MenuBase(Messages.get(strings[43]));
        helper.addItem(menu, (JMenuItem) settings);

        final BooleanToggle toggle1 = BooleanToggle.create(Constants.SAVE_KEY, owner.getPanelState(), Boolean.valueOf(true), Messages.get(strings[1]), null);
        final String text1 = Messages.format(strings[52], Integer.valueOf(100), Integer.valueOf(50), "" + ReportContext.TYPE_SECONDARY.getKey() + "");
        final String text2 = Messages.format(strings[39], Integer.valueOf(1000), Integer.valueOf(1000));
        final String text3 = Messages.get(strings[36]);
        toggle1.setToolTipText(TextUtil.wrapHtml(strings[22] + text1 + strings[20] + text2 + strings[47] + text3));
        owner.getHostContext().registerItem(toggle1);
        helper.addItem(settings, toggle1);

        final BooleanToggle toggle2 = new BooleanToggle(ColorUtil.ITEM_HIDDEN, null, owner.getPanelState(), owner.getPanelState(), null, Messages.get(strings[21]), null, true);
        toggle2.setToolTipText(Messages.get(strings[10]));
        owner.getHostContext().registerItem(toggle2);
        helper.addItem(settings, toggle2);

        final JMenuItem panelItem = ((MainPanel) helper).getMenuItem();
        if (panelItem != null)
            helper.addItem(settings, panelItem);

        helper.addNamedItem(settings, Messages.get(strings[8]) + strings[0], strings[5]).addActionListener(new ShowEditorListener(this));

        final BooleanToggle sortable = BooleanToggle.create(Constants.SORT_KEY, owner.getPanelState(), Messages.get(strings[29]), null);
        owner.getHostContext().registerItem(sortable);
        helper.addItem(settings, sortable);

        DataTable2 state = owner.getPanelState();
        BooleanToggle globalQuery = new BooleanToggle(Constants.QUERY_KEY, null, state, state, null, Messages.get(strings[14]), null, true);
        globalQuery.setToolTipText(Messages.format(strings[6], new Object[]{FileSystemKind.current()}));
        owner.getHostContext().registerItem(globalQuery);
        helper.addItem(settings, globalQuery);

        final BooleanToggle done = new BooleanToggle(ColorUtil.REFRESH_ACTION, null, owner.getPanelState(), owner.getPanelState(), ColorUtil.REFRESH_ACTION.getDefault(), Messages.get(strings[7]), null, true);
        owner.getHostContext().registerItem(done);
        helper.addItem(settings, done);

        if (licence.canPrint() && FeatureFlags.isEnabled()) {
            JMenuItem item2 = new WheelMenuItem();
            final DumpAction dumpAction = new DumpAction(this, Messages.get(strings[15]) + strings[0]);
            item2.setAction(dumpAction);
            KeyStrokeUtil.bindKeys(KeyBindings.INSTANCE.dumpKeys, item2, strings[16], dumpAction);
            helper.addItem(settings, item2);

            item2 = new WheelMenuItem();
            item2.setAction(new ProjectAction(this, Messages.get(strings[33]) + strings[0]));
            helper.addItem(settings, item2);
        }
    }

    public void addCommonSettings(final JMenu menu, final DataTable2 state, final PanelOwner helper) {
        final String[] strings = STRINGS;
        MenuBase settings = new MenuBase(Messages.get(strings[3]));
        owner.getPanelWindow().addItem(menu, (JMenuItem) settings);
        final boolean stop = LoopGuard.shouldStop();
        final LicenceGuard products = getSummary().getLicence().getProducts();
        if (products.isExpiring()) {
            String text;
            if (ColorUtil.FILTER_STATE.forState(owner.getPanelState()).getLabel() != null)
                text = Messages.get(strings[50]) + strings[32];
            else
                text = Messages.get(strings[41]) + strings[0];

            JMenuItem menuItem = owner.getPanelWindow().addNamedItem(settings, text, null);
            menuItem.addActionListener(new ActionDelegateListener(this));
            menuItem.setEnabled(ColorUtil.FILTER_STATE.forState(owner.getPanelState()).isEnabledFor(owner.getDefaultState()));

            if (ColorUtil.SORT_STATE.forState(owner.getPanelState()).getLabel() != null)
                text = Messages.get(strings[23]) + strings[0];
            else
                text = Messages.get(strings[2]) + strings[0];
            menuItem = owner.getPanelWindow().addNamedItem(settings, text, null);
            menuItem.addActionListener(new RefreshActionListener2(this));
            menuItem.setEnabled(ColorUtil.SORT_STATE.forState(owner.getPanelState()).isEnabledFor(owner.getDefaultState()));

        }

        if (products.isOpenLimited()) {
            helper.addItem((JMenu) settings, SharedMenus.getInstance().commonItem);
            final Iterator extras = extraItems.iterator();
            do {
                if (!extras.hasNext()) {
                    return;
                }
                helper.addItem(settings, (JMenuItem) extras.next());
            } while (!stop);
        }

    }

    public void addCommonItems(final JMenu menu) {
        final PanelOwner helper = owner.getPanelWindow();
        helper.addLabel(menu, Messages.get(STRINGS[48]));

        owner.getMenuController().panelMenu.entries.addEntries();
    }

    @Override
    protected void applyState(boolean isDone, boolean updateUI) {
    }

    @Override
    protected void onEvent(final ChangeEvent2 event) {
        if (SettingsRegistry.isVisibleInSidebarFor(event, null))
            updateSyncItem();
        if (ColorUtil.FILTER_STATE.forState(owner.getPanelState()).accepts(event) || ColorUtil.SORT_STATE.forState(owner.getPanelState()).accepts(event) || event.hasChange(Constants.SWITCH_KEY, event.getTag()))
            refresh();
        if (event.hasChange(Constants.CHANGE_FOCUS))
            replaceRecentItem();
        if (event.hasChange(Constants.CHANGE_MODE))
            replaceBookmarkItem();
        if (event.hasChange(Constants.CHANGE_STYLE) || event.hasChange(Constants.CHANGE_SIZE))
            replaceHistoryItem();
    }

    @Override
    protected void onClear() {
    }
}
