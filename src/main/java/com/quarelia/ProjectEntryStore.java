/*
 * Maps a TotalRecallModel onto the AbstractValueHandler key and fragment scheme. There is one key
 * per named entry in arnies, sorted by name, plus one key each for the ass and mars sections.
 * createHandle looks up the value behind a key and wraps it in a Fragment, storeHandle writes a
 * fragment's value back into the model, and restore removes a named entry. clear sorts arnies by
 * name, and validate calls it before checking that every part is present. A string table built
 * when the class loads supplies an error message and the describe() text.
 */
package com.quarelia;

import java.util.Comparator;
import java.util.LinkedHashSet;

import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.ValueUtils;

public class ProjectEntryStore extends AbstractValueHandler<TotalRecallModel> {
    /**
     * Orders this store's keys; the static block sets it to an ItemTypeComparator.
     */
    private static final Comparator<Object> comparator;
    private static final String[] strings;

    // decodes the class's string table
    static {
        String[] decoded = new String[2];
        int count = 0;
        setCache(new Bean[0x4]);
        String encoded = "";
        int length = encoded.length();
        int chunk = 10;
        int pos = -1;
        if (length > 0) while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunk).toCharArray();
            int n = 0;
            do {
                int mask;
                switch (n % 7) {
                    case 0:
                        mask = 107;
                        break;
                    case 1:
                        mask = 94;
                        break;
                    case 2:
                        mask = 106;
                        break;
                    case 3:
                        mask = 7;
                        break;
                    case 4:
                        mask = 103;
                        break;
                    case 5:
                        mask = 48;
                        break;
                    default:
                        mask = 87;
                        break;
                }
                chars[n] = (char) (chars[n] ^ (54 ^ mask));
                n++;
            } while (n < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunk) >= length) {
                break;
            }
            chunk = encoded.charAt(pos);
        }
        strings = decoded;
        comparator = new ItemTypeComparator();
    }

    @Override
    public boolean isEmptyValue(Object param) {

        // True for exactly the three key types that collectKeys produces.
        return (param instanceof NamedItem2 || param instanceof AssFragmentKey || param instanceof MarsFragmentKey);

    }

    /**
     * Keys go in a fixed order: named entries sorted by name through compareNullSafe, then the ass
     * key, then the mars key. The LinkedHashSet keeps that insertion order.
     */
    @Override
    protected void collectKeys(final TotalRecallModel project, final LinkedHashSet<Object> keys) {

        // Add keys for arnies (sort in name order)
        project.arnies.stream().sorted((a,b) -> ValueUtils.compareNullSafe(a.name,b.name)).forEach(arnie -> addChecked(keys, new NamedItem2(arnie.name)));
        final Bean[] cached = getCache();
        // Add key for SimulationAssumption
        addChecked(keys, new AssFragmentKey());
        // Add key for MarsDetails
        addChecked(keys, new MarsFragmentKey());
        if (cached == null) Bean.setArgs(new String[3]);

    }

    @Override
    public Comparator<Object> comparator() {
        return comparator;
    }

    @Override
    public Fragment createHandle(final TotalRecallModel project, final Object key) {

        // The name lookup ignores case and takes the first match, so with entries "A" and "a" a
        // key "a" resolves to whichever comes first in arnies. A name with no match returns null
        // instead of throwing.
        if (key instanceof NamedItem2) {
            // find the named entry
            final String name = ((NamedItem2) key).name;
            final NamedNumber value = project.arnies.stream().filter(a -> a.name.equalsIgnoreCase(name)).findFirst().orElse(null);
            if (value == null) return null;
            return new Fragment((ReflectiveBean) key, value);

        } else if (key instanceof AssFragmentKey) {
            return new Fragment((ReflectiveBean) key, project.ass);

        } else if (key instanceof MarsFragmentKey) {
            return new Fragment((ReflectiveBean) key, project.mars);

        } else {
            // Any key type other than the three handled above is rejected.
            throw new IllegalStateException();
        }

    }

    @Override
    public void restore(final TotalRecallModel project, final Object key) {
        // Only named entries can be restored, by removing every entry whose name equals the key's
        // name exactly (equalObjects, not the case-insensitive match of createHandle). If nothing
        // was removed it throws. The ass and mars keys throw, and any other key type returns
        // without change.
        if (key instanceof NamedItem2) {
            if (project.arnies.removeIf(a -> ValueUtils.equalObjects(a.name, ((NamedItem2) key).name))) return;
            throw new IllegalStateException();
        }

        if (key instanceof AssFragmentKey) {
            throw new IllegalStateException();
        }

        if (key instanceof MarsFragmentKey) {
            throw new IllegalStateException();
        }

    }

    @Override
    public void storeHandle(final TotalRecallModel project, final Fragment fragment) {
        final Bean[] cached = getCache();
        stored: {
            if (fragment.key instanceof  NamedItem2) {
                // Removing old entries with the same exact name before appending the new value
                // keeps one entry per name; clear then re-sorts arnies.
                project.arnies.removeIf(a -> ValueUtils.equalObjects(a.name, ((NamedItem2) fragment.key).name));
                project.arnies.add((NamedNumber)fragment.value);
                clear(project);
                if (cached != null) break stored;
            }
            if (fragment.key instanceof AssFragmentKey) {
                // A null project is rejected here with the first string-table message, before ass
                // is assigned.
                if (project == null) throw new IllegalStateException(strings[0]);
                project.ass = (SimulationAssumption)(fragment.value);
                if (cached != null) break stored;
            }
            if (fragment.key instanceof MarsFragmentKey) {
                project.mars = (MarsSetting)(fragment.value);
                if (cached != null) break stored;
            }
            throw new IllegalStateException();
        }
        if (Bean.getArgs() == null) setCache(new Bean[3]);

    }

    @Override
    public void clear(final TotalRecallModel project) {

        // sort by key so content sorted identically in each pass
        if (project.arnies != null) project.sortByName();

    }

    @Override
    public boolean validate(final TotalRecallModel project, final StringBuilder problems, final ObjectFilter filter) {
        // Sorting first means arnies is left in name order even when validation fails.
        clear(project);
        // Checks run in order, and the first failure returns false: the list exists, no entry or
        // name is null, both sections are set, and mars.value is not negative. For example, a
        // value of -1 fails and 0 passes.
        if (project.arnies == null) return false;

        if (!project.arnies.stream().allMatch( arnie -> arnie != null && arnie.name != null )) return false;

        if (project.ass == null) return false;
        if (project.mars == null) return false;

        if (project.mars.value < 0) return false;

        return true;
    }

    @Override
    public String describe() {
        // Returns the second entry of the string table.
        return strings[1];
    }

    /**
     * Static, so every instance shares it; the static block first sets it to an array of four.
     */
    private static Bean[] cache;

    public static void setCache(Bean[] cache) {
        ProjectEntryStore.cache = cache;
    }

    public static Bean[] getCache() {
        return cache;
    }
}
