/*
 * Reads a file-backed spreadsheet resource into a DataTable whose fields are gathered from the
 * records of one chosen sheet. load checks the source and opens the shared ExtendedReadContext. It
 * then collects every record block up to the CountingElement terminator and rejects files whose
 * header sets any of its low three flag bits. Next it lets the user pick a sheet and builds the
 * table from that sheet's blocks. All passes share the stream field and reuse the same
 * CommandBlock list, so initReader must run before readRecords, and readRecords before the later
 * passes. Cell typing goes through cellClass, formatColumnIndex and toDate, and a column widens
 * from integers to doubles or to text as its cells demand.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ContextBinding;
import com.quarelia.DataTable;
import com.quarelia.DateStore;
import com.quarelia.FontAwareRadioButton;
import com.quarelia.Node3;
import com.quarelia.SourceFingerprint;
import com.quarelia.StringColumn;
import com.quarelia.Alerts;
import com.quarelia.ValueColumnStore;
import com.quarelia.FileDataSource;
import com.quarelia.AbstractVariable;
import com.quarelia.DateFormatProvider;
import com.quarelia.ArrayConverters;
import com.quarelia.FieldValue;
import com.quarelia.NumberClassifier;
import com.quarelia.DateColumnCell;
import com.quarelia.bean.BeanLauncher;
import com.quarelia.util.CalendarFactory;
import com.quarelia.util.CodedException;
import com.quarelia.util.DateList;
import com.quarelia.util.DoubleVector;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.FlagException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.LongArrayList;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.Resource;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Holds per-load state in instance fields, which is why getFactory hands out a new instance rather
 * than this one.
 */
public final class PopupOwner implements Node3, TypeTokens {
    
    /**
     * Kept so buildTable can pass the originating source to the DataTable it creates.
     */
    private FieldValue source;
    /**
     * Loaded from the FileDataSource in load and opened by initReader; later reads go through
     * stream rather than this field.
     */
    private Resource resource;
    /**
     * Optional progress sink; each use is guarded by a null check, and buildTable reports stored
     * cells against the sheet's column-times-row total.
     */
    private TaskNode progress;
    /**
     * Created lazily in cellClass the first time a type 8 cell needs its text classified, then
     * reused for the rest of the load.
     */
    NumberClassifier converter;
    /**
     * Single reader shared by readRecords, listSheetNames, buildTable and wrapRecord; the passes
     * bracket their parsing with begin() and end().
     */
    ExtendedReadContext stream;
    /**
     * Message and name fragments fetched by fixed index throughout; filled once by the static
     * initializer at the end of the class.
     */
    private static final String[] strings;

    /**
     * Order matters here: the source must be a FileDataSource before its resource is loaded, the
     * fingerprint is taken from that source, and the reader is opened before any block is read.
     * Cancelling the sheet dialog surfaces as WrappedException from chooseSheet.
     */
    @Override
    public ContextBinding load(final FieldValue source, final TaskNode progress, final Component comp, final FormatSettings config) throws Exception {
        final String shareGet = Sharer.obtainValue();
        if (!(source instanceof FileDataSource)) {
            throw new IllegalArgumentException(PopupOwner.strings[15]);
        }
        this.resource = ((FileDataSource)source).loadResource((TaskNode)null);
        if (shareGet == null) {
            BeanLauncher.launch(new String[5]);
            throw new IllegalArgumentException(PopupOwner.strings[15]);
        }
        this.source = source;
        this.progress = progress;
        final SourceFingerprint fingerprint = new SourceFingerprint((FileDataSource)source);
        this.initReader();
        List<CommandBlock> elements;
        // Only readRecords has its failures translated: an error recognised by ErrorInfo.matches
        // becomes a FlagException, anything else is rethrown unchanged, and errors from the later
        // passes propagate as thrown.
        try {
            elements = this.readRecords();
        }
        catch(Exception e) {
            if(ErrorInfo.matches(e, PopupOwner.strings[6], PopupOwner.strings[0])) {
                throw new FlagException(PopupOwner.strings[13]);
            }
            throw e;
        }
        // Files whose header flags are set are refused before any sheet is listed or any dialog is
        // shown.
        if(this.hasSheetHeader(elements)) {
            throw new CodedException(PopupOwner.strings[12]);
        }
        final String sheetName = this.chooseSheet(elements);
        final DataTable dt = this.buildTable(elements, sheetName, config);
        return new ContextBinding(dt, fingerprint);
    }
    
