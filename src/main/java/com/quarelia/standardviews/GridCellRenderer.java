/*
 * Renders and edits the cells of the grid held as an ActionTarget, acting as the Swing
 * TableCellRenderer for its table. A render request comes in through getTableCellRendererComponent
 * and renderCell, which pass a CacheKey to the ComponentCache built around this renderer.
 * buildRendererComponent creates a fresh label or preview component and hands it to
 * configureComponent. configureComponent sets the component's text, font, colors, opacity, borders
 * and edge weights from the grid's data table, row model filter nodes and column styles. Editors
 * are built per column key on the first getCellEditor call, stored in two paired maps, and dropped
 * again by clearMaps, resetAll or onSelectionChanged.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractStatistics;
import com.quarelia.AbstractVariable;
import com.quarelia.ArrayValue;
import com.quarelia.AttributedTextCache;
import com.quarelia.ChangeEvent2;
import com.quarelia.CellDecorator;
import com.quarelia.ColorStyle;
import com.quarelia.ComponentUtil;
import com.quarelia.DataTable2;
import com.quarelia.DateFormatProvider;
import com.quarelia.DateRangeSeries;
import com.quarelia.EditingValue;
import com.quarelia.FormattedValue2;
import com.quarelia.IValidatedTextField;
import com.quarelia.ItemUtils;
import com.quarelia.LinkButton;
import com.quarelia.SortableField;
import com.quarelia.AbstractAttribute;
import com.quarelia.StyledComponent;
import com.quarelia.AbstractVisualNode;
import com.quarelia.util.Alignment;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.ColorVariant;
import com.quarelia.util.ErrorReporter;
import com.quarelia.util.Messages;
import com.quarelia.util.Palette;
import com.quarelia.util.ResourceStrings;
import com.quarelia.util.Theme;
import com.quarelia.util.ThemeColor;
import com.quarelia.util.ThreadLocalFormat;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.res.Resource;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;

/**
 * Handles rendering and editing of cells in a Grid
 */
public class GridCellRenderer implements TypeTokens, TableCellRenderer
{
    /**
     * The grid that supplies the data table, row model, styles, fonts and colors for every render
     * and editor built here.
     */
    ActionTarget grid;
    /** The grid under the name the editors' refresh reads it. */
    ActionTarget view;

    /** Cell editors, keyed by column */
    private final Map editors = new HashMap();

    /** Editor components, keyed by column */
    private final Map components = new HashMap();

    /** Cache of prepared cell components */
    private final ComponentCache editorFactory = new ComponentCache(this);

    /**
     * Both grid and view point to the same object, so reading either field gives the same grid.
     */
    public GridCellRenderer( ActionTarget grid )
    {
        this.grid = grid;
        this.view = grid;
    }

    /**
     * Reset all state for the renderer.
     * This will cause cached components to be cleared and rebuilt.
     */
    void resetAll()
    {
        // The component cache is cleared before the editor maps, so both are rebuilt on their next
        // use: cached components through renderCell, editors through getCellEditor.
        clearEditorCache();
        clearMaps();
    }

    /**
     * Clear the component cache to force it to be rebuilt.
     * Does not clear the editor maps.
     */
    void clearEditorCache()
    {
        editorFactory.clear();
    }

    /**
     * Update the cell at given column/row in the component cache.
     * @param column A valid column index.
     * @param row A valid row index.
     */
    void updateRange( final int column, final int row ) {
        // Only the one cached cell at this model column and row is invalidated; other cached
        // components stay as they are.
        editorFactory.invalidate( column, row );
    }

    /** Alpha channel values for rendering overlays in the grid */
    public static final float ALPHA_HIGHLIGHT = 0.15f;
    /**
     * configureComponent passes these values as the shade to ThemeColor.colorFor: 0.15 for a
     * highlighted column, 0.075 for body rows and 0.12 for rows without a data index, with salmon
     * / 9 added on non-alternate rows.
     */
    public static final float ALPHA_ODD = 0.075f;
    public static final float ALPHA_EVEN = 0.12f;

    /**
     * Both maps are keyed by the same column key and are cleared together, so an editor and its
     * component never outlive each other; the next getCellEditor call for a column builds both
     * again.
     */
    void clearMaps()
    {
        editors.clear();
        components.clear();
    }

    /**
     * Response to a change event.
     * This will usually cause cached components to be reset.
     * @param changeEvent A change event.
     */
    public void onSelectionChanged( final ChangeEvent2 changeEvent )
    {
        // Structural changes, and changes that affect the grid's format context, return here
        // before the component cache or the editor maps are touched.
        if (changeEvent.isStructural() || changeEvent.affects(grid.getFormatContext())) {
            return;
        }

        // Respond to context changes
        editorFactory.handleChange( changeEvent );

        // A reset event drops every cached editor, but only after the component cache has already
        // handled the event.
        if (changeEvent.isReset()) {
            clearMaps();
            return;
        }

        // Gathers every column key that currently has an editor or a component; this set lists
        // what will be removed.
        final HashSet rows = new HashSet();
        rows.addAll( editors.keySet() );
        rows.addAll( components.keySet() );

        // For each row index of the data table whose row is unchanged, the key that getColumnKey
        // returns for that index is taken out of the removal set. Whatever keys are left are then
        // dropped from both maps.
        for (int i = 0; i < grid.dataTable.getRowCount(); i++) {
            if (!changeEvent.isRowChanged( i )) {
                rows.remove( grid.dataTable.getColumnKey( i ) );
            }
        }
        editors.keySet().removeAll( rows );
        components.keySet().removeAll( rows );
    }

