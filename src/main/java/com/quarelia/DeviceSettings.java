/*
 * Holds per-panel settings for a view's sidebar, keyed by device reference, and updates them when
 * names in the model change. A resolver passed to applyChange selects one branch by its runtime
 * type. That branch renames, removes, adds or marks dirty entries in settingsMap and in its
 * panels' additional visible item lists, and returns whether anything changed. The private helpers
 * renameKeys and renameVisibleItem do the case-insensitive matching that several branches share.
 * Equality, hashing and copying all go through the single settingsMap field, with BeanUtils3 and
 * ListCopier handling the map contents.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

@TypeInfo("DeviceSettingsMap")
public class DeviceSettings extends Bean<DeviceSettings> implements ChangeApplier
{
    /** The preference that keeps a view's device list (DeviceListStore); a change of it changes the sidebar's panels. */
    public static final ObjectPreference DEVICE_LIST = DeviceListStore.INSTANCE.getPreference();

    /** The preference that keeps the settings of a sidebar's device panels; a change of it changes their state. */
    public static final DeviceSettingsPreference DEVICE_STATE = DeviceSettingsPreference.INSTANCE;

    /**
     * Settings for each sidebar panel, keyed by the panel's device reference. The copy paths
     * accept a null map and keep it null, and the equality methods treat two null maps as equal.
     */
    public HashMap<DeviceRef,DeviceSettings2> settingsMap;

    public DeviceSettings() { settingsMap = new HashMap<DeviceRef,DeviceSettings2>(); }

    /** The device list of the view, brought up to date with its settings first, as its sidebar reads it (DeviceListSync). */
    public static DeviceRefList of(ReportContext view) { return new DeviceListSync(view).getDevices(); }

    @Override
    public boolean applyChange(ResolverBase resolver) throws FilterException
    {
        // a null result stops each loop after its current pass
        String[] strings = SettingsHelper.getStrings();

        // Only the first branch whose type matches runs; a resolver of none of these types changes
        // nothing and yields false.
        if (resolver instanceof ExactMatchResolver)
        {
            ExactMatchResolver exactMatchResolver = (ExactMatchResolver)resolver;
            // FIELD keys are renamed first, and that result seeds changed so the loop below can
            // only add to it.
            boolean changed = renameKeys(exactMatchResolver.matchName, exactMatchResolver.replacement, ControlType.FIELD);
            for (DeviceRef deviceRef : settingsMap.keySet())
            {
                // Yes/no and custom-search panels also list the field among their visible items,
                // so the same rename is applied there; |= calls renameVisibleItem on every pass
                // even once changed is already true.
                if (deviceRef.type == ControlType.YES_NO || deviceRef.type == ControlType.CUSTOM_SEARCH)
                    changed |= renameVisibleItem(exactMatchResolver.matchName, exactMatchResolver.replacement, deviceRef);
                if (strings == null) break;
            }
            return changed;
        }
        if (resolver instanceof NamedPair)
        {
            NamedPair namedPair = (NamedPair)resolver;
            // Only VARIABLE keys are renamed here, or removed when the value is null.
            return renameKeys(namedPair.key, namedPair.value, ControlType.VARIABLE);
        }
        if (resolver instanceof LabeledRef)
        {
            LabeledRef labeledRef = (LabeledRef)resolver;
            boolean changed = false;
            for (DeviceRef deviceRef : settingsMap.keySet())
            {
                if (deviceRef.type == ControlType.SAVED_QUERIES)
                {
                    DeviceSettings2 state = settingsMap.get(deviceRef);
                    // The item list is created on first use, so a panel without one still receives
                    // the label.
                    if (state.additionalVisibleItemsSet == null)
                        state.additionalVisibleItemsSet = new ArrayList<AdditionalVisibleItemState>();
                    AdditionalVisibleItemState item = new AdditionalVisibleItemState(labeledRef.label, true);
                    // contains relies on AdditionalVisibleItemState.equals, so a label already
                    // present is not added twice and does not count as a change.
                    if (state.additionalVisibleItemsSet.contains(item))
                        continue;
                    state.additionalVisibleItemsSet.add(item);
                    changed = true;
                }
                if (strings == null) break;
            }
            return changed;
        }
        if (resolver instanceof KeyValue)
        {
            KeyValue keyValue = (KeyValue)resolver;
            boolean changed = false;
            for (DeviceRef deviceRef : settingsMap.keySet())
            {
                // Only saved-query panels have this rename or removal applied to their visible
                // items.
                if (deviceRef.type == ControlType.SAVED_QUERIES)
                    changed |= renameVisibleItem(keyValue.key, keyValue.value, deviceRef);
                if (strings == null) break;
            }
            return changed;
        }
        if (resolver instanceof StringResolver)
        {
            boolean changed = false;
            // An explicit iterator lets FIELD panels be dropped during the scan without a
            // ConcurrentModificationException.
            Iterator<DeviceRef> i = settingsMap.keySet().iterator();
            while (i.hasNext())
            {
                DeviceRef deviceRef = i.next();
                // A field panel whose field the resolver's store no longer finds is removed from
                // the map.
                if (deviceRef.type == ControlType.FIELD && resolver.store.findNode(deviceRef.fieldOrVarName) == null)
                {
                    // remove item
                    i.remove();
                    changed = true;
                }
                // After a removal this lookup returns null, which is why the checks below test
                // state first.
                DeviceSettings2 state = settingsMap.get(deviceRef);
                // Every remaining panel with an item list is flagged dirty, and that alone makes
                // the method report a change.
                if (state != null && state.additionalVisibleItemsSet != null)
                {
                    // mark set as dirty
                    state.markAdditionalVisibleItemsSetAsDirty = true;
                    changed = true;
                }
                if (state != null && deviceRef.type == ControlType.SAVED_QUERIES && state.additionalVisibleItemsSet != null)
                {
                    // check if queries still exist, apply change to them if they do
                    NamedItemList namedQueryList = NamedItemList.getForFile(resolver.store, true);
                    Iterator<AdditionalVisibleItemState> i2 = state.additionalVisibleItemsSet.iterator();
                    while (i2.hasNext())
                    {
                        AdditionalVisibleItemState queryEntry = i2.next();
                        // With no query list for the store, no entry can be resolved, so each one
                        // is dropped.
                        if (namedQueryList == null)
                        {
                            changed = true;
                            i2.remove();
                        }
                        else
                        {
                            // Each entry is looked up by name; a missing query drops the entry,
                            // and so does one whose checkAndLog against the resolver returns true.
                            ViewTarget query = namedQueryList.getItemCopy(queryEntry.fieldOrQueryName, resolver.store);
                            if (query == null)
                            {
                                changed = true;
                                i2.remove();
                            }
                            if ((query != null || strings == null) && query.checkAndLog((BlockVisitor) resolver))
                            {
                                // remove from list
                                i2.remove();
                                changed = true;
                            }
                        }
                        if (strings == null) break;
                    }
                }
                if (strings == null) break;
            }
            return changed;
        }
        if (resolver instanceof ModelEvent)
        {
            ModelEvent modelEvent = (ModelEvent)resolver;
            // HashMap.remove returns the previous value, so a change is reported only if the
            // model's key held a non-null settings value.
            return settingsMap.remove(modelEvent.model) != null;
        }

        return false;
    }

    /**
     * Applies a rename to the visible items of one panel: entries matching oldQueryName ignoring
     * case are renamed in place, or removed when newQueryName is null, with each removal written
     * to standard error. The scan continues past a match, so every matching entry is handled. For
     * example, old "Sales", new "Revenue" and an entry "sales" leave the entry as "Revenue" and
     * return true. A panel with no state or no list returns false.
     */
    private boolean renameVisibleItem(String oldQueryName, String newQueryName, DeviceRef deviceRef)
    {
        boolean changed = false;
        String[] strings = SettingsHelper.getStrings();
        DeviceSettings2 state = settingsMap.get(deviceRef);
        if (state != null && state.additionalVisibleItemsSet != null)
        {
            Iterator<AdditionalVisibleItemState> i = state.additionalVisibleItemsSet.iterator();
            while (i.hasNext())
            {
                AdditionalVisibleItemState entry = i.next();
                if (ValueUtils.equalIgnoreCase(oldQueryName, entry.fieldOrQueryName))
                {
                    if (newQueryName == null)
                    {
                        // remove item
                        System.err.println(deviceRef + DeviceSettings.separator + entry.fieldOrQueryName);
                        i.remove();
                        changed = true;
                        if (strings == null)
                            entry.fieldOrQueryName = newQueryName;
                    }
                    else
                    {
                        // rename item
                        entry.fieldOrQueryName = newQueryName;
                        changed = true;
                    }
                    if (strings == null) return changed;
                }
            }
        }
        return changed;
    }

    /**
     * Renames the first key of the given type whose name matches oldKey ignoring case, changing
     * the DeviceRef object itself, and returns true at once, so later matching keys are left as
     * they are. A null newKey removes that panel's entry instead. With type FIELD, oldKey "price"
     * and a key FIELD/"Price", the key takes newKey as its name; no match returns false.
     */
    private boolean renameKeys(String oldKey, String newKey, ControlType type)
    {
        String[] strings = SettingsHelper.getStrings();
        Iterator<DeviceRef> keyIterator = settingsMap.keySet().iterator();
        while (keyIterator.hasNext())
        {
            DeviceRef deviceRef = keyIterator.next();
            if (deviceRef.type == type && ValueUtils.equalIgnoreCase(deviceRef.fieldOrVarName, oldKey))
            {
                if (newKey == null)
                {
                    // remove item
                    keyIterator.remove();
                    if (strings != null) return true;
                }
                // rename item
                deviceRef.fieldOrVarName = newKey;
                return true;
            }
        }

        return false;
    }

    /**
     * The maps count as equal when they are the same reference, including both null. Otherwise
     * both must exist, share a concrete class, and pass BeanUtils3's comparison under the given
     * nested-filter policy.
     */
    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested)
    {
        DeviceSettings other = (DeviceSettings)obj;
        if (settingsMap != other.settingsMap && (settingsMap == null || other.settingsMap == null
                || settingsMap.getClass() != other.settingsMap.getClass()
                || !BeanUtils3.equalsFiltered(settingsMap, other.settingsMap, filterForNested)))
        {
            return false;
        }
        return true;
    }

    /**
     * Applies the same rule as equalsFiltered, but compares contents with BeanUtils3.deepEquals
     * and no filter policy.
     */
    @Override
    @MethodAnnotation
    public boolean deepEquals(Bean obj)
    {
        DeviceSettings other = (DeviceSettings)obj;
        if (settingsMap != other.settingsMap && (settingsMap == null || other.settingsMap == null
                || settingsMap.getClass() != other.settingsMap.getClass()
                || !BeanUtils3.deepEquals(settingsMap, other.settingsMap)))
        {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode()
    {
        // An empty HashMap hashes to 0, so an empty settings object gives 31, the same as one with
        // a null map.
        return 1 * 31 + (settingsMap == null ? 0 : settingsMap.hashCode());
    }

    /**
     * Builds the new map with ListCopier.copy and keeps a null map null; duplicate calls this with
     * a null marker.
     */
    public DeviceSettings(DeviceSettings copyFrom, ArgumentHolder marker)
    {
        settingsMap = copyFrom.settingsMap == null ? null : ListCopier.copy(copyFrom.settingsMap);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(DeviceSettings copyFrom)
    {
        // Replaces this object's map the same way the copying constructor builds it.
        settingsMap = copyFrom.settingsMap == null ? null : ListCopier.copy(copyFrom.settingsMap);
    }

    @Override
    @MethodAnnotation
    public Bean duplicate()
    {
        return new DeviceSettings(this, null);
    }

    /**
     * Text placed between the device reference and the item name in the removal message; it is
     * computed once at class load and interned.
     */
    private static final String separator;
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int rand = 37;
        int numberXorStep = 0;
        // decodes each character, none when the packed text is empty
        if (chars.length != 0) do {
            int i;
            switch (numberXorStep % 7) {
                case 0:
                    i = 120;
                    break;
                case 1:
                    i = 83;
                    break;
                case 2:
                    i = 123;
                    break;
                case 3:
                    i = 98;
                    break;
                case 4:
                    i = 84;
                    break;
                case 5:
                    i = 72;
                    break;
                default:
                    i = 88;
                    break;
            }
            // Each character is XORed with 37 combined with a key chosen by its position modulo 7,
            // so the key sequence repeats every seven characters.
            chars[numberXorStep] = (char)(chars[numberXorStep] ^ (rand ^ i));
            numberXorStep++;
        } while (numberXorStep < length);
        separator = new String(chars).intern();
    }
} // com.quarelia.DeviceSettings
