package com.quarelia;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The holds of one group of a {@link TimedCache}: each held key with the value (tier) that it was
 * granted and the identity that asked for it. The group's highest tier is the merge of the values it
 * holds; it counts against that tier's limit for as long as the group stands in the cache.
 */
final class SeatHoldMap
{
    /**
     * One held key: the value it was granted, and who holds it.
     */
    static final class Hold
    {
        final CountCondition host;
        private Identity provider;

        Hold(final CountCondition host)
        {
            this.host = host;
        }

        void setProvider(final Identity provider)
        {
            this.provider = provider;
        }

        Identity getProvider()
        {
            return this.provider;
        }
    }

    private final TimedCache cache;
    final String groupKey;
    private final Map<String, Hold> holds = new LinkedHashMap<>();
    private CountCondition highestTier;

    SeatHoldMap(final TimedCache cache, final String groupKey)
    {
        this.cache = cache;
        this.groupKey = groupKey;
    }

    Hold getHold(final String key)
    {
        return this.holds.get(key);
    }

    /**
     * Hold the pair's key with the given value; the cache learns the key so that its expiry frees it.
     */
    Hold addHold(final StringPair stringPair, final CountCondition value)
    {
        final Hold hold = new Hold(value);
        this.holds.put(stringPair.right, hold);
        this.highestTier = this.highestTier == null ? value : this.cache.mergeValues(this.highestTier, value);
        this.cache.putCached(stringPair);
        this.cache.keepGroup(this);
        return hold;
    }

    /**
     * Release the pair's key. When the loss is accepted (the cache let the key expire) an emptied group
     * leaves the cache; otherwise the cache is told to forget the key.
     */
    void removeHold(final StringPair stringPair, final boolean acceptLoss)
    {
        if (this.holds.remove(stringPair.right) == null)
        {
            return;
        }
        recomputeTier();
        if (!acceptLoss)
        {
            this.cache.removeCached(stringPair);
        }
        else if (this.holds.isEmpty())
        {
            this.cache.removeGroup(this.groupKey);
        }
    }

    private void recomputeTier()
    {
        CountCondition tier = null;
        for (final Hold hold : this.holds.values())
        {
            tier = tier == null ? hold.host : this.cache.mergeValues(tier, hold.host);
        }
        if (tier != null)
        {
            this.highestTier = tier;
        }
    }

    CountCondition highestTier()
    {
        return this.highestTier;
    }

    boolean holdsTier(final CountCondition value)
    {
        for (final Hold hold : this.holds.values())
        {
            if (hold.host == value)
            {
                return true;
            }
        }
        return false;
    }

    int size()
    {
        return this.holds.size();
    }

    String describe()
    {
        return this.groupKey + " " + this.holds.keySet();
    }

    String summary()
    {
        return this.groupKey + " (" + this.holds.size() + ")";
    }
}
