package com.quarelia.datamodel;

import com.quarelia.dm.IodWriterOptions;

/**
 * The file formats that writer options name in getDescriptor(), under the names their users give
 * them. Each is the single instance of its format, as listed in {@link ProviderRegistry}.
 */
public final class ExportFormats {

	public static final ExportFormat<AvroWriterOptions> AVRO = ExportFormatA.INSTANCE;

	public static final ExportFormat<ExcelWriterOptions> EXCEL = ExportFormatB.INSTANCE;

	/** The program's own data table file (IOD) */
	public static final ExportFormat<IodWriterOptions> Compat = ExportFormatC.INSTANCE;

	public static final ExportFormat<ParquetWriterOptions> PARQUET = ExportFormatD.INSTANCE;

	public static final ExportFormat<RDataWriterOptions> RDATA = ExportFormatE.INSTANCE;

	private ExportFormats() {
	}
}
