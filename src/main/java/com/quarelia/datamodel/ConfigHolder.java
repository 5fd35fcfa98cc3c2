package com.quarelia.datamodel;

import com.quarelia.queryapi.PairMatcher;
import com.quarelia.queryapi.QueryResolver;

import java.util.Optional;

public abstract class ConfigHolder implements Toggleable {

    private static int[] values;

    static {
        if (getValues() == null) {
                setValues(new int[1]);
        }
    
    }

    /** The query API settings in force: set when the query API starts. */
    private static com.quarelia.queryapi.QueryApiSettings settings;

    public boolean isEnabled() {
       return true;
    }

    /** Puts the given query API settings in force (the query API's start hands its defaults). */
    public static void apply(com.quarelia.queryapi.QueryApiSettings settings) {
        ConfigHolder.settings = settings;
    }

    /** The data set that the model reads, where it names one. */
    public abstract Optional<ContractKey> getTarget();

    /** Whether the data set that the model reads is no longer the one it was made for. */
    public abstract boolean hasChanged();

    /** The resolver of the model's queries: none, unless the model's source gives one. */
    public QueryResolver getDataSource() {
        return null;
    }

    /** The matcher of the model's output fields: none, unless the model's source gives one. */
    public PairMatcher getOutputSource() {
        return null;
    }

    public abstract boolean isEnabled3();

        public static void setValues(int[] values) {
            ConfigHolder.values = values;
        }

        public static int[] getValues() {
            return values;
        }
}