    /**
     * Creates a fresh ExtendedReadContext over the loaded resource, replacing any earlier reader;
     * load calls it once, before readRecords.
     */
    private void initReader() {
        (this.stream = new ExtendedReadContext()).open(this.resource);
    }
    
    /**
     * Parses only the first HeaderRecord in the list and reports whether any of its low three type
     * bits is set; a type of 0x10 gives false, 0x05 gives true. With no HeaderRecord the result is
     * false.
     */
    private boolean hasSheetHeader(final List<CommandBlock> wrappers) throws IOException {
        final String shareGet = Sharer.obtainValue();
        final short headerType = ElementTypeRegistry.idFor(HeaderRecord.class);
        for (final CommandBlock wrapper : wrappers) {
            if (wrapper.type == headerType) {
                final HeaderRecord h = (HeaderRecord)this.wrapRecord(wrapper).element;
                return (h.type & 0x7) > 0;
            }
            if (shareGet == null) {
                break;
            }
        }
        return false;
    }
    
    /**
     * Offers the sheet names as radio buttons in a one-column grid. An empty list raises
     * CodedException. With exactly one sheet no dialog appears and that name is returned. With
     * several, a confirmation dialog shows the panel, declining throws WrappedException, and the
     * selected button's text is returned.
     */
    private String chooseSheet(final List<CommandBlock> wrappers) throws IOException {
        final JPanel optionsPanel = new JPanel(new GridLayout(0, 1));
        final String shareGet = Sharer.obtainValue();
        final List<String> sheetNames = this.listSheetNames(wrappers);
        if(sheetNames.isEmpty()) {
            throw new CodedException(PopupOwner.strings[3]);
        }
        // without a dialog host the first sheet is taken
        if(FileDialogs.instance() == null) {
            return sheetNames.get(0).toString();
        }
        final FontAwareRadioButton[] buttons = new FontAwareRadioButton[sheetNames.size()];
        final ButtonGroup bg = new ButtonGroup();
        int i = 0;
        while (i < sheetNames.size()) {
            final String item = sheetNames.get(i);
            buttons[i] = new FontAwareRadioButton(item);
            buttons[i].setBackground(Color.WHITE);
            bg.add(buttons[i]);
            optionsPanel.add(buttons[i]);
            ++i;
            if(shareGet == null) {
                break;
            }
        }
        // Preselecting the first button means a dialog confirmed without any click yields the
        // first sheet.
        buttons[0].setSelected(true);
        if(sheetNames.size() > 1) {
            if (!Alerts.confirmWithPanel(FileDialogs.instance().getOwner(),
                    Messages.get(PopupOwner.strings[9]), Messages.get(PopupOwner.strings[14]),
                    Messages.get(PopupOwner.strings[16]), Messages.get(PopupOwner.strings[5]), optionsPanel)) {
                throw new WrappedException();
            }
            int j = 0;
            while (j < buttons.length) {
                final JRadioButton r = buttons[j];
                if (r.isSelected()) {
                    return r.getText();
                }
                ++j;
                if (shareGet == null) {
                    break;
                }
            }
        }
        // Reached for a single sheet, or when no button reports itself selected.
        return sheetNames.get(0);
    }
    
    /**
     * Reads CommandBlock wrappers one after another until one carries the CountingElement type id;
     * that terminating block is included in the returned list. The elements inside the blocks are
     * parsed later, pass by pass, through wrapRecord.
     */
    private List<CommandBlock> readRecords() throws IOException {
        final String shareGet = Sharer.obtainValue();
        final List<CommandBlock> wrappers = new ArrayList<CommandBlock>();
        this.stream.begin();
        boolean lastRecord = false;
        final short countId = ElementTypeRegistry.idFor(CountingElement.class);
        do {
            final CommandBlock wrapper = new CommandBlock();
            wrapper.readFrom(this.stream);
            wrappers.add(wrapper);
            if (wrapper.type == countId) {
                lastRecord = true;
            }
        } while (!lastRecord && shareGet != null);
        this.stream.end();
        return wrappers;
    }
    
