package com.quarelia.dm._legacy;

import java.util.Arrays;

import com.quarelia.DataTable2;
import com.quarelia.Resource2;
import com.quarelia.StreamAdapter;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

/**
 * Writes a table into one worksheet of a workbook as the spreadsheet settings say: the workbook
 * or the worksheet is replaced, or the data of the worksheet is replaced or written over, at the
 * settings' insert position, under a header row of the field names where the settings ask for one.
 * A subclass drives one kind of workbook through the steps below.
 */
public abstract class AbstractSheetWriter
{
  // ------------------------------------------------------------------------
  // The steps that a kind of workbook provides

  protected abstract boolean supportsFormulas();
  protected abstract boolean supportsStreaming();

  /** Starts a new workbook of the kind that the file name extension names. */
  protected abstract void openWorkbook(String name) throws Exception;

  /** Opens the workbook that the resource holds. */
  protected abstract void openWorkbookFromStream(TaskNode t, Resource source) throws Exception;

  protected abstract String[] getSheetNames() throws Exception;
  protected abstract void createSheet(String sheetName) throws Exception;
  protected abstract void selectSheet(String sheetName) throws Exception;
  protected abstract void removeSheet(String sheetName) throws Exception;

  /** Empties the cells of the selected sheet. */
  protected abstract void clearCells() throws Exception;

  /** Writes one cell: at column {@code columnOffset + column} of row {@code row}. */
  protected abstract void writeValue(int columnOffset, int column, int row, String value, Class valueClass) throws Exception;

  /**
   * Writes {@code count} values of the table's column {@code column}, from table row
   * {@code firstRow}, into sheet column {@code column + columnOffset} from sheet row
   * {@code firstRow + rowOffset}.
   */
  protected abstract void writeRows(CellValueFormatter formatter, int column, int firstRow, int columnOffset, int rowOffset, int count);

  /** Marks the first row, across the given number of columns, as the header. */
  protected abstract void setHeaderRows(int columnCount);

  protected abstract void autoSizeColumns(int columnCount);

  /** Saves the workbook to the resource; {@code staged} saves through a temporary file first. */
  protected abstract void saveWorkbook(Resource target, boolean staged) throws Exception;

  /** Ends the writing before the workbook is saved. */
  protected abstract void finishWriting() throws Exception;

  /** Lets go of the workbook when the writing failed before it was saved. */
  protected abstract void release() throws Exception;

  /** Fails the writing because this kind of workbook cannot do what was asked. */
  protected void throwUnsupported() throws RuntimeException
  {
    throw new RuntimeException(getClass().getName());
  }

  // ------------------------------------------------------------------------

  /**
   * Writes the table to the workbook that the settings locate.
   */
  public void write(ImpexSettings settings, DataTable2 table, TaskNode task) throws Exception
  {
    final Resource target = getTarget(settings);
    boolean saved = false;
    try
    {
      if (settings.publishMethod != LegacyPublishMethod.REPLACE_WORKBOOK && target.exists())
        openWorkbookFromStream(task, target);
      else
        openWorkbook(target.getExtension());

      final String[] chosen = settings.getWorksheetNames();
      final String sheetName = chosen.length > 0 && chosen[0] != null ? chosen[0] : target.getBaseName();
      if (Arrays.asList(getSheetNames()).contains(sheetName))
      {
        if (settings.publishMethod == LegacyPublishMethod.REPLACE_WORKSHEET)
        {
          removeSheet(sheetName);
          createSheet(sheetName);
        }
        else
        {
          selectSheet(sheetName);
          if (settings.publishMethod == LegacyPublishMethod.REPLACE_DATA)
            clearCells();
        }
      }
      else
      {
        createSheet(sheetName);
      }

      final CellValueFormatter formatter = new CellValueFormatter(table);
      final int columns = table.getColumnCount();
      final int rows = table.getRowCount();
      int row = settings.yOffset;
      final boolean header = settings.getHeaderRowCount() > 0;
      if (header)
      {
        for (int c = 0; c < columns; c++)
          writeValue(settings.xOffset, c, row, formatter.getColumnName(c), formatter.getColumnClass(c));
        row++;
      }
      for (int c = 0; c < columns; c++)
      {
        com.quarelia.util.Errors.checkCancelled();
        if (task != null) task.setProgressRatio(c + 1, columns);
        writeRows(formatter, c, 0, settings.xOffset, row, rows);
      }
      if (header)
        setHeaderRows(settings.xOffset + columns);
      autoSizeColumns(settings.xOffset + columns);

      finishWriting();
      saveWorkbook(target, Boolean.TRUE.equals(settings.useTemporaryStagingFile));
      saved = true;
    }
    finally
    {
      if (!saved) release();
    }
  }

  /** The resource that the settings write to. */
  protected static Resource getTarget(ImpexSettings settings)
  {
    final Resource2 location = settings.getLocation();
    if (location instanceof StreamAdapter)
      return ((StreamAdapter) location).getResource();
    throw new IllegalArgumentException(String.valueOf(location));
  }

  // ------------------------------------------------------------------------
  // The run-time flags that the spreadsheet target form (ExportTargetPanel) tests as it fills and saves its rows:
  // unset until a caller sets them, as FlagHelper's.

  private static volatile boolean flag;
  private static volatile boolean altFlag;

  public static boolean isFlagSet()
  {
    return flag;
  }

  public static void setFlagSet(final boolean value)
  {
    flag = value;
  }

  public static boolean isAltFlagSet()
  {
    return altFlag;
  }
}
