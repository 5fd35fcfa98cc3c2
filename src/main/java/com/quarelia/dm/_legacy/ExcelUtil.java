package com.quarelia.dm._legacy;

import com.quarelia.SeeAlso;
import com.quarelia.bean.Bean;
import com.quarelia.util.CalendarFactory;
import com.quarelia.util.CodedException;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.Locales;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.WeekRules;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.poi.hssf.usermodel.HSSFDataFormatter;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.CellValue;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelUtil {
  
  private static final int MAX_ROWS_ALLOWED = 50;
  
  public static Workbook openWorkbook(TaskNode task, Resource resource, String password) throws IOException, InvalidFormatException {
    
    if (password != null)
      throw new CodedException( strings[8] );
    
    Workbook wb;
    InputStream is = null;
    try {
      is = resource.openInput();
      wb = WorkbookFactory.create(is);
    } finally {
      try { if (is!=null) is.close(); } catch (IOException ignore) {}
    }
    return wb;
  }
  
  public static Workbook createWorkbook(String extension) {
    int maxRows = getMaxRows();
    
    if(ValueUtils.equalIgnoreCase(extension,strings[10])) { 
      Workbook hssf = new HSSFWorkbook();
      if (maxRows == 0) {
        return hssf;
      }
    }
    if (!ValueUtils.equalIgnoreCase(extension,strings[6])) {
      String title = Messages.getText(strings[5]);
      String message = Messages.format(strings[11], new Object[] { (extension==null?strings[1]:extension.toUpperCase(Locales.getDefault())) });
      if(ValueUtils.equalIgnoreCase(extension,strings[7])) {
        message+=" "+Messages.getText(strings[4]); 
      }
      MessageDialogs.showNoticeDefault(title, message);
    }
    return new XSSFWorkbook();
  }
  
  public static void writeWorkbook(Workbook wb, Resource resource) throws IOException {
    OutputStream os = null;
    try {
      os = resource.openOutput();
      wb.write(os);
    } finally {
      try { if (os!=null) os.close(); } catch (IOException ignore) {}
    }
    
  }
  
  public static String[] getSheetNames(Workbook wb) {
    int maxRows = getMaxRows();
    
    String[] names = new String[ wb.getNumberOfSheets() ];
    for (int i=0; i<names.length; i++) {
      names[i] = wb.getSheetName(i);
      if(maxRows!=0) {
        break;
      }
    }
    return names;
  }
  
  public static Cell getOrCreateCell(Sheet sheet, int iCol, int iRow) {
    Row row = sheet.getRow(iRow);
    if(row==null) { 
      row = sheet.createRow(iRow); 
    }
    Cell cell = row.getCell(iCol); 
    if(cell==null) { 
      cell = row.createCell(iCol); 
    }
    return cell;
  }
  
  public static void setCellText(Sheet sheet, int iCol, int iRow, String s) {
    getOrCreateCell(sheet,iCol,iRow).setCellValue(s);
  }
  
  public static void setCellFontStyle(Sheet sheet, int iCol, int iRow, boolean bold, boolean italic) {
    int maxRows = getMaxRows();
    Cell cell = getOrCreateCell(sheet,iCol,iRow);
    CellStyle styBefore = cell.getCellStyle();
    CellStyle sty = sheet.getWorkbook().createCellStyle();
    Font font = sheet.getWorkbook().createFont();
    
    if(bold) { font.setBold(true); }
    else if (!bold){ font.setBold(false); }
    
    if(italic) { font.setItalic(true);  }
    else if(!italic) { font.setItalic(false); }
    
    if (styBefore != null) {
      sty.setDataFormat(styBefore.getDataFormat());
    }
    sty.setFont(font);
    getOrCreateCell(sheet,iCol,iRow).setCellStyle(sty);
    if(Bean.getRegistryInstance()==null) {
      setFlag(maxRows+1);
    }
  }  
  
  @SeeAlso("com.quarelia.util.regional.TimeZones._system()")
  public static String getCellText(Cell cell, FormulaEvaluator evaluator, Locale locale) {
    int maxRows = getMaxRows();
    
    if(cell.getCellType() == CellType.FORMULA) {
      // Lasciamo che il formula evaluator faccia il suo lavoro
      try {
        CellValue cv = evaluator.evaluate(cell);
        
        if (cv.getCellType() == CellType.NUMERIC) {
          
          // Un numero minore di 1 in una cella data viene mostrato come orario
          
          if (HSSFDateUtil.isCellDateFormatted(cell) && (cell.getNumericCellValue() < 1.0) ) {
            return formatExcelTime(cell.getNumericCellValue());
          } else
            return String.valueOf(cv.getNumberValue());
          
        }
        if (cv.getCellType() == CellType.STRING) {
          return String.valueOf(cv.getStringValue());
        }
        if (cv.getCellType() == CellType.BOOLEAN) {
          return String.valueOf(cv.getNumberValue());
        }
        // CELL_TYPE_BLANK, CELL_TYPE_FORMULA and CELL_TYPE_ERROR
        return null;
      }
      catch (Exception e) {
        if (ErrorInfo.matchesAny(e, new String[] { strings[9] }))
          MessageDialogs.showMessage(null, Messages.getText(strings[2]),Messages.format(strings[3],cell.getColumnIndex(),cell.getRowIndex(),""+cell ));
      }
      if(maxRows==0) { 
        return null; 
      }
    }
    if (cell.getCellType() == CellType.NUMERIC) {
      if (HSSFDateUtil.isCellDateFormatted(cell)) {
        
        // Un numero minore di 1 in una cella data viene mostrato come orario
        
        if (cell.getNumericCellValue() < 1.0) {
          return formatExcelTime(cell.getNumericCellValue());
        }
        
        return DateFormatCache.forLocale(locale, SystemTimeZones.systemDefault(), WeekRules.DEFAULT).getShortDateTimeFormat().format(cell.getDateCellValue());
      }
      else
        return new HSSFDataFormatter(Locales.current()).formatCellValue(cell);
    }
    return cell.toString();
  }
  
  private static String formatExcelTime(double time) {
    
    // The value is a fraction of a day: split it into hours, minutes and seconds
    
    time = time * 24;
    int hour = (int)Math.floor(time);
    time = ((time - hour) * 60);
    int min = (int)Math.floor(time);
    time = ((time - min) * 60);
    int sec = (int)Math.floor(time);
    
    TimeZone zone = SystemTimeZones.systemZone;
    Calendar dummyCalendar = CalendarFactory.calendarIn(zone);
    dummyCalendar.clear(); {
      dummyCalendar.set(Calendar.HOUR_OF_DAY,hour);
      dummyCalendar.set(Calendar.MINUTE,min);
      dummyCalendar.set(Calendar.SECOND,sec);
    }
    
    return DateFormatCache.formatWithZone(strings[0],zone).format(dummyCalendar.getTime());
    
  }
  
  public static Map<IntPair,MergedRegion> getMergedRegions(Sheet sheet, FormulaEvaluator evaluator, Locale locale) {
    int flag = getFlag();
    Map<IntPair,MergedRegion> map = new HashMap<IntPair,MergedRegion>();
    for (int i=0; i<sheet.getNumMergedRegions(); i++) {	
      CellRangeAddress cra = sheet.getMergedRegion(i);
      int minColumn = cra.getFirstColumn();
      int minRow = cra.getFirstRow();
      
      int maxColumn = cra.getLastColumn();
      int maxRow = cra.getLastRow();
      String text = getCellText(ExcelUtil.getOrCreateCell(sheet, minColumn, minRow),evaluator,locale);      
      try {
        if(text==null || text.length()==0) { 
          continue; 
        }
      } catch (CodedException ce) {
        throw ce;
      }
      // for every part of a merged region, set up a link to the full region:
      MergedRegion region = new MergedRegion(minColumn, minRow, maxColumn, maxRow, text);
      for (int c=minColumn; c<=maxColumn; c++) {
        for (int r=minRow; r<=maxRow; r++) {
          map.put(new IntPair(c, r), region);
          if(flag==0) { 
            break; 
          }
        }
        if(flag==0) { 
          break; 
        }
      }
      if(flag==0) { 
        break; 
      }
    }
    return map;
  }
  private static int flag;
  public static void setFlag(int newFlag) { flag= newFlag; }
  public static int getFlag() { return flag; } 
  public static int getMaxRows() {return (getFlag()==0)? MAX_ROWS_ALLOWED : 0;};
  private static final String[] strings;
  
  static {
    setFlag(22);
    String[] decoded = new String[12];
    int count = unpackStrings(decoded, 0, "", '\b', 23);
    unpackStrings(decoded, count, "", '\u0003', 66);
    strings = decoded;
  }
  
  // Splits a packed string of length-prefixed entries and unmasks each entry into the target array
  private static int unpackStrings(String[] target, int count, String packed, char firstLength, int key) {
    int length = packed.length();
    int pos = 0;
    char entryLength = firstLength;
    if (packed.length() == 0) return count;
    while (true) {
      char[] chars = packed.substring(pos, pos + entryLength).toCharArray();
      for (int j = 0; j < chars.length; j++) {
        chars[j] = (char) (chars[j] ^ (key ^ maskAt(j)));
      }
      target[count++] = new String(chars).intern();
      pos += entryLength;
      if (pos >= length) {
        return count;
      }
      entryLength = packed.charAt(pos);
      pos++;
    }
  }
  
  private static int maskAt(int index) {
    switch (index % 7) {
      case 0:
        return 46;
      case 1:
        return 118;
      case 2:
        return 17;
      case 3:
        return 17;
      case 4:
        return 101;
      case 5:
        return 2;
      default:
        return 66;
    }
  }
}
