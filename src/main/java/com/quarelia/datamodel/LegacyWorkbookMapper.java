/*
 * Converts Excel writer options to and from the legacy import/export settings held on a legacy
 * file, and is shared through a single instance. createOptions reads the legacy settings into new
 * options, and applyOptions writes options back into a freshly created settings object. Row and
 * column positions are zero-based on the legacy side and one-based in the options. The header
 * flag, the writer type, the publish method, the first sheet name and the offsets are the only
 * values carried across.
 */
package com.quarelia.datamodel;

import com.quarelia.Executable;
import com.quarelia.LegacyFile;
import com.quarelia.dm._legacy.ImpexMethod;
import com.quarelia.dm._legacy.ImpexSettings;
import com.quarelia.dm._legacy.LegacyExecutable;
import com.quarelia.dm._legacy.LegacyPublishMethod;

public class LegacyWorkbookMapper extends FileImporter<ExcelWriterOptions, LegacyFile> {

  public static final LegacyWorkbookMapper INSTANCE = new LegacyWorkbookMapper();

  private LegacyWorkbookMapper() {
  }

  @Override
  public ExcelWriterOptions createOptions(LegacyFile legacyFile, Logger2 logger) {
    ExcelWriterOptions options = new ExcelWriterOptions();
    // A file without legacy settings gets the default options unchanged.
    if (null != legacyFile.fileSource) copyFromLegacy((ImpexSettings) legacyFile.fileSource, options);
    return options;
  }

  public static void copyFromLegacy(ImpexSettings legacy, ExcelWriterOptions options) {
    // Any header row count above zero turns the header on; copyToLegacy writes back 1, so a count
    // of 3 returns as 1.
    options.tableDataOptions.includeHeader = legacy.getHeaderRowCount() > 0;

    // Only the POI method maps to the POI writer; every other legacy method selects direct Excel
    // writing, and a null staging flag becomes false.
    if (legacy.impexMethod == ImpexMethod.POI) {
      options.writerType = WriterType.OMNISCOPE_POI;
    } else {
      options.writerType = WriterType.EXCEL_JACOB_DIRECT;
      options.useTemporaryStagingFile = legacy.useTemporaryStagingFile != null ? legacy.useTemporaryStagingFile : false;
    }

    switch (legacy.publishMethod) {
      case OVERWRITE_DATA:
        options.publishMethod = PublishMethod.OVERWRITE_DATA;
        break;
      case REPLACE_DATA:
        options.publishMethod = PublishMethod.REPLACE_DATA;
        break;
      case REPLACE_WORKBOOK:
        options.publishMethod = PublishMethod.REPLACE_WORKBOOK;
        break;
      case REPLACE_WORKSHEET:
        options.publishMethod = PublishMethod.REPLACE_WORKSHEET;
        break;
      // An unmatched value leaves the option's publish method at its default.
      default:
    }

    String[] sheetNames = legacy.getWorksheetNames();
    if (sheetNames.length > 0) {
      // Only the first legacy worksheet name is kept.
      options.sheetName = sheetNames[0];
    }
    // A legacy xOffset of 0 becomes column 1.
    options.insertDataAtColumn = legacy.xOffset + 1;
    options.insertDataAtRow = legacy.yOffset + 1;
  }

  @Override
  public void applyOptions(ExcelWriterOptions options, LegacyFile legacyFile) {
    // Replacing the settings object resets every legacy field that copyToLegacy does not set.
    legacyFile.fileSource = new ImpexSettings();
    copyToLegacy(options, (ImpexSettings) legacyFile.fileSource);
  }

  public static void copyToLegacy(ExcelWriterOptions options, ImpexSettings legacy) {
    legacy.setHeaderRowCount(options.tableDataOptions.includeHeader ? 1 : 0);
    // Writer types other than direct Excel writing are all stored as POI.
    if (options.writerType == WriterType.EXCEL_JACOB_DIRECT) {
      legacy.impexMethod = ImpexMethod.JACOB_DIRECT;
      legacy.useTemporaryStagingFile = options.useTemporaryStagingFile;
    } else {
      legacy.impexMethod = ImpexMethod.POI;
    }
    switch (options.publishMethod) {
      case OVERWRITE_DATA:
        legacy.publishMethod = LegacyPublishMethod.OVERWRITE_DATA;
        break;
      case REPLACE_DATA:
        legacy.publishMethod = LegacyPublishMethod.REPLACE_DATA;
        break;
      case REPLACE_WORKBOOK:
        legacy.publishMethod = LegacyPublishMethod.REPLACE_WORKBOOK;
        break;
      case REPLACE_WORKSHEET:
        legacy.publishMethod = LegacyPublishMethod.REPLACE_WORKSHEET;
        break;
      default:
    }
    // The legacy side receives a one-element array holding the single sheet name.
    legacy.setWorksheetNames(new String[]{options.sheetName});
    legacy.xOffset = options.insertDataAtColumn - 1;
    legacy.yOffset = options.insertDataAtRow - 1;
  }

  @Override
  public boolean supports(Executable executable) {
    // The mapper applies only to legacy executables.
    return executable instanceof LegacyExecutable;
  }

}
