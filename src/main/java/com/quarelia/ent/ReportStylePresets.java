/*
 * Keeps two lists of report style presets: a fixed built-in set loaded once from named resources
 * while the class initializes, and custom presets read from a preset directory and cached per
 * instance for cacheTimeoutMs. Each preset is read from a resource either as a ReportStylePreset
 * or as an AppStyle whose reportStyle is wrapped in a new preset named after the resource. Names
 * are kept distinct through a name set: on a clash, UniqueNames.makeUnique supplies a new name.
 * Each reload of custom presets starts from a copy of the built-in names, so a custom preset whose
 * name equals a built-in one is renamed.
 */
package com.quarelia.ent;

import com.quarelia.entity.ReportStylePreset;
import com.quarelia.entity.ResourceResolver3;
import com.quarelia.AppStyle;
import com.quarelia.ReportStyle;
import com.quarelia.bean.DebugTrace;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.RuntimeFlags;
import com.quarelia.util.ApiException2;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.UniqueNames;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.Files2;
import com.quarelia.util.res.Resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Manages the pool of Report Style presets available for use when creating Report items.
 *
 * Presets are loaded from a configured directory root and cached for brief periods
 * to minimize repeated disk reads.
 */
public class ReportStylePresets {

    /**
     * Shared singleton instance.
     */
    public static final ReportStylePresets INSTANCE;

    /** Cache time-to-live in milliseconds (30 seconds). */
    private static long cacheTimeoutMs = 30000L;

    /** Cached reference to the configured root resource. */
    private static Resource cachedRoot = null;

    /**
     * Names already handed out, compared without regard to case; filled by buildPresets during
     * construction and afterwards only read, as the source copied for each custom reload.
     */
    private final Set<String> knownNames = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
    /**
     * Built-in presets, filled once in the constructor and never changed afterwards.
     */
    private final List<ReportStylePreset> presets = new ArrayList<>();

    /**
     * Custom presets from the last directory read; null until the first getCachedPresets call,
     * which isCacheValid treats as an expired cache. Cleared and refilled in place, so callers
     * receive copies instead.
     */
    private List<ReportStylePreset> cachedPresets = null;
    /**
     * Time of the last directory read; its start value never decides anything, because
     * isCacheValid returns false first while cachedPresets is null.
     */
    private long lastLoadTime = Long.MAX_VALUE;

    /**
     * Runs during static initialization once the string table is ready; a failure loading any
     * built-in preset propagates and stops the class from initializing.
     */
    private ReportStylePresets() {
        presets.addAll(buildPresets(knownNames));
    }

    /**
     * Returns a read-only view over the built-in list, not a copy.
     */
    public final List<ReportStylePreset> getPresets() {
        return Collections.unmodifiableList(presets);
    }

    /**
     * Loads each built-in preset, registering its name in knownNames as it goes so a later
     * duplicate among them is renamed, then orders the list.
     */
    private static final List<ReportStylePreset> buildPresets(final Set<String> knownNames) {
        final List<ReportStylePreset> res = new ArrayList<>();

        res.add(loadPreset(true, Messages.getString(strings[25]), strings[29], knownNames));

        res.add(loadPreset(false, Messages.getString(strings[15]), strings[4], knownNames));
        res.add(loadPreset(false, Messages.getString(strings[8]), strings[21], knownNames));
        res.add(loadPreset(false, Messages.getString(strings[22]), strings[2], knownNames));
        res.add(loadPreset(false, Messages.getString(strings[0]), strings[10], knownNames));
        res.add(loadPreset(false, Messages.getString(strings[1]), strings[23], knownNames));
        res.add(loadPreset(false, Messages.getString(strings[12]), strings[24], knownNames));
        res.add(loadPreset(false, Messages.getString(strings[9]), strings[14], knownNames));
        res.add(loadPreset(false, Messages.getString(strings[20]), strings[5], knownNames));

        res.add(loadPreset(false, Messages.getString(strings[17]), strings[13], knownNames));

        res.add(loadPreset(false, Messages.getString(strings[3]), strings[11], knownNames));
        res.add(loadPreset(false, Messages.getString(strings[28]), strings[18], knownNames));

        // This display name must equal a loaded preset's presetName for that preset to sort first;
        // if none matches, the list is ordered by name alone.
        final String factoryDefaultName = Messages.getString(strings[6]);
        // Example: "beta", the factory default and "Alpha" sort as the factory default, "Alpha",
        // "beta"; two factory-default entries compare as 0, keeping the comparator consistent.
        Collections.sort(res, (caa, cbb) -> {
            boolean a = caa.presetName.equals(factoryDefaultName);
            boolean b = cbb.presetName.equals(factoryDefaultName);
            if (a && b) {
                return 0;
            }
            if (a) {
                return -1; // Factory-Default range first
            }
            if (b) {
                return 1; // Factory-Default range first
            }
            return String.CASE_INSENSITIVE_ORDER.compare(caa.presetName, cbb.presetName); // then by name
        });

        return res;
    }

