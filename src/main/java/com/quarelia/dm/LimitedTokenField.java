/*
 * Holds the limit and active flag for token fields that hand out ids to tokens; subclasses decide
 * when to clear active, and lookup resolves a token through their own map. It also keeps a
 * class-wide initialized flag, which the static initializer sets to true when the class loads, so
 * needsInitialization returns false afterwards unless setInitialized(false) is called.
 */
package com.quarelia.dm;

import com.quarelia.FieldMeta;

import java.util.Map;
import com.quarelia.datamodel.BlockFactory2;
import com.quarelia.datamodel.FormattedColumn;
import com.quarelia.datamodel.IndexedItemList;
import com.quarelia.datamodel.SeriesValue;

/**
 * Base for token fields that stop assigning new ids once their limit is exceeded.
 */
public abstract class LimitedTokenField<TokenType> extends TokenValueSpec<TokenType, SeriesValue> implements BlockFactory2 {

    /**
     * Number of distinct tokens a subclass may hold before it stops assigning ids; fixed at
     * construction.
     */
    protected final int limit;
    /**
     * Starts true; LongTokenField clears it once its map holds more tokens than limit, and nothing
     * here sets it back.
     */
    protected boolean active = true;

    public LimitedTokenField(FormattedColumn owner, final int limit, IndexedItemList field) {
        super(owner, field);
        this.limit = limit;
    }

    public LimitedTokenField(FieldMeta owner, int depth, int index, int limit, final IndexedItemList parent, Map<TokenType, Long> tokensAndIds) {
        super(owner, 0, index, parent, tokensAndIds);
        this.limit = limit;
    }

    public boolean isActive() {
        return this.active;
    }

    public int getLimit() {
        return this.tokenCount();
    }

    public abstract Long lookup(Long id);

    /**
     * Static, so one flag covers every instance and every subclass.
     */
    private static boolean initialized;


    public static void setInitialized(boolean initialized) {
        LimitedTokenField.initialized = initialized;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean needsInitialization() {
        return !isInitialized();
    }

    static {
        if (needsInitialization()) {
            setInitialized(true);
        }
    }

}
