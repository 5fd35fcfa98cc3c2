/*
 * Renders the rows of one page of a data table as an HTML grid inside a read-only styled editor
 * pane, and opens linked cell content in dialogs. setModel stores the table and page index,
 * recomputes colour use, column count and whether names are shown, then buildHtml wraps the output
 * of appendRows in CSS and closing markup and passes it to setText. Each cell's text comes from
 * renderText, then renderValue, then renderCell. loadUrl and the tooltip methods read the same
 * model and pageIndex fields, so setModel must have run before a row link is opened.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractNode;
import com.quarelia.Accessibility;
import com.quarelia.ArrayValue;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.DelayedRepaintPanel;
import com.quarelia.DialogHelper;
import com.quarelia.EditingValue;
import com.quarelia.FilterGroup2;
import com.quarelia.ItemSet2;
import com.quarelia.MarathonPreserveName;
import com.quarelia.PersistentItemList;
import com.quarelia.RenderHints2;
import com.quarelia.StyledEditorPane;
import com.quarelia.TextStyleBinding;
import com.quarelia.UiDefaults;
import com.quarelia.ViewFilters;
import com.quarelia.pub.ComponentPresenter;
import com.quarelia.pub.SessionView;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Locales;
import com.quarelia.util.StringUtil;
import com.quarelia.util.ValueUtil;
import com.quarelia.util.Values;
import com.quarelia.util.res.Resource;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.net.URL;
import java.util.EmptyStackException;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;

@SuppressWarnings({"rawtypes"})
public class SingleHtmlDetails extends StyledEditorPane implements MarathonPreserveName {

    private static final String stylePrefix;

    private boolean useColors = true;
    // Number of cells per grid row in appendRows, recomputed on every non-empty setModel; it is
    // also the divisor for each cell's percentage width, so it must be positive.
    private int columns = 2;

    // Whether renderText puts the row header in front of each value; set from the floating state
    // of the session view in setModel.
    private boolean showNames = true;

    private final SessionView context;

    // rowCount and colCount are only written into the markup by buildHtml and appendRows; mode4 is
    // only passed to the column layout, so changes made through setLayout show up on the next
    // setModel.
    private int rowCount = 1;
    private int colCount = 3;
    private int mode4 = 1;

    private DataTable2 model;
    // Column passed to the table's value and text lookups; it stays -1 until setModel runs.
    private int pageIndex = -1;

    // A field initializer runs before the constructor body, so this kit already exists when the
    // constructor installs it.
    private DetailsEditorKit editorKit = new DetailsEditorKit();

    private final TooltipSettings tooltipSettings = new TooltipSettings();

    // Cap on a cell's visible characters in the grid; loadUrl passes Integer.MAX_VALUE instead, so
    // the dialog view is never cut short.
    private static final int maxTextLength = 50000;
    public static final int defaultColumns = 8;

    private static final String[] strings;

    // decodes the packed string table
    static {
        // Fills the 62-entry table that every strings[n] lookup in this class reads, and
        // stylePrefix afterwards; this block must run before any field initializer that reads the
        // table.
        String[] decoded = new String[62];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = 4;
        int position = -1;
        int key = 98;
        boolean lastPart = false;

        if (packed.length() != 0) while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();

            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 44;
                        break;
                    case 1:
                        mask = 59;
                        break;
                    case 2:
                        mask = 50;
                        break;
                    case 3:
                        mask = 7;
                        break;
                    case 4:
                        mask = 106;
                        break;
                    case 5:
                        mask = 6;
                        break;
                    default:
                        mask = 77;
                        break;
                }
                // Each character is XORed with the current key combined with a mask that repeats
                // every seven characters.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);

            decoded[count++] = new String(chars).intern();

            position += chunkLength;
            // The character that follows a chunk gives the length of the next chunk, so the loop
            // keeps reading chunks until the packed text runs out.
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }

            if (lastPart) {
                break;
            }

            // Once the first packed text is used up, a second one is read with a new key and chunk
            // length; lastPart makes the loop stop after that one.
            packed = "";
            packedLength = "".length();
            chunkLength = 2;
            position = -1;
            key = 39;
            lastPart = true;
        }

        strings = decoded;
        stylePrefix = strings[36];
    }

    // The returned id chooses the look-and-feel delegate that Swing installs for this pane.
    @Override
    public String getUIClassID() {
        return strings[17];
    }

    // Builds default CSS from the current font's name and point size; buildHtml replaces it with
    // the text style binding's CSS whenever a session view is present.
    protected String buildFontCss() {

        String fontFamily = this.getFont().getName();
        int fontSize = this.getFont().getSize();

        return strings[3] + fontFamily + strings[15] + fontSize
                + strings[32];
    }

    // Only stores the values, with no repaint or rebuild.
    public void setLayout(int rowCount, int colCount, int mode) {
        this.rowCount = rowCount;
        this.colCount = colCount;
        this.mode4 = mode;
    }

    // Sets up the pane for display only: tooltip mode, custom editor kit, no editing, transparent
    // background, hyperlink handling, default font, no border, a custom caret, and left alignment.
    @SuppressWarnings({"unchecked"})
    public SingleHtmlDetails(SessionView context,
            @SuppressWarnings({"UnusedParameters"}) DetailsLayout view,
            boolean simpleTooltips) {

        Accessibility.showModalMessage(this, strings[56]);

        this.context = context;

        ComponentPresenter.showFor(this);

        getTooltipSettings().setSimple(simpleTooltips);

        this.setEditorKit(editorKit);

        this.setEditable(false);
        this.setOpaque(false);

        this.addHyperlinkListener(new HyperlinkHandler(this));

        this.setFont(com.quarelia.FontManager.getDefaultFont());

        this.setBorder(BorderFactory.createEmptyBorder());

        this.setCaret(new DetailsScroller(this));

        this.setAlignmentX(0);
    }

    // The tooltip text is the loaded resource's display name, or the URL itself when the resource
    // cannot be loaded or a selection exists, formatted into a message template; a null URL leaves
    // the current tooltip unchanged.
    protected void showTooltip(URL url, String type) {
        int[] origSelectedRows = SelectionState.getSelectedIndices();

        if (url == null) {
            return;
        }

        String info = null;

        Resource resource = com.quarelia.util.res.ResourceLoader2.load(url);

        if (resource != null) {
            info = resource.getDisplayName();

            if (origSelectedRows != null) {
                info = url.toString();
            }

        } else {
            info = url.toString();
        }

        setToolTipText(com.quarelia.util.Messages.format(strings[9],
                new Object[]{info}));
    }

    protected void clearTooltip(@SuppressWarnings({"UnusedParameters"}) URL url, @SuppressWarnings({"UnusedParameters"}) String type) {
        setToolTipText(null);
    }

    // A null URL means a row link: the row number is parsed from the item text after a prefix, and
    // non-numeric text throws NumberFormatException before the try block is reached. Any other URL
    // is loaded as a resource and shown.
    protected void loadUrl(URL url, String item) {

        int[] origSelectedRows = SelectionState.getSelectedIndices();

        if (url == null) {
            if (item == null || !item.startsWith(strings[45])) {
                return;
            }

            int row = Integer
                    .parseInt(item.substring(strings[55].length()));

            String rawText = model.getText(row, pageIndex);

            // Plain text is rendered again through renderCell with no length cap and framed with
            // the title and the row's name; other text is used as stored.
            boolean holeRow = (StringUtil.isPlainText(rawText));

            if (holeRow) {
                String titleText = UiDefaults.getTitleText();
                String header = model.getNode(row).getName();
                String renderedText = renderCell(row, rawText, model.getNode(row),
                        Integer.MAX_VALUE, Constants.createTextStyle(this,
                        model, context.getLayoutInfo()));

                rawText = strings[30] + titleText + strings[10] + header
                        + strings[25] + renderedText + strings[37];
            }

            StringBuilder html = new StringBuilder(rawText);

            // Non-plain text, or any text while a selection exists, is wrapped in extra leading
            // and trailing markup before it is shown.
            if (!holeRow || origSelectedRows != null) {
                html.insert(0, strings[6]);

                html.insert(html.length(), strings[4]);
            }

            String type = strings[27];
            String filename = strings[28] + item;

            Resource resource;
            // If the resource cannot be created or filled, the error is reported and the same HTML
            // is shown as plain text, so the user still sees the content.
            try {
                resource = com.quarelia.util.res.ResourceLoader2.create(filename, type);
                resource.setContent(html.toString());
                DialogHelper.showResource(this, resource);

            } catch (Exception e) {
                ErrorReporter2.report(e, com.quarelia.util.Messages
                        .get(strings[34]));
                DialogHelper.showText(this, null, html.toString());
            }

            return;
        }

        // Load or display failures for a real URL are reported with the URL in the message;
        // nothing else is shown.
        try {
            Resource resource = com.quarelia.util.res.ResourceLoader2.load(url);
            DialogHelper.showResource(this, resource);
        } catch (Exception e) {
            ErrorReporter2.report(e, com.quarelia.util.Messages.format(
                    strings[7], new Object[]{url.toString()}));
        }
    }

    @Override
    public void paintComponent(Graphics g) {

        Graphics2D g2d = (Graphics2D) g;

        // Fine painting is requested only when the component is not scrolling.
        boolean finePainting = !DelayedRepaintPanel.isComponentScrolling((Component) this);

        RenderHints2.apply(g2d, finePainting, false, false);

        super.paintComponent(g2d);
    }

    // Writes the document's element tree to standard error, starting at the default root; it does
    // not change the displayed text.
    @SuppressWarnings({"UnusedDeclaration"})
    public void refresh() {
        Element element = getDocument().getDefaultRootElement();
        dumpElement(element);
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public static void dumpElement(Element element) {
        dumpElement(element, strings[13]);
    }

    // Prints the element name, each attribute, and the attributes of any attribute that is itself
    // an AttributeSet, then recurses into the children with a longer indent. When a selection
    // exists, only the first attribute, nested attribute and child are visited.
    @SuppressWarnings({"UnusedDeclaration"})
    public static void dumpElement(Element element, String indent) {
        System.err.println(indent + element.getName().toUpperCase(Locales.DEFAULT) + "");
        AttributeSet attributes = element.getAttributes();

        int[] origSelectedRows = SelectionState.getSelectedIndices();

        for (Enumeration<?> i = attributes.getAttributeNames(); i.hasMoreElements(); ) {
            Object key = i.nextElement();
            Object attr = attributes.getAttribute(key);
            System.err.println(indent + key.getClass() + strings[38]
                    + String.valueOf(key).toLowerCase(Locales.DEFAULT) + strings[47]
                    + attr);

            if (attr instanceof AttributeSet) {
                AttributeSet colorSet = (AttributeSet) attr;
                for (Enumeration<?> j = colorSet.getAttributeNames(); j.hasMoreElements(); ) {
                    Object key2 = j.nextElement();
                    Object attr2 = colorSet.getAttribute(key2);
                    System.err.println(indent + strings[57] + key2
                            + strings[2] + attr2 + "");

                    if (origSelectedRows != null) {
                        break;
                    }
                }
            }

            if (origSelectedRows != null) {
                break;
            }
        }

        for (int i = 0; i < element.getElementCount(); i++) {
            Element childElement = element.getElement(i);
            dumpElement(childElement, indent + strings[60]);

            if (origSelectedRows != null) {
                break;
            }
        }
    }

    // A null model or one with no rows empties the pane; otherwise the colour, column and name
    // settings are refreshed before buildHtml reads them. validate runs in both cases.
    public void setModel(DataTable2 model, int pageIndex, TextStyleBinding textStyleBinding) {

        int[] origSelectedRows = SelectionState.getSelectedIndices();
        this.model = model;
        this.pageIndex = pageIndex;

        boolean empty = !(model != null && model.getRowCount() > 0);

        if (empty) {
            setText("");
        }

        if (!empty || origSelectedRows != null) {
            this.useColors = Constants.isColorEnabled(this.model, context.getLayoutInfo());

            columns = ColumnLayout.DEFAULT.getColumnCount(this.model, context.getLayoutInfo(), mode4);
            showNames = ItemDetailsView.isFloating(context);

            String html = buildHtml(textStyleBinding);

            // If the HTML parser throws EmptyStackException, the full HTML is printed to standard
            // error before the exception is rethrown, so the markup that failed can be inspected.
            try {
                setText(html);
            } catch (EmptyStackException e) {
                System.err.println(strings[54] + (html != null ? html : strings[24]) + strings[46]);
                throw e;
            }
        }

        validate();
    }

    // The font CSS built first is replaced as soon as context is non-null; then come the header
    // fragments, the rows, the layout numbers and the shared footer, in that order.
    protected String buildHtml(TextStyleBinding textStyleBinding) {
        StringBuilder html;
        String css = buildFontCss();

        if (context != null) {
            css = strings[1] + textStyleBinding.toStyleString()
                    + strings[49];
        }

        html = new StringBuilder(css);
        html.append(strings[44]);
        html.append(strings[21]);
        appendRows(html, textStyleBinding);
        html.append(strings[43] + rowCount + strings[58] + colCount + "");
        html.append(strings[50]);
        html.append(strings[53]);
        html.append(strings[50]);
        html.append(htmlFooter);
        return html.toString();
    }

    // Lays out cells in rows of columns. With columns 3 and items A, B (highlighted), C: A opens a
    // row and rowNumber becomes 1; B closes that row, opens a new one, sets rowNumber to 2 so the
    // row ends after its cell, and wraps to 0; C then starts a fresh row.
    protected void appendRows(StringBuilder html, TextStyleBinding textStyleBinding) {

        final int fRowCount = rowCount;
        final int fColCount = colCount;

        html.append(strings[39] + fRowCount + strings[40] + fColCount + strings[8]);

        int[] origSelectedRows = SelectionState.getSelectedIndices();

        int rowNumber = 0;

        // Items follow the order stored for this layout, not the table's row order.
        Object[] itemNames = new PersistentItemList(model,
                context.getLayoutInfo()).getItems();

        for (Object itemName : itemNames) {

            item:
            {
                int namedRow = model.indexOf((String) itemName);

                AbstractNode itemNode = model.getNode(namedRow);
                if (!itemNode.getVisibility().isVisible(context.getLayoutInfo())) {
                    // Hidden nodes and items whose text renders as null are skipped without taking
                    // up a grid position.
                    break item;
                }

                boolean highlight = isHighlighted(itemNode);

                String text = renderText(namedRow, highlight, maxTextLength,
                        textStyleBinding);

                if (text == null) {
                    break item;
                }

                String bgcolor = "";

                if (highlight) {
                    // Highlighted cells get an extra attribute fragment built from the current
                    // column count.
                    bgcolor = strings[29] + columns + strings[18];
                }

                if (highlight && rowNumber != 0) {
                    html.append(strings[26]);
                    rowNumber = 0;
                }

                if (rowNumber == 0) {
                    html.append(strings[12]);
                }

                String color = ColorUtil.toHex(textStyleBinding.getColor());

                // Cell width is 100 / columns in integer percent, for example 33 for three
                // columns.
                html.append(strings[16] + bgcolor + strings[23] + color + strings[19]
                        + (100 / columns) + strings[31]);
                html.append(text);
                html.append(strings[11]);

                if (highlight) { // force wrap next time, which will be '0'.
                    rowNumber = columns - 1;
                }

                if (rowNumber == columns - 1) {
                    html.append(strings[52]);
                }

                rowNumber += 1;

                if (rowNumber >= columns) {
                    rowNumber = 0;
                }
            }

            // When a selection exists, only the first item in the order is processed.
            if (origSelectedRows != null) {
                break;
            }
        }

        html.append(strings[41]);
    }

    // Returns null, so the caller skips the item, when renderValue returns null; otherwise adds
    // the header (with a different separator for highlighted items) in front of the value.
    private String renderText(int row, boolean highlight, int maxTextLength,
                              TextStyleBinding textStyleBinding) {

        int[] origSelectedRows = SelectionState.getSelectedIndices();

        StringBuilder builder = new StringBuilder();

        AbstractNode node = model.getNode(row);

        String value = renderValue(row, node, maxTextLength, textStyleBinding);

        if (value == null) {
            return null;
        }

        if (showNames) {
            String header = model.getHeader(row);

            builder.append(strings[5]).append(header).append(strings[59]);

            if (highlight) {
                builder.append(strings[35]);
            }

            if (!highlight || origSelectedRows != null) {
                builder.append(strings[0]);
            }

        }

        builder.append(value);

        return builder.toString();
    }

    // A null raw value in compact mode yields null so the item is dropped. A stored filter name
    // that matches an existing filter group renders through EditingValue instead of renderCell; a
    // name with no matching group is cleared for that row.
    private String renderValue(int row, AbstractNode node,
                               int maxTextLength, TextStyleBinding textStyleBinding) {
        int[] origSelectedRows = SelectionState.getSelectedIndices();

        final DataTable2 table = this.model;
        final int column = this.pageIndex;

        Object rawValue = table.getValue(row, column);

        if (rawValue == null && ItemDetailsView.isCompact(context)) {
            return null;
        }

        EditingValue editingValue = null;

        String filterName = ViewFilters.INSTANCE.getFilterName(this.context, table, row);
        if (filterName != null && !filterName.equals(Constants.MissingValue.getText())) {
            FilterGroup2 filterGroup = ItemSet2.findByName(table, filterName);

            if (filterGroup == null) {
                ViewFilters.INSTANCE.setFilterName(this.context, table, row, null);
            }

            if (filterGroup != null || origSelectedRows != null) {
                editingValue = EditingValue.create(table, row, column,
                        filterGroup);
            }
        }

        if (editingValue != null) {
            return editingValue.render();
        }

        return renderCell(row, rawValue, node, maxTextLength,
                textStyleBinding);
    }

    // True only for nodes whose parent is an array that is wide or wider than 25; a width of 30
    // qualifies, 25 does not.
    private static boolean isHighlighted(AbstractNode node) {

        final AbstractNode parentNode = node.getParentNode();

        if (parentNode != null && parentNode.isArray()) {

            ArrayValue arrayValue = parentNode.getArrayValue();

            if (arrayValue.isWide() || arrayValue.getWidth() > 25) {
                return true;
            }
        }
        return false;
    }

    // Null-like values become Values.NULL before lookup. The colour comes from the node's value
    // binding when colours are on and the node is not highlighted, and from the text style
    // otherwise. Text longer than maxTextLength is cut and trimmed, for example a 60000-character
    // value becomes its first 50000 characters.
    private String renderCell(int row, Object value, AbstractNode node,
                              int maxTextLength, TextStyleBinding textStyleBinding) {

        int[] origSelectedRows = SelectionState.getSelectedIndices();

        Color color = null;

        if (ValueUtil.isNullValue(value)) {
            value = Values.NULL;
        }

        if (useColors && !isHighlighted(node)) {

            color = node.getOrCreateBinding()
                    .findValue(value)
                    .colorFor(0.64444447F);

        } else {
            color = textStyleBinding.getColor();
        }

        String stringValue = node.format(value, false);
        boolean missing = stringValue == null;
        if (missing) {
            // A value the node cannot format is shown as a localized placeholder message.
            stringValue = com.quarelia.util.Messages.get(strings[42]);
        }

        if (!missing || origSelectedRows != null) {
            boolean truncated = false;

            if (stringValue.length() > maxTextLength) {
                stringValue = stringValue.substring(0, maxTextLength).trim();
                truncated = true;
            }

            // Escaping happens before the ellipsis link is added, so the link's own markup and row
            // number are not escaped.
            stringValue = StringUtil.escapeHtml(stringValue, false);

            if (truncated) {
                String ellipsisTitle = com.quarelia.util.Messages.get(strings[48]);

                stringValue = stringValue + strings[33] + row + strings[22] + ellipsisTitle;
            }
        }

        final String colorString = ColorUtil.toHex(color);

        return strings[61] + colorString + strings[20] + stringValue
                + strings[51];
    }

    // Static initializers run in source order, so the string table is already filled when this
    // line runs; placed above the static block it would read a null table.
    public static final String htmlFooter = strings[14].concat("");

    /** The settings of the tooltips that the panel shows over its links. */
    public TooltipSettings getTooltipSettings() {
        return tooltipSettings;
    }

    /** The settings of the panel's link tooltips: whether they are the simple kind; off until set. */
    public static final class TooltipSettings {

        private boolean simple;

        public boolean isSimple() {
            return simple;
        }

        /**
         * Set from the constructor's simpleTooltips argument.
         */
        public void setSimple(boolean simple) {
            this.simple = simple;
        }
    }

}