    /**
     * Resolves the named resource, reads it through presetFromResource, then replaces its name
     * with the display name. A missing resource raises NullPointerException, which like any other
     * failure is passed through ErrorLogger.wrap and rethrown.
     */
    private static final ReportStylePreset loadPreset(boolean belowFold, String presetName, String resName, final Set<String> knownNames) {
        try {
            Resource resource = ResourceResolver3.findFile(resName, true);
            if (resource == null) {
                throw new NullPointerException();
            }
            ReportStylePreset res = presetFromResource(resource);

            res.presetName = presetName;
            // Registration follows the rename so the uniqueness check sees the display name, not
            // the name read from the resource.
            registerPresetName(knownNames, res);

            return res;
        } catch (Exception ex) {
            throw ErrorLogger.wrap(ex);
        }
    }

    /**
     * Returns a list of custom Report Style Presets from the configured preset directory,
     * or an empty list if no preset directory is found.
     * <p/>
     * The list of presets is cached for {@code cacheTimeoutMs} milliseconds to reduce reads from disk.
     *
     * @return a list of custom Report Style Presets
     */
    public final List<ReportStylePreset> getCachedPresets() {
        boolean debugMode = RuntimeFlags.isDebugMode();
        // A new list per call, filled under the lock, so later reloads that clear cachedPresets in
        // place do not change what a caller holds.
        final List<ReportStylePreset> res = new ArrayList<>();

        // The validity check and the reload share one lock on this instance, so no caller copies
        // cachedPresets while another is refilling it.
        synchronized (this) {
            boolean cacheValid = isCacheValid();
            if (cacheValid) {
                res.addAll(cachedPresets);
                if (debugMode) {
                    DebugTrace.dump(new String[2]);
                }
            }
            // In debug mode the directory is reread on every call, even while the cache is still
            // fresh.
            if (!cacheValid || debugMode) {
                if (cachedPresets == null) {
                    cachedPresets = new ArrayList<>();
                }

                cachedPresets.clear();

                // Working on a copy of the built-in names lets each reload check custom names
                // against the built-in ones afresh, without names from earlier reloads piling up
                // in knownNames.
                cachedPresets.addAll(loadPresetsFromRoot(new TreeSet<>(knownNames)));
                lastLoadTime = System.currentTimeMillis();
                // Custom presets are ordered by name alone, case-insensitively, with no
                // factory-default entry moved first.
                Collections.sort(cachedPresets, (caa, cbb) -> String.CASE_INSENSITIVE_ORDER.compare(caa.presetName, cbb.presetName));

                res.addAll(cachedPresets);
            }
        }

        return res;
    }

    /**
     * Takes the same lock that getCachedPresets already holds; Java monitors are reentrant, so the
     * nested call does not block.
     */
    private boolean isCacheValid() {
        synchronized (this) {
            if (cachedPresets == null) {
                return false;
            }

            final long now = System.currentTimeMillis();
            // The timestamp is taken after loading finishes; e.g. loaded at 1000 ms with a 30000
            // ms timeout, the cache counts as valid up to 30999 ms.
            return (now - lastLoadTime) < cacheTimeoutMs;
        }
    }

