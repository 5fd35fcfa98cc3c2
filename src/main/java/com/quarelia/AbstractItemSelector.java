/*
 * A Swing selector panel for items of type T, which lists the chosen items as numbered rows and
 * all available items as rows below. Both lists are loaded lazily through abstract hooks, cached,
 * and handed out as copies; changes are written back through storeItems only when they differ from
 * the cached list. reset3 drops the caches, rebuilds every wrapped row, prunes cached rows that
 * were not reattached, and updates the text of the attached menu label. onContentsChanged reads
 * the chosen order back from the rows that sit before the footer.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

public abstract class AbstractItemSelector<T> extends ControlBase implements Refreshable3 {
    protected static final int MAX_VISIBLE = 50;
    protected ItemController provider;
    /**
     * Row cache reused across rebuilds by item equality when the selector is not transient; reset3
     * drops the rows that the rebuild left without a parent.
     */
    private final List<Cell4<T>> itemViews;
    /**
     * Rows of the chosen items in display order, refilled by each rebuild; updateViews renumbers
     * them from this list.
     */
    final ArrayList<Cell4<T>> currentViews;
    private final StyledComponent titleLabel;
    private final StyledComponent subtitleLabel;
    private final String titlePrefix;
    private final String titleSuffix;
    private final boolean multiSelect;
    protected final StyledComponent headerPanel;
    protected final StyledComponent footerPanel;
    protected final JButton actionButton;
    protected TextLabelDisplay targetMenu;
    private final List<JComponent> extraComponents;
    /**
     * Lazily loaded caches of chosen and available items; null means the next getItems or
     * getAllItems call reloads them.
     */
    private ArrayList<T> items;
    private ArrayList<T> allItems;
    private final ActionListener actionHandler;
    private final ActionListener itemListener;
    boolean editable;
    private static final String[] strings;

    /**
     * Shared by every selector instance; the setter keeps the array reference it is given.
     */
    private static Bean[] registry;

    public static void setRegistry(Bean[] beans) {
        AbstractItemSelector.registry = beans;
    }

    public static Bean[] getRegistry() {
        return registry;
    }

    @Override
    public ItemController getModel() {
        return this.provider;
    }

    /** The table whose view the selector's items are stored for; null for a selector that keeps them elsewhere. */
    public DataTable2 getViewKey() {
        return null;
    }

    /** The key that the selector's items are stored under in that table; null for a selector that keeps them elsewhere. */
    public Key2 getViewScope() {
        return null;
    }

    /** Whether the items are listed in alphabetical order (as BaseSelector.setSorted sets it for its lists). */
    private boolean sorted;

    public boolean isSorted() {
        return this.sorted;
    }

    public void setSorted(final boolean sorted) {
        this.sorted = sorted;
    }

    /**
     * getSubtitle and, when a menu is given, populateMenu (and so loadItems) run during
     * construction, before any subclass constructor body, so those overrides must not rely on
     * subclass fields.
     */
    protected AbstractItemSelector(final TextLabelDisplay menu, final String titlePrefix, final String titleSuffix, final boolean multiSelect, final String headerText, final String footerText, final String actionText, final List extras) {
        super();
        this.itemViews = (List<Cell4<T>>)new ArrayList();
        this.currentViews = (ArrayList<Cell4<T>>)new ArrayList();
        this.titleLabel = new StyledComponent(Messages.get(AbstractItemSelector.strings[2]));
        this.subtitleLabel = new StyledComponent(this.getSubtitle());
        this.targetMenu = null;
        this.actionHandler = (ActionListener)new ActionForwarder19(this);
        this.itemListener = (ActionListener)new FeatureType2(this);
        this.editable = false;
        this.titlePrefix = titlePrefix;
        this.titleSuffix = titleSuffix;
        this.multiSelect = multiSelect;
        this.headerPanel = ComponentFactory.createLabel(headerText);
        this.footerPanel = ComponentFactory.createLabel(footerText);
        this.actionButton = new FontAwareButton2(actionText);
        this.extraComponents = (List<JComponent>)extras;
        this.footerPanel.setToolTipText(Messages.get(AbstractItemSelector.strings[0]));
        this.headerPanel.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
        this.footerPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 2, 0));
        this.titleLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
        this.titleLabel.setFontStyle(2);
        this.titleLabel.setForeground(Color.darkGray);
        this.titleLabel.setStyleFlag(true);
        this.subtitleLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
        this.subtitleLabel.setFontStyle(2);
        this.subtitleLabel.setForeground(Color.darkGray);
        this.subtitleLabel.setStyleFlag(true);
        this.actionButton.addActionListener(this.actionHandler);
        this.actionButton.setOpaque(false);
        this.actionButton.setFocusable(true);
        if (menu != null) {
            this.setMenu(menu);
        }
    }

    @Override
    protected boolean hasPopupContent() {
        return true;
    }

    public void setMenu(final TextLabelDisplay menu) {
        this.targetMenu = menu;
        this.refreshMenu();
    }

    public final void refreshMenu() {
        if (this.targetMenu != null) {
            this.populateMenu(this.targetMenu);
        }
    }

    /**
     * With chosen items the label is raised and shows them joined; with none it is lowered and its
     * override text cleared, while the alternate text keeps its last value. For items A and B the
     * override text is A, strings[3], B.
     */
    protected void populateMenu(final TextLabelDisplay menu) {
        if (menu == null) {
            return;
        }
        menu.setBaseText(this.titlePrefix);
        menu.setLabel(this.titleSuffix, this.multiSelect);
        final ArrayList<T> currentItems = this.getItems();
        if (this.hasItems(currentItems)) {
            menu.setRaised(true);
            menu.setOverrideText(this.joinDisplayTexts(currentItems));
            menu.setAlternateText(this.joinLabels(currentItems));
        }
        else {
            menu.setRaised(false);
            menu.setOverrideText(null);
        }
        menu.revalidate();
    }

    /**
     * The list must not be null; getItems always supplies a fresh copy.
     */
    protected boolean hasItems(final ArrayList<T> list) {
        return !list.isEmpty();
    }

    protected String toLabel(final T obj) {
        return this.toText(obj, false);
    }

    /**
     * Returns null for an empty list; for A, B, C it builds A + strings[4] + B + strings[4] + C
     * from the display texts.
     */
    protected String joinLabels(final ArrayList<T> items) {
        String result = null;
        for (final T item : items) {
            final String text = this.toDisplayText(item);
            if (result == null) {
                result = text;
            }
            else {
                result = result + AbstractItemSelector.strings[4] + text;
            }
        }
        return result;
    }

    protected String toDisplayText(final T item) {
        return this.toLabel(item);
    }

    /**
     * Same joining as joinLabels but with toLabel and the strings[3] separator; also null when
     * empty.
     */
    private String joinDisplayTexts(final ArrayList<T> items) {
        String result = null;
        for (final T item : items) {
            final String text = this.toLabel(item);
            if (result == null) {
                result = text;
            }
            else {
                result = result + AbstractItemSelector.strings[3] + text;
            }
        }
        return result;
    }

    protected abstract String getSubtitle();

    protected abstract String toText(final T p0, final boolean p1);

    protected String labelFor(final T item) {
        return this.toText(item, false);
    }

    /**
     * The copy lets callers such as selectItem and removeItem modify the list without touching the
     * cache. loadItems must not return null, since copying a null list throws
     * NullPointerException.
     */
    protected final ArrayList<T> getItems() {
        if (this.items == null) {
            this.items = this.loadItems();
        }
        return new ArrayList<T>(this.items);
    }

    protected abstract ArrayList<T> loadItems();

    protected final ArrayList<T> getAllItems() {
        if (this.allItems == null) {
            this.allItems = this.loadAllItems();
        }
        return new ArrayList<T>(this.allItems);
    }

    protected abstract ArrayList<T> loadAllItems();

    /**
     * Equality is element-wise and order-sensitive, so a reordering counts as a change. The cache
     * is not replaced here; getItems keeps returning the loaded list until reset3 clears it.
     */
    protected final void setItems(final ArrayList<T> newItems) {
        final ArrayList<T> existing = this.getItems();
        if (existing.equals(newItems)) {
            return;
        }
        this.storeItems(newItems);
    }

    protected abstract void storeItems(final ArrayList<T> p0);

    /**
     * Wraps, in this order, the header, the chosen rows, the subtitle (when none are chosen) or
     * the action button, the footer, the accepted available rows, the title label, and then the
     * extras. onContentsChanged depends on every chosen row preceding the footer. Chosen rows get
     * indices 0, 1, 2…; available rows get -1, so they are unnumbered.
     */
    private void rebuildViews() {
        final ArrayList<T> list = this.getItems();
        this.wrapComponentNoDefault(this.headerPanel);
        int index = 0;
        this.currentViews.clear();
        for (final T data : list) {
            final Cell4<T> view = this.getOrCreateView(data, index++);
            this.currentViews.add(view);
            // With more than one chosen item each row gets its own wrapper; a lone row is wrapped
            // plainly.
            if (list.size() > 1) {
                this.createAndAddWrapper(view, true);
            }
            else {
                this.wrapComponentNoDefault(view);
            }
            final boolean singleItem = list.size() == 1;
            this.renderCell(view, data, true, singleItem);
        }
        if (list.isEmpty()) {
            this.wrapComponentNoDefault(this.subtitleLabel);
        }
        else {
            this.wrapComponentNoDefault(this.actionButton).setBorder(BorderFactory.createEmptyBorder(3, 5, 7, 5));
        }
        final ArrayList<T> all = this.getAllItems();
        this.wrapComponentNoDefault(this.footerPanel);
        for (final T data2 : all) {
            // Without a provider every available item is listed.
            if (this.provider != null && !this.provider.accepts(data2)) {
                continue;
            }
            final Cell4<T> view = this.getOrCreateView(data2, -1);
            this.attachView(view);
            this.renderCell(view, data2, false, false);
        }
        this.wrapComponentNoDefault(this.titleLabel);
        this.updateVisibility();
        this.addExtras();
    }

    /**
     * Renumbers rows after the chosen order changes, so a row moved to position 0 shows number 1.
     */
    protected void updateViews() {
        for (int index = 0; index < this.currentViews.size(); ++index) {
            final Cell4<T> view = this.currentViews.get(index);
            this.configureView(view, index);
            view.refresh();
        }
        this.layoutItems(true);
    }

    /**
     * Shows the title label only when no wrapped row is visible: a row counts when it is not
     * hidden, is accepted, and passes the filters while regex filtering is on. Stops at the first
     * such row. Returns true only when the title's visibility actually changed.
     */
    private boolean updateVisibility() {
        for (final Object candidate : this.getWrappers()) {
            final JComponent component = ((ComponentWrapper)candidate).getComponent();
            if (!(component instanceof Cell4)) {
                continue;
            }
            final Cell4<T> view = (Cell4<T>)component;
            if (this.isRowHidden(view)) {
                continue;
            }
            if (!this.acceptsItem(view)) {
                continue;
            }
            final boolean visible = !this.isRegex() || this.passesFilters(view);
            if (!visible) {
                continue;
            }
            if (this.titleLabel.isVisible()) {
                this.titleLabel.setVisible(false);
                return true;
            }
            return false;
        }
        if (!this.titleLabel.isVisible()) {
            this.titleLabel.setVisible(true);
            return true;
        }
        return false;
    }

    protected void updateView(final Cell4<T> view, final T item, final boolean isSelected, final boolean isOnlyRow) {
        // The assignment below needs no cast, so this test only rules out a row without a check
        // box.
        if (!(view.checkBox instanceof CheckBoxWithLink)) {
            return;
        }
        final CheckBoxWithLink link = view.checkBox;
        // Rows rendered as unselected, which are the available rows, get their link disabled.
        link.setLinkDisabled(!isSelected);
    }

    private void addExtras() {
        // A null or empty list appends nothing; extras go after the title label.
        if (this.extraComponents == null || this.extraComponents.size() <= 0) {
            return;
        }
        for (final JComponent component : this.extraComponents) {
            this.addAppendedItem(component);
        }
    }

    protected boolean allowsMultiple() {
        return false;
    }

    private Cell4<T> getOrCreateView(final T item, final int index) {
        return this.findOrCreateView(item, index);
    }

    /**
     * When not transient, a cached row whose value equals the item is reused and relabelled for
     * the new index. Otherwise a new row is created, gets the shared item listener, and is cached
     * unless transient. Transient selectors therefore get fresh rows on every rebuild.
     */
    protected Cell4<T> findOrCreateView(final T item, final int index) {
        if (!this.isTransient()) {
            for (final Cell4<T> candidate : this.itemViews) {
                if (ValueUtils.equalObjects(candidate.value, item)) {
                    this.configureView(candidate, index);
                    return candidate;
                }
            }
        }
        final Cell4<T> view = this.createView(item, index);
        view.addListener(this.itemListener);
        if (!this.isTransient()) {
            this.itemViews.add(view);
        }
        this.configureView(view, index);
        return view;
    }

    protected Cell4<T> createView(final T item, final int index) {
        return this.createItem(item, index);
    }

    /** The row that shows the item; the selectors with their own cells override it. */
    protected Cell4<T> createItem(final T item, final int index) {
        return new Cell4<T>(item, this);
    }

    /** The chosen items, as the rows above the action button show them. */
    protected final ArrayList<T> getEntries() {
        return this.getItems();
    }

    /** Brings the row of the item up to date (see {@link #updateView(Cell4, Object, boolean, boolean)}). */
    protected void renderCell(final Cell4<T> cell, final T item, final boolean isSelected, final boolean cellHasFocus) {
        this.updateView(cell, item, isSelected, cellHasFocus);
    }

    /** The item's row was ticked: the item is chosen. */
    protected void onActivate(final T item) {
        this.selectItem(item);
    }

    /** The item's row was cleared: the item is no longer chosen. */
    protected void onDeactivate(final T item) {
        this.removeItem(item);
    }

    /**
     * Only defined for non-transient selectors; returns -1 when the item is not chosen.
     */
    protected int indexOf3(final T item) {
        if (this.isTransient()) {
            throw new IllegalStateException();
        }
        return this.getItems().indexOf(item);
    }

    protected boolean isTransient() {
        return false;
    }

    /**
     * A non-negative index marks the row as numbered. text is the plain form that getItemText
     * hands to filtering, while the label is the formatted form.
     */
    protected void configureView(final Cell4<T> view, final int index) {
        final T item = view.value;
        view.setIndexed(index >= 0);
        view.text = this.toText(item, false);
        view.setLabel(this.formatText(item, index));
        Accessibility.setComponentName((JComponent)view, this.labelFor(item) + AbstractItemSelector.strings[1]);
        Accessibility.setComponentName(view.checkBox, this.labelFor(item));
    }

    /**
     * For index 2 the result is 3, strings[5] and the text; no number is added when showIndex is
     * false or the index is negative.
     */
    protected String formatText(final T item, final int index) {
        final String baseText = this.toText(item, true);
        if (!this.showIndex() || index < 0) {
            return baseText;
        }
        return index + 1 + AbstractItemSelector.strings[5] + baseText;
    }

    protected boolean showIndex() {
        return true;
    }

    /**
     * When allowsMultiple returns true the chosen list becomes just this item. Otherwise the item
     * is moved to the end: [A, B] with A chosen becomes [B, A]. In transient mode nothing is
     * removed first, so a duplicate can be appended.
     */
    protected void selectItem(final T item) {
        if (this.allowsMultiple()) {
            this.setSingleItem(item);
            return;
        }
        final ArrayList<T> current = this.getItems();
        if (!this.isTransient()) {
            current.remove(item);
        }
        current.add(item);
        this.setItems(current);
    }

    protected void setSingleItem(final T item) {
        final ArrayList<T> current = new ArrayList<T>();
        current.add(item);
        this.setItems(current);
    }

    /**
     * Removes only the first equal entry; when the item is absent the list is unchanged and
     * setItems stores nothing.
     */
    private void removeItem(final T item) {
        final ArrayList<T> current = this.getItems();
        current.remove(item);
        this.setItems(current);
    }

    /**
     * The caches are cleared before the rebuild so that it reloads both lists. Pruning must follow
     * the rebuild, because only rows the rebuild reattached have a parent.
     */
    public void reset3() {
        this.items = null;
        this.allItems = null;
        this.clearWrappers();
        this.rebuildViews();
        if (!this.isTransient()) {
            final Iterator<Cell4<T>> iterator = this.itemViews.iterator();
            while (iterator.hasNext()) {
                final Cell4<T> view = iterator.next();
                if (view.getParent() != null) {
                    continue;
                }
                iterator.remove();
            }
        }
        this.refreshMenu();
        this.revalidate();
        this.repaint();
        this.refreshFilter(false);
    }

    @Override
    protected void layoutItems(final boolean isTransient) {
        this.updateVisibility();
        super.layoutItems(isTransient);
    }

    @Override
    protected void onContentsChanged() {
        final ArrayList<T> components = new ArrayList<T>();
        for (final JComponent wrapped : this.getWrappedComponents()) {
            if (wrapped == this.headerPanel) {
                continue;
            }
            if (wrapped == this.actionButton) {
                continue;
            }
            if (wrapped == this.titleLabel) {
                continue;
            }
            if (wrapped == this.subtitleLabel) {
                continue;
            }
            if (wrapped == this.footerPanel) {
                break;
            }
            components.add((T)((Cell4)wrapped).value);
        }
        final ArrayList<T> existing = this.getItems();
        if (components.equals(existing)) {
            return;
        }
        this.setItems(components);
    }

    public void setEditable(final boolean b) {
        this.editable = b;
    }

    /**
     * The label starts with empty base and label texts and only the start label.
     */
    public TextLabelDisplay createMenu(final String startLabel) {
        final TextLabelDisplay menu = new TextLabelDisplay("", "", false, startLabel);
        this.attachMenu(menu);
        return menu;
    }

    /** The label that opens this selector's menu (as {@link #createMenu(String)}). */
    public TextLabelDisplay createItem(final String startLabel) {
        return this.createMenu(startLabel);
    }

    /**
     * setMenu replaces the target menu, so only the most recently attached label is refreshed by
     * refreshMenu.
     */
    protected void attachMenu(final TextLabelDisplay menu) {
        if (this.provider != null) {
            menu.setPrimaryText(this.provider.getPrimaryText());
        }
        new PopupWithRefresh(this, this, menu);
        this.setMenu(menu);
    }

    @Override
    public boolean isBackward() {
        return true;
    }

    @Override
    public boolean isCaseSensitive() {
        return true;
    }

    @Override
    protected void unsupportedEnable() {
        this.reset3();
        this.refreshFilter(false);
    }

    @Override
    protected boolean isRowHidden(final JComponent component) {
        if (component instanceof Cell4) {
            return ((Cell4)component).isHidden();
        }
        return false;
    }

    @Override
    protected boolean isVisibleItem(final JComponent component) {
        return component instanceof Cell4;
    }

    @Override
    protected boolean acceptsItem(final JComponent component) {
        return component instanceof Cell4;
    }

    @Override
    protected String getItemText(final JComponent component) {
        if (component instanceof Cell4) {
            return ((Cell4)component).text;
        }
        return null;
    }

    /**
     * With a provider the row is not wrapped itself: the provider builds a label for it, which
     * becomes this selector's menu. Without one the row is wrapped directly.
     */
    public void attachView(final Cell4<T> view) {
        if (this.provider != null) {
            final TextLabelDisplay menu = this.provider.buildMenu(view, false, view.value);
            this.attachMenu(menu);
            return;
        }
        this.wrapComponentNoDefault(view);
    }

    @Override
    public void attachPopup(final JPopupMenu popup, final JComponent invoker) {
        // The provider is notified before the base class attaches the popup.
        if (this.provider != null) {
            this.provider.onAttach();
        }
        super.attachPopup(popup, invoker);
    }

    @Override
    public void refresh() {
        this.reset3();
    }

    protected abstract String getText(final T p0);

    @Override
    public final String describe(final Object o) {
        return this.getText((T)o);
    }

    @Override
    public void refresh3() {
        ScaleHelper.refreshComponentAll(this.titleLabel);
        ScaleHelper.refreshComponentAll(this.subtitleLabel);
        ScaleHelper.refreshComponentAll(this.actionButton);
        if (!this.isTransient()) {
            final Iterator<Cell4<T>> iterator = this.itemViews.iterator();
            while (iterator.hasNext()) {
                final Cell4<T> view = iterator.next();
                ScaleHelper.refreshComponentAll(view);
            }
        }
        if (this.extraComponents != null) {
            for (final JComponent component : this.extraComponents) {
                ScaleHelper.refreshComponentAll(component);
            }
        }
    }

    /**
     * Clears the chosen list, which is stored only when it was not already empty. The popup is
     * hidden only when the menu selection path holds a single element.
     */
    protected void closePopup() {
        this.setItems(new ArrayList<T>());
        if (this.getParent() instanceof JPopupMenu) {
            final JPopupMenu popup = (JPopupMenu)this.getParent();
            final MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
            if (path != null && path.length == 1) {
                popup.setVisible(false);
            }
        }
    }

    // Decodes the string table: segments of the first source use key 73, those of the second key 11
    static {
        // Each segment is XORed character by character with the key combined with a mask picked by
        // position modulo 7; after a segment, the next character of the source gives the next
        // segment's length. Results are interned and kept in order.
        final String[] decoded = new String[6];
        int count = 0;
        String source = "";
        int length = source.length();
        int segmentLength = '7';
        int index = -1;
        int key = 73;
        boolean lastSource = false;
        if (source.length() > 0) while (true) {
            ++index;
            final char[] chars = source.substring(index, index + segmentLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0: {
                        mask = 46;
                        break;
                    }
                    case 1: {
                        mask = 70;
                        break;
                    }
                    case 2: {
                        mask = 15;
                        break;
                    }
                    case 3: {
                        mask = 60;
                        break;
                    }
                    case 4: {
                        mask = 9;
                        break;
                    }
                    case 5: {
                        mask = 89;
                        break;
                    }
                    default: {
                        mask = 103;
                        break;
                    }
                }
                chars[j] = (char)(chars[j] ^ (key ^ mask));
                ++j;
            } while (j < chars.length);
            // Once the first source is used up, the loop switches to the second source and stops
            // after that one.
            decoded[count++] = new String(chars).intern();
            if ((index += segmentLength) < length) {
                segmentLength = source.charAt(index);
                continue;
            }
            if (lastSource) {
                break;
            }
            source = "";
            length = source.length();
            segmentLength = 2;
            index = -1;
            key = 11;
            lastSource = true;
        }
        strings = decoded;
    }
}
