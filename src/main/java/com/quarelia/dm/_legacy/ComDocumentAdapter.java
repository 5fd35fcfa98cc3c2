package com.quarelia.dm._legacy;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComFailException;
import com.jacob.com.ComThread;
import com.jacob.com.Dispatch;
import com.jacob.com.SafeArray;
import com.jacob.com.Variant;
import com.quarelia.ModelException;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.Errors;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.text.DateFormat;
import java.util.TimeZone;

/**
 * Sheet writer that drives a workbook through COM automation.
 */
public class ComDocumentAdapter extends AbstractSheetWriter {

	protected IndexEntry dataSource;
	
	protected ActiveXComponent comApplication;
	protected Dispatch workbookDispatch;
	protected Dispatch sheetDispatch;

	private static final String[] strings;

	private static DateFormat createDateFormat(boolean preferUkFormat, TimeZone timeZone) {
		String formatName = preferUkFormat ? strings[2] 
			: strings[10];
		return DateFormatCache.formatWithZone(formatName, timeZone);
	}

	@Override
	protected boolean supportsStreaming() {
		return false;
	}

	@Override
	protected boolean supportsFormulas() {
		return true;
	}

	@Override
	protected void openWorkbook(String path) throws Exception {
		attachSession((Resource) null);
	}

	@Override
	protected void openWorkbookFromStream(TaskNode progress, Resource source) throws Exception {
		attachSession(source);
	}

	private void attachSession(Resource source) throws Exception {
		// when set, failures are not retried and the active workbook is always taken
		final boolean enableFailout = ComBridge.getComPath() != null;
		
		if (!ExcelLimits.checker.check(null, false))
	    	throw new ModelException(strings[18]);

		ComBridge.instance.initThread();
		comApplication = ExcelAutomation.createApplication();
		dataSource = new IndexEntry(comApplication);
		if (source != null)
			workbookDispatch = ExcelAutomation.openWorkbook(comApplication,
					source, false, null);
		if (source == null || enableFailout)
			workbookDispatch = ExcelAutomation.getActiveWorkbook(comApplication);
		
		// try to hide the application up to 3 times
		int retries = 3;
		for (;;) {
			Errors.resetContext();
			try {
				setVisible(false);
			} catch (ComFailException ex) {
				if (--retries <= 0)
					throw ex;
				ThreadUtil.sleep(2000L);
				if (!enableFailout)
					continue;
			}
			return;
		}
	}

	@Override
	protected String[] getSheetNames() throws Exception {
		return ExcelAutomation.getSheetNames(workbookDispatch);
	}

	@Override
	protected void createSheet(String title) throws Exception {
		Dispatch worksheet = Dispatch.get(workbookDispatch, strings[16]).toDispatch();
		sheetDispatch = Dispatch.get(worksheet, strings[9]).toDispatch();
		Dispatch.put(sheetDispatch, strings[14], title);
	}

	@Override
	protected void selectSheet(String sheetName) throws Exception {
		sheetDispatch = ExcelAutomation.findSheet(workbookDispatch, sheetName);
	}

	@Override
	protected void removeSheet(String sheetName) throws Exception {
		Dispatch worksheet2 = ExcelAutomation.findSheet(workbookDispatch, sheetName);
        Dispatch.call(worksheet2, strings[4]);
	}

	@Override
	protected void clearCells() throws Exception {
		Dispatch.call(Dispatch.get(sheetDispatch, strings[1]).toDispatch(), strings[0]);
	}

	@Override
	protected void writeValue(int row, int dataRow, int column, String cellValue, Class columnType) {
		row += dataRow + 1;
        column += 1;
		CellRef cellRef = new CellRef(row, column);
		ExcelAutomation.putValue(sheetDispatch, cellRef, cellValue, cellValue, columnType, null, null);
	}

	@Override
	protected void writeRows(CellValueFormatter data, int dataIndex,
			int dataCount, int dataStart, int rowStart, int rowCount) {

        int rowOffset = dataIndex + dataStart + 1;
        int columnOffset = dataCount + rowStart + 1;
        CellRef pojoRef = ExcelAutomation.createAddress(rowOffset, columnOffset);
        CellRef bottomRightRef = ExcelAutomation.createAddress(rowOffset, columnOffset + rowCount - 1);
        CellRange rgFirstRow = new CellRange(pojoRef, bottomRightRef);

        String dateBaseGuess = null;
        if (data.getColumnClass(dataIndex) == TypeTokens.DATE_CLASS 
				&& data.getColumnName(dataIndex) != null)
        	dateBaseGuess  = dataSource.translate(data.getColumnName(dataIndex));
        if (dateBaseGuess != null)
    		data.setDateFormat(createDateFormat(dataSource.getEnabled(), data.getTimeZone(dataIndex)));
		
        SafeArray values = ExcelAutomation.toSafeArray(data, dataIndex, dataCount, rowCount);
        ExcelAutomation.putArray(sheetDispatch, rgFirstRow, values, null, data.getColumnClass(dataIndex),
				data.getColumnName(dataIndex), dateBaseGuess != null 
				? dateBaseGuess : null);
		ComThread.RemoveObject(values);
    }