    /**
     * Collects the names that buildTable can later match. A NamedPageRange block opens a region in
     * which SheetRange blocks are ignored, until the next BlankElement closes it. Of the accepted
     * SheetRanges, only primary kinds without high flags count. An unnamed sheet gets a prefix
     * followed by its sheet number, so sheet 3 becomes the prefix plus "3".
     */
    private List<String> listSheetNames(final List<CommandBlock> wrappers) throws IOException {
        final List<String> sheetNames = new ArrayList<String>();
        final String shareGet = Sharer.obtainValue();
        this.stream.begin();
        final short headerId = ElementTypeRegistry.idFor(SheetRange.class);
        final short boundId = ElementTypeRegistry.idFor(NamedPageRange.class);
        final short blankId = ElementTypeRegistry.idFor(BlankElement.class);
        boolean inNamedRange = false;
        for (final CommandBlock wrapper : wrappers) {
            handled: {
                if (wrapper.type == boundId) {
                    inNamedRange = true;
                    if (shareGet != null) {
                        break handled;
                    }
                }
                if (wrapper.type == blankId) {
                    inNamedRange = false;
                    if (shareGet != null) {
                        break handled;
                    }
                }
                // Only SheetRange blocks outside a named region have their element parsed here;
                // other blocks are passed over.
                if (wrapper.type != headerId || inNamedRange) {
                    break handled;
                }
                final SheetRange r = (SheetRange)this.wrapRecord(wrapper).element;
                // Sheets of other kinds, or with high flags set, are left out of the offered list.
                if (!r.isPrimaryKind()) {
                    continue;
                }
                if (!r.hasNoHighFlags() && shareGet != null) {
                    continue;
                }
                final String sheetName = (r.sheetName.label == "") ? (PopupOwner.strings[7] + r.sheetNumber) : r.sheetName.label;
                sheetNames.add(sheetName);
            }
            if (shareGet == null) {
                break;
            }
        }
        this.stream.end();
        return sheetNames;
    }
    
