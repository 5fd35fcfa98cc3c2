package com.quarelia.datamodel;

import com.quarelia.dm.FileWriterOptions;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;

@TypeInfo(value = "AvroWriterOptions", group = "DataManagerApi", description = "Apache Avro (.avro file)", label = "Compact row based binary format. Lightweight and fast. Customisable compression.")
@RestApiSpec({
        @ApiInfo(path = "Format", value = @RestApiTypeDoc(params = { @RestMethodOptions(".") })),
        @ApiInfo(path = "Data", value = {
                @RestApiTypeDoc(params = { @RestMethodOptions("recordName"), @RestMethodOptions("recordNamespace") }),
                @RestApiTypeDoc(params = { @RestMethodOptions("compression"), @RestMethodOptions("deflateLevel") }) }) })

public class AvroWriterOptions extends FileWriterOptions
{
    public AvroWriterOptions()
    {
        this.recordName = constants[0];
        this.recordNamespace = constants[1];
        this.compression = CompressionType.SNAPPY;
        this.deflateLevel = 1;
    }

    @ColumnSpec(title="Schema record name", description = "When combined with the namespace this uniquely identifies the schema. For example 'person' or 'transaction'.")
    public String recordName;
    @ColumnSpec(title="Schema record namespace", description = "Identifies the namespace for the record. A URI that has meaning to you and your organisation. For example 'com.mycompany'.", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    public String recordNamespace;
    @ColumnSpec(title = "Compression", fieldType = FieldType2.CHOICE, widget=WidgetType.DROPDOWN)
    public CompressionType compression;
    @ColumnSpec(title = "Deflate level (1-9)", min = 1d, max = 9d, dependencies = { @RestParameter(name = "compression", matchMode = ConditionOperator.EQUALS, suffix = "DEFLATE") })
    public int deflateLevel;


    @Override
    public ExportFormat getDescriptor()
    {
        return ExportFormats.AVRO;
    }
    private static final String[] constants;
    // Decodes the encrypted string constants, chunk by chunk
    static {
        String[] strArray = new String[2];
        int s = 0;
        String strConstantArray = "";
        int strLength = strConstantArray.length();
        char chunkOfChars = '\u0006';
        int sIndex = -1;
        if (strConstantArray.length() > 0) while (true) {
            sIndex++;
            char[] chunk = strConstantArray.substring(sIndex, sIndex + chunkOfChars).toCharArray();
            int chunkLength = chunk.length;
            int i = 0;
            do {
                int varPartOfAsciiKey;
                switch (i % 7) {
                case 0:
                    varPartOfAsciiKey = 24;
                    break;
                case 1:
                    varPartOfAsciiKey = 127;
                    break;
                case 2:
                    varPartOfAsciiKey = 120;
                    break;
                case 3:
                    varPartOfAsciiKey = 56;
                    break;
                case 4:
                    varPartOfAsciiKey = 23;
                    break;
                case 5:
                    varPartOfAsciiKey = 96;
                    break;
                default:
                    varPartOfAsciiKey = 42;
                    break;
                }
                chunk[i] = (char) (chunk[i] ^ (32 ^ varPartOfAsciiKey));
                i++;
            } while (i < chunkLength);
            strArray[s++] = new String(chunk).intern();
            if ((sIndex += chunkOfChars) < strLength)
                chunkOfChars = strConstantArray.charAt(sIndex);
            else
                break;
        }
        constants = strArray;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualFiltered(Bean another, NullResultPolicy beansPolicy)
    {

        AvroWriterOptions rhs = (AvroWriterOptions) another;

        if (this.recordName != rhs.recordName && (this.recordName == null || rhs.recordName == null || !this.recordName.equals(rhs.recordName)))
            return false;

        if (this.recordNamespace != rhs.recordNamespace && (this.recordNamespace == null || rhs.recordNamespace == null || !this.recordNamespace.equals(rhs.recordNamespace)))
            return false;

        if (this.compression != rhs.compression)
            return false;

        if (this.deflateLevel != rhs.deflateLevel)
            return false;

        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean another)
    {

        AvroWriterOptions rhs = (AvroWriterOptions) another;

        if (this.recordName != rhs.recordName && (this.recordName == null || rhs.recordName == null || !this.recordName.equals(rhs.recordName)))
            return false;

        if (this.recordNamespace != rhs.recordNamespace && (this.recordNamespace == null || rhs.recordNamespace == null || !this.recordNamespace.equals(rhs.recordNamespace)))
            return false;

        if (this.compression != rhs.compression)
            return false;

        if (this.deflateLevel != rhs.deflateLevel)
            return false;

        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;

        result = prime * result + (recordName == null ? 0 : recordName.hashCode());
        result = prime * result + (recordNamespace == null ? 0 : recordNamespace.hashCode());
        result = prime * result + (compression == null ? 0 : compression.ordinal());
        result = prime * result + deflateLevel;

        return result;
    }

    @MethodAnnotation
    protected void copyFields(AvroWriterOptions other)
    {
        super.copyFields(other);

        recordName = other.recordName;
        recordNamespace = other.recordNamespace;
        compression = other.compression;
        deflateLevel = other.deflateLevel;

    }

    public AvroWriterOptions(AvroWriterOptions other, ArgumentHolder holder)
    {

        super(other, null);
        this.recordName = other.recordName;
        this.recordNamespace = other.recordNamespace;
        this.compression = other.compression;
        this.deflateLevel = other.deflateLevel;
    }

    @Override
    @MethodAnnotation
    public Bean copy()
    {
        return new AvroWriterOptions(this, null);
    };

}