	@Override
	protected void setHeaderRows(int row) {
		// determine address
		CellRef bottomRightRef = ExcelAutomation.createAddress(row, 1);
		CellRange rangeStart = new CellRange(CellRef.DEFAULT, bottomRightRef);
		Variant link = new Variant(rangeStart.toString());

		Dispatch rgBoxHdr = Dispatch.call(sheetDispatch,
				strings[13], new Object[]{link}).toDispatch();
		Dispatch hlHdr = Dispatch.get(rgBoxHdr, strings[12]).toDispatch();
		Dispatch.put(hlHdr, strings[7], new Variant(true));
	}

	@Override
	protected void autoSizeColumns(int row) {
		// determine address
		CellRef bottomRightRef = ExcelAutomation.createAddress(row, 1);
		CellRange rangeStart = new CellRange(CellRef.DEFAULT, bottomRightRef);

		Dispatch rgBoxHdr = Dispatch.call(sheetDispatch,
				strings[8], new Object[]{new Variant(rangeStart.toAddress())}).toDispatch();
		Dispatch desc = Dispatch.get(rgBoxHdr, strings[5]).toDispatch();
		Dispatch.call(desc, strings[6]);
	}

	@Override
	protected void saveWorkbook(Resource destination,
			boolean retry) throws Exception {
		// when set, a failed attempt is not repeated
		final boolean enableFailout = ComBridge.getComPath() != null;
		
		Resource remote = null;
		try {
			if (retry) {
				remote = ResourceLoader2.wrap(destination.getPath());
			}
            int maxTries = 10;
            for (int repeats = 0; repeats < maxTries; ) { 
            	try {
	            	Resource dest = remote != null
	        				? remote : destination;
                    ExcelAutomation.closeWorkbook(workbookDispatch, dest);
                    ExcelAutomation.closeDocument(workbookDispatch);
            	} catch (ComFailException e) {
            		if (repeats == maxTries - 1) {
            			throw e;
            		}
            		Errors.enforceNoStall();
                    Thread.sleep(1000L);
                    Errors.enforceNoStall();
                    ++repeats;
                    if (!enableFailout) {
                    	continue;
                    }
            	}
            	break;
            }

			if (remote != null) {
				remote.restoreFrom(destination, null, true);
			}

		} finally {
			int maxTries = 10;
			for (int repeats = 0; repeats < maxTries; ) {
				try {
					ComBridge.releaseComponent(comApplication);
				} catch (ComFailException e) {
					if (repeats == maxTries - 1) {
						throw e;
					}
					Errors.enforceNoStall();
					Thread.sleep(1000L);
					Errors.enforceNoStall();
					++repeats;
					if (!enableFailout) {
						continue;
					}
				}
				break;
			}

			if (remote != null) {
				remote.release();
			}
		}
	}

	@Override
	protected void finishWriting() {
		comApplication.setProperty(strings[17], new Variant(true));
		comApplication.setProperty(strings[11], new Variant(true));
	}

	@Override
	protected void release() throws Exception {
		ExcelAutomation.closeDocument(workbookDispatch);
		ComBridge.releaseComponent(comApplication);
	}

	protected void shutdownCom() {
		ComBridge.instance.releaseThread();
	}

	public void setVisible(boolean visible) {
		Dispatch.put(comApplication, strings[3], new Variant(visible));
	}

	public void setScreenUpdating(boolean visible) {
		Dispatch.put(sheetDispatch, strings[15], new Variant(visible));
	}

	static {
		String[] decoded = new String[19];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\r';
		int position = -1;
		int key = 63;
		boolean lastPart = false;
		// decode the packed string table, chunk by chunk
		if (packed.length() > 0) while (true) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 124;
						break;
					case 1:
						mask = 106;
						break;
					case 2:
						mask = 121;
						break;
					case 3:
						mask = 98;
						break;
					case 4:
						mask = 66;
						break;
					case 5:
						mask = 38;
						break;
					default:
						mask = 78;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (lastPart)
				break;
			packed = "";
			packedLength = "".length();
			chunkLength = '\u0007';
			position = -1;
			key = 31;
			lastPart = true;
		}
		strings = decoded;
	}
}
