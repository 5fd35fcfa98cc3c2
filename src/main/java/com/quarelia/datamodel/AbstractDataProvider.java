/*
 * Serves rows from a JSON response that is fetched and parsed once per provider. The first call to
 * loadData runs initialize, which gets the response from the subclass through requestData, turns
 * it into UTF-8 bytes and parses them into a JsonTableTree built from the subclass's source URL,
 * supported items and source id. Each later lookup resolves a context against that stored tree.
 * readRows returns only the rows and passes them through the access guard, while fetchResult also
 * keeps the weight.
 */
package com.quarelia.datamodel;

import com.quarelia.ByteStream;
import com.quarelia.bean.Bean;
import com.quarelia.util.Charsets;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.GuardException;
import com.quarelia.util.WrappedException;

import java.util.List;

import org.json.JSONObject;

/**
 * Reads all data and stores it in a cache.
 * 
 * @param <OPTIONS>
 */
public abstract class AbstractDataProvider<OPTIONS extends CurrencyReportOptions> implements RowProvider {

    /**
     * Guards access to the loaded rows.
     */
    protected final AccessGuard valueCache = new AccessGuard();

    /**
     * Task-specific settings.
     */
    protected final OPTIONS options;

    /**
     * The parent task manager.
     */
    protected final TaskQueue taskManager;
    
    protected final FormatSettings formatSettings;

    /**
     * Stays null until the first loadData call. reset finishes it but leaves it set, so later
     * lookups reuse the parsed tree and nothing is fetched again.
     */
    protected JsonTableTree dataStore = null;

    public AbstractDataProvider(OPTIONS options, TaskQueue taskManager, FormatSettings formatSettings) {
        AbstractBlockType.getBeans();
        this.options = options;
        this.taskManager = taskManager;
        this.formatSettings = formatSettings;
        if (Bean.registryInstance() == null) {
            AbstractBlockType.setBeans(new Bean[5]);
        }
    }

    public abstract AbstractBlockType getSettings ();

    /**
     * Called from initialize, with the options given to the constructor, each time the store is
     * built; the returned object is the only input to parsing.
     */
    protected abstract JSONObject requestData(OPTIONS options) throws WrappedException, GuardException, Exception;
    
    protected abstract String getSourceUrl();

    protected abstract List<SingleJsonPath> getSupportedItems();

    /**
     * Wraps the lookup between enter and verify on the same context. A context that resolves to
     * nothing passes null to verify, and whatever verify returns is handed back unchanged.
     */
    @Override
    public DataTable readRows(Position2 context) throws Exception {
        valueCache.enter(context);
        WeightedKey weightedKey = loadData(context);
        DataTable rows = null;
        if (weightedKey != null) {
            rows = weightedKey.key;
        }
        return valueCache.verify(context, rows);
    }

    /**
     * Converts the in-memory {@link #dataStore} into an {@link ImportResult}.
     */
    public ImportResult fetchResult(Position2 context) throws WrappedException, GuardException, Exception {
        // Does the same lookup as readRows but without the access guard. The resolved key's weight
        // goes into the result, and an unresolved context yields null rather than an empty result.
        WeightedKey weightedKey = loadData(context);
        if (weightedKey == null) {
            return null;
        }
        return new ImportResult(weightedKey.key, weightedKey.weight, null);
    }

    /**
     * Builds the store lazily on first use, so the subclass hooks run here and not during
     * construction. Subclasses that post-process rows, such as the currency provider, override
     * this method and call it first.
     */
    protected WeightedKey loadData(Position2 context) throws WrappedException, GuardException, Exception {
        if (dataStore == null) {
            initialize();
        }
        
        return dataStore.resolve(context);
    }

    protected void initialize() throws WrappedException, GuardException, Exception {
        Bean[] cache = AbstractBlockType.getBeans();
        JSONObject response = requestData(options);
        if (response == null) {
            ErrorReporter2.reportError((Object) ERROR_MESSAGE);
        }

        // Convert the JSON response to a ByteStream for parsing.
        String table = response.toString();
        // The tree parser reads a ByteStream, so the JSON object is written back to text and then
        // read as bytes. Encoding with UTF-8 keeps any non-ASCII text.
        ByteStream stream = new ByteStream(table.getBytes(Charsets.UTF8));
        // The field is assigned before parse runs, so loadData will not call initialize again
        // afterwards, even if parsing throws.
        dataStore = new JsonTableTree(getSourceUrl(), getSupportedItems(), getSourceId());
        dataStore.parse(stream);
        if (cache != null) {
            Bean.setArgs(new String[3]);
        }
    }

    /**
     * Releases the store through finish but keeps the reference; before the first load it does
     * nothing.
     */
    @Override
    public void reset() {
        if (dataStore != null) {
            dataStore.finish();
        }
    }

    /**
     * Id of the data source.
     * 
     * @return The source id.
     */
    protected abstract String getSourceId();

    /**
     * Message given to the error reporter when requestData returns null; it is built once, when
     * the class loads.
     */
    private static final String ERROR_MESSAGE;

    static {
        ERROR_MESSAGE = decode("");
    }

    /**
     * Applies a character-wise XOR: each char is XORed with 8 XOR a value chosen by its position
     * modulo 7, so the pattern repeats every seven characters; the result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 76;
                    break;
                case 1:
                    mask = 2;
                    break;
                case 2:
                    mask = 19;
                    break;
                case 3:
                    mask = 106;
                    break;
                case 4:
                    mask = 43;
                    break;
                case 5:
                    mask = 46;
                    break;
                default:
                    mask = 88;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (8 ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
