/*
 * Builds and drives the right-click popup menu of a StandardViewPanel2. The constructor creates
 * the check-box and wheel items, registers itself as their listener, and calls onViewChanged; that
 * method refills the popup and then updateItems sets each item's visibility and check state from
 * the panel and its context. Every click returns through actionPerformed, which changes the
 * panel's scale, view state, layout mode, compaction, tooltips or range selection. It may then ask
 * the owner to refresh, and it calls updateItems again so the menu matches the new state. Item
 * texts and icon paths are read from a static string table that is filled once when the class
 * loads.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractVisualNode;
import com.quarelia.ComponentImages;
import com.quarelia.FeatureFlags;
import com.quarelia.MenuBinder;
import com.quarelia.MenuHelper;
import com.quarelia.MessageDialogs;
import com.quarelia.SafePopupMenu;
import com.quarelia.StyledCheckBoxMenuItem;
import com.quarelia.MenuHeader;
import com.quarelia.WheelMenuItem;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;
import com.quarelia.util.TypeTokens;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Context menu of a standard view panel.
 */
public class ViewContextMenu2 implements ActionListener {

    /**
     * Panel this menu reads from in updateItems and acts on in actionPerformed.
     */
    private StandardViewPanel2 view;
    /**
     * The panel's view context, captured once at construction; its lock state, layout permission
     * and data set permissions decide which items appear.
     */
    private ViewContainer owner;
    /**
     * The owner as a HitResult. Can be null
     */
    private HitResult ownerListener;
    //------------------------------------------------------------------------------------------
    private final JCheckBoxMenuItem hideItem;
    /**
     * Together with hideItem this forms a two-way scale choice: pickItem installs a
     * LogScaleWrapper and hideItem a ScaleConverter.
     */
    private final JCheckBoxMenuItem pickItem;

    /**
     * Label added just above hideItem and pickItem; updateItems shows it only when those two items
     * are shown.
     */
    private MenuHeader typeSection;
    private final JCheckBoxMenuItem groupA1;
    private final JCheckBoxMenuItem groupA2;
    private final JCheckBoxMenuItem groupA3;
    /**
     * Every item in a group sets the same layout mode: A sets STANDARD_SMALL_ALT, B sets TALL, C
     * sets TALL_ALT and D sets WIDE_LARGE. updateItems shows at most one item per group.
     */
    private final JCheckBoxMenuItem[] groupA;

    private final JCheckBoxMenuItem groupB1;
    private final JCheckBoxMenuItem groupB2;
    private final JCheckBoxMenuItem groupB3;
    private final JCheckBoxMenuItem[] groupB;

    private final JCheckBoxMenuItem groupC1;
    private final JCheckBoxMenuItem groupC2;
    private final JCheckBoxMenuItem[] groupC;

    private final JCheckBoxMenuItem groupD1;
    private final JCheckBoxMenuItem groupD2;
    private final JCheckBoxMenuItem[] groupD;
    /**
     * Label with the view name at the top of the popup; it is hidden together with all four groups
     * while the view is dirty.
     */
    private MenuHeader headerSection;
    /**
     * autoFitItem and manualFitItem both toggle the owner's compaction for this view; their checks
     * follow view.hasSortState.
     */
    private final JCheckBoxMenuItem autoFitItem;
    private final JCheckBoxMenuItem manualFitItem;

    private MenuHeader editSection;

    private final JCheckBoxMenuItem treeItem;
    private final JCheckBoxMenuItem chartItem;

    /**
     * Shown whenever at least one of treeItem, chartItem, linkItem or zoomItem is visible.
     */
    private MenuHeader displaySection;

    private final JMenuItem linkItem;
    private final JMenuItem zoomItem;

    /**
     * Visible only when the view mode is a PieChartView; its check follows the mode's tooltips
     * flag.
     */
    private final JCheckBoxMenuItem lockItem;
    private final JMenuItem resetItem;
    private final JPopupMenu popupMenu;
    /**
     * Adds the extra submenus in rebuildMenu, but only when the feature flag is on and the view is
     * not dirty.
     */
    private MenuBinder menuBuilder;
    /**
     * When true and the owner is a HitResult, each click ends by asking the owner to refresh the
     * view.
     */
    private final boolean refreshOnAction;