    /**
     * Render the given cell.
     * This can be used if the cell is not actually being rendered by a table.
     * 
     * @param column A valid column index.
     * @param row A valid row index.
     * @param key cell render key
     * @return A fully prepared renderer component, ready to use.
     */
    JComponent renderCell( final int column, final int row, final CacheKey key )
    {
        // The column and row are model indices; the cache decides from the key whether to reuse a
        // prepared component.
        return editorFactory.getComponent( column, row, key );
    }

    JComponent buildRendererComponent( final int column, final int row, final CacheKey key )
    {
        // Header rows always get a plain label, because createRenderer skips the special-format
        // check when header is true.
        final boolean heading = grid.rowModel.isHeaderRow( row );
        final JComponent component = createRenderer( grid.dataTable, column, heading );
        makeOpaque( component );
        configureComponent( component, grid.dataTable, column, row, key );
        return component;
    }

    @Override
    public Component getTableCellRendererComponent( final JTable table, final Object value, final boolean isSelected, final boolean hasFocus,
                                                   final int row, final int column )
    {
        // True only when selection is enabled on the grid, some row is selected in the table and
        // this row is one of the selected rows.
        final boolean clearSelection = grid.selectionEnabled && (table.getSelectedRow() >= 0) && table.isRowSelected( row );
        // The view column is converted to a model column, since the cache, the data table and
        // configureComponent all work with model indices.
        return renderCell( table.convertColumnIndexToModel( column ), row, new CacheKey( value, isSelected, clearSelection, hasFocus ) );
    }

    public TableCellEditor getCellEditor( final int column, final int row )
    {
        // Editors are cached by column key rather than by index, so a built editor stays with its
        // column until clearMaps or onSelectionChanged removes that key.
        final String columnKey = grid.dataTable.getColumnKey( column );
        if (editors.get( columnKey ) == null) {
            // Build the editor and its component
            createEditor( column );

            // createEditor ends in registerEditor, which stores the component under the same
            // column key, so the lookup here finds the component that was just built.
            final JComponent component = (JComponent) components.get( columnKey );
            makeOpaque( component );
        }
        return (TableCellEditor) editors.get( columnKey );
    }

    /**
     * Four entries are used: index 0 is the message key for refreshCell's fallback text, 1 is the
     * text reported there, 2 is the sample text measured by computeRowHeight, and 3 is the format
     * for a preview's state with column and row.
     */
    private static final String[] lookupStrings;

    // Decodes the encoded string table
    static {
        final String[] decoded = new String[4];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int segmentLength = 3;
        int key = 59;
        int pos = -1;
        boolean secondBlock = false;
        if (data.length() != 0) while (true) {
            pos++;
            final char[] chars = data.substring( pos, pos + segmentLength ).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0:
                        mask = 104;
                        break;
                    case 1:
                        mask = 88;
                        break;
                    case 2:
                        mask = 37;
                        break;
                    case 3:
                        mask = 120;
                        break;
                    case 4:
                        mask = 31;
                        break;
                    case 5:
                        mask = 22;
                        break;
                    default:
                        mask = 76;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String( chars ).intern();
            pos += segmentLength;
            // The character that follows each segment gives the length of the next segment. When
            // the first block runs out, a second block starts with segment length 4 and its own
            // key, and the loop ends after that second block.
            if (pos < dataLength) {
                segmentLength = data.charAt( pos );
                continue;
            }
            if (secondBlock) {
                break;
            }
            secondBlock = true;
            data = "";
            dataLength = data.length();
            segmentLength = 4;
            key = 16;
            pos = -1;
        }
        lookupStrings = decoded;
    }

    /**
     * Measures one bold line of sample text with the grid's cell padding as insets and style sizes
     * of 1 or 0, depending on whether each scale is positive. The measured height is padded by 3%
     * and rounded up; a preferred height of 20 gives ceil(20.6) = 21.
     */
    public int computeRowHeight() {
        final StyledComponent label = new StyledComponent();
        label.setFont( grid.getFont().deriveFont( Font.BOLD ) );
        label.setStyleOption( true );
        label.setStyleSize( grid.getHorizontalScale() > 0.0 ? 1f : 0f, grid.getVerticalScale() > 0.0 ? 1f : 0f );
        label.setInsets( cellInsets() );
        label.setText( lookupStrings[2] );

        final int h = (int) Math.ceil( label.getPreferredSize().height * 1.03 );

        return h;
    }

    private Insets cellInsets() {
        // The grid's single padding value is applied to all four sides, so a padding of 3 gives
        // Insets(3, 3, 3, 3).
        final int padding = grid.getCellPadding();
        return new Insets( padding, padding, padding, padding );
    }

