/*
 * Renders a data table as an HTML details view inside a read-only Swing editor pane. Each visible
 * column becomes a cell holding the column label, optional summary function values and a breakdown
 * of its values or numeric ranges with counts. buildHtml lays these cells out in a grid and caches
 * each column's fragment in rowCache. After setText, markElements links the DetailsItem objects in
 * itemsByKey to the document elements that carry their key. Clicks and hyperlinks map back to
 * items, rows and indexes. updateSelection turns the loaded items' selected values, plus the
 * embedded filter editor's result set, into an AndExpression for the owner, and
 * updateHighlightArea outlines the loaded items on screen.
 */
package com.quarelia.standardviews;

import com.quarelia.IntegerSlider;
import com.quarelia.MarathonPreserveName;
import com.quarelia.SettingRegistry;
import com.quarelia.FontSettings;
import com.quarelia.FilterableTable;
import com.quarelia.CountedName;
import com.quarelia.AbstractAttribute;
import com.quarelia.AbstractVisualNode;
import com.quarelia.AbstractStatistics;
import com.quarelia.ArrayValue;
import com.quarelia.DateRangeSeries;
import com.quarelia.BaseLabel;
import com.quarelia.ComponentHighlighter2;
import com.quarelia.DataTable2;
import com.quarelia.RowSelection2;
import com.quarelia.StyledEditorPane;
import com.quarelia.MouseDispatcher;
import com.quarelia.BooleanOption;
import com.quarelia.BooleanToggle;
import com.quarelia.OrFilter2;
import com.quarelia.NodeContainer;
import com.quarelia.AndExpression;
import com.quarelia.AbstractCachedBitSet;
import com.quarelia.PersistentItemList;
import com.quarelia.UiEventHelper;
import com.quarelia.FieldFilter;
import com.quarelia.FeatureFlags;
import com.quarelia.RegistryItem;
import com.quarelia.Constants;
import com.quarelia.AbstractNode;
import com.quarelia.RenderHints2;
import com.quarelia.ColorScheme;
import com.quarelia.pub.ComponentPresenter;
import com.quarelia.bean.Bean;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.MultiMap;
import com.quarelia.util.LocaleUtil;
import com.quarelia.util.Messages;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.IconLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.text.Format;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.Collections;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Highlighter;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * All content comes from buildHtml through setDataSet; the pane is set non-editable, so the user
 * cannot change the text.
 */
class HtmlDetails extends StyledEditorPane implements MarathonPreserveName {

    private static final String spareText;

    /**
     * Upper ends of the two settings sliders, and also the number of numeric labels each slider
     * gets: 1 to 8 for the column slider and 1 to 15 for the item slider.
     */
    private static final int maxSliderA = 8;
    private static final int maxSliderB = 15;
    /**
     * Row height passed by formatEntry. formatDiscreteValues computes its own height per column
     * instead.
     */
    private static final int defaultRowHeight = 16;
    /**
     * Spacer appended after the column name in createItemEntry's owner-less path.
     */
    private static final char NBSP = '\u00a0';
    private static final char EN_DASH = '\u2013';
    private static final char ELLIPSIS = '\u2026';
    /**
     * Same table entry that the formatting methods append between entries when showSymbols is off.
     */
    private static final String plainSeparator;
    /**
     * Only the lengths of these prefixes are used. The parse methods strip that many leading
     * characters from a link description and treat the rest as an item key, row number or index.
     */
    private static final String itemLinkPrefix;
    private static final String rowLinkPrefix;
    private static final String indexLinkPrefix;

    public static final String EMPTY_STRING = "";
    private static final String spareLabel;
    private static final String spareCaption;
    /**
     * formatSpan compares outlines to this exact instance with ==, so an equal Color built
     * elsewhere does not count as the highlight color.
     */
    private static final Color highlightColor;

    static final Color noColor;

    /**
     * Backgrounds that formatSpan keeps outline colors distinguishable from, by passing the
     * outline through ColorUtil.ensureContrast against shadow, then hover, then border.
     */
    static final Color shadowColor;
    static final Color linkColor;
    static final Color hoverColor;
    static final Color borderColor;

    /**
     * Shared by all instances. It maps a foreground and background color pair, as text, to one
     * RectHighlightPainter, so repeated requests for the same pair reuse one painter.
     */
    private static final HashMap painterCache;
    /**
     * buildHtml, formatCount and formatSpan call owner methods without a null check, so only the
     * methods that test owner tolerate a null value.
     */
    final ViewOwner owner;
    int fontScale = 1;

    /**
     * When true, formatCount appends a count after every entry; when false, formatCount returns
     * the empty string.
     */
    private boolean showBreakdown = false;
    /**
     * Chooses between the two separator strings placed between value entries.
     */
    private boolean showSymbols = false;
    /**
     * Recomputed on every buildHtml by Constants.check. It turns on the outline contrast
     * adjustment in formatSpan.
     */
    private boolean useUnits;
    /**
     * Number of cells per grid row in buildHtml; read from the settings on each build, with a
     * default of 2.
     */
    private int columnCount;
    /**
     * Number of entries shown before the remaining values collapse into one list entry. Expanded
     * numeric ranges allow five times as many.
     */
    private int maxItems;

    /**
     * Most rendering and click handling dereference this without a check, so it must be set before
     * those run.
     */
    DataTable2 dataSet;
    boolean dirty;
    HyperlinkEvent lastLinkEvent;
    /**
     * Receives the embedded editor panel and label on each build through setComponents, so the
     * document can place them.
     */
    private final StandardViewContext editorKit;
    /**
     * At most one item is marked loaded through setSelectedItem. The previous one is unloaded and
     * its renderer is rebuilt.
     */
    private DetailsItem selectedItem;
    /**
     * Embedded filter editor. It exists only for an interactive owner with useUnitsSetting
     * enabled, and its result set takes part in updateSelection.
     */
    RegistryItem editorPanel;
    private BaseLabel editorLabel;
    /**
     * Key string to DetailsItem. Keys are matched against item link descriptions and against
     * element attributes in markElements.
     */
    final HashMap itemsByKey;
    /**
     * Boxed column index to DetailsRowList whose name holds the rendered cell HTML. buildHtml
     * reuses an entry until it is removed or cleared.
     */
    private final HashMap rowCache;
    /**
     * Created lazily on the first notifyOverlay and reused afterwards.
     */
    private ValueOptionsMenu profiler;
    /**
     * Boxed column index to the Boolean expanded state recorded by the last createItemEntry for
     * that column. notifyOverlay reads it.
     */
    private HashMap breakdownFlags;

    private static final String[] strings;