    /**
     * Walks the blocks once, parsing only those of interest, and builds one Record2 per field
     * index. row counts fields and advances on each FieldRecord; col counts positions within the
     * current field. The SheetRange matching chosenSheet starts collection and fixes the
     * dimensions, and a later RowBlockRecord ends it. MultiCellRecords supply labels and typed
     * values, ValueRecords attach text labels, and LabelTable and FormatRecord supply the names
     * and cell formats those steps look up.
     */
    private DataTable buildTable(final List<CommandBlock> wrappers, final String chosenSheet, final FormatSettings config) throws IOException {
        this.stream.begin();
        boolean inNamedRange = false;
        boolean inSheet = false;
        final String shareGet = Sharer.obtainValue();
        String[] names = null;
        CellFormat[] cf = null;
        int nCols = -1;
        int nRows = -1;
        int cell = -1;
        int row = -1;
        int col = -1;
        int counter = 0;
        List<Record2> pendingRecords = null;
        final short headerId = ElementTypeRegistry.idFor(SheetRange.class);
        final short namesId = ElementTypeRegistry.idFor(LabelTable.class);
        final short formatId = ElementTypeRegistry.idFor(FormatRecord.class);
        final short boundId = ElementTypeRegistry.idFor(NamedPageRange.class);
        final short blankId = ElementTypeRegistry.idFor(BlankElement.class);
        final short multiId = ElementTypeRegistry.idFor(MultiCellRecord.class);
        final short valueId = ElementTypeRegistry.idFor(ValueRecord.class);
        final short fieldId = ElementTypeRegistry.idFor(FieldRecord.class);
        final short recordId = ElementTypeRegistry.idFor(RowBlockRecord.class);
        for (final CommandBlock wrapper : wrappers) {
            // Cell, value, field and boundary blocks matter only inside the chosen sheet; sheet
            // headers, the label table and the format table are parsed wherever they occur,
            // because later cells refer to them.
            final boolean acceptable = inSheet
                    && (wrapper.type == multiId || wrapper.type == valueId || wrapper.type == fieldId
                    || wrapper.type == recordId || wrapper.type == boundId || wrapper.type == blankId);
            final boolean wanted = acceptable || wrapper.type == headerId || wrapper.type == namesId || wrapper.type == formatId;
            if (!wanted && shareGet != null) {
                continue;
            }
            final StepResult res = this.wrapRecord(wrapper);
            dispatch: {
                if (res.element instanceof NamedPageRange) {
                    inNamedRange = true;
                    if (shareGet != null) {
                        break dispatch;
                    }
                }
                if (res.element instanceof BlankElement) {
                    inNamedRange = false;
                    if (shareGet != null) {
                        break dispatch;
                    }
                }
                if (res.element instanceof SheetRange && !inNamedRange) {
                    final SheetRange r = (SheetRange)res.element;
                    final String name = (r.sheetName.label == "") ? (PopupOwner.strings[1] + r.sheetNumber) : r.sheetName.label;
                    if (!name.equals(chosenSheet) && shareGet != null) {
                        continue;
                    }
                    inSheet = true;
                    // Example: firstCol 0, lastCol 4, firstRow 0, lastRow 10 give nCols 5, nRows
                    // 10 and a progress total of 50.
                    nCols = r.lastCol - r.firstCol + 1;
                    nRows = r.lastRow - r.firstRow;
                    // Inverted bounds make a negative count and abort the load.
                    if (nCols < 0 || nRows < 0) {
                        throw new CodedException(PopupOwner.strings[11]);
                    }
                    cell = nCols * nRows;
                    // Field records start empty when the chosen sheet's range is met, replacing
                    // any earlier list.
                    pendingRecords = new ArrayList<Record2>(nCols);
                    row = 0;
                    if (this.progress != null) {
                        this.progress.setProgressRatio(0L, cell);
                    }
                    if (shareGet != null) {
                        break dispatch;
                    }
                }
                // Ends collection for the chosen sheet; with inSheet false, cell blocks are no
                // longer parsed.
                if (res.element instanceof RowBlockRecord) {
                    if (!inSheet) {
                        break dispatch;
                    }
                    inSheet = false;
                    if (shareGet != null) {
                        break dispatch;
                    }
                }
                if (res.element instanceof LabelTable) {
                    names = ((LabelTable)res.element).getLabelNames();
                    if (shareGet != null) {
                        break dispatch;
                    }
                }
                if (res.element instanceof FormatRecord) {
                    cf = ((FormatRecord)res.element).formats;
                    if (shareGet != null) {
                        break dispatch;
                    }
                }
                if (res.element instanceof MultiCellRecord) {
                    final MultiCellRecord val = (MultiCellRecord)res.element;
                    final CellValue[] values = val.cells;
                    // A format applies only when the block's first eligible cell has one and no
                    // later eligible cell has index zero or less; see formatColumnIndex.
                    final int idx = this.formatColumnIndex(values);
                    CellFormat format = null;
                    if (idx >= 0 && cf != null) {
                        format = cf[idx];
                    }
                    if (values.length == 0 || (row >= nCols && shareGet != null)) {
                        continue;
                    }
                    // Creates the record for this field on first use, adding empty placeholders
                    // for skipped field indices so that list position keeps matching row; col
                    // restarts at 0 for a new record. Example: with size 2 and row 4, placeholders
                    // go in at 2 and 3, then the new record at 4.
                    Record2 pr = (row >= pendingRecords.size()) ? null : pendingRecords.get(row);
                    if (pr == null) {
                        pr = new Record2(this);
                        while (pendingRecords.size() < row) {
                            pendingRecords.add(pendingRecords.size(), new Record2(this));
                            if (shareGet == null) {
                                break;
                            }
                        }
                        pendingRecords.add(row, pr);
                        col = 0;
                    }
                    int sp = 0;
                    // the leading cell of the first block holds the field label
                    if (col == 0 && val.first == 0 && pr.label.equals("")) {
                        // sp++ consumes the label cell so storing starts at the next cell; a null
                        // resolution becomes empty so later equals checks on pr.label work.
                        pr.label = values[sp++].resolveString(names);
                        if (pr.label == null) {
                            pr.label = "";
                        }
                    }
                    // A resolved format sets the field's pattern code and its date style, 0 for a
                    // date format and 1 otherwise; both end up in the DataTable's styles and
                    // stored patterns.
                    if (format != null) {
                        pr.key = NumberFormats.formatCode(format.numberFormatIndex);
                        pr.type = (NumberFormats.isDateFormat(format.numberFormatIndex) && shareGet != null) ? 0 : 1;
                    }
                    // Caps the cells read from one block at nRows + 1.
                    final int width = Math.min(values.length, nRows + 1);
                    Object target = pr.value;
                    Class<?> type = null;
                    // fill skipped positions with missing values
                    while (col + 1 < val.first) {
                        padding: {
                            if (target == null) {
                                break padding;
                            }
                            if (target instanceof StringColumn) {
                                ((StringColumn)target).addValue(MISSING_TEXT);
                                if (shareGet != null) {
                                    break padding;
                                }
                            }
                            if (target instanceof LongArrayList) {
                                ((LongArrayList)target).add(Long.MIN_VALUE);
                                if (shareGet != null) {
                                    break padding;
                                }
                            }
                            if (target instanceof DateList) {
                                ((DateList)target).add(PopupOwner.LOG);
                                if (shareGet != null) {
                                    break padding;
                                }
                            }
                            if (target instanceof DoubleVector) {
                                ((DoubleVector)target).add(-1.7976931348623157E308);
                            }
                        }
                        ++col;
                        if (shareGet == null) {
                            break;
                        }
                    }
                    // Recovers the column's current class from its container so cellClass can
                    // widen from it; a still-null target leaves type null.
                    if (target != null) {
                        if (target instanceof DateColumnCell || target instanceof DoubleVector) {
                            type = TypeTokens.hasRemoteFile;
                        }
                        else if (target instanceof DateStore || target instanceof LongArrayList) {
                            type = TypeTokens.LEFT_TAG;
                        }
                        else if (target instanceof ValueColumnStore || target instanceof DateList) {
                            type = TypeTokens.config;
                        }
                        else if (target instanceof StringColumn) {
                            type = TypeTokens.outputFile;
                        }
                    }
                    // Each cell's class is recomputed from the cell, its format and the class so
                    // far. At col 0 a new container sized nRows starts with the value. With no
                    // container yet, one is created from col, a missing marker and the value.
                    // Otherwise the value is appended, converting the container first when needed.
                    // A class and container matching none of these abort with a message naming
                    // row, col, class and cell type.
                    while (sp < width) {
                        final CellValue v = values[sp];
                        final boolean first = col == 0;
                        type = this.cellClass(v, format, type);
                        store: {
                            if (first) {
                                if (type == null) {
                                    break store;
                                }
                                if (type == TypeTokens.hasRemoteFile) {
                                    target = new DoubleVector(nRows, v.asDouble());
                                    if (shareGet != null) {
                                        break store;
                                    }
                                }
                                if (type == TypeTokens.LEFT_TAG) {
                                    target = new LongArrayList(nRows, v.asLong());
                                    if (shareGet != null) {
                                        break store;
                                    }
                                }
                                if (type == TypeTokens.config) {
                                    target = new DateList(nRows, this.toDate(v, cf, config));
                                    if (shareGet != null) {
                                        break store;
                                    }
                                }
                                if (type != TypeTokens.outputFile) {
                                    break store;
                                }
                                target = new StringColumn(nRows, v.resolveString(names));
                                if (shareGet != null) {
                                    break store;
                                }
                            }
                            if (target == null) {
                                if (type == null) {
                                    break store;
                                }
                                if (type == TypeTokens.outputFile) {
                                    target = new StringColumn(col, null, v.resolveString(names));
                                    if (shareGet != null) {
                                        break store;
                                    }
                                }
                                if (type == TypeTokens.LEFT_TAG) {
                                    target = new LongArrayList(col, Long.MIN_VALUE, v.asLong());
                                    if (shareGet != null) {
                                        break store;
                                    }
                                }
                                if (type == TypeTokens.config) {
                                    target = new DateList(col, null, this.toDate(v, cf, config));
                                    if (shareGet != null) {
                                        break store;
                                    }
                                }
                                if (type != TypeTokens.hasRemoteFile) {
                                    break store;
                                }
                                target = new DoubleVector(col, -1.7976931348623157E308, v.asDouble());
                                if (shareGet != null) {
                                    break store;
                                }
                            }
                            if (type == TypeTokens.outputFile && target instanceof StringColumn) {
                                ((StringColumn)target).addValue(v.resolveString(names));
                                if (shareGet != null) {
                                    break store;
                                }
                            }
                            if (type == TypeTokens.LEFT_TAG && target instanceof LongArrayList) {
                                ((LongArrayList)target).add(v.asLong());
                                if (shareGet != null) {
                                    break store;
                                }
                            }
                            if (type == TypeTokens.config && target instanceof DateList) {
                                ((DateList)target).add(this.toDate(v, cf, config));
                                if (shareGet != null) {
                                    break store;
                                }
                            }
                            if (type == TypeTokens.hasRemoteFile && target instanceof DoubleVector) {
                                ((DoubleVector)target).add(v.asDouble());
                                if (shareGet != null) {
                                    break store;
                                }
                            }
                            // Widening keeps earlier entries: a long list becomes doubles when a
                            // double cell arrives, and long, double or date lists become text when
                            // a text cell arrives.
                            if (type == TypeTokens.hasRemoteFile && target instanceof LongArrayList) {
                                target = ArrayConverters.toDoublesFromLongs((LongArrayList)target);
                                ((DoubleVector)target).add(v.asDouble());
                                if (shareGet != null) {
                                    break store;
                                }
                            }
                            if (type == TypeTokens.outputFile && target instanceof LongArrayList) {
                                target = ArrayConverters.toStringsFromLongs((LongArrayList)target);
                                ((StringColumn)target).addValue(v.resolveString(names));
                                if (shareGet != null) {
                                    break store;
                                }
                            }
                            if (type == TypeTokens.outputFile && target instanceof DoubleVector) {
                                target = ArrayConverters.toStringsFromDoubles((DoubleVector)target);
                                ((StringColumn)target).addValue(v.resolveString(names));
                                if (shareGet != null) {
                                    break store;
                                }
                            }
                            if (type == TypeTokens.outputFile && target instanceof DateList) {
                                target = ArrayConverters.toStringsFromDates((DateList)target);
                                ((StringColumn)target).addValue(v.resolveString(names));
                                if (shareGet != null) {
                                    break store;
                                }
                            }
                            throw new RuntimeException(PopupOwner.strings[10] + row + PopupOwner.strings[8] + col + "" + type + "" + v.type);
                        }
                        // Progress counts every stored cell against the nCols times nRows total
                        // set when the sheet header was met.
                        ++col;
                        if (this.progress != null) {
                            this.progress.setProgressRatio(++counter, cell);
                        }
                        // The possibly replaced container is written back after every cell, so a
                        // conversion is not lost.
                        pr.value = target;
                        ++sp;
                        if (shareGet == null) {
                            break;
                        }
                    }
                    if (shareGet != null) {
                        break dispatch;
                    }
                }
                // A ValueRecord forces the current field to text, creating an empty nRows text
                // column when none exists, then labels position value.row - 1, so that row is
                // taken as 1-based.
                if (res.element instanceof ValueRecord) {
                    final ValueRecord value = (ValueRecord)res.element;
                    final String label = value.value.label;
                    final Record2 r2 = pendingRecords.get(row);
                    boolean modded = false;
                    Object dc = r2.value;
                    convert: {
                        if (dc == null) {
                            dc = new StringColumn(nRows);
                            modded = true;
                            if (shareGet != null) {
                                break convert;
                            }
                        }
                        if (dc instanceof LongArrayList) {
                            dc = ArrayConverters.toStringsFromLongs((LongArrayList)dc);
                            modded = true;
                            if (shareGet != null) {
                                break convert;
                            }
                        }
                        if (dc instanceof DateColumnCell) {
                            dc = ArrayConverters.toStringsFromDoubles((DoubleVector)dc);
                            modded = true;
                            if (shareGet != null) {
                                break convert;
                            }
                        }
                        if (dc instanceof ValueColumnStore) {
                            dc = ArrayConverters.toStringsFromDates((DateList)dc);
                            modded = true;
                        }
                    }
                    if (modded) {
                        r2.value = dc;
                    }
                    if (dc instanceof StringColumn) {
                        ((StringColumn)dc).setLabel(value.row - 1, label);
                    }
                    if (shareGet != null) {
                        break dispatch;
                    }
                }
                // Each FieldRecord moves on to the next field index, so the following cell blocks
                // fill another Record2.
                if (res.element instanceof FieldRecord) {
                    ++row;
                }
            }
            if (shareGet == null) {
                break;
            }
        }
        this.stream.end();
        // drop unlabelled empty fields, give labelled empty ones a blank text column
        final Iterator<Record2> iter = pendingRecords.iterator();
        while (iter.hasNext()) {
            final Record2 r3 = iter.next();
            // Fields that hold values are kept as they are; only null-valued ones are dropped or
            // blanked.
            if (r3.value != null && shareGet != null) {
                continue;
            }
            if (r3.label == null || r3.label.equals("")) {
                iter.remove();
                if (shareGet != null) {
                    continue;
                }
            }
            // Filled with nRows null entries so the blank column matches the sheet's length; with
            // nRows 0 it stays empty.
            final StringColumn blank = new StringColumn(nRows);
            if (nRows > 0) {
                blank.fill(nRows, (String)null);
            }
            r3.value = blank;
            if (shareGet == null) {
                break;
            }
        }
        // The four parallel arrays follow list order, so index i in each describes the same field.
        final int nFields = pendingRecords.size();
        final Object[] columnValues = new Object[nFields];
        final String[] labels = new String[nFields];
        final int[] dateStyles = new int[nFields];
        final String[] patterns = new String[nFields];
        int i = 0;
        while (i < nFields) {
            final Record2 r3 = pendingRecords.get(i);
            columnValues[i] = r3.value;
            labels[i] = r3.label;
            dateStyles[i] = r3.type;
            patterns[i] = r3.key;
            ++i;
            if (shareGet == null) {
                break;
            }
        }
        // Date styles go into the DataTable constructor. Afterwards, each column whose input is a
        // DateFormatProvider and whose field got a pattern code has its style and stored pattern
        // set, matched by column index.
        final DataTable dt = new DataTable(labels, columnValues, this.source, dateStyles, config);
        int c = 0;
        while (c < dt.getColumnCount()) {
            final AbstractVariable column = dt.getColumn(c).getInput();
            if (column instanceof DateFormatProvider || shareGet == null) {
                final DateFormatProvider df = (DateFormatProvider)column;
                if (patterns[c] != null) {
                    df.setStyle(dateStyles[c]);
                    column.setStoredPattern(patterns[c]);
                }
            }
            ++c;
            if (shareGet == null) {
                break;
            }
        }
        return dt;
    }
    
