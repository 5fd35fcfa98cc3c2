/*
 * Defines the singleton source task for Salesforce. It takes no inputs, and it chooses how to
 * query from the connection options. createQueryRunner and validate both branch on whether custom
 * SOQL is set: custom SOQL is checked at validation and run through the REST task, and any other
 * setting runs through the bulk task. Preset updates go to CustomSoqlOverride. The static block
 * fills the string table before the singleton is created, because the title, description and key
 * getters index into it.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.ChartLayout;
import com.quarelia.datamodel.CustomSoqlOverride;
import com.quarelia.datamodel.DatabaseTableConverter;
import com.quarelia.datamodel.EmptyInstance;
import com.quarelia.datamodel.PresetUpdate;
import com.quarelia.datamodel.SalesforceBulkTask;
import com.quarelia.datamodel.SalesforceConnection;
import com.quarelia.BlockEntry;
import com.quarelia.bean.restapi.ApiMetaProvider;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.util.ValidationException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import com.quarelia.datamodel.AbstractQueryRunner;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.Diagnostics2;
import com.quarelia.datamodel.ExecutionContext2;
import com.quarelia.datamodel.IntBuffers;
import com.quarelia.datamodel.SalesforceSourceOptions;
import com.quarelia.datamodel.ValueResolver2;

public class SalesforceSourceTask extends AbstractTask<SalesforceSourceOptions> {

    /**
     * Only instance, built in the static block after strings is assigned.
     */
    public static final SalesforceSourceTask INSTANCE;

    /**
     * Public empty-string constant, not read in this class.
     */
    public static final String EMPTY = "";

    private static final String[] strings;

    // Decodes the string table
    static {
        // Three entries: title, description and key.
        String[] table = new String[3];
        int tableIndex = 0;

        int key = 111;
        int ix = -1;
        String s = "";
        int sx = "".length();
        // Fixed length of the first chunk. Later lengths are read from the character after each
        // chunk.
        int chunkLength = 10;

        if (s.length() > 0) while (true) {
            ++ix;
            char[] parts = s.substring(ix, ix + chunkLength).toCharArray();
            int i = 0;
            do {
                char k = parts[i];
                // Characters are XORed with key-derived constants cycled by position mod 7.
                switch (i % 7) {
                    case 0:
                        k ^= (char) (key ^ 3);
                        break;
                    case 1:
                        k ^= (char) (key ^ 1);
                        break;
                    case 2:
                        k ^= (char) (key ^ 55);
                        break;
                    case 3:
                        k ^= (char) (key ^ 111);
                        break;
                    case 4:
                        k ^= (char) (key ^ 115);
                        break;
                    case 5:
                        k ^= (char) (key ^ 73);
                        break;
                    default:
                        k ^= (char) (key ^ 2);
                        break;
                }
                parts[i] = k;
                i++;
            } while (i < parts.length);
            table[tableIndex++] = new String(parts).intern();
            // Decoding stops when the chunk just read ends at or past the input length.
            if ((ix += chunkLength) < sx)
                chunkLength = s.charAt(ix);
            else
                break;
        }
        strings = table;
        INSTANCE = new SalesforceSourceTask();
    }

    /**
     * Private, so INSTANCE is the only object.
     */
    private SalesforceSourceTask() {}

    @Override
    public String getTitle() {
        return strings[0];
    }

    @Override
    public String getDescription() {
        return strings[1];
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public String getKey() {
        return strings[2];
    }

    @Override
    public int getMinInputs() {
        // Minimum and maximum inputs are both 0, which makes this a pure source block.
        return 0;
    }

    @Override
    public int getMaxInputs() {
        return 0;
    }

    @Override
    public Class<SalesforceSourceOptions> getOptionsClass() {
        return SalesforceSourceOptions.class;
    }

    @Override
    public List<ApiMetaProvider> getMetaProviders() {
        // Metadata comes from one provider, SalesforceConnection.
        return Collections.<ApiMetaProvider>singletonList(SalesforceConnection.INSTANCE);
    }

    @Override
    public List<RestApiService> getRestApiServices() {
        return Arrays.<RestApiService>asList(SalesforceRestApi.INSTANCE);
    }

    @Override
    public SalesforceSourceOptions createOptions() {
        return new SalesforceSourceOptions();
    }

    @Override
    public PresetUpdate createUpdate(BlockEntry handler, String saveAsName, SalesforceSourceOptions options1, SalesforceSourceOptions options2) {
        // The preset update is built only from the two options objects and does not depend on the
        // handler or the save-as name.
        return CustomSoqlOverride.create(options1, options2);
    }

    @Override
    protected void validate(Block<SalesforceSourceOptions> block) throws ValidationException {
        // Only custom SOQL is passed to IntBuffers.check; other connection settings pass without
        // any check here.
        if (block.getOptions().connectionOptions.isCustomSoql()) {
            IntBuffers.check(block.getOptions().connectionOptions);
        }
    }

    @Override
    public ValueResolver2<SalesforceSourceOptions> getResolver(SalesforceSourceOptions options) {
        // Null resolver: this task supplies none for any options.
        return null;
    }

    @Override
    public boolean isEnabledFor(SalesforceSourceOptions options) {
        // Reports false for every options value.
        return false;
    }

    @Override
    public AbstractQueryRunner<SalesforceSourceOptions> createQueryRunner(ExecutionContext2<SalesforceSourceOptions> settings) throws ValidationException {
        // Uses the same flag as validate, so custom SOQL that reached execution has already been
        // checked there. Custom SOQL runs through SalesforceRestTask, and every other
        // configuration runs through SalesforceBulkTask.
        if (settings.getOptions2().connectionOptions.isCustomSoql()) {
            return new SalesforceRestTask(settings);
        } else {
            return new SalesforceBulkTask(settings);
        }
    }

    @Override
    public ChartLayout getLayout(Block<SalesforceSourceOptions> block) {
        // Returns the shared EmptyInstance layout whatever the block holds.
        return EmptyInstance.INSTANCE;
    }

    @Override
    public Diagnostics2<SalesforceSourceOptions, ?> getConverter() {
        // Conversion is delegated to the shared DatabaseTableConverter singleton.
        return DatabaseTableConverter.INSTANCE;
    }

}
