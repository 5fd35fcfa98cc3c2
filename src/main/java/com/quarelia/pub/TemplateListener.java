/*
 * Static helpers for the mode settings a DataTable2 keeps under Constants.templateModes and for
 * its name under Constants.templateName. getModes returns the user-modified settings or the
 * defaults. applyModes stores a new set and fires a change event, marking it with
 * Progress.modeSettingsHint when every existing mode keeps its settings, and canEdit lets
 * listeners skip such events. showModeDialog joins these steps around the config dialog. A static
 * int array, created in the static block when absent, is read by applyModes.
 */
package com.quarelia.pub;

import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.OrderedName;
import com.quarelia.ChangeEvent2;
import com.quarelia.ModeSettings;
import com.quarelia.ToolbarCommand;
import com.quarelia.ListenerRegistry;
import com.quarelia.Property;
import com.quarelia.TextPreference;
import com.quarelia.ModeConfigPanel;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

import java.awt.Component;

public class TemplateListener {

    private static final String lookupKey;
    /**
     * Shared by all callers; applyModes only tests it against null.
     */
    private static int[] cache;

    static {
        if (getCache() == null) {
            setCache(new int[5]);
        }

        final String buf = "";
        final char[] chars = buf.toCharArray();
        final int len = chars.length;
        int state = (len <= 1) ? 0 : 1;
        final int seed = 101;
        int ix = 0;
        // Each character is XOR-ed with the seed combined with one of seven constants chosen by
        // position mod 7, and the result is interned.
        if (len == 0) lookupKey = new String(chars).intern(); else while (true) {
            if (state == 0) {
                chars[ix] = (char) ((chars[ix] ^ (seed ^ ((ix % 7) == 0 ? 93 : (ix % 7) == 1 ? 2 : (ix % 7) == 2 ? 107 : (ix % 7) == 3 ? 18 : (ix % 7) == 4 ? 79 : (ix % 7) == 5 ? 86 : 29))));
                ix++;
                state = 1;
            } else {
                if (len <= ix) {
                    lookupKey = new String(chars).intern();
                    break;
                }
                state = 0;
            }
        }
    }

    public static String getModeName(DataTable2 _table) {
        // Falls back to Progress.defaultModeName when the table has no name set.
        return Constants.templateName.getOrDefault(_table, Progress.defaultModeName);
    }

    public static void setModeName(DataTable2 _table, String _name) {
        ((Property) Constants.templateName).setValue(_table, (Object) _name);
    }

    public static ModeSettings getModes(DataTable2 _table) {
        ModeSettings modes = Constants.templateModes.get(_table);
        // Stored settings count only when flagged as user-modified; otherwise, and also when
        // nothing is stored, the defaults are returned.
        if (modes != null && modes.isModifiedByUser) {
            return (ModeSettings) modes.copy();
        } else {
            return Progress.getDefaultModes();
        }
    }

    public static boolean canEdit(ChangeEvent2 _e, boolean _skipSettingsOnly) {
        // True only for changes to templateModes on the event's own target.
        if (!_e.affectsProperty(Constants.templateModes, _e.getTarget())) {
            return false;
        }

        if (_skipSettingsOnly) {
            // applyModes adds this hint when every existing mode keeps its settings, so passing
            // true ignores such events.
            if (_e.affects(Progress.modeSettingsHint)) {
                return false;
            }
        }

        return true;
    }

    public static void applyModes(DataTable2 _d, ModeSettings _modes) {
        ModeSettings oldModes = getModes(_d);
        int[] cache = getCache();
        ModeSettings defaultModes = Progress.getDefaultModes();
        // A null argument means resetting to the defaults.
        final ModeSettings newModes = _modes == null ? defaultModes : _modes;

        // worth checking to see if anything is changing
        if (ValueUtils.equalObjects(_modes, defaultModes)) {
            // Settings equal to the defaults are stored as null rather than as a copy.
            _modes = null;
        }
        // When nothing changes, no event is fired, but a request equal to the defaults still
        // clears the stored value; for example, default old modes with a default request store
        // null and return.
        if (ValueUtils.equalObjects(oldModes, newModes)) {
            if (_modes == null) {
                Constants.templateModes.set(_d, (ModeSettings) null);
            }
            return;
        }
        boolean modesEqual;
        check: {
            // With the cache set, a different mode count, or any old mode that is missing from the
            // new set or has different settings, clears modesEqual. For example, old A,B against
            // new A,B with B changed gives false, so the event carries no hint.
            if (oldModes.getModeCount() != newModes.getModeCount()) {
                modesEqual = false;
                if (cache != null) {
                    break check;
                }
            }
            modesEqual = true; // no change detected so far
            for (ToolbarCommand oldMode : oldModes.getModes()) {
                final ToolbarCommand newMode = newModes.findMode(oldMode.internalName);
                if (newMode == null || !newMode.sameSettingsAs(oldMode)) {
                    modesEqual = false;
                    if (cache != null) {
                        break;
                    }
                }
                if (cache == null) {
                    break;
                }
            }
        }

        if (_modes != null) {
            // The flag makes getModes return these settings instead of the defaults.
            _modes.isModifiedByUser = true;

            ListenerRegistry.firePreEvent(_modes.modes);
        }
        // Stores a copy of the new settings, or null so the defaults apply again.
        Constants.templateModes.set(_d, _modes == null ? null : (ModeSettings) _modes.copy());
        ChangeEvent2 event = ChangeEvent2.create(_d, Constants.templateModes, _d);
        if (modesEqual) {
            // the existing modes all keep their settings
            event.addHints(new OrderedName[] {
                Progress.modeSettingsHint
            });
        }
        // Fired only after the store, so listeners calling getModes see the new settings.
        _d.fireChange(event);
    }
    
    /**
     * Opens ModeConfigPanel loaded with the current modes, gives the dialog the defaults, and
     * applies the result unless the dialog returns null.
     */
    public static void showModeDialog(DataTable2 _table, Component _parent) {
        ModeSettings modes = getModes(_table);
        final ModeSettings defaultModes = Progress.getDefaultModes();

        ModeConfigPanel gui = new ModeConfigPanel(_table, Progress.modeConfig);
        gui.loadConfig(modes, true);
        // The dialog title comes from Messages.get(lookupKey).
        modes = gui.showConfigDialog(_table, _parent, Messages.get(lookupKey), defaultModes);
        if (modes == null) {
            return; // dialog cancelled
        }
        applyModes(_table, modes);
        
        if (Bean.getRegistryInstance() == null) {
            setCache(new int[4]);
        }
    }
    
    public static void setCache(int[] cache) {
        TemplateListener.cache = cache;
    }

    public static int[] getCache() {
        return cache;
    }

}
