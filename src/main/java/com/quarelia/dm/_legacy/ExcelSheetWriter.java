/*
 * Adapts an Apache POI workbook to the hooks of AbstractSheetWriter, keeping the open workbook and
 * a current sheet in two fields. One of the two open methods must run first, since every other
 * call goes through the workbook field. createSheet or selectSheet then sets the current sheet,
 * which the clearing, writing, header-styling and column-sizing calls all act on, and saveWorkbook
 * writes the whole workbook to a resource. The cell loops call the cancellation check as they go,
 * so a long write can be stopped partway.
 */
package com.quarelia.dm._legacy;

import java.io.IOException;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

public class ExcelSheetWriter extends AbstractSheetWriter
{
  /**
   * Null until openWorkbook or openWorkbookFromStream assigns it; each open replaces the previous
   * workbook.
   */
  private Workbook workbook;
  /**
   * Target of all cell writes; selectSheet sets it to whatever getSheet returns, which in POI is
   * null when no sheet has that name.
   */
  private Sheet sheet;

  // ------------------------------------------------------------------------

  @Override protected boolean supportsFormulas() { return false; }
  /**
   * Together with supportsFormulas, declares that this writer handles neither formulas nor
   * streaming.
   */
  @Override protected boolean supportsStreaming() { return false; }

  // ------------------------------------------------------------------------

  @Override
  protected void openWorkbook(String name)
  {
    workbook = ExcelUtil.createWorkbook(name);
  }

  @Override
  protected void openWorkbookFromStream(TaskNode t, Resource tempFile) throws IOException, InvalidFormatException
  {
    workbook = ExcelUtil.openWorkbook(t, tempFile, null);
  }

  @Override
  protected String[] getSheetNames() throws Exception
  {
    return ExcelUtil.getSheetNames(workbook);
  }

  @Override
  protected void createSheet(String sheetName) throws Exception
  {
    sheet = workbook.createSheet(sheetName);
  }

  @Override
  protected void selectSheet(String sheetName) throws Exception
  {
    sheet = workbook.getSheet(sheetName);
  }

  @Override
  protected void removeSheet(String oldSheetName) throws Exception
  {
    // POI removes sheets by position, so the name is first turned into its index.
    int index = workbook.getSheetIndex(oldSheetName);
    workbook.removeSheetAt(index);
  }

  @Override
  protected void clearCells() throws Exception
  {
    // Visits every row index up to the last one inclusive; cells are blanked to an empty string
    // rather than removed, so the rows and cells themselves remain in the sheet.
    for (int c0 = 0; c0 <= sheet.getLastRowNum(); c0++)
    {
      Row row = sheet.getRow(c0);
      if (row == null) continue; // rows that were never written are absent
      // Null cells are skipped, and the cancellation check runs once per cell index.
      for (int c1 = 0; c1 <= row.getLastCellNum(); c1++)
      {
        com.quarelia.util.Errors.checkCancelled();
        Cell cell = row.getCell(c1);
        try
        {
          if (cell != null) cell.setCellValue("");
        }
        catch (Exception ex)
        {
          // wrapException returns its argument unchanged, so the original exception is rethrown as
          // it is.
          throw ExcelSheetWriter.wrapException(ex);
        }
      }
    }
  }

  @Override
  protected void writeValue(int rowCount, int row, int col, String value, Class valueClass) throws Exception
  {
    // rowCount acts as a row offset: for example, rowCount 2 and row 3 write to sheet row 5.
    ExcelUtil.setCellText(sheet, rowCount+row, col, value);
  }

  @Override
  protected void writeRows(CellValueFormatter formatter, int height, int column, int rowCount, int colCount, int width)
  {
    // Writes formatter row height, columns column through column+width-1, shifted down by rowCount
    // and right by colCount: height 0, column 0, width 3, rowCount 1, colCount 2 fills cells
    // (1,2), (1,3) and (1,4).
    for (int c1=column; c1<column+width; c1++)
    {
      com.quarelia.util.Errors.checkCancelled();
      String text = formatter.getCellText(height, c1);
      ExcelUtil.setCellText(sheet, height+rowCount, c1+colCount, text);
    }
  }

  @Override
  protected void setHeaderRows(int headerRows)
  {
    for (int c0=0; c0<headerRows; c0++)
    {
      com.quarelia.util.Errors.checkCancelled();
      // Styles only the first cell, in column 0, of each of the first headerRows rows.
      ExcelUtil.setCellFontStyle(sheet, c0, 0, true, false);
    }
  }

  @Override
  protected void autoSizeColumns(int columnCount)
  {
    for (int i=0; i<columnCount; i++)
    {
      com.quarelia.util.Errors.checkCancelled();
      // Sizes columns 0 through columnCount-1, checking for cancellation before each one.
      sheet.autoSizeColumn(i);
    }
  }

  @Override
  protected void saveWorkbook(Resource hf, boolean formulas) throws IOException
  {
    ExcelUtil.writeWorkbook(workbook, hf);
  }

  @Override
  protected void finishWriting() throws Exception
  {
    // nothing
  }

  @Override
  protected void release()
  {
    // nothing
  }

  private static Exception wrapException(Exception ex)
  {
    return ex;
  }

  // ------------------------------------------------------------------------

  @Override
  protected void throwUnsupported() throws RuntimeException
  {
    throw new RuntimeException(unsupportedMessage);
  }

  /**
   * Decoded once, when the class is initialised.
   */
  private static final java.lang.String unsupportedMessage = decode("");

  // the message text is stored encoded
  private static String decode(String encoded)
  {
    // Works on a copy of the characters.
    char[] chars = encoded.toCharArray();
    int i = 0;
    // Each character is XORed with a key chosen by its position modulo 7, combined with a
    // constant; because XOR undoes itself, running the same transform twice gives back the input.
    if (chars.length > 0) do
    {
      int key;
      switch (i % 7)
      {
        case 0: key = 75; break;
        case 1: key = 79; break;
        case 2: key = 16; break;
        case 3: key = 33; break;
        case 4: key = 10; break;
        case 5: key = 24; break;
        default: key = 73; break;
      }
      chars[i] = (char)(chars[i] ^ (126 ^ key));
      i++;
    }
    while (i < chars.length);
    // Interned, so equal results share one instance.
    return new String(chars).intern();
  }
}