    /**
     * Creates every item before onViewChanged runs, because rebuildMenu and updateItems read all
     * of these fields. resetItem is the only item that gets no listener here.
     */
    public ViewContextMenu2(final JPopupMenu popupMenu, final StandardViewPanel2 view, final boolean refreshOnAction) {

        hideItem = new StyledCheckBoxMenuItem(Messages.getText(strings[43]), IconLoader.load(strings[34]));
        pickItem = new StyledCheckBoxMenuItem(Messages.getText(strings[41]), IconLoader.load(strings[10]));
        //--------------------------------------------------------------------------------------------
        groupA1 = new StyledCheckBoxMenuItem(Messages.getText(strings[9]), IconLoader.load(strings[45]));
        groupA2 = new StyledCheckBoxMenuItem(Messages.getText(strings[2]), IconLoader.load(strings[14]));
        groupA3 = new StyledCheckBoxMenuItem(Messages.getText(strings[2]), IconLoader.load(strings[38]));
        groupA = new JCheckBoxMenuItem[]{groupA1, groupA2, groupA3};
        //--------------------------------------------------------------------------------------------
        groupB1 = new StyledCheckBoxMenuItem(Messages.getText(strings[30]), IconLoader.load(strings[8]));
        groupB2 = new StyledCheckBoxMenuItem(Messages.getText(strings[26]), IconLoader.load(strings[29]));
        groupB3 = new StyledCheckBoxMenuItem(Messages.getText(strings[26]), IconLoader.load(strings[28]));
        groupB = new JCheckBoxMenuItem[]{groupB1, groupB2, groupB3};
        //--------------------------------------------------------------------------------------------
        groupC1 = new StyledCheckBoxMenuItem(Messages.getText(strings[20]), IconLoader.load(strings[46]));
        groupC2 = new StyledCheckBoxMenuItem(Messages.getText(strings[21]), IconLoader.load(strings[44]));
        groupC = new JCheckBoxMenuItem[]{groupC1, groupC2};
        //--------------------------------------------------------------------------------------------
        groupD1 = new StyledCheckBoxMenuItem(Messages.getText(strings[1]), IconLoader.load(strings[24]));
        groupD2 = new StyledCheckBoxMenuItem(Messages.getText(strings[37]), IconLoader.load(strings[35]));
        groupD = new JCheckBoxMenuItem[]{groupD1, groupD2};
        //--------------------------------------------------------------------------------------------
        autoFitItem = new StyledCheckBoxMenuItem(Messages.getText(strings[23]), IconLoader.load(strings[32]));
        manualFitItem = new StyledCheckBoxMenuItem(Messages.getText(strings[42]), IconLoader.load(strings[36]));
        //--------------------------------------------------------------------------------------------
        treeItem = new StyledCheckBoxMenuItem(Messages.getText(strings[17]), IconLoader.load(strings[31]));
        chartItem = new StyledCheckBoxMenuItem(Messages.getText(strings[15]), IconLoader.load(strings[33]));
        linkItem = new WheelMenuItem(Messages.getText(strings[19]), IconLoader.load(strings[25]));
        zoomItem = new WheelMenuItem(Messages.getText(strings[40]), IconLoader.load(strings[0]));
        lockItem = new StyledCheckBoxMenuItem(Messages.getText(strings[27]), IconLoader.load(strings[3]), false);
        //--------------------------------------------------------------------------------------------
        menuBuilder = new MenuBinder(view.getViewContext(), view.getDataSet().getIndex(), true);

        this.popupMenu = popupMenu;
        this.view = view;
        this.owner = view.getViewContext();
        // Stays null when the context is not a HitResult; commitMode and actionPerformed check for
        // null before using it.
        this.ownerListener = owner instanceof HitResult ? (HitResult) owner : null;
        this.refreshOnAction = refreshOnAction;

        zoomItem.addActionListener(this);
        hideItem.addActionListener(this);
        pickItem.addActionListener(this);
        groupA3.addActionListener(this);
        groupA1.addActionListener(this);
        groupA2.addActionListener(this);
        groupB1.addActionListener(this);
        groupB2.addActionListener(this);
        groupB3.addActionListener(this);
        groupD1.addActionListener(this);
        groupD2.addActionListener(this);
        groupC2.addActionListener(this);
        groupC1.addActionListener(this);
        treeItem.addActionListener(this);
        chartItem.addActionListener(this);
        linkItem.addActionListener(this);
        manualFitItem.addActionListener(this);
        autoFitItem.addActionListener(this);
        lockItem.addActionListener(this);
        // Item comes from the view's status object, so its action is whatever that item already
        // carries; this class only adds it and toggles its visibility.
        resetItem = view.getStatus().createResetMenuItem();

        // Must run last: rebuildMenu fills the popup and updateItems then reads every item,
        // resetItem and ownerListener included.
        onViewChanged(view.getValueGetter());
    }