    /**
     * Parses the block's element through the shared stream and returns it paired with its block as
     * a StepResult.
     */
    private StepResult wrapRecord(final CommandBlock wrapper) throws IOException {
        return new StepResult(wrapper, wrapper.parse(this.stream));
    }
    
    /**
     * Decides a cell's column class from the class the column has so far. Type 4 cells are
     * re-typed from their data: Double as 5, Long as 2, anything else as 1. Type 1 leaves the
     * class unchanged. Type 8 on a classless column is classified from its text. Types 6 and 7, or
     * a text column, give text. Doubles give hasRemoteFile, integers (2, 3) give LEFT_TAG, either
     * becoming config when the format has a pattern code. Example: a Long 7 with no format on a
     * new column yields LEFT_TAG.
     */
    private Class<?> cellClass(final CellValue value, final CellFormat f, final Class<?> colClass) {
        final String shareGet = Sharer.obtainValue();
        Class<?> replace = colClass;
        int nature = value.type;
        // type 4 cells are classified by the kind of data they hold
        natureCheck: {
            if (nature != 4) {
                break natureCheck;
            }
            if (value.data instanceof Double) {
                nature = 5;
                if (shareGet != null) {
                    break natureCheck;
                }
            }
            if (value.data instanceof Long) {
                nature = 2;
                if (shareGet != null) {
                    break natureCheck;
                }
            }
            nature = 1;
        }
        if (nature == 1) {
            return replace;
        }
        if (nature == 8 && colClass == null) {
            if (this.converter == null) {
                this.converter = new NumberClassifier();
            }
            replace = this.converter.classify(value.data.toString(), colClass, Locales.defaultLocale(), false, true);
            if (shareGet != null) {
                return replace;
            }
        }
        if (replace == TypeTokens.outputFile || nature == 7 || nature == 6) {
            replace = TypeTokens.outputFile;
            if (shareGet != null) {
                return replace;
            }
        }
        // Doubles are checked before integers, so a double column stays double when an integer
        // cell arrives, while an integer column widens when a double arrives.
        if (replace == TypeTokens.hasRemoteFile || nature == 5) {
            if (f != null && NumberFormats.formatCode(f.numberFormatIndex) != null) {
                replace = TypeTokens.config;
                if (shareGet != null) {
                    return replace;
                }
            }
            replace = TypeTokens.hasRemoteFile;
            if (shareGet != null) {
                return replace;
            }
        }
        if (replace == TypeTokens.LEFT_TAG || replace == TypeTokens.config || nature == 2 || nature == 3) {
            if (f != null && NumberFormats.formatCode(f.numberFormatIndex) != null) {
                replace = TypeTokens.config;
                if (shareGet != null) {
                    return replace;
                }
            }
            replace = TypeTokens.LEFT_TAG;
            if (shareGet != null) {
                return replace;
            }
        }
        // Reached when no branch matched; prints the cell's nature, formula state and data to
        // standard error and keeps the previous class.
        System.err.println(PopupOwner.strings[2] + nature + PopupOwner.strings[4] + value.formulaState + "" + value.data);
        return replace;
    }
    