    /**
     * Create the cell editor for the given column.
     * This will generate a component suitable for editing a cell in the given column.
     * The component will be stored in the caches for this renderer.
     * @param column A valid column index.
     */
    protected void createEditor( final int column )
    {
        // Create the appropriate editor depending on field/column type
        if (grid.dataTable.getKind( column ) == sectionKind) {
            // Columns of sectionKind get a multi-line text area editor; every other column gets a
            // single-line validated field built from the column's variable.
            createTextAreaEditor( column );
        } else {
            final AbstractVariable var = grid.dataTable.getVariable( column );
            createFieldEditor( var, column );
        }
    }

    /*-----------------------------------*/
    /* Editor components for table cells */
    /*-----------------------------------*/
    protected void registerEditor( final int column, final JComponent editor, final TableCellEditor cellEditor )
    {
        // Both maps are filled under the same column key, which keeps getCellEditor and
        // refreshCell pointing at matching editor and component.
        final String columnKey = grid.dataTable.getColumnKey( column );
        components.put( columnKey, editor );
        editors.put( columnKey, cellEditor );
    }

    /**
     * Update the editor component of the cell.
     * @param column A valid column index.
     * @param row A valid row index.
     */
    void refreshCell( final int column, final int row ) {
        // The editor component is looked up by column key, so getCellEditor must already have
        // built the editor for this column.
        final String key = grid.dataTable.getColumnKey( column );
        final int dataIndex = grid.rowModel.fieldIndex( row );
        final String txt;
        // A negative field index marks a header, footer or summary row. For those rows an error is
        // reported and a message text is shown instead of a formatted value.
        if (dataIndex < 0) {
            // We should have skipped editing of header/footer rows e.g. group summary rows and footer
            com.quarelia.util.ErrorReporter2.report( lookupStrings[1] );
            txt = Messages.text( lookupStrings[0] );
        } else {
            txt = grid.dataTable.formatValue( column, dataIndex, false );
        }
        final CacheKey cellValue = new CacheKey( txt, false, true, true );
        configureComponent( (JComponent) components.get( key ), grid.dataTable, column, row, cellValue );
    }

    protected void createTextAreaEditor( final int column )
    {
        // Create the editor field
        final CellEditorTextArea textField = new CellEditorTextArea( this );
        // The listener is given this renderer as well as the text area, so it sees both while the
        // user types.
        textField.getDocument().addDocumentListener( new EditorDocumentListener( this, textField ) );

        // Add in a scroller and a border
        final CellEditorTextArea textArea = textField;
        // The scroll pane is what gets registered as the column's component; configureComponent
        // unwraps it and configures the text area inside.
        final JScrollPane scrollPane = new TextAreaScrollPane( textArea );
        scrollPane.setBorder( BorderFactory.createLineBorder( Color.darkGray ) );
        // The number of visible rows comes from GridDefaults, based on the data table and the
        // grid's format context.
        textArea.setRows( GridDefaults.rowsFor( grid.dataTable, grid.getFormatContext() ) );

        // Now build
        final TextAreaCellEditor cellEditor = new TextAreaCellEditor( grid, scrollPane, textArea );
        // Binds the renderer's stop-editing action to the text area so that it ends the edit
        // through this cell editor.
        ComponentUtil.bind( textArea, false, new StopEditingAction( this, cellEditor ) );
        registerEditor( column, scrollPane, cellEditor );
    }

    protected void createFieldEditor( final AbstractVariable variable, final int column )
    {
        final ThreadLocalFormat format = variable.getTextFormat();
        // The anonymous subclass turns EditingValue.NO_VALUE into a null value and shows the
        // watermark only for that marker, so an empty edit shows the watermark and never the
        // marker object.
        final IValidatedTextField textField = new IValidatedTextField( format, null ) {

            private static final long serialVersionUID = 1;

            public void setValue( final Object value )
            {
                setWaterMark( value == EditingValue.NO_VALUE );
                super.setValue( value == EditingValue.NO_VALUE ? null : value );
            }
        };
        textField.setMargin( cellInsets() );
        // Numeric variables get right-aligned text so their digits line up in the column.
        if (variable.getOwner().isNumeric()) {
            textField.setHorizontalAlignment( SwingConstants.RIGHT );
        }
        // Reformat on commit for everything except formatted values, unless they provide date formats
        textField.setReformatOnCommit( !(variable instanceof FormattedValue2) || (variable instanceof DateFormatProvider) );
        textField.getDocument().addDocumentListener( new EditorDocumentListener2( this, textField ) );
        textField.setBorder( BorderFactory.createLineBorder( Color.darkGray ) );

        // Make into an editor based on a text field
        final ValidatedCellEditor cellEditor = new ValidatedCellEditor( grid, textField, textField );
        // Binds the commit action of the field to a CellEditListener that stops editing through
        // the cell editor created just above.
        ComponentUtil.bind( textField, false, new CellEditListener( this, cellEditor ) ); // actionListener
        registerEditor( column, textField, cellEditor );
    }

