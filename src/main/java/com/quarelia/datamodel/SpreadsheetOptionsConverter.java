/*
 * Singleton that converts spreadsheet import settings in both directions between a legacy
 * FileDataSource and Excel reader options. toOptions maps the password, the ImpexSettings reader
 * method and worksheet choices, the worksheet source field and the auto-detect flags, and
 * delegates CSV settings to CsvSettingsConverter. toLegacy reverses each mapping into a new
 * ImpexSettings, showing a notice for a reader type with no legacy method. Many labelled blocks
 * exit early only when SpreadsheetSource.getSheetNames() returns null; otherwise control falls
 * through to later assignments in the same block.
 */
package com.quarelia.datamodel;

import com.quarelia.Node3;
import com.quarelia.FileDataSource;
import com.quarelia.bean.Bean;
import com.quarelia.bean.StringList;
import com.quarelia.bean.restapi.FieldOptions;
import com.quarelia.dm._legacy.ImpexMethod;
import com.quarelia.dm._legacy.ImpexSettings;
import com.quarelia.dm._legacy.LegacyDataSource;
import com.quarelia.util.MessageDialogs;

import java.util.List;

/**
 * Converts {@link FileDataSource} to/from {@link AbstractExcelReaderOptions}
 */
public class SpreadsheetOptionsConverter extends FormatHandler<AbstractExcelReaderOptions,FileDataSource> {
    /**
     * Assigned only inside the static block at the end, after lookupStrings has been filled, so
     * the instance never sees an unset lookupStrings.
     */
    public static final SpreadsheetOptionsConverter INSTANCE;
    
    private SpreadsheetOptionsConverter() {
    }
    
    /**
     * Accepts any LegacyDataSource node, not only FileDataSource.
     */
    @Override
    public boolean accepts(Node3 legacy) {
        return (legacy instanceof LegacyDataSource);
    }
    
    @Override
    public AbstractExcelReaderOptions toOptions(FileDataSource legacy, boolean append, Logger2 deps) {
        String[] sheetNames = SpreadsheetSource.getSheetNames();
        AbstractExcelReaderOptions options;
        // The append flag picks the appending variant; every field set below belongs to the shared
        // AbstractExcelReaderOptions base.
        if (append) options = new AppendingExcelReaderOptions();
        else options = new ExcelReaderOptions();
        // password
        options.password = legacy.password;
        // settings
        settings: {
            // Only ImpexSettings carries a reader method and worksheet settings; any other source
            // gets the OMNISCOPE reader type.
            if (legacy instanceof ImpexSettings) {
                ImpexSettings impex = (ImpexSettings)legacy;
                readerType: {
                    // POI maps to OMNISCOPE and JACOB_CSV to MICROSOFT; any other method ends as
                    // MICROSOFT_LEGACY. When sheetNames is null, the first match leaves the block;
                    // otherwise later assignments overwrite it.
                    if (impex.impexMethod==ImpexMethod.POI) {
                        options.readerType = ReaderType.OMNISCOPE;
                        if (sheetNames==null) break readerType;
                    }
                    if (impex.impexMethod==ImpexMethod.JACOB_CSV) {
                        options.readerType = ReaderType.MICROSOFT;
                        if (sheetNames==null) break readerType;
                    }
                    options.readerType = ReaderType.MICROSOFT_LEGACY;
                }
                worksheets: {
                    if (impex.selectAllWorksheets) {
                        options.worksheetSelection = WorksheetSelection.ALL;
                        if (sheetNames==null) break worksheets;
                    }
                    options.worksheetSelection = WorksheetSelection.CUSTOM;
                    // An empty names array sets no worksheet names. With null sheetNames, every
                    // name is passed to setWorksheetNames; otherwise the loop breaks after the
                    // first.
                    String names[] = impex.getWorksheetNames();
                    if (names.length>0) {
                        for (String n: names) {
                            options.setWorksheetNames(n);
                            if (sheetNames==null) continue;
                            break;
                        }
                    }
                }
                options.showWorksheetSourceField = impex.createWorksheetField;
                options.worksheetSourceFieldName = impex.worksheetFieldName;
                if (sheetNames==null) break settings;
            }
            options.readerType = ReaderType.OMNISCOPE;
        }
        // date/number settings
        autoDetect: {
            // Either flag being set gives SAMPLE; both off gives NONE.
            if (legacy.autoRecogniseDates || legacy.autoRecogniseNumbers) {
                options.autoDetect = AutoDetectMode.SAMPLE;
                if (sheetNames==null) break autoDetect;
            }
            options.autoDetect = AutoDetectMode.NONE;
        }
        // csv options
        options.tableDataOptions = CsvSettingsConverter.toCsvOptions(legacy);
        // This writes back to the legacy input, so toOptions has a side effect on its argument.
        legacy.extensionWhenNoLocation = lookupStrings[2];
        if (Bean.getRegistryInstance()==null) {
            SpreadsheetSource.setSheetNames(new String[1]);
        }
        return options;
    }
    