    /**
     * Picks the format for a block. The first cell is skipped unless it carries a repeat count,
     * and type 1 cells are skipped. The first remaining cell's index is taken, and a later one of
     * zero or less gives -1. A repeated cell advances i by its mulCount instead of one. Result is
     * the index minus one, matching the 1-based indices toDate uses. Example: label, format 3,
     * format 3 give 2; with no eligible cell the result is -2, which the caller's idx >= 0 test
     * rejects.
     */
    private int formatColumnIndex(final CellValue[] cells) {
        short best = -1;
        final String shareGet = Sharer.obtainValue();
        int i = 0;
        while (i < cells.length) {
            if ((i == 0 && !cells[i].hasMulCount) || cells[i].type == 1) {
                ++i;
                if (shareGet != null) {
                    continue;
                }
            }
            final short id = cells[i].formatIndex;
            check: {
                if (best < 0) {
                    best = id;
                    if (shareGet != null) {
                        break check;
                    }
                }
                if (best >= 0 && id <= 0) {
                    return -1;
                }
            }
            step: {
                if (cells[i].hasMulCount) {
                    i += cells[i].mulCount;
                    if (shareGet != null) {
                        break step;
                    }
                }
                ++i;
            }
            if (shareGet == null) {
                break;
            }
        }
        return best - 1;
    }
    
