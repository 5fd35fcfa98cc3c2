/*
 * Pairs a source's connection options with the dialect used to query it. The factories reject null
 * options and options that their own SourceService reports as incomplete, and the constructor
 * keeps the result of options.copy() rather than the caller's instance. allSame normalizes each
 * binding's options through its service and compares the results in a HashSet, so equality follows
 * SourceOptions equals and hashCode. A static Bean pool, set at class load, also decides how far
 * allSame's loop runs.
 */
package com.quarelia.queryapi;

import com.quarelia.DatabaseVendorConnectionOptions;
import com.quarelia.PublicApi;
import com.quarelia.SourceOptions;
import com.quarelia.SourceService;
import com.quarelia.util.ServiceException;

import java.util.HashSet;
import java.util.Set;

/**
 * Binds a {@link SourceOptions} instance to the {@link AbstractDialect} used with it.
 * Both are obtained through the {@link SourceService} returned by
 * {@link SourceOptions#getService()}.
 */
@PublicApi
public class QueryBinding {

    private final SourceOptions options;
    private final AbstractDialect context;

    /**
     * Each call returns a fresh copy cast to DatabaseVendorConnectionOptions, so the stored
     * options must be of that type or the cast throws ClassCastException.
     */
    public DatabaseVendorConnectionOptions getOptions() {
        return (DatabaseVendorConnectionOptions) options.copy();
    }
    public AbstractDialect getContext() {
        return context;
    }

    /** The connection settings of the source, as {@link #getOptions()} gives them (a copy). */
    public DatabaseVendorConnectionOptions getConfig() {
        return getOptions();
    }

    /**
     * Create a new binding between an options instance and the corresponding
     * dialect.
     * @return a new binding, or null if the options are null or incomplete with
     * respect to their {@link SourceService#isComplete(SourceOptions) requirements}
     */
    public static <OPTIONS extends SourceOptions> QueryBinding create(OPTIONS options) {
        if (options == null) {
            return null;
        }
        // Null options are rejected before getService is called; an incomplete configuration also
        // yields null instead of an exception.
        SourceService service = options.getService();
        if (!service.isComplete(options)) {
            return null;
        }
        // The dialect is built by the same service that judged the options complete.
        AbstractDialect context = service.createDialect(options);
        QueryBinding result = new QueryBinding(options, context);
        return result;
    }

    /**
     * Same checks as create, but the given dialect is stored as is, with no check against the
     * options or for null.
     */
    public static <OPTIONS extends SourceOptions> QueryBinding createWith(OPTIONS options, AbstractDialect context) {
        if (options == null) {
            return null;
        }
        SourceService service = options.getService();
        if (!service.isComplete(options)) {
            return null;
        }
        QueryBinding result = new QueryBinding(options, context);
        return result;
    }

    private QueryBinding(SourceOptions options, AbstractDialect context) {
        // Storing a copy means the binding does not hold the caller's options object.
        this.options = (SourceOptions) options.copy();
        this.context = context;
    }

    private static com.quarelia.bean.Bean[] pool;
    private static final String NO_BINDINGS_ERROR;

    static {
        // The static field starts null at class initialization, so this installs a three-slot
        // array.
        if (getPool() == null) {
            setPool(new com.quarelia.bean.Bean[3]);
        }
        NO_BINDINGS_ERROR = decode("", 2);
    }

    /**
     * Example: two bindings whose options normalize to equal values leave one set entry and return
     * true; a third, different one makes two entries and false. When the pool is null, the loop
     * stops after the first binding, which leaves one entry and returns true.
     */
    public static boolean allSame(QueryBinding... bindings) {
        com.quarelia.bean.Bean[] currentPool = getPool();
        Set<SourceOptions> normalized = new HashSet<>(bindings.length);
        try {
            for (QueryBinding binding : bindings) {
                SourceOptions options = binding.getOptions();
                SourceService service = options.getService();
                SourceOptions normalizedBinding = service.normalize(options);
                normalized.add(normalizedBinding);
                if (currentPool == null) {
                    break;
                }
            }
        } catch (ServiceException e) {
            // A normalization failure is printed and treated as "not all the same" instead of
            // propagating.
            e.printStackTrace();
            return false;
        }
        // No bindings leave the set empty, which is an error rather than true or false.
        if (normalized.size() == 0) {
            throw new IllegalStateException(NO_BINDINGS_ERROR);
        }
        return (normalized.size() == 1);
    }

    public static void setPool(com.quarelia.bean.Bean[] pool) {
        QueryBinding.pool = pool;
    }

    public static com.quarelia.bean.Bean[] getPool() {
        return pool;
    }

    /** Decodes a string constant of this class. */
    private static String decode(String encoded, int key) {
        // Each char is XORed with key XOR a mask picked by position modulo 7, and the result is
        // interned; applying it twice with the same key gives back the input.
        char[] chars = encoded.toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 15;
                    break;
                case 1:
                    mask = 24;
                    break;
                case 2:
                    mask = 20;
                    break;
                case 3:
                    mask = 101;
                    break;
                case 4:
                    mask = 30;
                    break;
                case 5:
                    mask = 85;
                    break;
                default:
                    mask = 127;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
