/*
 * Registers the query API's bean classes with the REST layer through a single ApiModule instance.
 * The static block fills stringCache before creating INSTANCE, because the private constructor
 * reads its entries for the namespace usage name and the namespace list. onStart then enables each
 * query input, output, source, operation, diagnostics and error class. It also lets
 * EditsAgainstQuery add its edit types through the same enableFor callback.
 */
package com.quarelia.queryapi;

import com.quarelia.SupportedClasses;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ExposureSettings;
import com.quarelia.bean.restapi.ApiModule;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.NamespaceUsageMeta;

@SupportedClasses({Progress.class, SqlDiagnostics.class})

public class RestApiRegistry extends ApiModule {

    public static final String EMPTY = "";
    // The only instance, since the constructor is private and is called just from the static
    // block.
    public static final RestApiRegistry INSTANCE;
    private static final String[] stringCache;

    static {
        // Each segment is XORed char by char with the key mixed with mask[index % 7] and then
        // interned. The char after a segment gives the next segment's length, and decoding stops
        // once the position reaches the packed length.
        String[] strings = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int segmentLength = 13;
        int position = -1;
        int[] mask = {125, 71, 117, 61, 99, 124, 54};
        if (packedLength > 0) while (true) {
            position++;
            char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (26 ^ mask[index % 7]));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            position += segmentLength;
            if (position >= packedLength)
                break;
            segmentLength = packed.charAt(position);
        }
        stringCache = strings;
        // Must come after stringCache is assigned, because the constructor indexes into it.
        INSTANCE = new RestApiRegistry();
    }

    // Delegates to the binder, so a null binder throws NullPointerException.
    public static boolean hasContent(JsonBinder binder) {
        return binder.hasContent();
    }

    // Declares the JSON exchange and serialisation modes, an exposure scope covering JS beans and
    // internal and public JSON, and the namespaces the module adds.
    private RestApiRegistry() {
        super(new NamespaceUsageMeta(stringCache[1])
                .markExchangedObfuscatedJson()
                .markExchangedCompiledOpenJson()
                .markExchangedExternalOpenJson()
                .markExchangedCompiledExternalOpenJson()
                .markSerialisedAsOpenJson()
                .addScope(new ExposureSettings()
                                .includeJsBeans()
                                .includeInternalJson()
                                .includePublicJson())
                .addNamespaces(stringCache[0]));
    }

    @Override
    protected void onStart() {
        enableFor(SchemaFieldsQueryOutput.class);
        enableFor(BatchQueryInput.class);
        enableFor(BatchQueryOutput.class);
        enableFor(GridQueryInput.class);
        enableFor(GridQueryOutput.class);
        enableFor(Diagnostics.class);
        enableFor(FormulaQueryInput.class);
        enableFor(FormulaResponse.class);
        String[] stringTable = QueryHelper.getStringCache();
        enableFor(FormulaAnalysesOutput.class);
        enableFor(FormulaAnalysisRequest.class);
        enableFor(FormulaMeasureAnalysisInput.class);
        enableFor(FormulaMeasureAnalysisOutput.class);
        enableFor(FormulaAnalysisInput.class);
        enableFor(ContentViewFormulaAnalysis.class);
        enableFor(DefaultQuerySource.class);
        enableFor(NamedSource.class);
        enableFor(IndexedSource.class);
        enableFor(InlineDataQuerySource.class);
        enableFor(TableQuery4.class);
        enableFor(AggregateQuery.class);
        enableFor(AppendOperation.class);
        enableFor(MappedQuery.class);
        enableFor(RecordFilterQuery.class);
        enableFor(BinaryQuery.class);
        enableFor(RangeOperation.class);
        enableFor(SortQuery.class);
        enableFor(FieldMappingOperationErrorData.class);
        enableFor(FormulaMeasureErrorData.class);
        enableFor(TableQueryOutput.class);
        enableFor(TableQueryDiagnostics.class);
        enableFor(ProgressMonitor.class);
        enableFor(Progress.class);
        enableFor(SqlDiagnostics.class);
        enableFor(NumericFieldFormattingOptions.class);
        enableFor(DateFieldFormattingOptions.class);
        enableFor(GroupingSortOptions.class);
        enableFor(AutoDetectMode.class);
        enableFor(EditResult.class);
        // Passes enableFor as a callback, so edit types are registered in the same way as the
        // classes listed here.
        EditsAgainstQuery.registerEditTypes(this::enableFor);
        enableFor(QueryApiError2.class);
        enableFor(FormulaEvaluationErrorDetails.class);
        enableFor(QueryApiCancellableRequest.class);
        enableFor(OtherMarker.class);
        enableFor(MinMaxRange.class);
        enableFor(QueryNodePreProcessingDebugInfo.class);
        enableFor(SourceNodeSchemaInfo.class);
        // When QueryHelper exposes a string table, the bean string table is replaced with a fresh
        // five-slot array whose entries start as null.
        if (stringTable != null) {
            Bean.setStringTable(new String[5]);
        }
    }

}
