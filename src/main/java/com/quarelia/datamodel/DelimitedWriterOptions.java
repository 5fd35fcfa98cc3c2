/*
 * Configures export of a table as delimited text. It holds the separator and quote characters, the
 * character encoding, whether a byte-order mark is written, and whether illegal output is allowed,
 * plus nested header settings in tableDataOptions. RestApiSpec groups these fields into Format,
 * Header and Data sections, and getDescriptor links every instance to the shared CsvExportFormat.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Alias;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ChoiceMode;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Visibility;
import com.quarelia.util.Charsets;
import com.quarelia.dm.FileWriterOptions;

@TypeInfo(group="DataManagerApi", value="DelimitedWriterOptions", description="Delimited text (.csv, .tsv file)", label="Uncompressed text file with fields and lines separated by a delimiter.\nCompatible with many different applications including spreadsheet programs and statistical packages.")
@RestApiSpec({
    // A path such as tableDataOptions/includeHeader names a field inside the nested
    // tableDataOptions object rather than a field of this class, so renaming either part breaks
    // the reference.
    @ApiInfo(title="Format", value = @RestApiTypeDoc(params = {
        @RestMethodOptions("."), 
        @RestMethodOptions("encoding"), 
        @RestMethodOptions("writeBOM")
    })),     
    @ApiInfo(title="Header", value = @RestApiTypeDoc(params = @RestMethodOptions( "tableDataOptions/includeHeader"))), 
    @ApiInfo(title="Data", value = { @RestApiTypeDoc(params = { 
      @RestMethodOptions(value="cellSeparatorCharacter", cardinality=Cardinality.HALF), 
      @RestMethodOptions(value="cellQuoteCharacter", cardinality=Cardinality.HALF) 
    }),  
    @RestApiTypeDoc(summary=".")
})
}) 

public class DelimitedWriterOptions extends FileWriterOptions  {
      
    // Created for each instance, so the nested header settings exist unless this field is
    // reassigned.
    public TableDataPublisherOptions tableDataOptions = new TableDataPublisherOptions();
    // The pattern ".?" accepts zero or one character: "," and ";" pass, the empty string passes
    // for single-field tables, and "ab" is rejected with the error message. With trimmed=false, a
    // whitespace separator such as a space is kept as typed. The alias lets fieldDelimiter name
    // this field.
    @Alias("fieldDelimiter") public @ColumnSpec(type=FieldType2.CHARACTER, title="Cell separator", help="Cell separator character. Use `\\t` for TAB. Can be empty, if exporting a single-field table.", pattern=".?", trimmed=false, errorMessage="Cell separator must be a single character.", required=true, requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL)) String cellSeparatorCharacter=",";
      
    // Follows the same zero-or-one-character rule as the separator and defaults to a double quote.
    // The empty value is the case that the visibility test on allowIllegal looks for.
    @Alias("valueDelimiter") public @ColumnSpec(type=FieldType2.CHARACTER, title="Cell quote character", help="Cell quote character. Can be empty; in which case, illegal values inside cells (line breaks, cell separators) will be replaced with `_`.", pattern=".?", trimmed=false, errorMessage="Cell quote must be a single character.", requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL)) String cellQuoteCharacter="\"";
    // Stored as a charset name string, not a Charset object, and picked from the list registered
    // under the "charsets" options key; UTF-8 is the default.
    public @ColumnSpec(type=FieldType2.CHOICE, mode=ChoiceMode.SINGLE, title="Encoding", help="If you see any unusual characters, try changing to UTF-8, windows-1252, or another encoding.", optionsKey="charsets") String encoding = Charsets.UTF8.name();
    // Visible only when encoding is one of the four listed UTF names; for any other encoding the
    // option is hidden but keeps its value.
    public @ColumnSpec(title="Write BOM", help="When checked a byte-order-mark (BOM) is written to the start of the file, for UTF encodings. This invisible character allows software reading the file to auto-detect the encoding. Disable if the file is intended to be consumed by software that does not recognise UTF BOMs. If you see odd characters such as \u00ef\u00bb\u00bf only at the start of the first column header when opening the CSV in 3rd party software, untick this option.", visibleWhen=@RestParameter(name="encoding", matchMode=ConditionOperator.IN, values={ "UTF-8", "UTF-16BE", "UTF-16LE", "UTF-16" })) boolean writeBOM=true;
    // The two visibility conditions compare the quote and separator characters with the empty
    // string. The field defaults to false.
    public @ColumnSpec(title="Allow illegal", help="When writing a CSV without quote and/or separator characters, illegal output will be prevented, by replacing invalid characters with underscores, or by failing where appropriate. You can disable this in special cases where you want to allow an invalid CSV to be generated.", visibility = Visibility.ANY, visibleWhen={ 
        @RestParameter(name="cellQuoteCharacter", matchMode=ConditionOperator.EQUALS, suffix=""), 
        @RestParameter(name="cellSeparatorCharacter", matchMode=ConditionOperator.EQUALS, suffix="")
    }) boolean allowIllegal = false;

    // Returns the shared CSV format singleton, so every instance reports the same export format
    // whatever separator or quote it uses.
    @Override public ExportFormat getDescriptor() {
        return CsvExportFormat.INSTANCE;
    }
}