    public String getLabel() {
        return Messages.format(strings[22], new Object[]{view.getName()});
    }

    /**
     * Runs only when view.isActive9() is true. It switches the owner, if it is a HitResult, to
     * STANDARD_SMALL_ALT and then the view to TALL. It follows scale, view-state and compaction
     * changes, but not the layout-group clicks, which set a mode directly.
     */
    private void commitMode() {
        if (view.isActive9()) {
            if (ownerListener != null) {
                ownerListener.setLayout(PanelLayout.STANDARD_SMALL_ALT);
            }
            view.setMode(PanelLayout.TALL);
        }
    }

    /**
     * Empties the popup first, so repeated calls don't duplicate items. The order of the adds
     * fixes the order on screen, and the section labels are kept in fields so updateItems can hide
     * them later.
     */
    private void rebuildMenu() {
        popupMenu.removeAll();
        headerSection = MenuHelper.addLabel(popupMenu, Messages.format(strings[39], new Object[]{view.getName()}));
        popupMenu.add(groupA3);
        popupMenu.add(groupA1);
        popupMenu.add(groupA2);
        popupMenu.add(groupB1);
        popupMenu.add(groupB2);
        popupMenu.add(groupB3);
        popupMenu.add(groupC1);
        popupMenu.add(groupD1);
        popupMenu.add(groupD2);
        popupMenu.add(groupC2);
        typeSection = MenuHelper.addLabel(popupMenu, Messages.getText(strings[4]));
        popupMenu.add(hideItem);
        popupMenu.add(pickItem);
        displaySection = MenuHelper.addLabel(popupMenu, Messages.getText(strings[5]));
        popupMenu.add(treeItem);
        popupMenu.add(chartItem);
        popupMenu.add(linkItem);
        popupMenu.add(zoomItem);
        editSection = MenuHelper.addLabel(popupMenu, Messages.getText(strings[7]));
        popupMenu.add(autoFitItem);
        popupMenu.add(manualFitItem);

        // The extra submenus are added only when the flag is on and the view is clean; in that
        // case the label above them is added too.
        if (FeatureFlags.isEnabled() && !view.isDirty()) {
            MenuHelper.addLabel(popupMenu, Messages.getText(strings[13]));
            menuBuilder.addContainerMenu(popupMenu, view.getViewContext());
            menuBuilder.addViewMenu(popupMenu);
            menuBuilder.addGridMenu(popupMenu);
            menuBuilder.addChartMenu(popupMenu);
            menuBuilder.addPropertyMenu(popupMenu);
            menuBuilder.addToolMenu(popupMenu);
            menuBuilder.addDefaultMenu(popupMenu);
        }
        MenuHelper.addLabel(popupMenu, Messages.getText(strings[6]));
        popupMenu.add(lockItem);
        popupMenu.add(resetItem);

        // A dirty view gets component-image items built for the owner, a clean one gets them built
        // for the view; both use the owner's data set permissions.
        if (view.isDirty()) {
            ComponentImages.addMenuItems(owner, popupMenu, owner.getDataSet().getPermissions());
        } else {
            ComponentImages.addMenuItems(view, popupMenu, owner.getDataSet().getPermissions());
        }
    }