    /**
     * Returns null for type 1 cells, and looks the format up through the cell's 1-based
     * formatIndex. With a date format, the value is fractional days added as milliseconds, so 1.5
     * gives 1970-01-02 12:00. Otherwise the whole-day count is added to the base date set below,
     * so 2 gives 1900-01-01.
     */
    public Date toDate(final CellValue val, final CellFormat[] f, final FormatSettings config) {
        final String shareGet = Sharer.obtainValue();
        if (val.type == 1) {
            return null;
        }
        final boolean date = NumberFormats.isDateFormat(f[val.formatIndex - 1].numberFormatIndex);
        final Calendar utcTime = CalendarFactory.calendarWithConfig(config);
        // clear() resets every field, so the date-format branch counts from 1970-01-01 00:00
        // rather than from the current time.
        utcTime.clear();
        if (date) {
            final double shift = val.asDouble() * 1000.0 * 60.0 * 60.0 * 24.0;
            utcTime.add(Calendar.MILLISECOND, (int)shift);
            if (shareGet != null) {
                return utcTime.getTime();
            }
        }
        // serial day numbers count from 1899-12-30
        utcTime.set(1899, Calendar.DECEMBER, 30);
        utcTime.add(Calendar.DATE, (int)val.asLong());
        return utcTime.getTime();
    }
    
