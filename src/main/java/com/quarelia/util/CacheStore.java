/*
 * Keeps a cache's bookkeeping as a copyable, comparable bean: entries keyed by Md5Key carrying a
 * data length and last access time, instances in progress, ids set aside for later deletion, and
 * the data locale, interface locale and time zone IDs the store was recorded under. Size and
 * least-recent queries read the entry map, while matchesCurrentLocale and updateLocale compare the
 * recorded IDs with the running system's settings. Equality, hashing and copying cover all six
 * fields.
 */
package com.quarelia.util;

import com.quarelia.ModeToggleButton;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class CacheStore extends Bean<CacheStore> {
    public HashMap<Md5Key, CacheEntry2> cacheKeyToEntry;
    public HashMap<AppInstanceId, AppInstanceRecord> inProgressIds;
    public HashSet<AppInstanceId> deleteLater;
    /**
     * Filled by updateLocale from the text of the current settings; null until updateLocale first
     * records them.
     */
    public String dataLocaleID;
    public String interfaceLocaleID;
    public String timezoneID;

    public CacheStore() {
        this.cacheKeyToEntry = new HashMap<>();
        this.inProgressIds = new HashMap<>();
        this.deleteLater = new HashSet<>();
    }

    /**
     * Forgets what the store holds (its entries, the entries in progress and those to delete later), after a change
     * of the loaded store failed half-way (CheckedTask): the half-changed store is not used or saved again.
     */
    public void discard() {
        this.cacheKeyToEntry.clear();
        this.inProgressIds.clear();
        this.deleteLater.clear();
    }

    /**
     * Sums the entries' dataLength into a long; an empty map gives 0.
     */
    public long totalDataLength() {
        String guard = ModeToggleButton.getTag();
        long total = 0L;
        Iterator iterator = this.cacheKeyToEntry.values().iterator();

        while (iterator.hasNext()) {
            CacheEntry2 entry = (CacheEntry2) iterator.next();
            total += entry.dataLength;
            if (guard == null) {
                break;
            }
        }

        return total;
    }

    /**
     * Returns the key whose entry has the smallest lastAccessTime, or null for an empty map. The
     * strict < keeps the first key met on ties, so equal times resolve by HashMap iteration order;
     * e.g. times a=50, b=20, c=20 met in that order give b.
     */
    public Md5Key findLeastRecentKey() {
        Long oldestAccessTime = null;
        Md5Key oldestKey = null;
        String guard = ModeToggleButton.getTag();
        Iterator iterator = this.cacheKeyToEntry.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (oldestAccessTime == null || ((CacheEntry2) entry.getValue()).lastAccessTime < oldestAccessTime) {
                oldestAccessTime = ((CacheEntry2) entry.getValue()).lastAccessTime;
                oldestKey = (Md5Key) entry.getKey();
            }

            if (guard == null) {
                break;
            }
        }

        return oldestKey;
    }

    /**
     * Compares the recorded IDs with the current ones, ignoring case. While any recorded ID is
     * null there is nothing to compare, and the store counts as matching.
     */
    public boolean matchesCurrentLocale() {
        if (this.dataLocaleID != null && this.interfaceLocaleID != null && this.timezoneID != null) {
            String dataLocale = Locales.getDataLocale().toString();
            String interfaceLocale = Locales.getInterfaceLocale().toString();
            String timezone = SystemTimeZones.system2().getID();
            return ValueUtils.equalIgnoreCase(this.dataLocaleID, dataLocale) && ValueUtils.equalIgnoreCase(this.interfaceLocaleID, interfaceLocale) && ValueUtils.equalIgnoreCase(this.timezoneID, timezone);
        } else {
            return true;
        }
    }

    /**
     * Records the current IDs and returns true only if the previously recorded ones differed. The
     * check must run before the assignments, or it would compare the new values with themselves. A
     * fresh store with null IDs returns false.
     */
    public boolean updateLocale() {
        boolean matched = this.matchesCurrentLocale();
        this.dataLocaleID = Locales.getDataLocale().toString();
        this.interfaceLocaleID = Locales.getInterfaceLocale().toString();
        this.timezoneID = SystemTimeZones.system2().getID();
        return !matched;
    }

    /**
     * Compares field by field, passing the nested filter to BeanUtils3 for the collections. A
     * field matches when both sides refer to the same object or both are null; one null, differing
     * runtime classes or differing contents fail. ID strings compare case-sensitively here, unlike
     * matchesCurrentLocale. A non-CacheStore argument throws ClassCastException.
     */
    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        CacheStore other = (CacheStore) obj;
        if (this.cacheKeyToEntry != other.cacheKeyToEntry && (this.cacheKeyToEntry == null || other.cacheKeyToEntry == null || this.cacheKeyToEntry.getClass() != other.cacheKeyToEntry.getClass() || !BeanUtils3.getField(this.cacheKeyToEntry, other.cacheKeyToEntry, filterForNested))) {
            return false;
        } else if (this.inProgressIds != other.inProgressIds && (this.inProgressIds == null || other.inProgressIds == null || this.inProgressIds.getClass() != other.inProgressIds.getClass() || !BeanUtils3.getField(this.inProgressIds, other.inProgressIds, filterForNested))) {
            return false;
        } else if (this.deleteLater != other.deleteLater && (this.deleteLater == null || other.deleteLater == null || this.deleteLater.getClass() != other.deleteLater.getClass() || !BeanUtils3.equalSets(this.deleteLater, other.deleteLater, filterForNested))) {
            return false;
        } else if (this.dataLocaleID != other.dataLocaleID && (this.dataLocaleID == null || other.dataLocaleID == null || !this.dataLocaleID.equals(other.dataLocaleID))) {
            return false;
        } else if (this.interfaceLocaleID != other.interfaceLocaleID && (this.interfaceLocaleID == null || other.interfaceLocaleID == null || !this.interfaceLocaleID.equals(other.interfaceLocaleID))) {
            return false;
        } else if (this.timezoneID != other.timezoneID && (this.timezoneID == null || other.timezoneID == null || !this.timezoneID.equals(other.timezoneID))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same checks as equalsFiltered without a filter, using equalMaps for both maps and equalSets
     * for deleteLater.
     */
    @Override
    @MethodAnnotation
    public boolean equalsBean(Bean obj) {
        CacheStore other = (CacheStore) obj;
        if (this.cacheKeyToEntry != other.cacheKeyToEntry && (this.cacheKeyToEntry == null || other.cacheKeyToEntry == null || this.cacheKeyToEntry.getClass() != other.cacheKeyToEntry.getClass() || !BeanUtils3.equalMaps(this.cacheKeyToEntry, other.cacheKeyToEntry))) {
            return false;
        } else if (this.inProgressIds != other.inProgressIds && (this.inProgressIds == null || other.inProgressIds == null || this.inProgressIds.getClass() != other.inProgressIds.getClass() || !BeanUtils3.equalMaps(this.inProgressIds, other.inProgressIds))) {
            return false;
        } else if (this.deleteLater != other.deleteLater && (this.deleteLater == null || other.deleteLater == null || this.deleteLater.getClass() != other.deleteLater.getClass() || !BeanUtils3.equalSets(this.deleteLater, other.deleteLater))) {
            return false;
        } else if (this.dataLocaleID != other.dataLocaleID && (this.dataLocaleID == null || other.dataLocaleID == null || !this.dataLocaleID.equals(other.dataLocaleID))) {
            return false;
        } else if (this.interfaceLocaleID != other.interfaceLocaleID && (this.interfaceLocaleID == null || other.interfaceLocaleID == null || !this.interfaceLocaleID.equals(other.interfaceLocaleID))) {
            return false;
        } else if (this.timezoneID != other.timezoneID && (this.timezoneID == null || other.timezoneID == null || !this.timezoneID.equals(other.timezoneID))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Combines the six fields with the 31-multiplier scheme, a null field counting 0; with every
     * field null the result is 31^6 = 887503681.
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
        String guard = ModeToggleButton.getTag();
        int result = 1;
        result = 31 * result + (this.cacheKeyToEntry == null ? 0 : this.cacheKeyToEntry.hashCode());
        result = 31 * result + (this.inProgressIds == null ? 0 : this.inProgressIds.hashCode());
        result = 31 * result + (this.deleteLater == null ? 0 : this.deleteLater.hashCode());
        result = 31 * result + (this.dataLocaleID == null ? 0 : this.dataLocaleID.hashCode());
        result = 31 * result + (this.interfaceLocaleID == null ? 0 : this.interfaceLocaleID.hashCode());
        result = 31 * result + (this.timezoneID == null ? 0 : this.timezoneID.hashCode());
        if (guard == null) {
            Bean.setRegistry(new String[2]);
        }

        return result;
    }

    /**
     * Copies copyFrom field by field: each non-null collection is replaced by ListCopier.copy of
     * it, a null one stays null, and the ID strings are shared, which String's immutability
     * allows. The marker is never read.
     */
    public CacheStore(CacheStore copyFrom, ArgumentHolder marker) {
        super();
        ModeToggleButton.getTag();
        this.cacheKeyToEntry = copyFrom.cacheKeyToEntry == null ? null : ListCopier.copy(copyFrom.cacheKeyToEntry);
        this.inProgressIds = copyFrom.inProgressIds == null ? null : ListCopier.copy(copyFrom.inProgressIds);
        // The cast requires ListCopier.copy to hand back a HashSet here, otherwise a
        // ClassCastException is thrown.
        this.deleteLater = copyFrom.deleteLater == null ? null : (HashSet) ListCopier.copy(copyFrom.deleteLater);
        this.dataLocaleID = copyFrom.dataLocaleID;
        this.interfaceLocaleID = copyFrom.interfaceLocaleID;
        this.timezoneID = copyFrom.timezoneID;
        if (Bean.getRegistryInstance() == null) {
            ModeToggleButton.setTag("");
        }

    }

    /**
     * Overwrites this store's fields the same way the copy constructor fills a new one, replacing
     * any existing collections rather than merging into them.
     */
    @MethodAnnotation
    protected void copyFields(CacheStore copyFrom) {
        this.cacheKeyToEntry = copyFrom.cacheKeyToEntry == null ? null : ListCopier.copy(copyFrom.cacheKeyToEntry);
        this.inProgressIds = copyFrom.inProgressIds == null ? null : ListCopier.copy(copyFrom.inProgressIds);
        this.deleteLater = copyFrom.deleteLater == null ? null : (HashSet) ListCopier.copy(copyFrom.deleteLater);
        this.dataLocaleID = copyFrom.dataLocaleID;
        this.interfaceLocaleID = copyFrom.interfaceLocaleID;
        this.timezoneID = copyFrom.timezoneID;
    }

    /**
     * Produces the copy through the two-argument constructor; its marker is unused, so null
     * serves.
     */
    @Override
    @MethodAnnotation
    public Bean deepCopy() {
        return new CacheStore(this, (ArgumentHolder) null);
    }
}