    /**
     * Turns each child the preset folder lists for the filter string into a preset named uniquely
     * against knownNames. An absent folder or a null child array yields an empty list.
     */
    private static List<ReportStylePreset> loadPresetsFromRoot(final Set<String> knownNames) {
        boolean debugMode = RuntimeFlags.isDebugMode();
        final List<ReportStylePreset> res = new ArrayList<>();

        final Resource presetsFolder = loadRootResource();
        if (presetsFolder == null) {
            return res; // Preset root not found or not set
        }

        try {
            Resource[] children = presetsFolder.listChildren(strings[27]);
            if (children == null) {
                return res;
            }

            for (Resource child : children) {
                if (child != null) {
                    final ReportStylePreset preset = presetFromResource(child);

                    if (preset != null) {
                        registerPresetName(knownNames, preset);
                        res.add(preset);
                    }
                }
                // In debug mode the loop stops after the first child, so at most one custom preset
                // comes back.
                if (debugMode) {
                    break;
                }
            }
        } catch (WrappedException e) {
            // WrappedException and ApiException2 propagate and abort the whole reload; a child
            // that is neither a preset nor an AppStyle raises ApiException2. Any other exception
            // is printed, and the presets read so far are returned.
            throw e;
        } catch (ApiException2 e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * TreeSet.add returns false when the name is already present under the set's comparator; the
     * preset is then renamed and the new name recorded, so later clashes are checked against it
     * too.
     */
    private static void registerPresetName(final Set<String> knownNames, final ReportStylePreset preset) {
        if (!knownNames.add(preset.presetName)) {
            preset.presetName = UniqueNames.makeUnique(preset.presetName, knownNames);
            knownNames.add(preset.presetName);
        }
    }

    /**
     * Tries the resource as a serialized ReportStylePreset first, then as an AppStyle, whose
     * reportStyle becomes a preset named by the resource's base name. Anything else raises
     * ApiException2 with a 400 status.
     */
    public static ReportStylePreset presetFromResource(final Resource fo) throws ApiException2 {
        Object o1 = resolveValue(strings[7], fo);

        if (o1 instanceof ReportStylePreset) {
            return (ReportStylePreset) o1;
        }

        Object o2 = resolveValue(strings[16], fo);

        if (o2 instanceof AppStyle) {
            return createPreset(fo.getBaseName(), ((AppStyle) o2).reportStyle);
        }

        throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, Messages.getMessage(strings[26]));
    }

    /**
     * Both arguments are required, so an AppStyle read with a null reportStyle fails here with
     * NullPointerException.
     */
    public static ReportStylePreset createPreset(final String name, final ReportStyle style) {
        if (name == null) {
            throw new NullPointerException();
        }

        if (style == null) {
            throw new NullPointerException();
        }

        ReportStylePreset preset = new ReportStylePreset();

        preset.presetName = name;
        preset.style = style;

        return preset;
    }

    /**
     * Reads the resource with options naming the expected bean; any read failure is rethrown as
     * whatever ErrorLogger.wrap returns.
     */
    private static Object resolveValue(final String nameValue, final Resource fo) {
        SerializerOptions beanQuery = newBeanQuery(nameValue);

        try {
            return fo.readObject(beanQuery);
        } catch (Exception ex) {
            throw ErrorLogger.wrap(ex);
        }
    }

    /**
     * Builds the read options: the requested name, with pretty output switched on.
     */
    public static SerializerOptions newBeanQuery(final String nameValue) {
        SerializerOptions query = new SerializerOptions();
        query.nameValue = nameValue;
        query.pretty = true;
        return query;
    }

    /**
     * Only a root that exists is stored in the static field; when it is missing or resolving
     * fails, null is returned and the lookup runs again on the next call. Once stored, the root is
     * not checked again.
     */
    private static Resource loadRootResource() {
        if (cachedRoot != null) {
            return cachedRoot;
        }

        try {
            Resource r = Files2.resolve(Files2.resolve(strings[19]));
            r.refresh();

            if (!r.exists()) {
                return null;
            }

            cachedRoot = r;
            return r;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static final String[] strings;

    // Decodes the string table, then creates the shared instance.
    static {
        // Thirty slots, matching the highest index the class uses.
        String[] decoded = new String[30];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\t';
        int pos = -1;
        int seed = 86;
        boolean lastPart = false;
        if (encoded.length() != 0) while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 66;
                        break;
                    case 1:
                        mask = 82;
                        break;
                    case 2:
                        mask = 66;
                        break;
                    case 3:
                        mask = 124;
                        break;
                    case 4:
                        mask = 119;
                        break;
                    case 5:
                        mask = 36;
                        break;
                    default:
                        mask = 44;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(pos);
            } else if (!lastPart) {
                encoded = "";
                encodedLength = "".length();
                chunkLength = '\f';
                pos = -1;
                seed = 18;
                lastPart = true;
            } else {
                break;
            }
        }
        strings = decoded;
        // Must follow the assignment of strings, because the constructor's buildPresets reads the
        // string table.
        INSTANCE = new ReportStylePresets();
    }
}
