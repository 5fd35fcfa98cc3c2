package com.quarelia.standardviews;

import com.quarelia.pub.ViewWrapper;
import com.quarelia.DialogHelper;
import com.quarelia.ChangeHandler;
import com.quarelia.BaseAction;
import com.quarelia.KeyValueStore;
import com.quarelia.DataTable2;
import com.quarelia.RegistryKey;
import com.quarelia.Appearance;
import com.quarelia.RowSelection2;
import com.quarelia.FadeLayerPane;
import com.quarelia.ComponentFactory;
import com.quarelia.ItemRegistry4;
import com.quarelia.ItemSet2;
import com.quarelia.WindowPositioner;
import com.quarelia.ComponentWindow;
import com.quarelia.FilterGroup2;
import com.quarelia.ItemLabels;
import com.quarelia.ComponentUtil;
import com.quarelia.Constants;
import com.quarelia.DelayedRepaintPanel;
import com.quarelia.Options;
import com.quarelia.PreferenceAccessor;
import com.quarelia.SafePopupMenu;
import com.quarelia.ViewSettings;
import com.quarelia.WheelMenuItem;
import com.quarelia.util.ComponentImageCache;
import com.quarelia.util.Messages;
import com.quarelia.util.ObjectUtil;
import com.quarelia.util.res.Resource;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class ViewDialog extends ComponentWindow implements com.quarelia.pub.Closable {

    private final ViewWrapper viewWrapper = new DetailsViewWrapper(this);
    private final com.quarelia.pub.WorkspacePanel host;
    DataTable2 dataView;
    ActionTarget ownerPanel;
    JComponent contentComponent;

    private ChangeHandler datasetListener = new ViewDialogChangeHandler(this);
    private ChangeHandler viewListener = new ChangeRefreshListener(this);

    String dialogKey; // string key (<source hashcode><item key>) associated with dialog, or null
    final WeakReference<ViewDialog> selfRef = new WeakReference<ViewDialog>(this);

    // static management
    private static final ArrayList<WeakReference<ViewDialog>> openDialogs = new ArrayList<WeakReference<ViewDialog>>();
    static final Map savedLocations = new HashMap(); // shared across all windows

    // the dialogs are the row popup host unless another one is registered
    static {
        if (RowPopupProvider.instance == null) {
            RowPopupProvider.instance = new DialogViewHost();
        }
    }
    final ComponentListener resizeListener = new ResizeListener(this);

    private static final String widthKey;
    private static final String heightKey;
    private static final Dimension DEFAULT_SIZE = new Dimension(550, 450);
    private static final int MAX_INLINE_ITEMS = 5;
    private static final int MAX_SUBMENU_ITEMS = 15;
    private static final String[] STRINGS;

    // decodes the string table
    static {
        String[] decoded = new String[17];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\u000b';
        int position = -1;
        int key = 65;
        boolean secondPart = false;
        if (data.length() != 0) while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 50;
                        break;
                    case 1:
                        mask = 57;
                        break;
                    case 2:
                        mask = 45;
                        break;
                    case 3:
                        mask = 65;
                        break;
                    case 4:
                        mask = 48;
                        break;
                    case 5:
                        mask = 47;
                        break;
                    default:
                        mask = 106;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (secondPart)
                break;
            data = "";
            dataLength = data.length();
            chunkLength = '\f';
            position = -1;
            key = 67;
            secondPart = true;
        }
        STRINGS = decoded;
        heightKey = STRINGS[7];
        widthKey = STRINGS[6];
    }

    public ViewDialog(Dialog parent, com.quarelia.pub.WorkspacePanel host) {
        super(parent, Messages.get(STRINGS[5]), false, ComponentUtil.ownerOf((Component) parent));
        this.host = host;
        initialise();
    }

    public ViewDialog(Frame parent, com.quarelia.pub.WorkspacePanel host) {
        super(parent, Messages.get(STRINGS[8]), false, ComponentUtil.ownerOf((Component) parent));
        this.host = host;
        initialise();
    }

    private void initialise() {
        com.quarelia.pub.ActionContext registryHolder = host.getOwnerRegistry();
        if (registryHolder != null)
            registryHolder.registry.register(this);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        host.addListener((com.quarelia.pub.Closable) this);
        setComponent(viewWrapper);
        addWindowListener(new WindowStateListener(this));
        BaseAction.install(this, getRootPane());
    }

    final void closeWindow() {
        persistState();
        if (dialogKey != null)
            savedLocations.put(dialogKey, getLocation());
        dispose();
    }

    final void releaseOwner() {
        if (ownerPanel != null)
            ComponentImageCache.invalidate(ownerPanel);
    }

    final boolean isUnmodified() {
        return (dataView != null && dataView.size() == 1)
                ? (dataView.getSelectedIndex() == 0) : false;
    }

    final void commitChanges() {
        if (dataView == null || dataView.size() != 1)
            return;
        if (dataView.getSelectedIndex() == 0)
            return;
        if (dataView.isDerived())
            return;
        dataView.setSelectedIndex(0);
    }

    @Override
    protected void setup(FadeLayerPane fadeLayer) {
        super.setup(fadeLayer);
        viewWrapper.setBounds(0, 0, fadeLayer.getWidth(), fadeLayer.getHeight()); // set proper size
    }

    private void persistState() {
        if (dataView == null || dataView.size() != 1 || dataView.getSelectedIndex() != 0)
            return; // nothing to save
        dataView.getViewModel().refresh(); // persist state
    }

    final void updateBorder() {
        final JComponent view = viewWrapper.getCurrentView();
        final boolean viewColouredDatasetBorder = Appearance.getAppearanceFor(dataView, true).viewColouredDatasetBorder;
        if (dataView == null || dataView.size() != 1 || !(view instanceof com.quarelia.pub.CountProvider) || !viewColouredDatasetBorder) {
            viewWrapper.setBorder(BorderFactory.createEmptyBorder());
            return; // no border
        }
        com.quarelia.pub.BorderUtil.applyBorder(view, ((com.quarelia.pub.CountProvider) view).getCount());
    }

    public void setView(DataTable2 dataView, int[] indices, Component popupSource) {
        this.clearView(); // clear old view
        this.dataView = RowSelection2.ofIndices(dataView, indices);
        if (ownerPanel != null)
            com.quarelia.pub.DialogRegistry.attach(ownerPanel, null, this.dataView, popupSource);
        final boolean showTargetDecorations = !(ownerPanel instanceof com.quarelia.pub.Marker2);
        viewWrapper.setView(contentComponent, this.dataView, false, false, showTargetDecorations);
        final int count = this.dataView.size();
        if (count == 1) {
            setTitle(Messages.get(STRINGS[11]));
        } else {
            setTitle(Messages.format(STRINGS[13], new Object[]{count}));
        }
        updateBorder(); // draw coloured border
        // adapt dialog appearance to chart appearance:
        final Appearance appearance = Appearance.getAppearanceFor(dataView.getParentContext(), true);
        final Color color = appearance.viewTransparent ? appearance.canvasColour : appearance.viewBgColour;
        viewWrapper.setBackground(color); // set view background
        viewWrapper.setOpaque(true);
        this.dataView.addChangeListener(datasetListener);
        this.dataView.getViewModel().getModel().listeners.addListener(viewListener);
        this.dataView.getViewModel().getSelection().listeners.addListener(viewListener); // track selection state
    }

    public void clearView() {
        this.setVisible(false);
        com.quarelia.pub.DialogRegistry.unregister(ownerPanel);
        viewWrapper.clearView();
        if (dataView != null) {
            dataView.getViewModel().getModel().listeners.removeListener(viewListener);
            dataView.getViewModel().getSelection().listeners.removeListener(viewListener);
            dataView.removeChangeListener(datasetListener); // disconnect from model
            dataView.release();
        }
        this.dataView = null;
    }

    public static void showPopup(Component parent, DataTable2 context, int[] indices, MouseEvent e) { // create and show contextual menu for dataset
        RowPopupProvider.instance.showPopup(parent, context, indices, e, Options.ALL.getValue(), true);
    }

    public static void showPopupFor(Component parent, DataTable2 context, int[] indices, MouseEvent e, String targetField) {
        RowPopupProvider.instance.showPopup(parent, context, indices, e, targetField, null, false, true);
    }

    public static void showPopupWith(Component parent, DataTable2 context, int[] indices, MouseEvent e, String targetField, Collection extraMenuItems, boolean firstMenuEntry, boolean supportAdd) {
        if (context.isDerived()) {
            if (indices == null) { // all items
                indices = new int[context.size()];
                for (int i = 0; i < indices.length; i++) {
                    indices[i] = i;
                }
            }
            final DataTable2 source = context.getSourceModel();
            indices = source.mapRows(context, indices);
            context = source; // switch to source dataset
        }
        showPopupInternal(parent, context, indices, e, targetField, extraMenuItems, firstMenuEntry, supportAdd);
    }

    private static void showPopupInternal(Component parent, DataTable2 dataView, int[] indices, MouseEvent e, String targetField, Collection extraMenuItems, boolean firstMenuEntry, boolean supportAdd) { // create and show contextual menu for dataset
        final int count = indices == null ? dataView.size() : Math.min(dataView.size(), indices.length);
        final boolean isTrigger = e != null && e.isPopupTrigger();
        if (count == 0)
            return; // nothing to do
        final boolean detailPreset = RowPopupProvider.instance.hasViews(dataView, true);
        final boolean alternatePreset = RowPopupProvider.instance.hasViews(dataView, false);
        if (!detailPreset && !alternatePreset && targetField != null && targetField.equals(Options.ALL.getValue()) && count <= MAX_INLINE_ITEMS && !isTrigger) {
            // no preference, few items and no popup trigger: open a dialog for each item
            for (int i = 0; i < count; i++) {
                final int index = indices != null ? indices[i] : i;
                openViewInternal(parent, dataView, new int[]{index}, targetField, count > 1, supportAdd);
            }
            return; // separate dialogs created for each item
        }
        if (targetField != null && targetField.equals(Options.ALL.getValue()) && (!detailPreset || isTrigger) && (!alternatePreset || isTrigger) && (count <= MAX_INLINE_ITEMS || isTrigger)) {
            final JPopupMenu menu = new SafePopupMenu(Messages.get(STRINGS[9]));
            RowPopupProvider.instance.populatePopup(menu, parent, dataView, indices, targetField, extraMenuItems, firstMenuEntry, supportAdd);
            menu.show(parent, e.getX() + 5, e.getY() + 5);
        } else { // no popup menu - open a view directly
            openViewInternal(parent, dataView, indices, targetField, false, supportAdd);
        }
    }

    public static boolean fillPopupMenu(JPopupMenu menu, Component parent, DataTable2 context, int[] indices, String targetField, boolean supportAdd) {
        return RowPopupProvider.instance.populatePopup(menu, parent, context, indices, targetField, null, false, supportAdd);
    }

    public static boolean fillPopupMenuWith(JPopupMenu menu, Component parent, DataTable2 context, int[] indices, String targetField, Collection extraMenuItems, boolean firstMenuEntry, boolean supportAdd) {
        if (context.isDerived()) {
            if (indices == null) { // all items
                indices = new int[context.size()];
                for (int i = 0; i < indices.length; i++) {
                    indices[i] = i;
                }
            }
            final DataTable2 source = context.getSourceModel();
            indices = source.mapRows(context, indices);
            context = source; // switch to source dataset
        }
        return buildPopupMenu(menu, parent, context, indices, targetField, extraMenuItems, firstMenuEntry, supportAdd); // populate the supplied JPopupMenu
    }

    private static boolean buildPopupMenu(JPopupMenu menu, Component parent, DataTable2 dataView, int[] indices, String targetField, Collection extraMenuItems, boolean firstMenuEntry, boolean supportAdd) {
        final int count = indices == null ? dataView.size() : Math.min(dataView.size(), indices.length);
        final boolean detailPreset = RowPopupProvider.instance.hasViews(dataView, true);
        final boolean alternatePreset = RowPopupProvider.instance.hasViews(dataView, false);
        if (count == 0)
            return false; // nothing to do
        ComponentFactory.addLabel(menu, count + " " + (firstMenuEntry ? Messages.get(STRINGS[14]) : Messages.get(STRINGS[16])));
        final boolean simpleMenu = (!detailPreset && !alternatePreset && count <= MAX_INLINE_ITEMS) || count == 1;
        final boolean detailSubmenu = count > 1 && count <= MAX_SUBMENU_ITEMS;

        // Separate dialogs:
        if (count > 1) {
            final WheelMenuItem showDialogItem = new WheelMenuItem(new DataQuery(detailSubmenu ? Messages.get(STRINGS[2]) : Messages.get(STRINGS[15]), parent, dataView, indices, targetField, supportAdd));
            if (simpleMenu)
                showDialogItem.setFont(showDialogItem.getFont().deriveFont(Font.BOLD));
            menu.add(showDialogItem);
        }
        if (simpleMenu) {
            final WheelMenuItem showItemsItem = new WheelMenuItem(new ShowAllAction(detailSubmenu ? Messages.get(STRINGS[10]) : Messages.get(STRINGS[3]), count, indices, parent, dataView, targetField, supportAdd));
            menu.add(showItemsItem);
        }
        if (detailSubmenu) {
            menu.addSeparator();

            // Individual entries (for 2-15 items):
            for (int i = 0; i < count && i <= MAX_SUBMENU_ITEMS; i++) {
                final int index = indices != null ? indices[i] : i;
                String itemName = ItemLabels.describe(dataView, index);
                String details = Messages.format(STRINGS[12], new Object[]{itemName});
                String label = STRINGS[1] + details;
                final WheelMenuItem individualItem = new WheelMenuItem(new ShowItemAction(label, parent, dataView, index, targetField, supportAdd));
                menu.add(individualItem);
            }
        }
        if (extraMenuItems != null) { // add in any remaining menu items
            for (Iterator j = extraMenuItems.iterator(); j.hasNext(); ) {
                final JComponent item = (JComponent) j.next();
                menu.add(item);
            }
        }
        return true; // menu was constructed
    }

    public static void openView(Component parent, DataTable2 context, int index) { // popup a view target for specific item
        RowPopupProvider.instance.showRowDetails(parent, context, new int[]{index}, true);
    }

    static void openViewFor(Component parent, DataTable2 context, int index, String targetField, boolean newButton) {
        openViewInternal(parent, context, new int[]{index}, targetField, false, newButton);
    }

    public static void openViews(Component parent, DataTable2 context, int[] indices, boolean forceShowNew) { // popup a view target for a range of items
        if (context.isDerived()) {
            if (indices == null) { // all items
                indices = new int[context.size()];
                for (int i = 0; i < indices.length; i++) {
                    indices[i] = i;
                }
            }
            final DataTable2 source = context.getSourceModel();
            indices = source.mapRows(context, indices);
            context = source; // switch to source dataset
        }
        openViewInternal(parent, context, indices, Options.ALL.getValue(), false, forceShowNew);
    }

    static void openViewInternal(Component parent, DataTable2 context, int[] indices, String targetField, boolean newForSelected, boolean forceShowNew) { // popup a view target for a range of items
        if (targetField != null && targetField.equals(Constants.MissingValue.getText()))
            return;
        if (indices == null && context.size() == 1)
            indices = new int[]{0}; // selected item

        // check to see if the selected items are all the same for the viewed item facet:
        if (targetField != null && !targetField.equals(Options.ALL.getValue()) && indices != null && indices.length > 0) {
            final FilterGroup2 facet = ItemSet2.find(context, targetField);
            final Resource firstValue = facet == null ? null : facet.firstValue(context, indices[0]);
            if (firstValue != null) {
                boolean allMatch = true;
                if (indices.length != 1) {
                    for (int i : indices) {
                        if (!ObjectUtil.equalObjects(firstValue, facet.firstValue(context, i))) {
                            allMatch = false;
                            break; // no point continuing since result is constant
                        }
                    }
                }
                if (allMatch) { // show the value item in a popup window
                    DialogHelper.showInRootFrame(firstValue);
                    return; // finished
                }
            } else if (indices.length == 1) {
                return; // no value for single item
            }
        } else if (indices != null && indices.length == 1 && targetField != null && !targetField.equals(Options.ALL.getValue())) {
            // locate the target field for the selected item
            final FilterGroup2 facet = ItemSet2.find(context, targetField);
            if (facet != null) {
                final Resource resource = facet.firstValue(context, indices[0]);
                if (resource != null) {
                    DialogHelper.showInRootFrame(resource);
                }
            }
            return; // handled
        }

        // select the item in its own viewer instead of opening a dialog:
        if (!newForSelected && indices != null && indices.length == 1 && ViewSettings.isTitleSet(context) && RowPopupProvider.instance.canShow(context, indices[0])) {
            context.setSelectedIndex(indices[0]);
            return; // handled
        }

        final String key = indices != null && indices.length == 1 ? keyFor(context, indices[0]) : null;

        // look for a dialog showing exactly the target item:
        if (key != null) {
            final ViewDialog existingWindow = findWindow(key);
            if (existingWindow != null) {
                if (existingWindow.dataView != null)
                    if (existingWindow.dataView.size() == 1)
                        if (existingWindow.dataView.compareRow(context, indices[0]) == 0) {
                            existingWindow.setBounds(fitOnScreen(existingWindow.getBounds()));
                            existingWindow.setVisible(true);
                            existingWindow.toFront();
                            existingWindow.requestFocus();
                            return; // handled
                        }
            }
        } else if (!forceShowNew) {
            if (!targetField.equals(Options.ALL.getValue()))
                return;
        }

        // construct a new window for this view:
        final com.quarelia.pub.WorkspacePanel workspace = context.getViewModel().getWorkspace();
        Window parentWindow = WindowPositioner.getWindowOf(workspace);
        if (parentWindow == null)
            parentWindow = parent == null ? null : WindowPositioner.getWindowOf(parent);
        if (parentWindow == null)
            parentWindow = JOptionPane.getRootFrame();
        final boolean detailPreset = RowPopupProvider.instance.hasViews(context, true);
        final boolean alternateOnly = !detailPreset && RowPopupProvider.instance.hasViews(context, false);

        // open with the application's handler when the user has a preference:
        if (workspace.getContentView() instanceof com.quarelia.pub.AppContext2 && indices != null && indices.length == 1
                && (!ViewSettings.isTitleSet(context) || !RowPopupProvider.instance.canShow(context, indices[0])) && (detailPreset || alternateOnly)) {
            final com.quarelia.pub.AppContext2 appContext = (com.quarelia.pub.AppContext2) workspace.getContentView();
            (alternateOnly ? appContext.getPrimaryHandler() : appContext.getSecondaryHandler()).open(context, indices[0]);
            return; // handled
        }

        final ViewDialog viewDialog = createWindow(parentWindow, workspace);
        viewDialog.dialogKey = key;
        viewDialog.setView(context, indices, parent); // show window with specified item(s)
        viewDialog.getRootPane().setPreferredSize(viewDialog.storedSize());
        viewDialog.getRootPane().addComponentListener(viewDialog.resizeListener);
        final Point savedLocation = key == null ? null : (Point) savedLocations.get(key);
        if (savedLocation != null) {
            viewDialog.pack();
            viewDialog.setBounds(fitOnScreen(new Rectangle(savedLocation, viewDialog.getSize())));
            viewDialog.releaseOwner();
        } else { // display dialog at preferred size/position
            WindowPositioner.showCascaded(parent, viewDialog);
        }
        if (key != null)
            savedLocations.put(key, viewDialog.getLocation()); // in case it was positioned
        openDialogs.add(viewDialog.selfRef);
        viewDialog.setVisible(true);
    }

    public static boolean hasVisibleViewer(DataTable2 dataView, int index) {
        final com.quarelia.pub.SessionViews views = dataView.getViewModel().getSessionViews();
        if (views == null)
            return false;
        for (com.quarelia.pub.SessionView view : views.getItems()) {
            if (!(view instanceof ItemDetailsView))
                continue;
            final ItemDetailsView ridv = (ItemDetailsView) view;
            if (ridv.getModel().findIndex(dataView, index) >= 0) {
                if (ridv.isShowing()) {
                    if (!ComponentUtil.childrenOf(ridv).isEmpty())
                        return true;
                }
            }
        }
        return false; // no match
    }

    public static int countVisibleWindows() {
        int count = 0;
        for (Iterator i = openDialogs.iterator(); i.hasNext(); ) {
            final Object dialog = ((WeakReference) i.next()).get();
            if (dialog == null) {
                i.remove();
                continue;
            }
            if (((ViewDialog) dialog).isVisible())
                count += 1;
        }
        return count;
    }

    public static void closeAllWindows() {
        for (Iterator i = new ArrayList(openDialogs).iterator(); i.hasNext(); ) {
            final ViewDialog dialog = (ViewDialog) ((WeakReference) i.next()).get();
            if (dialog == null)
                i.remove();
            if (dialog != null && dialog.isVisible())
                dialog.closeWindow();
        }
    }

    public static ViewDialog findWindow(String key) { // find a specific instance
        for (Iterator i = new ArrayList(openDialogs).iterator(); i.hasNext(); ) {
            final ViewDialog dialog = (ViewDialog) ((WeakReference) i.next()).get();
            if (dialog == null) {
                i.remove();
                continue;
            }
            if (ObjectUtil.equalObjects(dialog.dialogKey, key))
                return dialog;
        }
        return null;
    }

    public static boolean hasPreset(DataTable2 context, boolean detailView) { // true if the user has stored the given preference
        final String pref = PreferenceAccessor.getString(context, Constants.PREF_SCOPE, ItemRegistry4.DEFAULTS.viewDialogKey, Constants.NONE.getValue());
        return detailView ? pref.equals(Constants.TRUE_VALUE.getValue()) : pref.equals(Constants.FALSE_VALUE.getValue());
    }

    void saveSize(Dimension size) {
        if (dataView == null)
            return; // cannot save
        final RegistryKey item = ItemRegistry4.DEFAULTS.viewDialogKey;
        PreferenceAccessor.setValue(dataView, Constants.WIDTH_PREF, item, size.width);
        PreferenceAccessor.setValue(dataView, Constants.HEIGHT_PREF, item, size.height);
        KeyValueStore.setInt(STRINGS[0], size.width);
        KeyValueStore.setInt(STRINGS[4], size.height);
    }

    private Dimension storedSize() {
        if (dataView == null)
            return defaultSize(); // cannot load
        final RegistryKey item = ItemRegistry4.DEFAULTS.viewDialogKey;
        final int width = PreferenceAccessor.getInt(dataView, Constants.WIDTH_PREF, item, -1);
        final int height = PreferenceAccessor.getInt(dataView, Constants.HEIGHT_PREF, item, -1);
        return width < 0 || height < 0 ? defaultSize() : new Dimension(width, height);
    }

    private Dimension defaultSize() {
        return new Dimension(KeyValueStore.getInt(widthKey, DEFAULT_SIZE.width),
                KeyValueStore.getInt(heightKey, DEFAULT_SIZE.height));
    }

    private static ViewDialog createWindow(Window parentWindow, com.quarelia.pub.WorkspacePanel host) {
        return parentWindow instanceof Dialog ? new ViewDialog((Dialog) parentWindow, host) : new ViewDialog((Frame) parentWindow, host);
    }

    @Override
    public void dispose() {
        clearView();
        host.removeListener(this); // disconnect from host UI
        openDialogs.remove(selfRef); // no longer required
        setVisible(false);
        getRootPane().removeComponentListener(resizeListener);
        super.dispose();
    }

    private static Rectangle fitOnScreen(Rectangle bounds) {
        final GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        final GraphicsDevice[] devices = env.getScreenDevices(); // look for screen holding this location
        final Point screenPoint = new Point(bounds.x + (bounds.width / 2), bounds.y + (bounds.height / 2));
        for (int i = 0; i < devices.length; i++) {
            final GraphicsDevice gd = devices[i];
            final Rectangle screenBounds = DelayedRepaintPanel.getScreenBounds(gd.getDefaultConfiguration());
            if (screenBounds == null)
                continue; // skip
            if (screenBounds.contains(screenPoint))
                return fitToDevice(bounds, gd); // shift window location into this
        }
        final GraphicsDevice gd = env.getDefaultScreenDevice(); // default device..
        return fitToDevice(bounds, gd);
    }

    private static Rectangle fitToDevice(Rectangle bounds, GraphicsDevice gd) {
        final Rectangle screenBounds = DelayedRepaintPanel.getScreenBounds(gd.getDefaultConfiguration());
        bounds.width = Math.min(bounds.width, screenBounds.width);
        bounds.height = Math.min(bounds.height, screenBounds.height);
        if (bounds.x + bounds.width > screenBounds.x + screenBounds.width)
            bounds.x = (screenBounds.x + screenBounds.width - bounds.width);
        if (bounds.y + bounds.height > screenBounds.y + screenBounds.height)
            bounds.y = (screenBounds.y + screenBounds.height - bounds.height);
        if (bounds.x < screenBounds.x)
            bounds.x = screenBounds.x;
        if (bounds.y < screenBounds.y)
            bounds.y = screenBounds.y;
        return bounds;
    }

    @Override
    public void close() {
        dispose();
    }

    private static String keyFor(DataTable2 dataset, int index) {
        final DataTable2 source = dataset.isDerived() ? dataset.getSourceModel() : dataset;
        final int itemKey = dataset.keyOf(index);
        return itemKey < 0 ? null : (source.hashCode() + "" + itemKey);
    }
}