    /**
     * The dataModel argument is not read; the popup is rebuilt from view and owner and then
     * resynced.
     */
    public void onViewChanged(final AbstractVisualNode dataModel) {
        rebuildMenu();
        updateItems();
    }

    /**
     * Runs after every rebuild and after every click, so visibility and checks always reflect the
     * panel's current state.
     */
    public void updateItems() {
        final Class type = view.dataSet.getValueType();

        // The scale choice needs the flag on, a view mode that supports ranges, and a value type
        // other than VALUE_TOKEN.
        final boolean scaleVisible = FeatureFlags.isEnabled() && view.viewMode.supportsRange() && type != TypeTokens.VALUE_TOKEN;
        pickItem.setVisible(scaleVisible);
        pickItem.setSelected(scaleVisible && view.getScale() instanceof LogScaleWrapper);
        //----------------------------------------------------------------------
        hideItem.setVisible(scaleVisible);
        // hideItem is checked exactly when the scale items are shown and pickItem is not, so one
        // of the two is checked.
        hideItem.setSelected(scaleVisible && !pickItem.isSelected());
        typeSection.setVisible(scaleVisible);

        final PanelLayout mode = view.getMode();

        // A dirty view hides all four layout groups and the name label.
        if (view.isDirty()) {
            selectAll(groupA);
            selectAll(groupB);
            selectAll(groupC);
            selectAll(groupD);
            headerSection.setVisible(false);
        } else {
            final JCheckBoxMenuItem activeA;
            final JCheckBoxMenuItem activeB;
            JCheckBoxMenuItem activeC = null;
            JCheckBoxMenuItem activeD = null;
            // Example: a clean view whose type is CATEGORY_TOKEN with empty data shows A2 and B3;
            // activeC and activeD stay null, so groups C and D are hidden completely.
            if (type == TypeTokens.CATEGORY_TOKEN && view.isDataEmpty()) {
                activeA = this.groupA2;
                activeB = this.groupB3;
            } else if (type != TypeTokens.CATEGORY_TOKEN && !owner.isLocked()) {
                activeA = this.groupA3;
                activeB = this.groupB1;
                activeC = this.groupC1;
                activeD = this.groupD1;
            } else {
                activeA = this.groupA1;
                activeB = this.groupB2;
                activeC = this.groupC2;
                // The last branch covers category types with data and locked owners of any type; a
                // locked owner of non-category type shows D1, a category type shows D2.
                activeD = type == TypeTokens.CATEGORY_TOKEN ? this.groupD2 : this.groupD1;
            }
            // The check mark follows the current mode. With mode TALL, for example, only the
            // visible B item is checked and the items of A, C and D are all unchecked.
            selectItem(groupA, activeA, mode == PanelLayout.STANDARD_SMALL_ALT);
            selectItem(groupB, activeB, mode == PanelLayout.TALL);
            selectItem(groupC, activeC, mode == PanelLayout.TALL_ALT);
            selectItem(groupD, activeD, mode == PanelLayout.WIDE_LARGE);
            headerSection.setVisible(true);
        }

        // Tree and chart items need the flag on, a context that allows layout edits, and a clean
        // view.
        final boolean enabled = FeatureFlags.isEnabled() && owner.canEditLayout() && !view.isDirty();

        treeItem.setVisible(enabled);
        chartItem.setVisible(enabled);
        treeItem.setSelected(view.getViewState() instanceof ItemsLayerView);
        chartItem.setSelected(view.getViewState() instanceof CountBadgeOverlay);
        // The range-link item needs layout edits allowed, empty data, an ItemsLayerView state and
        // a clean view; actionPerformed relies on that state when it casts.
        linkItem.setVisible(owner.canEditLayout() && view.isDataEmpty()
          && view.getViewState() instanceof ItemsLayerView && !view.isDirty());
        zoomItem.setVisible(view.getViewState().isExpandable());
        displaySection.setVisible(enabled || linkItem.isVisible() || zoomItem.isVisible());

        //----------------------------------------------------------------------
        final boolean fitVisible = FeatureFlags.isEnabled() && !view.isDataEmpty() && type != TypeTokens.NUMBER_TOKEN
          && type != TypeTokens.LABEL_TOKEN && type != TypeTokens.VALUE_TOKEN;
        // The two fit items and their label share one flag: feature flag on, data not empty, and a
        // type that is none of NUMBER_TOKEN, LABEL_TOKEN or VALUE_TOKEN.
        manualFitItem.setVisible(fitVisible);
        autoFitItem.setVisible(fitVisible);
        editSection.setVisible(fitVisible);

        // While the fit items are visible, exactly one of them is checked, chosen by hasSortState.
        manualFitItem.setSelected(fitVisible && !view.hasSortState());
        autoFitItem.setSelected(fitVisible && view.hasSortState());
        //----------------------------------------------------------------------
        lockItem.setSelected(view.getViewMode().isTooltips());
        lockItem.setVisible(view.viewMode instanceof PieChartView);
        // resetItem shows only for a PieChartView with tooltips off inside a DataView context,
        // that is, exactly when lockItem would be shown unchecked in such a context.
        resetItem.setVisible(!view.getViewMode().isTooltips() && view.viewMode instanceof PieChartView && view.getViewContext() instanceof DataView);
    }

