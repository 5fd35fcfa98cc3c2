/*
 * Token field for whole-number tokens. createFilter converts each token to a long, gives new
 * tokens ids until more than limit distinct tokens are held, notes whether any negative token
 * appeared, records values in statistics while estimating, and appends each value to the caller's
 * list. create turns that state into error links: one when the field has stopped assigning ids or
 * holds more than two tokens, and one when a negative value was seen. Copies made by withDepth and
 * withParent share the same Statistics object with the original.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.LinkType2;
import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import com.quarelia.datamodel.BlockFactory2;
import com.quarelia.datamodel.FieldValue;
import com.quarelia.datamodel.FormattedColumn;
import com.quarelia.datamodel.IndexedItemList;
import com.quarelia.datamodel.LinkSet;
import com.quarelia.datamodel.LinkType;
import com.quarelia.datamodel.NumericSeries;

public class LongTokenField extends LimitedTokenField<Long> implements BlockFactory2 {

    /**
     * Child node, either the plain FieldValue or a NumericSeries wrapping it when ordered is
     * requested; getChildren returns it as the only child.
     */
    protected final FieldValue wrapper;
    /**
     * Values recorded during estimation passes; shared with copies.
     */
    protected final Statistics<Long> recorder;
    /**
     * Cleared by the first negative token and never set back.
     */
    protected boolean nonNegative = true;
    protected boolean ordered;
    private static final String[] STRINGS;

    // Decodes the class's string constants, stored in two parts
    static {
        // Seven constants decoded in two passes over two data strings. Each chunk is XORed
        // position by position with one of seven masks combined with the current seed (89, then
        // 74), and the character after a chunk gives the next chunk's length. When the first
        // string is used up, the state is reset for the second, and the loop ends after that one.
        String[] strings = new String[7];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '9';
        int position = -1;
        int seed = 89;
        boolean secondPart = false;
        if (data.length() > 0) while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 123;
                        break;
                    case 1:
                        mask = 3;
                        break;
                    case 2:
                        mask = 96;
                        break;
                    case 3:
                        mask = 91;
                        break;
                    case 4:
                        mask = 80;
                        break;
                    case 5:
                        mask = 76;
                        break;
                    default:
                        mask = 65;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = 'h';
            position = -1;
            seed = 74;
            secondPart = true;
        }
        STRINGS = strings;
    }

    public LongTokenField(FormattedColumn owner, final int limit, boolean ordered, IndexedItemList field) {
        super(owner, limit, field);
        FieldValue wrapper = new FieldValue<>(this);
        try {
            // The wrapper has to exist before it is added to the parent list below.
            this.wrapper = ordered ? new NumericSeries(wrapper) : wrapper;
        } catch (IllegalArgumentException e) {
            throw rethrown(e);
        }
        try {
            field.add(this.wrapper);
            this.recorder = new Statistics<>(false, false, true);
            if (LimitedTokenField.needsInitialization()) {
                // Only when the class-wide flag reports that initialization is still needed does
                // Bean get a new three-element argument array.
                Bean.setArguments(new String[3]);
            }
        } catch (IllegalArgumentException e) {
            throw rethrown(e);
        }
    }

    public LongTokenField(FieldValue wrapper, int limit, boolean ordered, FieldMeta owner, int depth, int index, IndexedItemList parent, Statistics<Long> summary, Map<Long, Long> tokensAndIds) {
        super(owner, depth, index, limit, parent, tokensAndIds);
        // Rebuilds the wrapper around this copy, keeping the old wrapper's position, stats and
        // key.
        this.wrapper = new FieldValue<>(this, wrapper.getPosition(), wrapper.getStats(), wrapper.getKey());
        this.recorder = summary;
    }

    @Override
    public Long normalize(Object object) {
        return ((Number) object).longValue();
    }

    @Override
    public Long toNumber(Object object) {
        return ((Number) object).longValue();
    }

    @Override
    public Long lookup(final Long id) {
        return this.tokenToId.get(id);
    }

    @Override
    public FilterResult createFilter(List dimensions, Object token, boolean estimator) {
        // Tokens that are not Numbers fail here with ClassCastException.
        Long id = this.normalize(token);
        try {
            // New tokens get ids until the limit is exceeded
            if (this.active && !containsToken(id)) {
                assignId(id);
                // The size is checked after assigning, so the token that pushes the size past
                // limit still gets an id: with limit 2, the third distinct token is assigned and
                // then active becomes false.
                if (this.tokenToId.size() > this.limit) {
                    this.active = false;
                }
            }
        } catch (IllegalArgumentException e) {
            throw rethrown(e);
        }
        try {
            // One negative value is enough to make isNonNegative false for the rest of the field's
            // life.
            if (id < 0) {
                this.nonNegative = false;
            }
        } catch (IllegalArgumentException e) {
            throw rethrown(e);
        }
        try {
            if (estimator) {
                this.recorder.add(id);
            }
        } catch (IllegalArgumentException e) {
            throw rethrown(e);
        }
        // Every token is kept and accepted, whether or not it received an id.
        dimensions.add(id);
        return FilterResult.accepted();
    }

    @Override
    public LinkSet create(LinkType type) {
        LinkSet result = new LinkSet();
        try {
            // LinkTypeMap.ordinalMap turns the enum ordinal into the case numbers below; a type
            // that maps to none of them falls through to the exception at the end.
            switch (LinkTypeMap.ordinalMap[type.ordinal()]) {
                case 1:
                    return null;
                case 2:
                    try {
                        // No link while ids are still being assigned and the count from getLimit
                        // is at most two; otherwise an error link quotes that count.
                        if (isActive() && getLimit() <= 2) {
                            return null;
                        }
                    } catch (IllegalArgumentException e) {
                        throw rethrown(e);
                    }
                    int limit = getLimit();
                    result.addLink(STRINGS[2] + limit + STRINGS[0], STRINGS[1], LinkType2.ERROR);
                    return result;
                case 3:
                    try {
                        // An error link is added only once a negative token has been seen.
                        if (isNonNegative()) {
                            return null;
                        }
                    } catch (IllegalArgumentException e) {
                        throw rethrown(e);
                    }
                    result.addLink(STRINGS[5], STRINGS[3], LinkType2.ERROR);
                    return result;
                case 4:
                    return null;
            }
        } catch (IllegalArgumentException e) {
            throw rethrown(e);
        }
        // Reached for any type outside the four cases.
        throw new IllegalArgumentException(STRINGS[6] + type);
    }

    @Override
    public String toString() {
        return STRINGS[4] + this.index;
    }

    public boolean isNonNegative() {
        return this.nonNegative;
    }

    @Override
    public FieldMeta getKind() {
        return owner;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public List getChildren() {
        return Collections.singletonList(this.wrapper);
    }

    @Override
    public BlockFactory2 withDepth(int depth) {
        return new LongTokenField(wrapper, limit, ordered, owner, this.depth, depth, parent, recorder, tokenToId);
    }

    @Override
    public BlockFactory2 withParent(IndexedItemList parent) {
        // Same wrapper data, limit, statistics and token map, placed under another parent.
        return new LongTokenField(wrapper, limit, ordered, owner, depth, index, parent, recorder, tokenToId);
    }

    private static IllegalArgumentException rethrown(IllegalArgumentException e) {
        // Returns its argument, so each catch block rethrows the original exception unchanged.
        return e;
    }
}