    /**
     * Each call returns a new instance, so one load's stream, resource and progress never carry
     * into another.
     */
    @Override
    public PopupOwner getFactory() {
        return new PopupOwner();
    }
    
    // decodes the string table
    static {
        // Fills a 17-entry table that the class reads by index. Each chunk's characters are XORed
        // with base combined with one of seven masks chosen by position. After the first chunk,
        // each chunk's length is read from the character following the previous one. A second
        // source with its own base and first length is processed after the first, and the array is
        // then assigned to strings.
        final String[] decoded = new String[17];
        int n = 0;
        String s = "";
        int limit = "".length();
        int chunkLength = 31;
        int pos = -1;
        int base = 42;
        boolean secondPart = false;
        if (s.length() > 0) while (true) {
            final char[] chars = s.substring(++pos, pos + chunkLength).toCharArray();
            int k = 0;
            do {
                final int mask;
                switch (k % 7) {
                    case 0:
                        mask = 40;
                        break;
                    case 1:
                        mask = 84;
                        break;
                    case 2:
                        mask = 80;
                        break;
                    case 3:
                        mask = 1;
                        break;
                    case 4:
                        mask = 22;
                        break;
                    case 5:
                        mask = 17;
                        break;
                    default:
                        mask = 23;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (base ^ mask));
                ++k;
            } while (k < chars.length);
            decoded[n++] = new String(chars).intern();
            if ((pos += chunkLength) < limit) {
                chunkLength = s.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            secondPart = true;
            s = "";
            limit = "".length();
            chunkLength = 33;
            pos = -1;
            base = 119;
        }
        strings = decoded;
    }
    
}