    @Override
    public void actionPerformed(final ActionEvent e) {

        // Items are matched by identity against the source, so each field maps to one branch.
        final Object source = e.getSource();

        if (source == zoomItem) {

            view.setZoomed(true);
        } else if (source == hideItem) {

            // Installs the new scale and registers the view with the owner again before
            // commitMode.
            view.setScale(new ScaleConverter(), true);
            owner.registerView(view);
            commitMode();
        } else if (source == pickItem) {

            view.setScale(new LogScaleWrapper(), true);
            owner.registerView(view);
            commitMode();
        } else if (source == treeItem) {

            view.setViewState(new ItemsLayerView());
            commitMode();
        } else if (source == chartItem) {

            view.setViewState(new CountBadgeOverlay());
            commitMode();
        } else if (source == groupA3 || source == groupA1 || source == groupA2) {

            // The layout groups set their mode directly and skip commitMode.
            view.setMode(PanelLayout.STANDARD_SMALL_ALT);
        } else if (source == groupB1 || source == groupB2 || source == groupB3) {

            view.setMode(PanelLayout.TALL);
        } else if (source == groupC2 || source == groupC1) {

            view.setMode(PanelLayout.TALL_ALT);
        } else if (source == groupD1 || source == groupD2) {

            view.setMode(PanelLayout.WIDE_LARGE);
        } else if (source == autoFitItem) {

            // autoFitItem passes its new check state, while manualFitItem passes the inverse, so
            // checking the manual item asks for compact false.
            owner.setCompact(view, autoFitItem.isSelected());
            commitMode();
        } else if (source == manualFitItem) {

            owner.setCompact(view, !manualFitItem.isSelected());
            commitMode();
        } else if (source == lockItem) {

            view.getViewMode().setTooltipsEnabled(lockItem.isSelected());
        } else if (source == linkItem) {

            // Reuses the mode's measure for valueSource if there is one. Otherwise it looks up the
            // column by view name and builds a NumericRange for NUMBER_TOKEN columns and a
            // LongRange for all other columns.
            Measure2 hori = view.viewMode.findMeasure(view.valueSource);
            if (hori == null) {
                final int index = view.getViewContext().getDataSet().getColumnIndex(view.getName());
                if (view.getViewContext().getDataSet().getColumnClass(index) == TypeTokens.NUMBER_TOKEN) {
                    hori = new NumericRange(view.getDataSet());
                } else {
                    hori = new LongRange(view.getDataSet());
                }
            }

            final ValueRangeField valueRangeField = new ValueRangeField(hori);
            EdtUtil.invokeLater2(new FocusRequester(this, valueRangeField));

            // Applies the range only when the dialog returns true. The cast holds because
            // updateItems shows linkItem only while the state is an ItemsLayerView. The view is
            // then revalidated and repainted.
            if (MessageDialogs.showInputDialog(view, Messages.getText(strings[12]), Messages.getText(strings[11]), Messages.getText(strings[18]), Messages.getText(strings[16]), valueRangeField)) {
                final ItemsLayerView state = (ItemsLayerView) view.getViewState();
                state.selectBetween(hori, valueRangeField.getLowValue(), valueRangeField.getHighValue());
                view.revalidate();
                view.repaint();
            }
        }
        // Refresh happens after any matched branch, even one that changed nothing, such as a
        // cancelled range dialog.
        if (refreshOnAction && null != ownerListener) {
            ownerListener.refresh(view);
        }

        // Resync after every click, including sources that matched no branch.
        updateItems();
    }

