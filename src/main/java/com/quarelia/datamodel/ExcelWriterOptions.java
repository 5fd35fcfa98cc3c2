/*
 * Describes the options for exporting data to an Excel workbook: sheet name, writer
 * implementation, how an existing file is updated, optional staging through a temporary file,
 * header inclusion and the cell at which data starts. The RestApiSpec sorts these fields into
 * Format, Destination, Header and Data sections. getDescriptor reports the Excel export format as
 * required by the FileWriterOptions parent.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.FileWriterOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.WidgetType;
import com.quarelia.bean.restapi.FieldType2;

/**
 * The Header section reaches into the nested tableDataOptions with the path
 * tableDataOptions/includeHeader instead of naming a field of this class.
 */
@RestApiSpec({
		@ApiInfo(path = "Format", value = { @RestApiTypeDoc(params = { @RestMethodOptions(".") ,@RestMethodOptions("writerType") }) }),
		@ApiInfo(path = "Destination", value = { @RestApiTypeDoc(params = { @RestMethodOptions("publishMethod") ,@RestMethodOptions("sheetName") }),
				@RestApiTypeDoc(params = { @RestMethodOptions("useTemporaryStagingFile") })
		}),

		@ApiInfo(path = "Header", value = { @RestApiTypeDoc(params = { @RestMethodOptions("tableDataOptions/includeHeader") }) }),
		@ApiInfo(path = "Data", value = {
				@RestApiTypeDoc(params = { @RestMethodOptions(value = "insertDataAtRow", cardinality = Cardinality.HALF)  ,@RestMethodOptions(value = "insertDataAtColumn", cardinality = Cardinality.HALF) }),
				@RestApiTypeDoc(summary = ".")
		}
		)

		
})
@TypeInfo(group = "DataManagerApi", value = "ExcelWriterOptions", description = "Excel spreadsheet (.xlsx, .xls file)", label = "Native file format of Microsoft Excel")
public class ExcelWriterOptions extends FileWriterOptions {	
	
	@Override
	public ExportFormat getDescriptor() {
		return ExportFormats.EXCEL;
	}
	
	/**
	 * Name of excel sheet used.
	 */
	@ColumnSpec(label = "Sheet name", 
			fieldType = FieldType2.TEXT
			)
	public String sheetName;
	
	// Defaults to OMNISCOPE_POI; useTemporaryStagingFile is shown only when this value matches
	// EXCEL_JACOB_DIRECT.
	@ColumnSpec(label ="Writer",
			widget = WidgetType.DROPDOWN)
	public WriterType writerType = WriterType.OMNISCOPE_POI;
	
	
	// Defaults to REPLACE_WORKSHEET, the action taken when the target Excel file already exists.
	@ColumnSpec(label ="Publish method",
			widget = WidgetType.DROPDOWN,
			description = "This determines what action to take when publishing to an existing Excel file. If the Excel file does not exist then a new Workbook will be created.")
	public PublishMethod publishMethod = PublishMethod.REPLACE_WORKSHEET;
	
	
	@ColumnSpec(label = "Use temporary staging file",
			description = "Tick this option if you are writing to a local folder that is synchronised, eg. a OneDrive folder. When unticked, you may see an error message showing the invoking 'SaveAs' in Excel failed. This error occurs because of conflicts between the synchronisation agent and Excel. When ticked, the file will be saved to a temporary location and and copied to the target.",
			visibleWhen = {@RestParameter(name = "writerType", suffix="EXCEL_JACOB_DIRECT")})
	public boolean useTemporaryStagingFile = false;
	
	// Has no ColumnSpec of its own; the spec above exposes its includeHeader setting through the
	// Header section.
	public TableDataPublisherOptions tableDataOptions = new TableDataPublisherOptions();
	
	//This allows the user to output to the excel file at specified location (including headers)
	@ColumnSpec(label = "Insert data at row", 
			fieldType = FieldType2.NUMBER
			)
	public int insertDataAtRow = 1;
	
	// Defaults to 1, like insertDataAtRow; the Data section lists both fields in one entry, with
	// HALF cardinality each.
	@ColumnSpec(label = "Insert data at column",  
			fieldType = FieldType2.NUMBER
			)
	public int insertDataAtColumn = 1;
}
