/*
 * Defines the singleton source task for Flashtalking reports. It takes no input blocks, and it
 * connects options to a report loader, a column resolver, a request converter and REST services.
 * The static block fills a small string table before creating the instance, and the title,
 * description and key getters read that table by index. reconcile keeps the two option snapshots
 * consistent by dropping the chosen fields when the report type changes. validate accepts any
 * options.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.FlashtalkingReportFieldsProvider;
import com.quarelia.datamodel.ChartLayout;
import com.quarelia.datamodel.ValidatingProvider;
import com.quarelia.datamodel.ColumnListSource;
import com.quarelia.bean.restapi.ApiMetaProvider;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.util.ValidationException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.Diagnostics2;
import com.quarelia.datamodel.ExecutionContext2;
import com.quarelia.datamodel.FlashtalkingOptions;
import com.quarelia.datamodel.ValueResolver2;
import com.quarelia.datamodel.OptionsSnapshot;
import com.quarelia.datamodel.ReportLoader;
import com.quarelia.datamodel.ReportRequestConverter2;

public class FlashtalkingReportTask extends AbstractTask<FlashtalkingOptions> {

    /**
     * Only instance, created in the static block once strings is set; the private constructor
     * blocks any other.
     */
    public static final FlashtalkingReportTask INSTANCE;

    /**
     * Public empty-string constant; it is not read inside this class.
     */
    public static final String EMPTY = "";

    private static final String[] strings;

    // Decodes the string table
    static {
        // Three entries, one each for key, title and description.
        String[] table = new String[3];
        int tableIndex = 0;

        int key = 55;
        int ix = -1;
        String s = "";
        int sx = "".length();
        // Fixed length of the first chunk. Later lengths come from the character that follows each
        // chunk.
        int chunkLength = 22;

        if (s.length() > 0) while (true) {
            ++ix;
            char[] parts = s.substring(ix, ix + chunkLength).toCharArray();
            int i = 0;
            do {
                char k = parts[i];
                // Seven key-derived constants are cycled by position within the chunk.
                switch (i % 7) {
                    case 0:
                        k ^= (char) (key ^ 85);
                        break;
                    case 1:
                        k ^= (char) (key ^ 21);
                        break;
                    case 2:
                        k ^= (char) (key ^ 17);
                        break;
                    case 3:
                        k ^= (char) (key ^ 88);
                        break;
                    case 4:
                        k ^= (char) (key ^ 97);
                        break;
                    case 5:
                        k ^= (char) (key ^ 69);
                        break;
                    default:
                        k ^= (char) (key ^ 22);
                        break;
                }
                parts[i] = k;
                i++;
            } while (i < parts.length);
            table[tableIndex++] = new String(parts).intern();
            // A single part ends when no characters remain after the current chunk.
            if ((ix += chunkLength) < sx)
                chunkLength = s.charAt(ix);
            else
                break;
        }
        strings = table;
        INSTANCE = new FlashtalkingReportTask();
    }

    /**
     * Private, so the static INSTANCE is the only object.
     */
    private FlashtalkingReportTask() {}

    @Override
    public String getTitle() {
        return strings[1];
    }

    @Override
    public String getDescription() {
        return strings[2];
    }

    @Override
    public String getLabel() {
        // Null label; this task supplies none.
        return null;
    }

    @Override
    public String getKey() {
        return strings[0];
    }

    @Override
    public int getMinInputs() {
        // Minimum and maximum are both 0, so blocks of this task take no upstream inputs.
        return 0;
    }

    @Override
    public int getMaxInputs() {
        return 0;
    }

    @Override
    public Class<FlashtalkingOptions> getOptionsClass() {
        return FlashtalkingOptions.class;
    }

    @Override
    public List<ApiMetaProvider> getMetaProviders() {
        // One metadata provider, ValidatingProvider, in an immutable single-element list.
        return Collections.<ApiMetaProvider>singletonList(ValidatingProvider.INSTANCE);
    }

    @Override
    public List<RestApiService> getRestApiServices() {
        // Two services: Record2 and the report-fields provider. The Arrays.asList list is fixed in
        // size.
        return Arrays.<RestApiService>asList(Record2.INSTANCE, FlashtalkingReportFieldsProvider.INSTANCE);
    }

    @Override
    public FlashtalkingOptions createOptions() {
        return new FlashtalkingOptions();
    }

    @Override
    protected void validate(Block<FlashtalkingOptions> block) throws ValidationException {

    }

    @Override
    protected void reconcile(OptionsSnapshot<FlashtalkingOptions> oldOptions, OptionsSnapshot<FlashtalkingOptions> newOptions) {
        // The base reconciliation runs first, so the field clearing below acts on newOptions after
        // super has handled it.
        super.reconcile(oldOptions, newOptions);

        // Clear the selected report fields when the report type changes
        FlashtalkingOptions o1= oldOptions.options;
        FlashtalkingOptions o2= newOptions.options;
        // The fields are cleared only when both snapshots exist, the user specifies fields, and
        // the report type differs. For example, with specifyFields on and the type changed between
        // two reports, the old field list is emptied. If specifyFields is off, the fields are left
        // in place.
        if (o1 != null && o2 != null && o2.specifyFields && o1.reportType != o2.reportType) {
            o2.fields.clear();
        }
    }

    @Override
    public boolean isEnabledFor(FlashtalkingOptions options) {
        // Reports true for every options value.
        return true;
    }

    @Override
    public com.quarelia.datamodel.AbstractReader<FlashtalkingOptions> createImporter(ExecutionContext2<FlashtalkingOptions> settings) {
        // A new ReportLoader is created for each execution context.
        return new ReportLoader(settings);
    }

    @Override
    public ValueResolver2<FlashtalkingOptions> getResolver(FlashtalkingOptions options) {
        return ColumnListSource.INSTANCE;
    }

    @Override
    public Diagnostics2<FlashtalkingOptions, ?> getConverter() {
        return ReportRequestConverter2.INSTANCE;
    }

    @Override
    public boolean supportsBothSources() {
        // Reports true, a fixed answer that does not depend on options.
        return true;
    }

    @Override
    public ChartLayout getLayout(Block<FlashtalkingOptions> block) {
        // Returns the root of the shared LegacySingleton instead of a layout built from the block.
        return com.quarelia.datamodel.LegacySingleton.INSTANCE.getRoot();
    }

}
