package com.quarelia.datamodel;

import com.quarelia.FileLocationOptions2;
import com.quarelia.bean.restapi.ChoiceMeta;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * The worksheet choices of a spreadsheet file (the "worksheetChoices" of {@link ExcelReaderOptions}):
 * the names of the workbook's sheets, in their order, the workbook opened with the options' password.
 */
public class SheetStreamParser extends StreamParser<AbstractExcelReaderOptions> {

	public static final SheetStreamParser INSTANCE = new SheetStreamParser();

	private SheetStreamParser() {
	}

	@Override
	public String getName() {
		return "worksheetChoices";
	}

	@Override
	public ArrayList<ChoiceMeta> parse(AbstractExcelReaderOptions options, InputStream in, FileLocationOptions2 fileOptions) throws Exception {
		final ArrayList<ChoiceMeta> choices = new ArrayList<ChoiceMeta>();
		try (Workbook workbook = WorkbookFactory.create(in, options == null ? null : options.password)) {
			for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
				choices.add(ChoiceMeta.of(workbook.getSheetName(i)));
			}
		}
		return choices;
	}
}