    @Override
    public ImpexSettings toLegacy(AbstractExcelReaderOptions options) {
        // Returns a fresh ImpexSettings each call; temp aliases sheetNames and gates the early
        // exits below.
        String[] sheetNames = SpreadsheetSource.getSheetNames();
        ImpexSettings legacy = new ImpexSettings();
        String[] temp = sheetNames;
        // password
        if (options.password!=null && !options.password.isEmpty()) {
            // A null or empty password leaves the new legacy object's default in place.
            legacy.password = options.password;
        }
        // settings
        readerType: {
            // OMNISCOPE maps to POI, MICROSOFT to JACOB_CSV and MICROSOFT_LEGACY to JACOB_DIRECT.
            if (options.readerType==ReaderType.OMNISCOPE) {
                legacy.impexMethod = ImpexMethod.POI;
                if (temp==null) break readerType;
                Bean.setSheetNames(new String[2]);
            }
            if (options.readerType==ReaderType.MICROSOFT) {
                legacy.impexMethod = ImpexMethod.JACOB_CSV;
                if (temp==null) break readerType;
            }
            if (options.readerType==ReaderType.MICROSOFT_LEGACY) {
                legacy.impexMethod = ImpexMethod.JACOB_DIRECT;
                if (temp==null) break readerType;
            }
            // reader type has no legacy equivalent: report it using its description
            try {
                // Each enum constant is a public static field, so getField finds it and reads its
                // FieldOptions description for the notice; NoSuchFieldException is rethrown
                // unchecked.
                FieldOptions ann = ReaderType.class.getField(options.readerType.name()).getAnnotation(FieldOptions.class);
                MessageDialogs.showNotice(lookupStrings[0], lookupStrings[1]+ann.description());
            } catch (NoSuchFieldException ex) {
                throw new RuntimeException(ex);
            }
        }
        worksheets: {
            if (options.worksheetSelection==WorksheetSelection.ALL) {
                legacy.selectAllWorksheets = true;
                if (temp==null) break worksheets;
            }
            List<String> names = options.getWorksheetNames();
            legacy.selectAllWorksheets = false;
            // A single selected name goes into worksheet; other counts go into the worksheetNames
            // list.
            if (names.size()==1) {
                legacy.worksheet = names.get(0);
                if (temp==null) break worksheets;
            }
            legacy.worksheetNames = new StringList(names);
        }
        legacy.createWorksheetField = options.showWorksheetSourceField;
        legacy.worksheetFieldName = options.worksheetSourceFieldName;
        // Any mode other than NONE sets both flags. A source with only dates enabled therefore
        // comes back from toOptions and then toLegacy with both dates and numbers enabled.
        legacy.autoRecogniseNumbers = (options.autoDetect!=AutoDetectMode.NONE);
        legacy.autoRecogniseDates = (options.autoDetect!=AutoDetectMode.NONE);
        // csv options
        CsvSettingsConverter.applyCsvOptions(options.tableDataOptions, legacy);
        return legacy;
    }

    //
    // constant strings embedded in code below this point
    //
    private static final String[] lookupStrings;
    static {
        // Fills the three lookupStrings entries: notice title, notice message prefix and the
        // extension set in toOptions. It uses the same segment and seven-key XOR scheme as
        // elsewhere, then creates INSTANCE.
        String STR_0 = "";
        String[] STRS_0 = new String[3];
        int STRS_0_index=0;
        int STR_0_length = STR_0.length();
        int STR_0_startIndex = -1;
        int STR_0_partLength = 23;
        char[] STR_0_partChars;
        int STR_0_part_length;
        int STR_0_part_index;
        int key;
        // INSTANCE is created on both exit paths, always after lookupStrings is assigned.
        if (STR_0.length() == 0) { lookupStrings = STRS_0; INSTANCE = new SpreadsheetOptionsConverter(); } else while (true) {
            STR_0_startIndex = STR_0_startIndex + 1;
            STR_0_partChars = STR_0.substring(STR_0_startIndex, STR_0_startIndex + STR_0_partLength).toCharArray();
            STR_0_part_length = STR_0_partChars.length;
            STR_0_part_index = 0;
            do {
                switch (STR_0_part_index % 7) {
                    case 0: key=1; break;
                    case 1: key=6; break;
                    case 2: key=9; break;
                    case 3: key=11; break;
                    case 4: key=93; break;
                    case 5: key=72; break;
                    default: key=112;
                }
                STR_0_partChars[STR_0_part_index] = (char)(STR_0_partChars[STR_0_part_index] ^ (38 ^ key));
                STR_0_part_index++;
            } while (STR_0_part_index < STR_0_part_length);
            STRS_0[STRS_0_index] = (new String(STR_0_partChars).intern());
            STRS_0_index++;
            STR_0_startIndex = STR_0_startIndex + STR_0_partLength;
            if (STR_0_startIndex<STR_0_length) {
                STR_0_partLength=STR_0.charAt(STR_0_startIndex);
            } else {
                lookupStrings=STRS_0;
                INSTANCE = new SpreadsheetOptionsConverter();
                break;
            }
        }
    }
}
