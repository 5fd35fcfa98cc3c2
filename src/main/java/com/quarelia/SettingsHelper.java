package com.quarelia;

import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SettingsHelper {

    // When set, debug messages are written to stderr
    public static boolean debugFlag;

    private static String[] overrideStrings = null;

    private static final String[] STRINGS;

    private SettingsHelper() {
    }

    public static void setStrings(String[] TEMP_STRINGS) {
        SettingsHelper.overrideStrings = TEMP_STRINGS;
    }

    public static String[] getStrings() {
        return SettingsHelper.overrideStrings;
    }

    public static void logDebug(String message) {
        if (SettingsHelper.debugFlag) System.err.println(message);
        return;

    }

    public static DeviceSettings2 getSettings(DeviceRef itemRef, ReportContext rc) {
        boolean nullIfMissing = false;
        DeviceSettings2 settings = loadSettings(itemRef, rc, nullIfMissing);
        return settings;

    }

    public static DeviceSettings2 loadSettings(DeviceRef itemRef, ReportContext rc, boolean nullIfMissing) {
        // Get default settings for this type of control
        DeviceSettings2 defaultSettings = itemRef.type.createDefaultSettings(rc);
        // Try to get device specific settings
        DeviceSettings2 settings = null;
        if (itemRef.type == ControlType.FIELD) {
            AbstractNode fieldAttributesRow = rc.dataSource.getFieldAttributesRow(itemRef.fieldOrVarName);
            if (fieldAttributesRow == null) {
                System.err.println(STRINGS[1] + itemRef);
                rc.dataSource.refresh();
                if (DebugFlags3.isEnabled()) {
                    com.quarelia.util.ErrorReporter2.report(new NullPointerException(STRINGS[4]));
                }
            } else {
                CaseInsensitiveName tree = FieldSettingsHandler.DETAILED.resolveFieldRef(rc.owner, fieldAttributesRow);
                PanelSource panel = (PanelSource) tree;
                Key2 host = rc.key;
                DeviceSettings2 nullValue = null;
                settings = FieldSettingsPreference.INSTANCE.getValue(panel, host, nullValue);
            }
        } else {
            LayoutInfo formControlSourceLayout = ItemRegistry4.INSTANCE.layoutKey;

            DeviceSettings defaultValue = new DeviceSettings();
            DeviceSettings dataSettings = DeviceSettingsPreference.INSTANCE.getValue(rc.defaultValue, formControlSourceLayout, defaultValue);
            DeviceSettings2 n = dataSettings.settingsMap.get(itemRef);

            if (n != null) {
                settings = (DeviceSettings2) n.copy();
            }
        }
        boolean foundSettings = settings != null;
        // If no settings, create some based on the control's default settings
        if (!foundSettings) {
            if (nullIfMissing) return null;
            settings = (DeviceSettings2) defaultSettings.copy();
            itemRef.type.initSettings(settings, rc, itemRef);
            // Write the default settings back
            SettingsHelper.logDebug(STRINGS[3] + rc.cellStrategy.getName() + STRINGS[9] + settings);
            applySettings(itemRef, rc, (DeviceSettings2) settings.copy(), false, null, false);
        }
        if (settings.additionalVisibleItemsSet == null) {
            settings.additionalVisibleItemsSet = defaultSettings.additionalVisibleItemsSet;
        } else {
            // Handle AdditionalVisibleItems special
            if (itemRef.type == ControlType.YES_NO || itemRef.type == ControlType.CUSTOM_SEARCH) {
                ArrayList ol = settings.additionalVisibleItemsSet;
                DataTable2 om = rc.sourceSettings;
                List<String> om2 = Collections.emptyList();
                boolean msv3 = (itemRef.type == ControlType.YES_NO);
                boolean didUpdate = mergeVisibleItems(ol, om, om2, rc, msv3);
                if (didUpdate) {
                    applySettings(itemRef, rc, settings, false, null, true);
                }
            }
            if (settings.markAdditionalVisibleItemsSetAsDirty != null && settings.markAdditionalVisibleItemsSetAsDirty == true) {
                if (itemRef.type == ControlType.YES_NO || itemRef.type == ControlType.CUSTOM_SEARCH) {
                    ArrayList ol = settings.additionalVisibleItemsSet;
                    DataTable2 om = rc.sourceSettings;
                    List<String> om2 = rc.sourceSettings.getHiddenColumnNames();
                    boolean msv3 = (itemRef.type == ControlType.YES_NO);
                    mergeVisibleItems(ol, om, om2, rc, msv3);
                    settings.markAdditionalVisibleItemsSetAsDirty = false;
                    applySettings(itemRef, rc, settings, false, null, true);
                }
            }


            for (AdditionalVisibleItemState a : settings.additionalVisibleItemsSet) {
                if (a.visibleState == null) {
                    for (AdditionalVisibleItemState b : defaultSettings.additionalVisibleItemsSet) {
                        if (ValueUtils.equalObjects(a.fieldOrQueryName, b.fieldOrQueryName)) {
                            a.visibleState = b.visibleState;
                        }
                    }
                }
            }
        }

        if (settings.isExpanded == null) {
            settings.isExpanded = defaultSettings.isExpanded;
        }
        if (settings.isFrozen == null) {
            settings.isFrozen = defaultSettings.isFrozen;
        }
        if (settings.showTitlebar == null) {
            settings.showTitlebar = defaultSettings.showTitlebar;
        }
        if (settings.customTitleText == null) {
            settings.customTitleText = defaultSettings.customTitleText;
        }
        if (settings.sortByFreq == null) {
            settings.sortByFreq = defaultSettings.sortByFreq;
        }
        if (settings.showExcluded == null) {
            settings.showExcluded = defaultSettings.showExcluded;
        }
        if (settings.showKeyboard == null) {
            settings.showKeyboard = defaultSettings.showKeyboard;
        }
        if (settings.showTextTools == null) {
            settings.showTextTools = defaultSettings.showTextTools;
        }
        // Log when the settings were loaded rather than created
        if (foundSettings) {
            SettingsHelper.logDebug(STRINGS[7] + rc.cellStrategy.getName() + STRINGS[11] + settings);
        }
        // Return a copy of the settings
        return (DeviceSettings2) settings.copy();
    }

    public static void applySettings(DeviceRef itemRef, ReportContext rc, DeviceSettings2 settings, boolean sendUpdatesToClient,
                                     OrderedName eventToInhibit, boolean warnIfTypeMismatches) {
        SettingsHelper.applySettingsWithFlags(itemRef, rc, settings, sendUpdatesToClient, eventToInhibit, warnIfTypeMismatches, false);

    }

    public static void applySettingsWithFlags(DeviceRef itemRef, ReportContext rc, DeviceSettings2 item, boolean sendUpdatesToClient,
                                              OrderedName eventToInhibit, boolean warnIfTypeMismatches, boolean isDuringImport) {
        if (warnIfTypeMismatches) {
            itemRef.type.checkSettingsType(item, rc, itemRef, isDuringImport);
        }
        ChangeEvent2 e = null;
        if (itemRef.type == ControlType.FIELD) {
            AbstractNode fieldAttributesRow = rc.dataSource.getFieldAttributesRow(itemRef.fieldOrVarName);
            CaseInsensitiveName tree = FieldSettingsHandler.DETAILED.resolveFieldRef(rc.owner, fieldAttributesRow);
            FieldSettingsPreference.prepare(tree);
            Key2 d = rc.key;
            DeviceSettings2 f = item;

            e = FieldSettingsPreference.INSTANCE.setValue(rc.dataSource, tree, d, f);
        } else {
            Key2 settingName = rc.key;
            DeviceSettings dataSettings = DeviceSettingsPreference.INSTANCE.getValue(rc.defaultValue, settingName, new DeviceSettings());
            dataSettings.settingsMap.put(itemRef, item);
            DataTable2 a = rc.sourceSettings;
            DefaultValue b = rc.defaultValue;
            Key2 c = settingName;
            DeviceSettings d = dataSettings;
            e = DeviceSettingsPreference.INSTANCE.setValue(a, b, c, d);
        }
        if (e != null && sendUpdatesToClient) {
            if (eventToInhibit != null) {
                e.addTags(new OrderedName[]{eventToInhibit});
            }
            rc.dataSource.getEventQueue().post(e);
        }
    }

    ////////////////////////////////////////////////////
// Checkbox settings (one bit of a device's settings)

    public static Boolean getBooleanSetting(ViewContext2 vc, DeviceRef itemId) {
        ReportContext b = vc.reportContext;
        Boolean result = getBooleanSettingOrDefault(itemId, b);
        return result;
    }

    public static Boolean getBooleanSettingOrDefault(DeviceRef itemId, ReportContext rc) {
        return SettingsHelper.getBooleanSettingCached(rc, itemId, false);
    }

    public static Boolean getBooleanSettingCached(ReportContext rc, DeviceRef itemRef, boolean useCache) {
        boolean justLog = false;

        Boolean result = getBooleanSettingWithFlag(rc, itemRef, useCache, justLog);
        return result;
    }

    public static Boolean getBooleanSettingWithFlag(ReportContext rc, DeviceRef itemRef, boolean useCacheOnly, boolean justLog) {
        Boolean result = resolveBooleanSetting(rc, itemRef, useCacheOnly, rc.cellStrategy.getEntries(), rc.cellStrategy, justLog);
        return result;
    }

    public static Boolean resolveBooleanSetting(ReportContext rc, DeviceRef itemRef, boolean useCacheOnly,
                                                ArrayPreference<DeviceVisibilityMap> allTabSettings, CellStrategy onCondition, boolean justLog) {
        DefaultValue host = rc.defaultValue;
        Key2 defaultValue = rc.filter;
        DeviceVisibilityMap settingName = allTabSettings.getValue((PanelSource) host, defaultValue, (DeviceVisibilityMap) null);
        if (settingName != null) {
            if ((settingName.settingsMap.containsKey(itemRef))) {
                Boolean o = settingName.settingsMap.get(itemRef);
                SettingsHelper.logDebug(rc.cellStrategy.getName() + STRINGS[0] + itemRef + STRINGS[5] + o);
                if (o != null) {
                    return o;
                }
            }
        }
        Boolean r = null;
        if (justLog) {
            r = itemRef.type.evaluateCondition(onCondition, rc, true, itemRef);
        }
        if (useCacheOnly && r == null) {
            return null;
        }
        if (r == null) {
            r = itemRef.type.evaluateCondition(onCondition, rc, false, itemRef);
            SettingsHelper.logDebug(rc.cellStrategy.getName() + STRINGS[12] + itemRef + STRINGS[6] + r);
            return r;
        } else if (!justLog) {
            return null;
        }
        SettingsHelper.logDebug(rc.cellStrategy.getName() + STRINGS[12] + itemRef + STRINGS[10] + r);
        DeviceVisibilityMap oldVal = settingName;
        if (oldVal == null) {
            oldVal = new DeviceVisibilityMap();
        }
        oldVal.settingsMap.put(itemRef, r);
        DefaultValue host2 = host;
        Key2 defaultValue2 = defaultValue;
        DeviceVisibilityMap settingName2 = oldVal;
        allTabSettings.setValue(host2, defaultValue2, settingName2);
        return r;
    }

    public static void setBooleanSetting(ViewContext2 vc, DeviceRef itemId, Boolean enabled) {
        boolean justLog = false;

        OrderedName c = null;
        setBooleanSettingWithCallback(vc.reportContext, itemId, enabled, justLog, c);
    }

    public static void setBooleanSettingWithCallback(ReportContext rc, DeviceRef itemRef, Boolean newValue, boolean justLog, OrderedName callback) {
        boolean justStorage = false;

        boolean forceStore = false;

        boolean b = false;
        SettingsHelper.storeBooleanSetting(rc, itemRef, newValue, justLog, callback, justStorage, forceStore, b);

    }

    public static void setBooleanSettingWithFlag(ReportContext rc, DeviceRef itemRef, Boolean newValue, boolean justLog, OrderedName callback, boolean forceStore) {
        boolean justStorage = false;

        boolean b = false;
        SettingsHelper.storeBooleanSetting(rc, itemRef, newValue, justLog, callback, justStorage, forceStore, b);
    }

    public static void storeBooleanSetting(ReportContext rc, DeviceRef itemRef, Boolean newValue, boolean justLog, OrderedName callback, boolean justStorage, boolean forceStore, boolean isDuringImport) {
        // Nothing to do when the setting is already on
        if (!justStorage && newValue && !forceStore) {
            if (getBooleanSettingOrDefault(itemRef, rc)) {
                return;
            }
        }
        ArrayPreference<DeviceVisibilityMap> entries = rc.cellStrategy.getEntries();
        DefaultValue host = rc.defaultValue;
        Key2 value = rc.filter;
        DeviceVisibilityMap oldVal = entries.getValue((PanelSource) host, value, (DeviceVisibilityMap) null);
        if (oldVal == null) {
            oldVal = new DeviceVisibilityMap();
        }
        oldVal.settingsMap.put(itemRef, newValue);
        if (!justStorage) {
            itemRef.type.applyBooleanSetting(rc.cellStrategy, rc, newValue, itemRef, isDuringImport);
        }
        DefaultValue host2 = rc.defaultValue;
        Key2 defaultValue2 = value;
        DeviceVisibilityMap settingName2 = oldVal;
        entries.setValue(host2, defaultValue2, settingName2);
        if (justLog) {
            SelectorSet e = new SelectorSet(entries, rc.sourceSettings, value);
            if (callback != null) {
                e.addTag(callback);
            }
            rc.sourceSettings.getChangeDispatcher().fireChange(e);
        }
    }


//////////////////////////////////////////////////////
// Attributes for an individual device

    public static void setSortByFreq(DeviceRef itemRef, ReportContext rc, Boolean sortByFreq, OrderedName callback) {


        DeviceSettings2 settings = SettingsHelper.getSettings(itemRef, rc);
        // Make change here
        settings.sortByFreq = sortByFreq;
        // Save changes and notify client
        boolean sendToClient = true;
        boolean b = true;

        SettingsHelper.applySettings(itemRef, rc, settings, sendToClient, callback, b);
    }

    public static boolean isSortByFreq(DeviceRef itemRef, ReportContext rc) {
        DeviceSettings2 settings = SettingsHelper.getSettings(itemRef, rc);
        // Return required information
        return settings.sortByFreq;
    }

    public static void setShowExcluded(DeviceRef itemRef, ReportContext rc, Boolean showExcluded, OrderedName callback) {


        DeviceSettings2 settings = SettingsHelper.getSettings(itemRef, rc);
        // Make change here
        settings.showExcluded = showExcluded;
        // Save changes and notify client
        boolean sendToClient = true;
        boolean b = true;

        SettingsHelper.applySettings(itemRef, rc, settings, sendToClient, callback, b);
    }

    /** As {@link #isShowExcluded(DeviceRef, ReportContext)}, for the item named by its stored name (see {@link FieldFactory2#keyOf(String)}). */
    public static boolean isShowExcluded(String itemName, ReportContext rc) {
        return isShowExcluded(FieldFactory2.parse(itemName), rc);
    }

    public static boolean isShowExcluded(DeviceRef itemRef, ReportContext rc) {
        if (Constants.INSTANCE.getBoolean(rc.defaultValue, rc.key, Constants.INSTANCE.getDefaultValue())) {
            return true;
        }
        DeviceSettings2 settings = SettingsHelper.getSettings(itemRef, rc);
        // Return required information
        return settings.showExcluded;
    }

    public static void setShowKeyboard(DeviceRef itemRef, ReportContext rc, Boolean showKeyboard, OrderedName callback) {


        DeviceSettings2 settings = SettingsHelper.getSettings(itemRef, rc);
        // Make change here
        settings.showKeyboard = showKeyboard;
        // Save changes and notify client
        boolean sendToClient = true;
        boolean b = true;

        SettingsHelper.applySettings(itemRef, rc, settings, sendToClient, callback, b);
    }

    public static boolean isShowKeyboard(DeviceRef itemRef, ReportContext rc) {
        DeviceSettings2 settings = SettingsHelper.getSettings(itemRef, rc);
        // Return required information
        return settings.showKeyboard;
    }

    public static void setShowTextTools(DeviceRef itemRef, ReportContext rc, Boolean showTextTools, OrderedName callback) {


        DeviceSettings2 settings = SettingsHelper.getSettings(itemRef, rc);
        // Make change here
        settings.showTextTools = showTextTools;
        // Save changes and notify client
        boolean sendToClient = true;
        boolean b = true;

        SettingsHelper.applySettings(itemRef, rc, settings, sendToClient, callback, b);
    }

    public static boolean isShowTextTools(DeviceRef itemRef, ReportContext rc) {
        DeviceSettings2 settings = SettingsHelper.getSettings(itemRef, rc);
        // Return required information
        return settings.showTextTools;
    }

    public static void setSearchType(DeviceRef itemRef, ReportContext rc, String searchType) {


        DeviceSettings2 settings = SettingsHelper.getSettings(itemRef, rc);
        // Make change here
        settings.searchType = searchType;
        // Save changes and notify client
        boolean sendToClient = true;
        OrderedName b = SearchFormUpdater.searchChanged;

        boolean warnIfTypeMismatches = true;

        SettingsHelper.applySettings(itemRef, rc, settings, sendToClient, b, warnIfTypeMismatches);
    }

    public static String getSearchType(DeviceRef itemRef, ReportContext rc) {
        DeviceSettings2 settings = SettingsHelper.getSettings(itemRef, rc);
        // Return required information
        return settings.searchType;
    }

    public static void setSearchTypeAllRequired(DeviceRef itemRef, ReportContext rc, Boolean searchTypeAllRequired) {


        DeviceSettings2 settings = SettingsHelper.getSettings(itemRef, rc);
        // Make change here
        settings.searchTypeAllRequired = searchTypeAllRequired;
        // Save changes and notify client
        boolean sendToClient = true;
        OrderedName b = SearchFormUpdater.searchChanged;

        boolean warnIfTypeMismatches = true;

        SettingsHelper.applySettings(itemRef, rc, settings, sendToClient, b, warnIfTypeMismatches);
    }

    public static boolean isSearchTypeAllRequired(DeviceRef itemRef, ReportContext rc) {
        DeviceSettings2 settings = SettingsHelper.getSettings(itemRef, rc);
        // Return required information
        return settings.searchTypeAllRequired;
    }

    public static void setExpanded(DeviceRef itemRef, ReportContext rc, Boolean isExpanded, OrderedName callback) {


        DeviceSettings2 settings = SettingsHelper.getSettings(itemRef, rc);
        // Make change here
        settings.isExpanded = isExpanded;
        // Save changes and notify client
        boolean sendToClient = true;
        boolean b = true;

        SettingsHelper.applySettings(itemRef, rc, settings, sendToClient, callback, b);
    }

    public static boolean isExpanded(DeviceRef itemRef, ReportContext rc) {
        DeviceSettings2 settings = SettingsHelper.getSettings(itemRef, rc);
        // Return required information
        return settings.isExpanded;
    }

    public static void setCustomTitleText(DeviceRef itemRef, ReportContext rc, String customTitleText) {
        if (itemRef.type == ControlType.VARIABLE
                || itemRef.type == ControlType.FIELD) {
            throw new UnsupportedOperationException(STRINGS[2] + itemRef);
        }

        DeviceSettings2 settings = SettingsHelper.getSettings(itemRef, rc);
        // Make change here
        settings.customTitleText = customTitleText;
        // Save changes and notify client
        boolean sendToClient = true;
        OrderedName b = null;

        boolean warnIfTypeMismatches = true;

        SettingsHelper.applySettings(itemRef, rc, settings, sendToClient, b, warnIfTypeMismatches);
    }

    public static String getCustomTitleText(DeviceRef itemRef, ReportContext rc) {
        DeviceSettings2 settings = SettingsHelper.getSettings(itemRef, rc);
        // Return required information (falling back to the display name)
        final String customName = settings.customTitleText;
        return customName != null ? customName : itemRef.displayName();
    }


    public static void setFrozen(DeviceRef itemRef, ReportContext rc,
                                 Boolean isFrozen, OrderedName callback) {
        if (itemRef.type == ControlType.TABS) return;


        DeviceSettings2 settings = SettingsHelper.getSettings(itemRef, rc);
        // Make change here
        settings.isFrozen = isFrozen;
        // Save changes and notify client
        boolean sendToClient = true;
        boolean b = true;

        SettingsHelper.applySettings(itemRef, rc, settings, sendToClient, callback, b);
    }


    public static boolean isFrozen(DeviceRef itemRef, ReportContext rc) {
        if (itemRef.type == ControlType.TABS) return false;

        DeviceSettings2 settings = SettingsHelper.getSettings(itemRef, rc);
        // Return required information
        return settings.isFrozen;
    }

    public static void setShowTitlebar(DeviceRef itemRef, ReportContext rc,
                                       Boolean showTitlebar, OrderedName callback) {


        DeviceSettings2 settings = SettingsHelper.getSettings(itemRef, rc);

        // Make change here
        settings.showTitlebar = showTitlebar;
        // Save changes and notify client
        boolean sendToClient = true;
        boolean b = true;

        SettingsHelper.applySettings(itemRef, rc, settings, sendToClient, callback, b);
    }


    public static boolean isShowTitlebar(DeviceRef itemRef, ReportContext rc) {
        DeviceSettings2 settings = SettingsHelper.getSettings(itemRef, rc);

        // Return required information
        final boolean result = settings.showTitlebar;
        return result;
    }

    public static void setAdditionalVisibleItems(DeviceRef itemRef, ReportContext rc, List<AdditionalVisibleItemState> additionalVisibleItems, boolean sendToClient) {


        DeviceSettings2 settings = SettingsHelper.getSettings(itemRef, rc);
        // Make change here
        if (settings.additionalVisibleItemsSet == null) {

            settings.additionalVisibleItemsSet = new ArrayList(additionalVisibleItems);
        } else {
            settings.additionalVisibleItemsSet.clear();
            settings.additionalVisibleItemsSet.addAll(additionalVisibleItems);
        }
        // Save changes and notify client
        OrderedName b = SearchFormUpdater.stateCompact;

        boolean warnIfTypeMismatches = true;

        SettingsHelper.applySettings(itemRef, rc, settings, sendToClient, b, warnIfTypeMismatches);
    }

    public static List<AdditionalVisibleItemState> getAdditionalVisibleItems(DeviceRef itemRef, ReportContext rc) {
        DeviceSettings2 settings = SettingsHelper.getSettings(itemRef, rc);
        // Return required information
        return settings.additionalVisibleItemsSet;
    }

    public static boolean mergeVisibleItems(List<AdditionalVisibleItemState> currentItems,
                                            DataTable2 visibleCols,
                                            List<String> hiddenCols,
                                            ReportContext rc,
                                            boolean warnAboutExcludedVisibleCols) {
        boolean hasChanged = false;
        List<String> toRemove = new ArrayList();
        int sizeBeforeRemovingDuplicates = currentItems.size();
        Map<String /*fieldName*/, AdditionalVisibleItemState> uniqueMap = new LinkedHashMap();
        for (AdditionalVisibleItemState uniqItem : currentItems) {
            uniqueMap.put(uniqItem.fieldOrQueryName, uniqItem);
        }
        currentItems.clear();
        currentItems.addAll(uniqueMap.values());
        if (sizeBeforeRemovingDuplicates != currentItems.size()) {
            System.err.println(STRINGS[8]);
            hasChanged = true;
        }
        for (AdditionalVisibleItemState item : currentItems) {
            String fieldName = item.fieldOrQueryName;
            int fieldIndex = visibleCols.indexOfColumn(fieldName);
            if (fieldIndex < 0) {
                toRemove.add(item.fieldOrQueryName);
            } else if (warnAboutExcludedVisibleCols && !rc.isAvailable(fieldName, visibleCols)) {
                toRemove.add(item.fieldOrQueryName);
            }
        }

        if (!toRemove.isEmpty()) {
            Iterator<AdditionalVisibleItemState> it = currentItems.iterator();
            while (it.hasNext()) {
                AdditionalVisibleItemState item = it.next();
                if (toRemove.contains(item.fieldOrQueryName)) {
                    it.remove();
                }
            }
            hasChanged = true;
        }
        //now verify that all cols have been added
        boolean alreadyExists;
        for (String columnName : hiddenCols) {
            alreadyExists = false;  //by default
            for (AdditionalVisibleItemState item : currentItems) {
                if (item.fieldOrQueryName.equalsIgnoreCase(columnName)) {
                    alreadyExists = true;
                    break;
                }
            }
            if (!alreadyExists) { //== does not exists
                if (!warnAboutExcludedVisibleCols) {
                    currentItems.add(new AdditionalVisibleItemState(columnName, true));
                    hasChanged = true;
                } else if (rc.isAvailable(columnName, visibleCols)) {
                    DeviceRef columnRef = FieldFactory2.createRef(ControlType.FIELD, columnName);
                    Boolean visibilityState = SettingsHelper.getBooleanSettingCached(rc, columnRef, true);
                    if (visibilityState == null) {
                        visibilityState = AccessRules.getDisplayValue(rc.filter, visibleCols.getColumn(columnName)).equals(AccessRules.SHOWN);
                    } else {
                        visibilityState = SettingsHelper.getBooleanSettingCached(rc, columnRef, false);
                    }
                    currentItems.add(new AdditionalVisibleItemState(columnName, visibilityState));
                    hasChanged = true;
                }
            }
        }
        return hasChanged;
    }

    // Decodes the string table
    static {
        String[] decoded = new String[13];
        int count = 0;
        String TEMP_STRINGS[];
        TEMP_STRINGS = new String[3];

        setStrings(TEMP_STRINGS);
        String packed = "";
        int packedLength = "".length();
        char partLength = '\u0002';
        int pos = -1;
        int key = 30;
        boolean lastPart = false;
        if (packedLength != 0) while (true) {
            pos++;
            String part = packed.substring(pos, pos + partLength);
            char[] chars = part.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 55;
                        break;
                    case 1:
                        mask = 46;
                        break;
                    case 2:
                        mask = 33;
                        break;
                    case 3:
                        mask = 42;
                        break;
                    case 4:
                        mask = 89;
                        break;
                    case 5:
                        mask = 73;
                        break;
                    default:
                        mask = 94;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += partLength) < packedLength) {
                partLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            partLength = '\u0013';
            pos = -1;
            key = 29;
            lastPart = true;
        }
        STRINGS = decoded;
        debugFlag = false;

    }

}