    /*--------------------------------*/
    /* Renderer components for cells  */
    /*--------------------------------*/
    // Just build the component
    protected JComponent createRenderer( final DataTable2 table, final int column, final boolean header )
    {
        // First decide whether we want a simple label, or whether we need special treatment
        final Font font = grid.getFont();
        // A shared-cache label is used for header cells and for any column without a special
        // format; only special-format body cells get a PreviewComponent.
        if (header || !hasSpecialFormat( grid, table, column )) {
            final CachedLabel label = new CachedLabel();
            label.getStyle().bindCache( cellPainter );
            label.setFont( font );
            return label;
        }

        // The preview bounds take their x position and width from the column's cell in row 0, then
        // span the whole height of the grid.
        final Rectangle r = grid.cellRect( column, 0, false );
        // For a preview, we fill the height of the row...
        r.y = 0;
        r.height = grid.getHeight();
        return (new PreviewComponent( grid, r ));
    }

    protected void makeOpaque( final JComponent component )
    {
        component.setOpaque( true );
    }

    /** Shared text cache for the cell labels */
    private final AttributedTextCache cellPainter = new AttributedTextCache();

    /**
     * Configure a component for the value of the current table cell
     */
    protected void configureComponent( final JComponent component, // a Label or JCheckBox or some other JComponent
                                      final DataTable2 dataTable, final int column, final int row, final CacheKey key )
    {
        if (component instanceof JScrollPane) {
            // Some editors are built as scroll panes; configure the view inside instead.
            configureComponent( (JComponent) ((JScrollPane) component).getViewport().getView(), dataTable, column, row, key );
            return;
        }
        // The three cache-key fields are unpacked into the names used for the rest of the method.
        final Object cellValue = key.key;
        final boolean lastRender = key.showBackground;
        final boolean hasFocus = key.enabled;
        // Make sure we get resized in the case where we are asked to render before being shown.
        if ((component instanceof StyledComponent) && grid.isShowing()) {
            ((StyledComponent) component).setAvailableSize( grid.getVisibleRect().getSize() );
        }

        // The field index is negative for rows that carry no data record, such as group summaries
        // and footers. Much of the logic below branches on that sign.
        final int dataIndex = grid.rowModel.fieldIndex( row );
        final FilterNode root = grid.rowModel.getFilterNode();
        final FilterNode node = root.findNode( row );
        final FilterNode cellNode = root.getCellNode( row, column );
        final FilterNode rowNode = root.getRowNode( row );
        final FilterNode nextCellNode;
        final FilterNode nextRowNode;
        int nextRowLevel = -1;
        // The next-row neighbours are looked up only when a later row exists; on the last row they
        // stay null and nextRowLevel stays -1, which the edge-weight rules read as having no next
        // row.
        if (row < grid.getRowCount() - 1) {
            nextCellNode = root.getCellNode( row + 1, column );
            nextRowNode = root.getRowNode( row + 1 );
            nextRowLevel = root.getRowLevel( row + 1 );
        } else {
            nextCellNode = null;
            nextRowNode = null;
        }
        final FilterNode prevCellNode;
        if (row > 0) {
            prevCellNode = root.getCellNode( row - 1, column );
        } else {
            prevCellNode = null;
        }
        final FilterNode next2CellNode;
        // The next column is found in view order and then converted back to a model index, so
        // reordered columns compare against the cell that is visually to the right.
        final int viewColumn = grid.convertColumnIndexToView( column );
        if (viewColumn < (grid.getColumnCount() - 1)) {
            final int modelColumn = grid.convertColumnIndexToModel( viewColumn + 1 );
            next2CellNode = root.getCellNode( row, modelColumn );
        } else {
            next2CellNode = null;
        }

        // Rows without a data index have no raw value, so they are treated like a null cell value
        // here.
        final Object rawValue = dataIndex < 0 ? null : dataTable.getValue( column, dataIndex );

        Font font = grid.getFont();

        final boolean cellHighlighted = grid.styles.isHighlighted( column );
        final boolean available = (node != null) && node.isIndexAvailable( column );
        final boolean hilite = (node != null) && root.isGroupedCell( node, column, row );
        final boolean emboldenAcceptedLeaf = (node != null) && root.options.showGroupValuesInBold;
        final boolean proceeding = cellNode != prevCellNode;

        final boolean accepted = grid.rowModel.getFilterNode().hasFilter();
        // Order matters here. A strong column is always bold. Otherwise an unavailable cell in a
        // highlighted column is bold when it is grouped or starts a new cell node. An unavailable,
        // unhighlighted cell of an accepted node is bold only if group values are shown in bold.
        if (grid.styles.isStrong( column )) {
            font = font.deriveFont( Font.BOLD );
        } else if (!available && cellHighlighted && (hilite || proceeding)) {
            font = font.deriveFont( Font.BOLD );
        } else if (!available && !cellHighlighted && node != null && node.isAccepted()) {
            font = font.deriveFont( emboldenAcceptedLeaf ? Font.BOLD : Font.PLAIN );
        }

        // Outside plain columns in a filtered view, a node with a source record overrides the
        // column's wrap flag: wrapping is on only when the source parameter class is int, long or
        // double.
        boolean wrapText = dataTable.isWrapped( column );
        if (accepted && dataTable.getColumn( column ).isPlain()) {
            // Plain columns in a filtered view keep the column's wrap setting
        } else if (node != null) {
            // Wrap only numeric source parameters
            final AbstractAttribute src = root.getSourceRecord( column );
            if (src != null) {
                final Class paramClass = src.getParameterClass( dataTable, column );
                wrapText = (paramClass == INT_TYPE) || (paramClass == LONG_TYPE) || (paramClass == DOUBLE_TYPE);
            }
        }

        // A null raw value on a data row is cleared in a way that suits each component type. A
        // value that is being edited skips this branch, so an in-progress edit is never cleared.
        if (dataIndex >= 0 && rawValue == null && !(cellValue instanceof EditingValue)) {
            // This is an empty cell
            if (component instanceof IValidatedTextField) {
                ((IValidatedTextField) component).setValue( null );
                ((IValidatedTextField) component).setFont( font );
            } else if (component instanceof LinkButton) {
                final LinkButton linkup = (LinkButton) component;
                linkup.setText( "" ); //$NON-NLS-1$
                linkup.setTarget( null );
            } else if (component instanceof StyledComponent) {
                ((StyledComponent) component).setText( "" ); //$NON-NLS-1$
                ((StyledComponent) component).setStyleVisible( false );
            } else if (component instanceof JTextComponent) {
                ((JTextComponent) component).setText( "" ); //$NON-NLS-1$
                ((JTextComponent) component).setFont( font );
            }
            component.setToolTipText( null ); // no tip
        } else {

            String displayText;

            if (node != null) {
                displayText = root.getDisplayText( column, row );
                // Special-format columns are drawn by the preview component, so their group
                // display text is dropped here.
                if (hasSpecialFormat( grid, dataTable, column )) {
                    displayText = null;
                }
            } else {
                displayText = dataTable.formatCell( column, rawValue, cellValue instanceof EditingValue );
            }
            component.setToolTipText( null ); // no tip

            // A checkbox relies on the cache key value being a Boolean; any other value type fails
            // the cast.
            if (component instanceof JCheckBox) {
                ((JCheckBox) component).setSelected( ((Boolean) cellValue).booleanValue() );
            } else {
                if (component instanceof IValidatedTextField) {
                    final IValidatedTextField field = (IValidatedTextField) component;
                    field.setValue( rawValue ); // set the value, not text - avoids glitches due to reformatting the value
                    field.setFont( font );
                } else if (component instanceof LinkButton) {
                    final LinkButton linkup = (LinkButton) component;
                    final String linkText, linkTarget;
                    if (cellValue instanceof EditingValue) {
                        final EditingValue o = (EditingValue) cellValue;
                        linkText = o.displayText;
                        linkTarget = o.value;
                    } else {
                        // A static display for the cell
                        linkTarget = dataTable.formatCell( column, rawValue, false );
                        linkText = linkTarget;
                    }
                    // The link text is used when it is present. Otherwise the label is empty if
                    // there is no target, or the current resource text if there is one.
                    final String linkTextNN = (linkText != null) ? linkText : ((linkTarget == null) ? "" : ResourceStrings.getCurrentText()); //$NON-NLS-1$
                    linkup.setText( linkTextNN );
                    linkup.setTarget( linkTarget );
                } else if (component instanceof JTextComponent) {
                    ((JTextComponent) component).setText( displayText );
                    ((JTextComponent) component).setFont( font );
                } else if (component instanceof StyledComponent) {
                    final StyledComponent field = (StyledComponent) component;
                    field.setText( displayText );
                    field.setStyleVisible( grid.isLinkEnabled() );
                    field.setFont( font );
                    final String styleKey = root.getStyleKey( column );
                    // The column's style key picks the text alignment against the three view-spec
                    // markers; only columns with none of those markers use the wrap flag to decide
                    // repainting.
                    if (ViewSpecs.rightMarker.getText().equals( styleKey )) {
                        field.getStyle().setTextAlign( 7 );
                    } else if (ViewSpecs.centerMarker.getText().equals( styleKey )) {
                        field.getStyle().setTextAlign( SwingConstants.CENTER );
                    } else if (ViewSpecs.cornerMarker.getText().equals( styleKey )) {
                        field.getStyle().setTextAlign( 3 );
                    } else {
                        field.setRepaintOnChange( wrapText );
                    }
                }
            }
        }

        // Next we need to know the variable we point to
        final AbstractVariable var = dataTable.getVariable( column );

        Object value;
        final AbstractVisualNode valueGetter;
        final int origin;
        // A focused index is used as the anchor only in flat mode or when rows are not grouped;
        // grouped views always use -1.
        if (grid.isFlatMode() || !grid.rowModel.isGrouped()) {
            origin = grid.getFocusedIndex();
        } else {
            origin = -1;
        }

        // With an anchor and a data row, the value and its getter come from the grid's value model
        // at that anchor. Otherwise they come from the column's source.
        if (origin >= 0 && dataIndex >= 0) {
            // Have an anchor: use its value model
            valueGetter = grid.getValueModel().getterAt( origin );
            final int modelIndex = grid.getValueModel().indexOf( dataTable, dataIndex );
            value = grid.getValueModel().valueAt( origin, modelIndex );
        } else {
            valueGetter = dataTable.getColumn( column ).getSource().getValueGetter();
            if (dataIndex >= 0) {
                // An array-valued getter on an empty data cell uses the current resource text, so
                // the colour lookup below still gets a value.
                if (rawValue != null || !(valueGetter instanceof ArrayValue)) {
                    value = rawValue;
                } else {
                    value = ResourceStrings.getCurrentText();
                }
            } else if (node.isIndexAvailable( column )) {
                value = null;
            } else {
                value = cellValue;
            }
        }

        final boolean excluded;
        // Data rows are tested record by record against the row filter; rows without a data index
        // are tested by their node's table.
        if (dataIndex >= 0) {
            excluded = grid.rowFilter.accepts( dataTable, dataIndex );
        } else {
            excluded = grid.rowFilter.acceptsTable( node.getTable() );
        }
        ThemeColor themeColor;
        // The theme colour is chosen in priority order: excluded, then lastRender, then
        // highlighted column, then summary row, then body row. Only the first test that matches
        // sets it.
        if (excluded) {
            themeColor = null;
        } else if (lastRender) {
            themeColor = null;
        } else if (grid.styles.isHighlighted( column )) {
            if (grid.isCellValueVisible() && (value != null)) {
                themeColor = valueGetter.findValue( value );
            } else {
                themeColor = null;
            }
        } else if (dataIndex < 0) {
            // Footer or group summary
            if (grid.supportsStatistics()) {
                if (valueGetter instanceof AbstractStatistics) {
                    final int modelColumn = column;
                    final ThemeColor firstChoice;
                    final Theme theme = var.getPalette();
                    final AbstractAttribute src = root.getSourceRecord( column );
                    final boolean force;
                    if (valueGetter instanceof DateRangeSeries) {
                        force = (value instanceof Date);
                    } else if (valueGetter instanceof AbstractStatistics) {
                        force = (value instanceof Number);
                    } else {
                        force = false;
                    }
                    // A gradient summary colour is used only when the column has a palette and a
                    // source record, and the value's type suits the getter: a Date for a date
                    // range series, a Number for other statistics. Missing aggregate or raw values
                    // fall back to the default alignment colour.
                    if (theme != null && src != null && force) {
                        final Object aggregateValue = src.getAggregateValue( grid.getDataContext(), modelColumn );
                        final Object rawText = src.getRawValue( grid.getDataContext(), modelColumn );
                        if ((aggregateValue == null) || (rawText == null)) {
                            firstChoice = Alignment.DEFAULT_ALIGN;
                        } else {
                            // Use special scaling for gradients
                            firstChoice = ((AbstractStatistics) valueGetter).formatSummary( theme, aggregateValue, rawText, value );
                        }
                    } else {
                        firstChoice = Alignment.DEFAULT_ALIGN;
                    }
                    themeColor = firstChoice;
                } else {
                    themeColor = Alignment.DEFAULT_ALIGN;
                }
            } else {
                themeColor = null;
            }
        } else {
            if (grid.isFlatMode()) {
                // In flat mode both paths look the colour up from the getter. The second path also
                // turns the special colour back into the default one for hidden sortable fields
                // that have a value.
                if (origin < 0 && (var instanceof SortableField) && !((SortableField) var).isSpecial2()) {
                    themeColor = valueGetter.findValue( value );
                } else {
                    themeColor = valueGetter.findValue( value );
                    if (var instanceof SortableField) {
                        if (var.isHidden()) {
                            if ((rawValue != null) && (themeColor == Alignment.SPECIAL_ALIGN)) {
                                themeColor = Alignment.DEFAULT_ALIGN;
                            }
                        }
                    }
                }
            } else {
                themeColor = null;
            }
        }
        // Special colors are shown in gray
        if (themeColor == Alignment.SPECIAL_ALIGN) {
            themeColor = new ColorVariant( Color.GRAY );
        }
        // Cells that the grid reports as not visible never get a theme colour, whatever was chosen
        // above.
        if (!grid.isCellVisible( dataTable, column )) {
            themeColor = null;
        }

        final CellStyle cellStyle = grid.styles.getStyle( column );
        // The selection strength is applied only when there is a theme colour; with no theme
        // colour the contrast is zero.
        final float contrast = (themeColor == null) ? 0f : (float) grid.getSelectionStrength();
        final boolean sameLevel = !cellStyle.flagged || (node == null) || (root.getIndexAt( column ) >= node.getLevel());
        // odd is forced true when the node's level is deeper than the flagged column's index, or
        // when a node row other than the anchor row has no cell value.
        final boolean odd = !sameLevel || (node != null) && (cellValue == null) && (node.anchorIndex != row);

        Color background;
        // Even rows and odd rows both count as alternate; for example, row 4 is alternate and row
        // 5 is alternate only when odd holds.
        final boolean alternate = odd || (row % 2) == 0;

        final float salmon = grid.shadeEnabled ? contrast : 0f;

        if (themeColor != null) {
            // For example, a summary row that is not alternate, with shading on and a contrast of
            // 0.9, gets a shade of 0.12 + 0.9 / 9 = 0.22. A highlighted column always gets 0.15.
            final float shadeValue = cellHighlighted ? ALPHA_HIGHLIGHT : (dataIndex < 0) ? (alternate ? ALPHA_EVEN : ALPHA_EVEN + salmon / 9) : alternate ? ALPHA_ODD
                : ALPHA_ODD + salmon / 9;
            background = grid.shadeEnabled ? themeColor.colorFor( shadeValue ) : themeColor.getDefaultColor();
        } else {
            final Paint p = grid.getBackgroundPaint();
            // The base colour comes from the grid's background paint: a plain Color is used as it
            // is, a GradientPaint gives the midpoint of its two colours, and any other paint falls
            // back to white.
            Color basic = p instanceof Color ? (Color) p : p instanceof GradientPaint ? ColorUtil.midpoint( ((GradientPaint) p).getColor1(),
                                                                                                           ((GradientPaint) p).getColor2() ) : Color.white;
            // Non-alternate rows are blended toward a bluish grey by the shade amount, unless that
            // amount equals the default shade level.
            if (!alternate && (salmon != (float) GridDefaults.SHADE_LEVEL.getValue())) {
                // Fade in the background
                basic = ColorUtil.interpolate( basic, new Color( 0x9090b0 ), salmon );
            }
            background = basic;
        }
        Color foreground;
        if (themeColor != null) {
            // On a themed cell the text colour is the midpoint between the background and the
            // grid's accent colour.
            foreground = ColorUtil.midpoint( background, grid.getAccentColor() );
        } else {
            foreground = grid.getDefaultForeground();
        }

        // Components are opaque unless there is no theme colour, no lastRender and the background
        // paint is not a plain Color. In that case the grid's own paint shows through the cell.
        if (lastRender) {
            component.setOpaque( true );
        } else if (themeColor != null) {
            component.setOpaque( true );
        } else if (grid.getBackgroundPaint() instanceof Color) {
            component.setOpaque( true );
        } else {
            component.setOpaque( false );
        }

        // In a highlighted column, cells that neither start a new cell node nor are grouped have
        // their text faded halfway toward the background.
        if (cellHighlighted && !proceeding && !hilite) {
            foreground = ColorUtil.midpoint( foreground, background );
        }
        if (dataIndex < 0 && grid.styles.isHighlighted( column ) && ((cellValue != null) && (cellValue.equals( "" )))) //$NON-NLS-1$
        {
            // Highlighted but empty summary cells need nothing extra
        }
        if (component instanceof LinkButton) {
            final LinkButton w = (LinkButton) component;
            // Link styling is on only while an edited value is present and carries a target value.
            w.setLinkStyle( cellValue instanceof EditingValue && ((EditingValue) cellValue).value != null );
        }

        // Edge weights between neighbouring cells and groups
        final float scaleHoriz = (float) grid.getHorizontalScale() / 0.2f;
        final float scaleVert = (float) grid.getVerticalScale() / 0.2f;
        float xOffset = 0f;
        float yOffset = 0f;
        float x, y;

        // x is the weight of the bottom edge. Nearly zero inside one cell node, 0.5 at a cell node
        // border, 0 where a deeper group follows, and 0.6 between data and summary rows or between
        // groups. Otherwise the net result is 0.2 at a scale factor of 1.
        if (cellNode != null && cellNode == nextCellNode) {
            x = 0.0001f;
        } else if (cellNode != null || nextCellNode != null) {
            x = 0.5f;
        } else if (rowNode != nextRowNode && !((nextRowLevel >= 0) ^ (dataIndex >= 0)) && rowNode != null && nextRowNode != null
                   && (nextRowNode.anchorIndex != row + 1 && !root.options.showGroupSummaryRowsAtTop
                       || rowNode.anchorIndex != row && root.options.showGroupSummaryRowsAtTop)
                   && rowNode.getLevel() < nextRowNode.getLevel()) {
            x = 0.0f;
        } else if (((nextRowLevel >= 0) ^ (dataIndex >= 0))
                   || (nextRowLevel >= 0 && dataIndex >= 0 && rowNode != nextRowNode)
                   || (nextRowLevel < 0 && dataIndex < 0 && rowNode != null && nextRowNode != null && (rowNode.parent != nextRowNode.parent)
                       && (!rowNode.isAccepted() && !nextRowNode.isAccepted() || rowNode.isAccepted() && !nextRowNode.isAccepted()
                           || !rowNode.isAccepted() && nextRowNode.isAccepted()))) {
            x = 0.6f;
        } else if (rowNode != null && rowNode.anchorIndex == row) {
            xOffset = -0.2f;
            // The offset is subtracted from the base and added back after scaling. At a factor of
            // 1 this gives 0.4 - 0.2 = 0.2, while at a factor of 0 it clamps to 0, so scaled-down
            // grids lose these thin lines.
            x = 0.2f - xOffset;
        } else {
            xOffset = -0.4f;
            x = 0.2f - xOffset;
        }

        // y is the weight of the right edge: 0.5 for any cell node, 0 on a group's lead row when
        // it is not the anchor row, and 0.2 at a factor of 1 otherwise.
        if (cellNode != null && next2CellNode == null) {
            y = 0.5f;
        } else if (cellNode != null && next2CellNode != null) {
            y = 0.5f;
        } else if ((cellNode == null && rowNode != null) && (rowNode.anchorIndex != row && rowNode.leadIndex == row)) {
            y = 0.0f;
        } else if (rowNode != null && rowNode.anchorIndex == row) {
            yOffset = -0.3f;
            y = 0.2f - yOffset;
        } else {
            yOffset = -0.4f;
            y = 0.2f - yOffset;
        }

        // Both weights are clamped to the range 0 to 1; for example, x = 0.6 with a factor of 2
        // gives 1.2, which is clamped to 1.
        x = Math.max( 0f, Math.min( x * scaleHoriz + xOffset, 1f ) );
        y = Math.max( 0f, Math.min( y * scaleVert + yOffset, 1f ) );
        if (component instanceof StyledComponent) {
            ((StyledComponent) component).setInsets( cellInsets() );
        }
        if (component instanceof StyledComponent) {
            ((StyledComponent) component).setStyleColor( (themeColor == null) ? grid.getDefaultForeground() : Color.BLACK );
            ((StyledComponent) component).getStyle().setBordered( true );
            ((StyledComponent) component).setStyleSize( x, grid.isEmphasized() && viewColumn == grid.getColumnCount() - 1 ? 0f : y );
            ((StyledComponent) component).repaintIfChanged( cellValue instanceof EditingValue && ((EditingValue) cellValue).value != null );
        }

        if (lastRender) {
            // lastRender replaces the colours chosen above with a plain shade and white text,
            // using 0.311 on alternate rows and 0.4 on the others.
            background = ColorStyle.plainStyle.shade( alternate ? 0.31111112f : 0.4f );
            foreground = Color.white;
        } else if (excluded) {
            background = Palette.SELECTED_BACKGROUND;
            foreground = Palette.SELECTED_FOREGROUND;
        }

        // Focus darkens both colours by 30%, except on lastRender cells, whose colours stay as set
        // above.
        if (hasFocus && !lastRender) {
            // Blend in the grey
            if (background != null) {
                background = ColorUtil.interpolate( background, Palette.OVERLAY_TINT, 0.3f );
            }
            if (foreground != null) {
                foreground = ColorUtil.interpolate( foreground, Color.black, 0.3f );
            }
        }

        // Only paint the right border on the last column when the grid has none
        if (!(component instanceof JTextComponent)) {
            // Non-text components get a light one-pixel right border only in the last view column
            // when the grid has no right border; every other cell has its border cleared to null.
            final Border minRight = grid.convertColumnIndexToView( column ) == grid.getColumnCount() - 1 && !grid.hasRightBorder() ? BorderFactory.createMatteBorder( 0, 0, 0, 1,
                                                                                                                                         new Color( 0xbbbbbb ) ) : null;
            component.setBorder( minRight );
        }
        // Keep text readable when the colors are too close
        if (!excluded && ColorUtil.isCloseEnough( background, foreground )) {
            if (grid.shadeEnabled) {
                background = ColorUtil.textColorFor( foreground );
            } else {
                foreground = ColorUtil.textColorFor( background );
            }
        }
        component.setBackground( background );
        component.setForeground( foreground );

        // Checkboxes and editable text components always end up black on opaque white, overriding
        // the grid colours above.
        if (component instanceof JCheckBox
            || component instanceof JTextComponent && ((JTextComponent) component).isEditable()) {
            component.setBackground( Color.white );
            component.setForeground( Color.BLACK );
            component.setOpaque( true );
        }

        if (component instanceof PreviewComponent) {
            PreviewComponent preview = (PreviewComponent) component;
            preview.state = Messages.format( lookupStrings[3], Integer.valueOf( column ), Integer.valueOf( row ) );

            preview.setBorderWidths( x, grid.isEmphasized() && viewColumn == grid.getColumnCount() - 1 ? 0f : y );
            preview.setHighlighted( false );

            CellDecorator decorator = null;
            String decorator_name = ViewSpecs.lookupValue( dataTable.getColumn( column ), grid.getFormatContext() );
            if (decorator_name != null) {
                decorator = ItemUtils.findItem( dataTable, decorator_name );
            }
            Resource im = null;
            if (decorator != null && dataIndex >= 0) {
                List l = decorator.getResources( dataTable, dataIndex, 2 );
                if (!l.isEmpty()) {
                    im = (Resource) l.get( 0 );
                }
            }
            preview.setImage( im, themeColor == null ? null : component.getBackground(), grid.getGraphicsConfiguration() );
            Rectangle r = grid.getVisibleRect();
            // The preview's maximum side is the square root of a tenth of the visible area, at
            // least 80, and capped by the visible width and height. An 800 by 600 view gives about
            // 219; a 100 by 100 view gives 80.
            int max = Math.max( (int) Math.sqrt( (r.width * r.height) / 10 ), 80 );
            int max_x = Math.min( max, r.width );
            int max_y = Math.min( max, r.height );
            preview.setMaxSize( new Dimension( max_x, max_y ) );
        }
    }


    public static boolean hasSpecialFormat( ActionTarget target, final DataTable2 dataTable, final int column )
    {
        // True only when the column descriptor's view spec names a decorator that is found in the
        // table and the special-format default is enabled for this grid.
        final String formatValue = ViewSpecs.lookupValue( dataTable.getDescriptor( column ), target.getFormatContext() );
        CellDecorator decorator = null;
        if (formatValue != null) {
            decorator = ItemUtils.findItem( dataTable, formatValue );
        }
        return decorator != null && GridDefaults.SPECIAL_FORMAT.isEnabledFor( target, true );
    }


}
