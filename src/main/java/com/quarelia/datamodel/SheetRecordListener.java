package com.quarelia.datamodel;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.poi.hssf.eventusermodel.FormatTrackingHSSFListener;
import org.apache.poi.hssf.eventusermodel.HSSFListener;
import org.apache.poi.hssf.eventusermodel.MissingRecordAwareHSSFListener;
import org.apache.poi.hssf.eventusermodel.dummyrecord.LastCellOfRowDummyRecord;
import org.apache.poi.hssf.record.BOFRecord;
import org.apache.poi.hssf.record.BlankRecord;
import org.apache.poi.hssf.record.BoolErrRecord;
import org.apache.poi.hssf.record.BoundSheetRecord;
import org.apache.poi.hssf.record.FormulaRecord;
import org.apache.poi.hssf.record.LabelRecord;
import org.apache.poi.hssf.record.LabelSSTRecord;
import org.apache.poi.hssf.record.NumberRecord;
import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.record.RecordFactoryInputStream;
import org.apache.poi.hssf.record.SSTRecord;
import org.apache.poi.hssf.record.StringRecord;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;

import com.quarelia.util.ContextException;

/**
 * Implementation of HSSFListener that does the actual reading.
 * 
 */
class SheetRecordListener implements HSSFListener {
  /**
   * Our output record sink
   */
  private final RecordSource sink;

  /**
   * We need to keep track of the SSTRecord & all BoundSheetRecords
   */
  private final ArrayList<BoundSheetRecord> boundSheets = new ArrayList<BoundSheetRecord>();
  private BoundSheetRecord[] sheets = null;
  private int sheetIndex = -1;

  /**
   * used to track whether current row has been accepted by sink
   */
  private boolean rowAccepted;

  /**
   * What we need to process the data.
   */
  private SSTRecord sstTable;
  private FormatTrackingHSSFListener formatListener;
  private final FormatTranslator formatTranslator = new FormatTranslator();

  /**
   * Stores the latest column number. This is used for formula cell values, because "StringRecord" doesn't know its row and column number.
   */
  private int formulaColumn;
  /**
   * Indicates wether the latest formula returned a double.NaN value.
   */
  private boolean formulaIsNaN;
  /**
   * Stores cell values of current row
   */
  private ArrayList<String> rowValues = null;

  /**
   * Decides whether data collection should be stopped
   */
  private boolean running = true;

  /**
   * Formatter for numeric cell values
   */
  private final DataFormatter dataFormatter;

  SheetRecordListener(RecordSource sink) {
    this.sink = sink;
    dataFormatter = new DataFormatter(sink.getFormatter().locale);
  }

  public void readStream(DocumentInputStream dis) throws IOException, ContextException {
    // Construct a listener for processing the records of the file
    MissingRecordAwareHSSFListener listener = new MissingRecordAwareHSSFListener(this);
    formatListener = new FormatTrackingHSSFListener(listener);
    FormatTrackingHSSFListener localListener = formatListener;

    // initiate reading stream
    RecordFactoryInputStream recordFactory = new RecordFactoryInputStream(dis, false);
    Record record = null;
    while (running && (record = recordFactory.nextRecord()) != null) {
      localListener.processRecord(record);
    }
    // reading finished; let the sink complete
    sink.clear();
  }

  public void processRecord(Record record) {
    try {
      dispatchRecord(record);
    } catch (SheetSelectionException ex) {
      running = false;
      return;
    }
  }

  private void dispatchRecord(Record record) throws SheetSelectionException {
    if (record.getSid() == BoundSheetRecord.sid) {
      boundSheets.add((BoundSheetRecord) record);

    } else if (record.getSid() == BOFRecord.sid) {
      BOFRecord bof = (BOFRecord) record;
      if (bof.getType() == BOFRecord.TYPE_WORKSHEET) {
        sheetIndex++;
        if (sheets == null) {
          // initialize list of sheets
          sheets = BoundSheetRecord.orderByBofPosition(boundSheets);
        }
        beginSheet(sheets[sheetIndex].getSheetname());
      }

    } else if (record.getSid() == SSTRecord.sid) {
      sstTable = (SSTRecord) record;
    }

    // cell records are only processed while the sink accepts them
    if (!rowAccepted) {
      return;
    }

    if (record instanceof BlankRecord) {
      BlankRecord blankrecord = (BlankRecord) record;
      putCell("", blankrecord.getColumn());
    } else if (record instanceof BoolErrRecord) {
      BoolErrRecord boolErrorRecordrecord = (BoolErrRecord) record;
      putCell("", boolErrorRecordrecord.getColumn());
    }

    if (record instanceof FormulaRecord) {
      FormulaRecord frec = (FormulaRecord) record;

      // Is the formula returning a String value ?
      if (Double.isNaN(frec.getValue())) {
        // Record the fact that we are having a string formula
        // Record the current cell position to associate with next record
        formulaIsNaN = true;
        formulaColumn = frec.getColumn();
      } else {
        // Formula returning number
        putCell(String.valueOf(frec.getValue()), frec.getColumn());
      }
    } else if (record.getSid() == StringRecord.sid) {// String formula value
      if (formulaIsNaN) {
        StringRecord srec = (StringRecord) record;
        putCell(srec.getString(), formulaColumn);
        formulaIsNaN = false;
      }
    } else if (record.getSid() == LabelRecord.sid) {
      LabelRecord lrec = (LabelRecord) record;
      putCell(lrec.getValue(), lrec.getColumn());
    } else if (record.getSid() == LabelSSTRecord.sid) {
      LabelSSTRecord lsrec = (LabelSSTRecord) record;
      short column = lsrec.getColumn();
      if (sstTable != null) {
        putCell(sstTable.getString(lsrec.getSSTIndex()).toString(), column);
      } else
        putCell("", column);
    } else if (record instanceof NumberRecord) {
      NumberRecord nrec = (NumberRecord) record;
      String colValue;

      // Get format string...
      int formatIndex = formatListener.getFormatIndex(nrec);
      String formatString = formatListener.getFormatString(nrec);
      // ...and create string representation
      if (formatString != null && !DateUtil.isADateFormat(formatIndex, formatString)) {
        String translatedPattern = formatTranslator.translate(formatString);
        colValue = dataFormatter.formatRawCellContents(nrec.getValue(), formatIndex, translatedPattern);
      } else {
        colValue = formatListener.formatNumberDateCell(nrec);
      }

      putCell(colValue, nrec.getColumn());
    } else if (record instanceof LastCellOfRowDummyRecord) {
      endRow();
    }
  }

  private void beginSheet(String sheetName) throws SheetSelectionException {
    rowAccepted = sink.selectName(sheetName);
  }

  private void putCell(String string, int column) {
    String value = string;
    // if supplied value is empty, we will not use it
    if (value != null && value.trim().length() == 0)
      value = null;
    if (rowValues == null)
      rowValues = new ArrayList<String>();
    if (column == rowValues.size()) {
      rowValues.add(value);
    } else {
      while (column >= rowValues.size())
        rowValues.add(null);
      rowValues.set(column, value);
    }
  }

  private void endRow() throws SheetSelectionException {
    if (rowValues == null)
      rowValues = new ArrayList<String>();
    // remove null values from tail
    while (rowValues.size() > 0) {
      if (rowValues.get(rowValues.size() - 1) == null)
        rowValues.remove((rowValues.size() - 1));
      else
        break;
    }
    // send row to sink
    rowAccepted = sink.fetchRows(rowValues);
    rowValues = null;
  }
}