    /**
     * Hides every item of the group.
     */
    private void selectAll(final JCheckBoxMenuItem[] group) {
        // Check states are left as they were; only visibility changes.
        for (int i = 0; i < group.length; i++) {
            group[i].setVisible(false);
        }
    }

    /**
     * Shows only the active item of the group and gives every item the same selection state.
     */
    private void selectItem(final JCheckBoxMenuItem[] group, final JMenuItem active, final boolean setSelected) {
        // If active is null or not in the group, every item ends up hidden, and every item still
        // takes the setSelected value.
        for (int i = 0; i < group.length; i++) {
            group[i].setVisible(group[i] == active);
            group[i].setSelected(setSelected);
        }
    }

    /**
     * The new instance is not stored anywhere; the item listeners keep it reachable while the
     * popup is in use. The hit point is taken in the view's coordinates.
     */
    public static void showMenu(final StandardViewPanel2 view, final Point hit) {
        final JPopupMenu popupMenu = new SafePopupMenu(view.getName());
        new ViewContextMenu2(popupMenu, view, true);
        popupMenu.show(view, hit.x, hit.y);
    }

    /**
     * Holds the message keys and icon paths by index; it is filled once in the static initializer
     * before any instance exists.
     */
    private static final String[] strings;

    // Each packed block holds XOR-encoded segments; after each segment comes the length of the next one.
    static {
        // Both blocks write into this one table in order through a shared count.
        final String[] decoded = new String[47];
        int count = 0;

        //--------------------------------------------------------------------------------------------
        String packed = "";
        int packedLength = "".length();
        // Length of the first segment; each later length is read from the character that follows
        // the segment before it.
        char segmentLength = '\u0019';
        int pos = -1;
        // The loop runs only when the block is non-empty.
        if (packed.length() != 0) while (true) {
            // Steps past the length character (or, on the first pass, from -1 to 0), so the
            // substring starts at the segment's first character. For example, with a first length
            // of 3, the pass reads characters 0 to 2, and pos lands on 3, which holds the next
            // length.
            pos++;
            // Each block passes its own key to decode.
            decoded[count++] = decode(packed.substring(pos, pos + segmentLength), 108);
            pos += segmentLength;
            // Stops once pos reaches or passes the end, which means no length character follows
            // the last segment.
            if (pos >= packedLength) {
                break;
            }
            segmentLength = packed.charAt(pos);
        }

        //--------------------------------------------------------------------------------------------
        packed = "";
        packedLength = "".length();
        segmentLength = '*';
        pos = -1;
        if (packed.length() != 0) while (true) {
            pos++;
            decoded[count++] = decode(packed.substring(pos, pos + segmentLength), 32);
            pos += segmentLength;
            if (pos >= packedLength) {
                break;
            }
            segmentLength = packed.charAt(pos);
        }

        strings = decoded;
    } //--------------------------------------------------------------------------------------------

    /**
     * Each character is combined with the key and with a mask that repeats every seven positions;
     * for example, index 9 uses the case-2 mask, since 9 % 7 = 2. The do-while runs once before
     * its test, so the segment must hold at least one character.
     */
    private static String decode(final String segment, final int key) {
        final char[] chars = segment.toCharArray();
        int i = 0;
        do {
            final int mask;
            switch (i % 7) {
                case 0:
                    mask = 42;
                    break;
                case 1:
                    mask = 9;
                    break;
                case 2:
                    mask = 68;
                    break;
                case 3:
                    mask = 109;
                    break;
                case 4:
                    mask = 40;
                    break;
                case 5:
                    mask = 70;
                    break;
                default:
                    mask = 80;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

}