    static {
        // Decode the string table
        String[] table = new String[104];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u0010';
        int pos = -1;
        if (encoded.length() != 0) decode:
        while (true) {
            int key = 96;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                boolean checkEnd = charCount > 1;
                while (true) {
                    if (checkEnd) {
                        if (charCount <= index) {
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    int target = index;
                    while (true) {
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 120;
                                break;
                            case 1:
                                mask = 25;
                                break;
                            case 2:
                                mask = 123;
                                break;
                            case 3:
                                mask = 4;
                                break;
                            case 4:
                                mask = 119;
                                break;
                            case 5:
                                mask = 95;
                                break;
                            default:
                                mask = 100;
                                break;
                        }
                        chars[target] = (char) (chars[target] ^ (key ^ mask));
                        index++;
                        if (key != 0) {
                            checkEnd = true;
                            break;
                        }
                        target = key;
                    }
                }
                table[count++] = new String(chars).intern();
                if (currentStage == 0) {
                    if ((pos += chunkLength) >= encodedLength) {
                        break decode;
                    }
                    chunkLength = encoded.charAt(pos);
                } else {
                    if ((pos += chunkLength) < encodedLength) {
                        chunkLength = encoded.charAt(pos);
                        continue decode;
                    }
                    encoded = "";
                    encodedLength = ""
                            .length();
                    chunkLength = 'p';
                    pos = -1;
                }
                key = 63;
                pos++;
                chunk = encoded.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
        strings = table;
        // The link prefixes and the separator are taken from the shared table once, at class load.
        spareLabel = strings[89];
        itemLinkPrefix = strings[86];
        indexLinkPrefix = strings[25];
        spareText = strings[9];
        rowLinkPrefix = strings[100];
        spareCaption = strings[88];
        plainSeparator = strings[18];
        highlightColor = new Color(8425664);
        noColor = null;
        // Theme colors tinted by fixed fractions; formatSpan adjusts outline contrast against
        // three of them.
        shadowColor = ColorScheme.SHADOW.tint(0.11111111F);
        linkColor = ColorScheme.ACCENT.tint(0.16666667F);
        hoverColor = ColorScheme.ACCENT.tint(0.16666667F);
        borderColor = ColorScheme.BORDER.tint(0.11111111F);
        painterCache = new HashMap();
    }

    /**
     * UIManager uses this id to choose the UI delegate. updateHighlightArea casts getUI() to
     * DamageTrackingEditorPaneUI, so the id has to resolve to that class or the cast throws.
     */
    @Override
    public String getUIClassID() {
        return strings[101];
    }

    /**
     * The key is both colors joined as text through Color.toString, and a null color contributes
     * the text null. Asking again for the same pair returns the cached painter instead of creating
     * a new one.
     */
    private static Highlighter.HighlightPainter createPainter(Color fg, Color bg) {
        String key = fg + "" + bg;
        Highlighter.HighlightPainter painter = (Highlighter.HighlightPainter) painterCache.get(key);
        if (painter == null) {
            painter = new RectHighlightPainter(fg, bg);
            painterCache.put(key, painter);
        }
        return painter;
    }

    /**
     * Returns null for an uncached column, which buildHtml treats as a miss and builds the entry
     * anew.
     */
    private DetailsRowList getRowCache(int column) {
        return (DetailsRowList) rowCache.get(new Integer(column));
    }

    /**
     * Removes the old entry first so that removeRows runs on the list being replaced before the
     * new one is stored.
     */
    private void putRowCache(int column, DetailsRowList item) {
        removeRowCache(column);
        rowCache.put(new Integer(column), item);
    }

    /**
     * Empties both maps. The next buildHtml recreates every column, and markElements finds no
     * items until new ones are registered.
     */
    public void clearCaches() {
        rowCache.clear();
        itemsByKey.clear();
    }

    /**
     * Does nothing when the column has no cached list. Otherwise the removed list's rows are
     * released through removeRows.
     */
    public void removeRowCache(int column) {
        Integer key = new Integer(column);
        DetailsRowList item = (DetailsRowList) rowCache.remove(key);
        if (item == null) {
            return;
        }
        item.removeRows();
    }

    private DetailsItem getItemByKey(String key) {
        return (DetailsItem) itemsByKey.get(key);
    }

    private Iterator itemIterator() {
        return itemsByKey.values().iterator();
    }

    /**
     * Initializes all state before the pane is tagged, presented and configured, because the
     * listeners and caret created below receive this instance.
     */
    public HtmlDetails(ViewOwner owner) {
        int[] keyTable = ValueOptionsMenu.getFlags();
        this.useUnits = true;
        this.columnCount = 2;
        this.maxItems = 5;
        this.dirty = false;
        lastLinkEvent = null;
        editorKit = new StandardViewContext();
        selectedItem = null;
        itemsByKey = new HashMap();
        rowCache = new HashMap();
        profiler = null;
        breakdownFlags = new HashMap();
        UiEventHelper.tagComponent(this, strings[71]);
        this.owner = owner;
        ComponentPresenter.showFor(this);

        // Bold is set on the font settings before the default font is applied, so text rendered
        // with those settings comes out bold.
        getFontSettings().setBold(true);
        setEditorKit(editorKit);
        // JEditorPane fires hyperlink events for HTML only when the pane is not editable, so the
        // hyperlink handler added next depends on this call.
        setEditable(false);
        addHyperlinkListener(new HyperlinkHandler2(this));
        // Click handling is separate from the hyperlink listener. handleClick returns early on
        // anchors, leaving link clicks to the hyperlink handler.
        MouseDispatcher.addInputListenerToTree(this, new ClickHandler(this));
        setFont(FontSettings.getDefaultFont());
        setBorder(BorderFactory.createEmptyBorder());
        setCaret(new CustomCaret(this));
        if (keyTable != null) {
            Bean.setDefaults(new String[1]);
        }
    }

    /**
     * A single click on plain text clears the view's selection. A click on a character inside an
     * anchor that has an href is left to the hyperlink listener. Double clicks and higher counts
     * are ignored.
     */
    void handleClick(MouseEvent e) {
        if (e.getClickCount() != 1) {
            return; // Want only single clicks
        }

        // viewToModel returns -1 when the point maps to no position. The anchor test is then
        // skipped and the selection is cleared.
        int eventLocationInEditor = viewToModel(new Point(e.getX(), e.getY()));
        if (eventLocationInEditor >= 0) {
            Document doc = getDocument();
            if (doc instanceof HTMLDocument) {
                HTMLDocument htmlDoc = (HTMLDocument) doc;
                // In an HTMLDocument the leaf character element stores the A tag as a key whose
                // value is a nested attribute set holding the href.
                Element elem = htmlDoc.getCharacterElement(eventLocationInEditor);
                AttributeSet as = elem.getAttributes();
                AttributeSet anchor = (AttributeSet) as.getAttribute(HTML.Tag.A);
                if (anchor != null) {
                    String href = (String) anchor.getAttribute(HTML.Attribute.HREF);
                    if (href != null) {

                        // A link was clicked - deal with it elsewhere
                        return;
                    }
                }
            }
        }

        // Clear the selection
        dataSet.getSource().getViewManager().clearSelection();
    }

    /**
     * Opens the value options menu for a column at the given point, only while FeatureFlags is
     * enabled.
     */
    void notifyOverlay(int col, int x, int y) {
        if (!FeatureFlags.isEnabled()) {
            return;
        }

        if (profiler == null) {
            profiler = new ValueOptionsMenu();
        }
        Boolean val = (Boolean) breakdownFlags.get(new Integer(col));
        // Without a recorded state, for a column never built, simple defaults to true. Otherwise
        // simple is the expanded flag stored by createItemEntry.
        boolean simple = (val == null) ? true : val.booleanValue();
        profiler.open(owner, col, this, x, y, simple);
    }

    /**
     * Expansion state is kept in CloseException.rowStates, keyed by owner, data set and column,
     * and defaults to false. It outlives the row cache, so a rebuilt column keeps its state.
     */
    final boolean isRowExpanded(int col) {
        return CloseException.rowStates.query(owner, dataSet, col, false);
    }

    final void collapseRow(int col) {
        CloseException.rowStates.update(owner, dataSet, col, false);
    }

    final void expandRow(int col) {
        CloseException.rowStates.update(owner, dataSet, col, true);
    }

    /**
     * The focus request is queued only after the pane joins a hierarchy, and only when buildHtml
     * created an editor panel.
     */
    @Override
    public void addNotify() {
        super.addNotify();

        if (editorPanel != null) {
            EdtUtil.invokeLater2(new FocusRunnable(this));
        }
    }

    public void setShowBreakdown(boolean show) {
        showBreakdown = show;
    }

    public void setShowSymbols(boolean show) {
        showSymbols = show;
    }

    @Override
    public void paintComponent(Graphics g) {
        // Hints are applied to the Graphics before the superclass paints, so the text painting
        // uses them.
        Graphics2D g2 = (Graphics2D) g;
        RenderHints2.applyHints(g2, true, false, false);
        super.paintComponent(g2);
    }

    /**
     * Returns -1 when the description lacks the prefix. A description that has the prefix but not
     * a numeric tail makes Integer.parseInt throw NumberFormatException.
     */
    int parseRowLink(HyperlinkEvent linkEvent) {
        String desc = linkEvent.getDescription();
        if (desc.startsWith(strings[96])) {
            return Integer.parseInt(desc.substring(rowLinkPrefix.length()));
        }
        return -1;
    }

    int parseIndexLink(HyperlinkEvent linkEvent) {
        String desc = linkEvent.getDescription();
        if (desc.startsWith(strings[42])) {
            return Integer.parseInt(desc.substring(indexLinkPrefix.length()));
        }
        return -1;
    }

    /**
     * Returns null both for a description without the item prefix and for a key that itemsByKey
     * does not contain.
     */
    final DetailsItem findItemForLink(HyperlinkEvent linkEvent) {
        String desc = linkEvent.getDescription();
        if (desc.startsWith(strings[81])) {
            return getItemByKey(desc.substring(itemLinkPrefix.length()));
        }
        return null;
    }

    /**
     * Copies display settings and the data set, then refills both caches with the other pane's
     * entries, so both panes hold the same DetailsRowList and DetailsItem objects. owner,
     * editorPanel and breakdownFlags are not copied.
     */
    public void copyStateFrom(HtmlDetails old) {
        fontScale = old.fontScale;
        showBreakdown = old.showBreakdown;
        showSymbols = old.showSymbols;
        useUnits = old.useUnits;
        columnCount = old.columnCount;
        maxItems = old.maxItems;
        dataSet = old.dataSet;
        dirty = old.dirty;
        selectedItem = old.selectedItem;
        rowCache.clear();
        rowCache.putAll(old.rowCache);
        itemsByKey.clear();
        itemsByKey.putAll(old.itemsByKey);
    }

    /**
     * Rebuilds the whole document for a new data set. setText replaces the document, so
     * markElements must run after it to link items to the newly parsed elements, and refreshAll
     * then rebuilds their renderers.
     */
    public void setDataSet(DataTable2 dataSet) {
        int[] keyTable = ValueOptionsMenu.getFlags();
        this.selectedItem = null;
        this.dataSet = dataSet;

        // A null or empty data set gets empty text instead of a build, because buildHtml reads
        // dataSet without a null check.
        if (this.dataSet == null || this.dataSet.getSize() <= 0) {
            setText(EMPTY_STRING);
            if (keyTable != null) {
                setText(buildHtml());
            }
        } else {
            setText(buildHtml());
        }
        markElements(getDocument().getDefaultRootElement());
        if (owner != null) {
            refreshAll();
        }
    }

    /**
     * Switching the selection unloads the previous item, then loads the new one. Each changed item
     * rebuilds its renderer so both show their new state. Passing the current item does nothing,
     * and passing null only unloads.
     */
    public void setSelectedItem(DetailsItem item) {
        if (selectedItem == item) {
            return;
        }

        if (selectedItem != null) {
            selectedItem.setLoaded(false);
            selectedItem.createRenderer();
        }

        selectedItem = item;

        if (selectedItem != null) {
            selectedItem.setLoaded(true);
            selectedItem.createRenderer();
        }
    }

    /**
     * Returns without work when there is no data set. Otherwise every registered item rebuilds its
     * renderer.
     */
    public void refreshAll() {
        int[] keyTable = ValueOptionsMenu.getFlags();
        if (dataSet == null) {
            return;
        }

        Iterator iter = this.itemIterator();
        while (iter.hasNext()) {
            DetailsItem item = (DetailsItem) iter.next();
            item.createRenderer();
            if (keyTable != null) {
                break;
            }
        }
    }

    /**
     * Only items whose node name equals the key refresh. The embedded editor is then made
     * non-writable whether or not any item matched.
     */
    public void refreshByKey(String key) {
        int[] keyTable = ValueOptionsMenu.getFlags();
        Iterator iter = this.itemIterator();
        while (iter.hasNext()) {
            DetailsItem item = (DetailsItem) iter.next();
            if (item.node.getName().equals(key)) {
                item.refreshDocument();
            }
            if (keyTable != null) {
                break;
            }
        }

        if (editorPanel != null) {
            editorPanel.setWritable(false);
        }
    }

    /**
     * Like refreshByKey without the name test: every registered item refreshes its document.
     */
    public void invalidateItems() {
        int[] keyTable = ValueOptionsMenu.getFlags();
        Iterator iter = this.itemIterator();
        while (iter.hasNext()) {
            DetailsItem item = (DetailsItem) iter.next();

            item.refreshDocument();
            if (keyTable != null) {
                break;
            }
        }

        if (editorPanel != null) {
            editorPanel.setWritable(false);
        }
    }

    /**
     * Builds the owner's selection model from loaded items. Values are grouped per node. A node
     * with one value adds that value directly, and a node with several adds an OrFilter2 of them.
     * Everything is combined under one AndExpression. For example, values a1 and a2 on node A and
     * b1 on node B give And(b1, Or(a1, a2)), in the map's key order. Non-interactive or absent
     * owners are skipped entirely.
     */
    public void updateSelection() {
        int[] keyTable = ValueOptionsMenu.getFlags();
        if (owner == null) {
            return;
        }

        if (!owner.isInteractive()) {
            return;
        }

        MultiMap map = new MultiMap();

        boolean loadedItems = false;

        Iterator iter = this.itemIterator();
        while (iter.hasNext()) {
            DetailsItem item = (DetailsItem) iter.next();
            // Items that are not loaded contribute nothing, not even their node.
            if (!item.isLoaded()) {
                continue;
            }

            loadedItems = true;

            AbstractNode node = item.node;

            Object value = item.getSelectedItem();
            map.put(node, value);
            if (keyTable != null) {
                break;
            }
        }

        AbstractCachedBitSet filterRs = null;

        // A non-null filter result set counts as a selection even when no item is loaded.
        if (editorPanel != null) {
            filterRs = editorPanel.getResultSet();
            if (filterRs != null) {
                loadedItems = true;
            }
        }

        // With neither loaded items nor a filter, the owner's model is cleared to null and only
        // the highlight is updated.
        if (!loadedItems) {
            owner.setModel((AbstractCachedBitSet) null);
            if (keyTable == null) {
                updateHighlightArea();
                return;
            }
        }

        NodeContainer newRoot = new AndExpression();

        if (filterRs != null) {
            newRoot.add(filterRs);
        }

        iter = map.keySet().iterator();
        while (iter.hasNext()) {
            AbstractNode node = (AbstractNode) iter.next();
            List values = map.get(node);
            // MultiMap.get returns every value stored for the node in insertion order, so a node
            // with two loaded items yields a list of size two.
            boolean singleton = (values.size() == 1);
            if (singleton) {
                AbstractCachedBitSet child = (AbstractCachedBitSet) values.get(0);
                newRoot.add(child);
            }
            if (!singleton || keyTable != null) {
                newRoot.add(new OrFilter2(values));
            }
            if (keyTable != null) {
                break;
            }
        }

        // Replace whatever is selected
        owner.setModel(newRoot);

        // Done after setModel so the on-screen outline matches the new selection.
        updateHighlightArea();
    }

    /**
     * Outlines the union of the screen rectangles of every loaded item's element. When no item is
     * loaded, the component's highlight is cleared instead.
     */
    public void updateHighlightArea() {
        int[] keyTable = ValueOptionsMenu.getFlags();
        if (owner == null) {
            return;
        }

        if (!owner.isInteractive()) {
            return;
        }

        boolean any = false;

        Area area = new Area();
        Iterator iter = this.itemIterator();
        while (iter.hasNext()) {
            DetailsItem item = (DetailsItem) iter.next();
            if (!item.isLoaded()) {
                continue;
            }

            // Set before the element check, so a loaded item that has no element yet still
            // prevents clearing, even when the area stays empty.
            any = true;

            Element elem = item.getElement();
            if (elem == null) {
                continue;
            }

            // The damage rectangle comes from the installed UI delegate. A null rectangle adds
            // nothing to the area.
            DamageTrackingEditorPaneUI ui = (DamageTrackingEditorPaneUI) getUI();
            Rectangle rect = ui.getDamageRect(this, elem);
            if (rect != null) {
                Area areaForItem = new Area(rect);
                area.add(areaForItem);
            }
            if (keyTable != null) {
                break;
            }
        }

        if (!any) {
            ComponentHighlighter2.INSTANCE.clear(this);
            return;
        }

        ComponentHighlighter2.INSTANCE.highlight2(this, area);
    }

    /**
     * Element rectangles move when the layout changes, so the highlight area is recomputed after
     * every layout pass.
     */
    @Override
    public void doLayout() {
        super.doLayout();
        updateHighlightArea();
    }

    /**
     * Walks the element tree and gives each DetailsItem the element whose nested attribute sets
     * carry its key. The key is read as a String; a value of another type throws
     * ClassCastException.
     */
    private void markElements(Element parent) {
        int[] keyTable = ValueOptionsMenu.getFlags();
        // Children are visited before the element's own attributes. When an ancestor also carries
        // the same key, its setElement call comes last and wins.
        for (int i = 0; i < parent.getElementCount(); i++) {
            markElements(parent.getElement(i));
            if (keyTable != null) {
                break;
            }
        }

        AttributeSet as = parent.getAttributes();
        Enumeration attrNames = as.getAttributeNames();
        while (attrNames.hasMoreElements()) {
            Object key = attrNames.nextElement();
            Object value = as.getAttribute(key);
            // Only attribute values that are themselves attribute sets are searched, such as the
            // tag attribute sets HTMLDocument nests in character elements.
            if (value instanceof AttributeSet) {
                AttributeSet subas = (AttributeSet) value;
                Enumeration subAttrNames = subas.getAttributeNames();
                while (subAttrNames.hasMoreElements()) {
                    Object subKey = subAttrNames.nextElement();
                    Object subAttr = subas.getAttribute(subKey);
                    if (subKey.equals(strings[2])) {
                        DetailsItem item = getItemByKey((String) subAttr);
                        if (item == null) {
                            // An unknown key is reported on standard error and skipped, leaving
                            // the element unlinked.
                            System.err.println(strings[67] + subAttr + strings[58] + subKey + strings[45] + key);
                            if (keyTable == null) {
                                continue;
                            }
                        }
                        item.setElement(parent);
                    }
                    if (keyTable != null) {
                        break;
                    }
                }
            }
            if (keyTable != null) {
                break;
            }
        }
    }

    /**
     * Despite its name, this only writes the element tree to standard error and does not change
     * the document.
     */
    public void refreshDocument() {
        Document doc = getDocument();
        Element root = doc.getDefaultRootElement();
        dumpElement(root);
    }

    public static void dumpElement(Element elem) {
        dumpElementTree(elem, strings[23]);
    }

    /**
     * Prints the element name in upper case, each attribute with its key class and lower-cased key
     * and value, and each nested attribute one level deeper. It then recurses into the children
     * with a longer indent.
     */
    public static void dumpElementTree(Element elem, String indent) {
        int[] keyTable = ValueOptionsMenu.getFlags();
        System.err.println(indent + "" + elem.getName().toUpperCase(LocaleUtil.DEFAULT) + "");
        AttributeSet as = elem.getAttributes();
        Enumeration attrNames = as.getAttributeNames();
        while (attrNames.hasMoreElements()) {
            Object key = attrNames.nextElement();
            Object value = as.getAttribute(key);
            System.err.println(indent + key.getClass() + strings[39] + String.valueOf(key).toLowerCase(LocaleUtil.DEFAULT) + strings[24] + value);
            if (value instanceof AttributeSet) {
                AttributeSet subas = (AttributeSet) value;
                Enumeration subAttrNames = subas.getAttributeNames();
                while (subAttrNames.hasMoreElements()) {
                    Object subKey = subAttrNames.nextElement();
                    Object subAttr = subas.getAttribute(subKey);
                    System.err.println(indent + strings[84] + subKey + strings[24] + subAttr + "");
                    if (keyTable != null) {
                        break;
                    }
                }
            }
            if (keyTable != null) {
                break;
            }
        }
        for (int i = 0; i < elem.getElementCount(); i++) {
            dumpElementTree(elem.getElement(i), indent + strings[76]);
            if (keyTable != null) {
                break;
            }
        }
    }

    /**
     * Adds header markup only when buildHtml created an editor panel, so the document has a place
     * for it. The size value is 6 with an owner and 3 without.
     */
    protected void appendHeader(StringBuilder sb) {
        if (editorPanel != null) {
            int fontSize = (owner == null) ? 3 : 6;
            sb.append(strings[99] + fontSize + strings[77]);
            sb.append(strings[40]);
            sb.append(strings[1]);
            sb.append(strings[52] + fontSize + strings[102]);
            // A fixed factor scaled through FontManager. It is inserted into the markup as text
            // together with the owner's foreground color and a localized icon source.
            float fontSizeName = com.quarelia.FontManager.scaleSize(1.4545455F);
            Color fontColorName = owner.getForeground();
            String iconSrc = Messages.get(strings[83]);
            sb.append(strings[90] + fontSizeName + strings[63] + fontColorName + strings[31] + iconSrc + strings[87]);
            sb.append(strings[28]);
            sb.append(strings[27]);
            sb.append(strings[27]);
        }
    }

    /**
     * Produces the full document. Column, item and unit settings are read first. The editor panel
     * is then created or dropped. Each visible column's cell HTML is taken from rowCache or built,
     * and the cells are placed into grid rows of columnCount cells. If no column yields a cell, a
     * localized message is added in place of the grid.
     */
    private String buildHtml() {
        int[] keyTable = ValueOptionsMenu.getFlags();
        // Settings are reread on every build, so slider changes take effect on the next
        // setDataSet.
        useUnits = Constants.check(dataSet, owner.getLayoutInfo());
        columnCount = DisplaySettings.fontSizeSetting.getValue(dataSet, owner.getLayoutInfo(), 2);
        maxItems = DisplaySettings.maxItemsSetting.getMax(owner, 5);
        // The embedded editor exists only for an interactive owner with useUnitsSetting enabled.
        // Every other build drops any earlier panel and label.
        if (owner != null && owner.isInteractive() && DisplaySettings.useUnitsSetting.isEnabled(owner)) {

            editorPanel = new RegistryItem(owner, new HtmlDetailsListener(this));
            editorLabel = editorPanel.getErrorLabel();
            // The error label is detached from the panel so that the editor kit can place it
            // separately in the document.
            editorLabel.getParent().remove(editorLabel);
            editorLabel.setFont(editorLabel.getFont().deriveFont(Font.PLAIN));
            editorLabel.setForeground(new Color(0x888888));
            // The preferred size is frozen while the label shows the first text, then the text is
            // swapped. The label keeps that width even though its text changes.
            String label = strings[61];
            editorLabel.setText(label);
            editorLabel.setPreferredSize(editorLabel.getPreferredSize());
            editorLabel.setText(strings[3]);
            editorPanel.setCountText(EMPTY_STRING, EMPTY_STRING);

            JComponent editor = editorPanel.getEditorComponent3();
            // A prototype value for a combo box, or 20 columns for a text field, gives the editor
            // a stable width that does not depend on its content.
            if (editor instanceof JComboBox) {
                ((JComboBox) editor).setPrototypeDisplayValue(strings[37]);
            } else if (editor instanceof JTextField) {
                ((JTextField) editor).setColumns(20);
            }
            Dimension size = editorPanel.getPreferredSize();
            // The width is capped at 400 pixels and the height is kept at the preferred height, so
            // the panel cannot stretch vertically.
            editorPanel.setMaximumSize(new Dimension(400, size.height));
            editorPanel.addSummaryListener(new DetailsChangeListener(this));
            editorPanel.addActionListener(new DetailsActionListener(this));
            editorPanel.setHidden(false);
            editorPanel.setBackground(new Color(0xd0e0ff));
            editorPanel.setAlignmentY(0.85F);
            editorLabel.setAlignmentY(1.0F);
            if (keyTable != null) {
                editorPanel = null;
                editorLabel = null;
            }
        } else {
            editorPanel = null;
            editorLabel = null;
        }
        // Called on both paths, so a build without an editor also clears the kit's components.
        editorKit.setComponents(editorPanel, editorLabel);

        // Same size rule as appendHeader: 6 for an interactive owner, 3 otherwise.
        int fontSize2 = (owner != null && owner.isInteractive()) ? 6 : 3;
        String family = EMPTY_STRING;

        if (owner != null) {
            family = owner.fontSettings.getName();
        }

        StringBuilder html = new StringBuilder(strings[32] + family + strings[53]);
        appendHeader(html);
        html.append(strings[70] + fontSize2 + strings[13]);
        boolean someFields = false;
        int column = 0;
        DataTable2 filteredDataSet = null;

        // Only filter the data if we are showing the breakdown
        if (owner.breakdownOption.isSet()) {
            BitSet set = dataSet.getRowSet().toBitSet();
            filteredDataSet = RowSelection2.ofBitSet(dataSet, set);
        }

        // Cells follow the order of the persisted item list, not the data set's column order.
        // Names are mapped back to column indexes.
        Object[] columnNames = new PersistentItemList(dataSet, owner.getLayoutInfo()).getNames().toArray();
        for (int j = 0; j < columnNames.length; j++) {
            String c = (String) columnNames[j];
            int i = dataSet.getColumnIndex(c);
            if (dataSet.getColumnInfo(i).isVisible(owner.getLayoutInfo()) || keyTable != null) {
                boolean fullWidth = false;
                DetailsRowList rowList = getRowCache(i);

                if (rowList == null) {
                    rowList = createItemEntry(i, fullWidth, filteredDataSet);
                    // A column that cannot be formatted returns null and is not cached, so the
                    // next build tries it again.
                    if (rowList != null) {
                        putRowCache(i, rowList);
                    }
                }

                if (rowList != null) {
                    String title = rowList.name;

                    someFields = true;

                    String spanTag = EMPTY_STRING;

                    if (fullWidth) {
                        spanTag = strings[6] + columnCount + strings[92];
                    }

                    if (fullWidth && (column != 0)) { // Wrap before this item
                        html.append(strings[12]);
                        column = 0;
                    }

                    // The counter cycles through 0 to columnCount-1. At 0 a row is opened, and at
                    // columnCount-1 it is closed. With columnCount 2 and cells A, B, C: A opens a
                    // row, B closes it and the counter wraps to 0, and C opens the next row.
                    if (column == 0) {
                        html.append(strings[5]);
                    }
                    String fg = ColorUtil.toHex(owner.getForeground());
                    html.append(strings[29] + spanTag + strings[4] + fg + strings[0]);
                    html.append(title);
                    html.append(strings[66]);

                    if (fullWidth) {
                        column = columnCount - 1;
                    }

                    if (column == columnCount - 1) {
                        html.append(strings[85]);
                    }
                    column++;

                    if (column >= columnCount) {
                        column = 0;
                    }
                }
            }
            if (keyTable != null) {
                break;
            }
        }

        if (filteredDataSet != null) {
            filteredDataSet.close();
        }
        // someFields stays false only when no visible column produced a cell.
        if (!someFields) {
            html.append(strings[56]);
            html.append(Messages.get(strings[46]));
            html.append(strings[34]);
        }

        html.append(strings[15]);

        return html.toString();
    }

    /**
     * Builds one column's cell HTML and stores it in the returned list's name field. It returns
     * null when the column has value breakdown enabled but neither formatter can handle its
     * binding.
     */
    private DetailsRowList createItemEntry(int column, boolean includeImage, DataTable2 filteredDataSet) {
        PortalViewField config = PortalViewField.getOrCreate(owner, column);

        int[] keyTable = ValueOptionsMenu.getFlags();
        DetailsRowList rowList = new DetailsRowList(this);

        StringBuilder sb = new StringBuilder();
        AbstractNode field = dataSet.getColumn(column);
        AbstractNode breakdownField = (filteredDataSet == null) ? null : filteredDataSet.getColumn(column);

        String contents = null;

        // A one-element array, so the formatting methods further down can change the flag. The
        // final value is what breakdownFlags records.
        boolean[] detail = new boolean[]{
                    isRowExpanded(column)
                };
        int valueCount = countValues(column);

        if (config.showValueBreakdown) {
            // Full detail applies when the row is expanded, or when the column holds exactly one
            // distinct value. countValuesAt returns 1 for a one-row table.
            boolean highDetail = isRowExpanded(column) || (valueCount == 1);
            contents = formatValue(column, field, breakdownField, highDetail, detail, rowList);
        }

        if (config.showValueBreakdown && contents == null) {
            return null; // we cannot format this field
        }

        String name = dataSet.getLabel(column);

        if (owner != null) {
            // Builds an inline style from the owner's foreground color as hex, the font family, a
            // scaled size and the font color, in that order.
            String fg = strings[35] + ColorUtil.toHex(owner.getForeground());

            if (owner != null) {
                String family = owner.fontSettings.getFamily();
                fg = fg + strings[30] + family;
                // The size is scaled relative to 11. An 11-point font gives scaleSize(1.65), and a
                // 22-point font gives scaleSize(3.3).
                float fontSizeName = com.quarelia.FontManager.scaleSize(owner.fontSettings.getSize() * 1.65f / 11f);
                fg = fg + strings[10] + fontSizeName + strings[94];
                fg = fg + strings[44];
                fg = fg + strings[38] + owner.fontSettings.getColor();
            }
            // In detail mode the name is wrapped in markup that embeds the column index, so a link
            // in the cell can name this column.
            if (detail[0]) {
                sb.append(strings[48] + fg + strings[74] + column + strings[103]);
            }
            sb.append(strings[72] + fg + strings[53]).append(name).append(strings[98]);
            if (detail[0]) {
                sb.append(strings[11]);
            }
            if (FeatureFlags.isEnabled()) {
                String iconId = IconLoader.getIconUrl(strings[54]);
                sb.append(strings[51] + column + strings[8] + iconId + strings[21]);
            }
            // Summary functions are evaluated on the filtered table when breakdown is on,
            // otherwise on the whole data set. A function whose attribute is not class-assignable
            // to the column is skipped.
            if (config.hasFuncNames()) {
                sb.append(strings[41]);
                DataTable2 resultSet = (filteredDataSet == null) ? dataSet : filteredDataSet;
                for (String funcName : (Collection<String>) config.getFuncNames()) {
                    AbstractAttribute attr = SettingRegistry.findByName(funcName);
                    if (!attr.isClassAssignable(resultSet, column, false)) {
                        continue;
                    }

                    sb.append(strings[75]);
                    String fn = attr.getDescriptorName();
                    String value = attr.formatValue(resultSet, column);
                    sb.append(fn + strings[43] + value);
                    if (keyTable != null) {
                        break;
                    }
                }
                sb.append(strings[91]);
            }
            sb.append(strings[59]);
        }
        // Without an owner, the name is written plainly, followed by either the image markup or a
        // non-breaking space.
        if (owner == null || keyTable != null) {
            sb.append(strings[26]).append(name).append(strings[64]);
            if (includeImage) {
                sb.append(strings[97]);
                if (keyTable != null) {
                    sb.append(NBSP);
                }
            } else {
                sb.append(NBSP);
            }
        }

        if (config.showValueBreakdown) {
            sb.append(contents);
        }

        // The flag is stored after formatting, so a change made by the formatters through the
        // holder is what notifyOverlay later sees.
        breakdownFlags.put(new Integer(column), detail[0]);

        rowList.name = sb.toString();
        return rowList;
    }

    /**
     * Chooses a formatter from the column's binding. A numeric ArrayValue is formatted as discrete
     * values, and an AbstractStatistics as numeric values. Any other binding yields null, which
     * createItemEntry treats as unformattable.
     */
    private String formatValue(int column, final AbstractNode field, final AbstractNode filteredField, boolean detail, boolean[] truncated, DetailsRowList container) {
        AbstractVisualNode node = field.getOrCreateBinding();
        if (node instanceof ArrayValue && ((ArrayValue) node).getRawValues().isNumeric()) {
            return formatDiscreteValues(column, (ArrayValue) node, field, filteredField, detail, truncated, container);
        }
        if (node instanceof AbstractStatistics) {
            AbstractStatistics rv = (AbstractStatistics) node;
            return formatNumericValue(column, rv, field, filteredField, detail, truncated, container);
        }

        return null;
    }

    /**
     * Returns markup showing the count in the owner's foreground color, or an empty string when
     * showBreakdown is off.
     */
    private String formatCount(int emptyCount) {
        if (!showBreakdown) {
            return EMPTY_STRING;
        }

        String fg = ColorUtil.toHex(owner.getForeground());
        return strings[20] + fg + strings[16] + emptyCount + strings[82];
    }

    /**
     * Wraps a value in a span, or in an anchor when href is non-null, with a tooltip attribute and
     * inline style. A null tooltip becomes empty, and a non-null one is prefixed.
     */
    String formatSpan(String value, String tooltip, Color outline, String href, boolean entry, boolean truncated) {
        int[] keyTable = ValueOptionsMenu.getFlags();
        if (tooltip == null) {
            tooltip = EMPTY_STRING;
            if (keyTable != null) {
                tooltip = strings[17] + tooltip;
            }
        } else {
            tooltip = strings[17] + tooltip;
        }
        // True when useUnits is on or the outline is the exact highlightColor instance. Only then
        // does a non-null outline pass through three contrast steps, each step taking the previous
        // result.
        boolean encodeForFileName = useUnits || (outline == highlightColor);
        if (encodeForFileName && (outline != null)) {
            Color newOutline = ColorUtil.ensureContrast(shadowColor, outline);
            newOutline = ColorUtil.ensureContrast(hoverColor, newOutline);
            outline = ColorUtil.ensureContrast(borderColor, newOutline);
        }
        String attrs2 = EMPTY_STRING;

        // The labeled block picks one style. A non-truncated entry gets a single fixed style
        // entry. A truncated entry gets the adjusted outline color when it applies, or else the
        // owner's foreground as hex.
        styles: {
            if (!truncated) {
                attrs2 = attrs2 + strings[95];
                if (keyTable == null) {
                    break styles;
                }
            }

            if (encodeForFileName && (outline != null)) {
                String outlineCode = ColorUtil.toHex(outline);
                attrs2 = attrs2 + strings[19] + outlineCode + strings[55];
                if (keyTable == null) {
                    break styles;
                }
            }

            String fg = ColorUtil.toHex(owner.getForeground());
            attrs2 = attrs2 + strings[19] + fg;
        }

        // Truncated entries that have an adjusted outline and an owner get one more style entry
        // appended.
        if (encodeForFileName && (outline != null) && (owner != null) && truncated) {
            attrs2 = attrs2 + strings[60];
        }

        // Trimmed so that leading spaces from the appended style parts do not reach the attribute.
        String attrs = attrs2.trim();

        if (href != null) {
            return strings[79] + tooltip + strings[68] + href + strings[62] + attrs + strings[53] + value + strings[50];
        }
        return strings[36] + tooltip + strings[78] + attrs + strings[53] + value + strings[50];
    }

    /**
     * True for an ArrayValue that is flagged or whose maximum value exceeds 100. A maximum of 150
     * qualifies and a maximum of 100 does not. Any other binding returns false.
     */
    private static boolean needsBreakdown(AbstractVisualNode node) {
        if (node instanceof ArrayValue) {
            ArrayValue discrete = (ArrayValue) node;
            return (discrete.isFlagged()) || (discrete.getMaxValue() > 100.0F);
        }

        return false;
    }

    /**
     * Formats the sorted distinct values of a discrete column. Collapsed mode shows at most
     * maxItems entries and groups the rest into one list entry. Each shown entry's count comes
     * from the filtered breakdown when one exists.
     */
    private String formatDiscreteValues(int column, ArrayValue dv, AbstractNode field, AbstractNode breakdownField, boolean detail, boolean[] truncated, DetailsRowList container) {
        int[] keyTable = ValueOptionsMenu.getFlags();
        Collection c = dv.getCounts().values();
        ArrayList list = new ArrayList(c);
        // Sorting relies on the count objects' natural ordering, so the sorted list determines
        // which values stay visible when the list is cut.
        Collections.sort(list);

        CountedName firstResult = new CountedName(null);
        int min = dv.getCount();

        for (int i = 0; i < min; i++) {
            firstResult.next();
            if (keyTable != null) {
                break;
            }
        }

        String result = EMPTY_STRING;
        int count = 0;

        int size = list.size();

        // Only collapsed mode limits the number of entries; detail mode shows every value.
        if (!detail) {
            size = Math.min(maxItems, size);
        }

        int missing = list.size() - size;

        // A single hidden value is shown instead of being replaced by a list entry. With maxItems
        // 5 and 6 values, size goes from 5 to 6 and missing becomes 0.
        if (missing == 1) {
            missing = 0;
            size++; // If only 1 missing, don't treat as missing entry
        }

        int height = 16;

        // Fewer than ten entries share a 160-pixel budget. Four entries get 40 each, while zero
        // entries or ten and more keep 16.
        if ((size < 10) && (size > 0)) {
            height = 160 / size;
        }

        Map perValues = null;
        if (breakdownField != null) {
            perValues = breakdownField.getValues().getCounts();
        }

        for (int i = 0; i < size; i++) {
            CountedName value = (CountedName) list.get(i);
            int countAll = value.getCount();

            int countFiltered = countAll;

            boolean found = true;

            // A value absent from the filtered counts is shown with count 0 and marked not found.
            if (perValues != null) {
                CountedName perValue = (CountedName) perValues.get(value.getName());
                if (perValue != null) {
                    countFiltered = perValue.getCount();
                    if (keyTable != null) {
                        countFiltered = 0;
                        found = false;
                    }
                } else {
                    countFiltered = 0;
                    found = false;
                }
            }

            // In collapsed mode the width flag is set. largeGap is set only when the column has a
            // single distinct value.
            String result2 = formatEntryCore(value.getName(), field, !detail, true, countFiltered, truncated, list.size() == 1, height, container, found);
            result = result + result2;
            // A separator follows every entry, and the trailing one is removed after the loop.
            result = result + (showSymbols ? strings[7] : strings[93]);

            // The filtered counts of the shown entries are summed here, so the rows of hidden
            // values can be derived later.
            count += countFiltered;
            if (keyTable != null) {
                break;
            }
        }

        if (missing > 0) {
            ArrayList extra = new ArrayList(list.subList(size, list.size()));

            int empty = -1;

            // The empty count is computed only for unbounded metadata: total rows, or filtered
            // rows, minus the summed shown counts. With 100 rows and shown counts of 80, it is 20.
            // Bounded metadata keeps -1.
            if (!dv.getMetaObject().isBounded()) {
                int totalCount = dataSet.getSize();
                if (breakdownField != null) {
                    totalCount = breakdownField.getSize();
                }
                int emptyCount = totalCount - count;
                empty = emptyCount;
            }
            result = result + formatEntries(extra, field, empty, truncated, container);
        }

        // Cuts a trailing separator so that the cell does not end with one.
        if (result.endsWith(strings[18]) || (showSymbols && result.endsWith(strings[65]))) {
            result = result.substring(0, result.length() - strings[65].length());
        }

        return result;
    }

    /**
     * Same as formatEntryCore with the fixed default row height. It takes a filtered field that
     * formatEntryCore does not need.
     */
    private String formatEntry(Object value, AbstractNode field, AbstractNode filteredField, boolean width, boolean avoidCaps, int countFiltered, boolean[] truncated, boolean largeGap, DetailsRowList container, boolean countAll) {
        return formatEntryCore(value, field, width, avoidCaps, countFiltered, truncated, largeGap, defaultRowHeight, container, countAll);
    }

    /**
     * Renders one value through SingleEntryFormatter, then appends its count when showBreakdown is
     * on.
     */
    private String formatEntryCore(Object value, AbstractNode field, boolean width, boolean avoidCaps, int countFiltered, boolean[] truncated, boolean largeGap, int height, DetailsRowList container, boolean countAll) {
        String result = new SingleEntryFormatter(this, value, field, largeGap, height, container).toHtml(
                width,
                avoidCaps,
                truncated,
                countAll);
        return result + formatCount(countFiltered);
    }

    /**
     * Renders all remaining values as one list entry. The entry counts as present only when
     * emptyCount is positive.
     */
    private String formatEntries(ArrayList items, AbstractNode field, int emptyCount, boolean[] truncated, DetailsRowList createdItems) {
        String result = new ListDetailsItem(this, items, field, createdItems).toHtml(
                true,
                true,
                truncated,
                (emptyCount > 0));
        return result + formatCount(emptyCount);
    }

    /**
     * Non-dynamic statistics are shown as two entries: rows outside the statistic's count, shown
     * with its base value, and rows inside it, shown with a null value. Dynamic statistics are
     * formatted as ranges instead.
     */
    private String formatNumericValue(int column, AbstractStatistics rv, final AbstractNode field, final AbstractNode filteredField, boolean detail, boolean[] truncated, DetailsRowList container) {
        final AbstractStatistics filteredRv = (filteredField == null) ? null : filteredField.getStatistics();

        boolean dynamic = rv.isDynamic();
        if (dynamic) {
            return formatNumericRange(column, rv, field, filteredRv, filteredField, detail, truncated, container);
        }

        String result = EMPTY_STRING;

        int insideCount = rv.getCount();
        int filteredInsideCount = insideCount;
        if (filteredRv != null) {
            filteredInsideCount = filteredRv.getCount();
        }

        // With 100 rows and a count of 70, outside is 30 and inside is 70. The filtered counts
        // follow the same subtraction on the filtered field.
        int outsideCount = dataSet.getSize() - insideCount;
        int filteredOutsideCount = outsideCount;
        if (filteredRv != null) {
            filteredOutsideCount = filteredField.getSize() - filteredInsideCount;
        }

        // When both parts are non-empty, a separator goes between them and neither entry gets
        // largeGap. A lone entry gets largeGap.
        boolean gap = (outsideCount > 0) && (insideCount > 0);

        if (outsideCount > 0) {
            result = result + formatEntry(rv.getBase(), field, filteredField, false, true, filteredOutsideCount, truncated, !gap, container, filteredOutsideCount > 0);
        }

        if (gap) {
            result = result + (showSymbols ? strings[65] : strings[18]);
        }

        if (insideCount > 0) {
            result = result + formatEntry(null, field, filteredField, false, true, filteredInsideCount, truncated, !gap, container, filteredInsideCount > 0);
        }

        return result;
    }

    /**
     * Shows the column as consecutive bins from a ChartSeriesView, each rendered by formatTerm and
     * separated from the next. Fixed statistics get a leading entry for their inside count.
     */
    private String formatNumericRange(int column, AbstractStatistics node, final AbstractNode field, AbstractStatistics filteredNode, final AbstractNode filteredField, boolean detail, boolean[] truncated, DetailsRowList container) {
        int[] keyTable = ValueOptionsMenu.getFlags();
        // The entry budget is maxItems, times five in detail mode, minus one when fixed to leave
        // room for the leading entry. maxItems 5 in detail mode with a fixed node gives 24.
        int max = maxItems;
        if (detail) {
            max *= 5;
        }
        if (node.isFixed()) {
            max--;
        }
        Format format;
        Object center;
        double width;
        boolean interiorBins;
        bins: {
            // When the minimum value is below the budget, the bins use a 0.001 width, the metadata
            // format and no center.
            if (node.getMinValue(false) < max) {
                width = 0.001;
                format = node.getMetaObject().getFormat();
                center = null;
                interiorBins = true;
                if (keyTable == null) {
                    break bins;
                }
            }
            // Date series derive their format and width from a tick period chosen for the budget.
            if (node instanceof DateRangeSeries) {
                DateRangeSeries dateRangeFunc = (DateRangeSeries) node;
                com.quarelia.util.DateRangeSeries ticks = dateRangeFunc.getTicks(max);
                format = dateRangeFunc.getSettings().getFormatted(ticks.period, false, false);
                center = node.valueAt(max);
                width = ticks.period.getLength();
                interiorBins = true;
                if (keyTable == null) {
                    break bins;
                }
            }
            format = node.getMetaObject().getFormat();
            center = node.valueAt(max);

            // Otherwise the center is read as a two-number pair and the width is its second
            // element minus its first, so a pair of 10 and 20 gives 10.
            if (center instanceof long[]) {
                width = ((long[]) center)[1] - ((long[]) center)[0];
                if (keyTable != null) {
                    width = ((double[]) center)[1] - ((double[]) center)[0];
                }
            } else {
                width = ((double[]) center)[1] - ((double[]) center)[0];
            }
            // The bins count as interior only when that width equals the statistic's own bin
            // width.
            interiorBins = width == node.getBinWidth();
        }

        // The view is built over the unfiltered data set with the chosen center. Its measures
        // provide the bins iterated below.
        ChartSeriesView spec = new ChartSeriesView(column, -1, dataSet, dataSet, center, true, false, false);
        String result = EMPTY_STRING;
        int insideCount = node.getCount();

        if (filteredNode != null) {
            insideCount = filteredNode.getCount();
        }

        if (node.isFixed()) {
            result = result + formatEntry(null, field, filteredField, false, true, insideCount, truncated, false, container, insideCount > 0);
            result = result + (showSymbols ? strings[65] : strings[18]);
        }

        Iterator iter = spec.itemIterator();
        while (iter.hasNext()) {
            Measure2 m = (Measure2) iter.next();
            if (!m.isValid()) {
                continue;
            }
            result = result + formatTerm(spec, m, format, interiorBins, field, filteredField, truncated, container);
            // A separator is added only when more measures follow. Invalid measures are skipped
            // before this check.
            if (iter.hasNext()) {
                result = result + (showSymbols ? strings[65] : strings[18]);
            }
            if (keyTable != null) {
                break;
            }
        }

        return result;
    }

    /**
     * Renders one bin. The count comes from the entry model's cardinality on the filtered table
     * when breakdown is on. Otherwise it is the measure's value cast to int, so 4.7 becomes 4.
     */
    private String formatTerm(AbstractRowSet set, Measure2 m, Format format, boolean interiorBins, AbstractNode field, AbstractNode filteredField, boolean[] truncated, DetailsRowList container) {
        int[] keyTable = ValueOptionsMenu.getFlags();
        FormattedDetailsItem entry = new FormattedDetailsItem(this, set, m, format, interiorBins, field, container);
        int count;
        if (filteredField != null) {
            count = entry.model.cardinality2(filteredField.getTable());
            if (keyTable != null) {
                count = (int) m.getValue();
            }
        } else {
            count = (int) m.getValue();
        }

        String result = entry.toHtml(
                true,
                true,
                truncated,
                (filteredField == null) || (count > 0));
        result = result + formatCount(count);
        return result;
    }

    public static boolean hasMultipleValues(DataTable2 ds, int column) {
        return countValuesAt(ds, column) > 1;
    }

    private int countValues(int column) {
        return countValuesAt(dataSet, column);
    }

    /**
     * Tables with fewer than two rows return their size (0 or 1) without asking the column. Larger
     * tables return the column's distinct value count from getCount(true).
     */
    public static int countValuesAt(DataTable2 ds, int column) {
        int size = ds.getSize();
        if (size < 2) {
            return size;
        }
        return ds.getColumn(column).getValues().getCount(true);
    }

    /**
     * Adds widgets in a fixed order: the breakdown toggle, the column slider, the item slider and
     * the units toggle. Each slider starts at the current columnCount or maxItems from the last
     * build.
     */
    public void addSettingsWidgets(ArrayList widgets) {
        int[] keyTable = ValueOptionsMenu.getFlags();
        BooleanOption option = Constants.breakdownOption;
        widgets.add(BooleanToggle.create(option, owner, true, Messages.get(strings[80]), strings[33]));

        IntegerSlider slider = new IntegerSlider(Messages.get(strings[73]), owner, DisplaySettings.fontSizeSetting, 1, 4, maxSliderA, null, null, null, columnCount);
        slider.setLabel(strings[22]);
        Dictionary labels = new Hashtable();
        // One numeric label per position from 1 through maxSliderA, so the column slider shows
        // labels 1 to 8.
        for (int i1 = 1; i1 <= maxSliderA; i1 += Math.max(1, 0)) {
            labels.put(new Integer(i1), new BaseLabel(String.valueOf(i1)));
            if (keyTable != null) {
                break;
            }
        }
        slider.setLabelTable(labels);
        widgets.add(slider.getSlider());

        IntegerSlider slider2 = new IntegerSlider(Messages.get(strings[69]), owner, DisplaySettings.maxItemsSetting, 3, 7, maxSliderB, null, null, null, maxItems);
        slider2.setLabel(strings[14]);
        Dictionary labels2 = new Hashtable();
        // Same labeling for the item slider, from 1 through 15.
        for (int i = 1; i <= maxSliderB; i += Math.max(1, 1)) {
            labels2.put(new Integer(i), new BaseLabel(String.valueOf(i)));
            if (keyTable != null) {
                break;
            }
        }
        slider2.setLabelTable(labels2);
        widgets.add(slider2.getSlider());

        BooleanOption opt = DisplaySettings.useUnitsSetting;
        widgets.add(BooleanToggle.create(opt, owner, DisplaySettings.useUnitsSetting.getValue(), Messages.get(strings[57]), strings[49]));
        if (Bean.getRegistryInstance() == null) {
            ValueOptionsMenu.setFlags(new int[3]);
        }
    }

    /**
     * The filterable field table is offered only while FeatureFlags is enabled.
     */
    public void addTrailingWidgets(ArrayList widgets) {
        if (FeatureFlags.isEnabled()) {
            widgets.add(FilterableTable.create(owner.getLayoutInfo(), dataSet, Messages.get(strings[47]), FieldFilter.GROUP_TWO));
        }
    }
}
