/*
 * Keeps two cached maps of native view type descriptors, keyed by descriptor id without regard to
 * case: one built from all versions and one from a filtered set. Every public read goes through
 * getVersions, which first calls refreshIfStale. That method rebuilds both maps through reload
 * when none has been built yet, or once a minute while IndexEntry.current() is non-null. reload
 * makes a descriptor per Catalog2 type and loads each browser-based version's manifest through
 * loadManifest; a failed load is recorded as an invalid reason rather than dropping the version.
 * openFile serves a version's files resolved under its build folder, and log and exception
 * messages are assembled from the STRINGS table filled in the static block.
 */
package com.quarelia.standardviews.common;

import com.quarelia.ActivationState;
import com.quarelia.ResourceHub;
import com.quarelia.ViewApiManifest;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.entity.IndexEntry;
import com.quarelia.entity.ResourceResolver2;
import com.quarelia.pub.AbstractItem;
import com.quarelia.pub.BrowserBasedNativeView;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.NativeViewType;
import com.quarelia.standardviews.ViewRegistry;
import com.quarelia.util.ActivityLog;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.ResourceException;
import com.quarelia.util.TaggedException;
import com.quarelia.util.res.Resource;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

/** A singleton to manage native view version availability */
public class FeatureGate {
    /**
     * The only instance; the private constructor below stops any other from being made.
     */
    public static final FeatureGate INSTANCE = new FeatureGate();
    private FeatureGate() {}

    /**
     * Filtered map, read when allNativeViewTypes is false; it stays null until the first reload,
     * which is what forces the first refresh.
     */
    private final AtomicReference<Map<String,NativeViewType>> versionsCache = new AtomicReference<>();
    /**
     * Map built with allNativeViewTypes true, read by getVersions for that flag.
     */
    private final AtomicReference<Map<String,NativeViewType>> allVersionsCache = new AtomicReference<>();
    /**
     * Starts two minutes (120000 ms) in the past, beyond the 60000 ms interval, so the first timed
     * staleness check already counts as due.
     */
    private volatile long lastRefreshTime = System.currentTimeMillis() - 2 * 60 * 1000;
    private static final long refreshIntervalMillis = 60 * 1000;
    private static final String[] STRINGS;

    // Decodes the string table used by this class
    static {
        // Each of the 22 slots, indices 0 to 21, is read somewhere below to build a message.
        String[] decoded = new String[22];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = 'S';
        int offset = -1;
        if (packedLength == 0) STRINGS = decoded; else
        outer: while (true) {
            int key = 32;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                int currentPass = pass;
                int passCopy = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int keyCopy = key;
                int decoding;
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy2 = keyCopy;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String value = new String(buffer).intern();
                            int limitCopy2 = limit;
                            switch (currentPass) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    STRINGS = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '!';
                                    offset = -1;
                                    break;
                            }
                            key = 87;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int keyValue = keyCopy;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] targetCopy = target;
                        int positionCopy = position;
                        int keyValueCopy = keyValue;
                        char ch = target[position];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 109;
                                break;
                            case 1:
                                mask = 113;
                                break;
                            case 2:
                                mask = 30;
                                break;
                            case 3:
                                mask = 62;
                                break;
                            case 4:
                                mask = 73;
                                break;
                            case 5:
                                mask = 54;
                                break;
                            default:
                                mask = 32;
                                break;
                        }
                        targetCopy[positionCopy] = (char) (ch ^ (keyValueCopy ^ mask));
                        index++;
                        if (keyCopy != 0) {
                            decoding = 1;
                            break;
                        }
                        keyValue = keyCopy;
                        target = buffer;
                        position = keyCopy;
                    }
                }
            }
        }
    }


    /**
     * The result of BeanUtils3.copy is wrapped as unmodifiable, so callers get
     * UnsupportedOperationException on put or remove.
     */
    public Map<String,NativeViewType> getVersionMap(final boolean allNativeViewTypes) {
        return Collections.unmodifiableMap(BeanUtils3.copy(getVersions(allNativeViewTypes)));
    }

    /**
     * Lookup is case-insensitive because the cached map uses String.CASE_INSENSITIVE_ORDER, so
     * "Beta" finds an entry stored as "beta"; an unknown version makes get return null, which is
     * passed on to copy.
     */
    public NativeViewType getVersion(final boolean allNativeViewTypes, String version) {
        return BeanUtils3.copy(getVersions(allNativeViewTypes).get(version));
    }

    private Map<String,NativeViewType> getVersions(boolean allNativeViewTypes) {
        refreshIfStale();
        return allNativeViewTypes ? allVersionsCache.get() : versionsCache.get();
    }

    private void refreshIfStale() {
        // With a last refresh at t=0 and IndexEntry.current() non-null, a call at 59999 ms uses
        // the cache and one at 60000 ms reloads; while IndexEntry.current() is null, an already
        // built map is never reloaded by time.
        if (versionsCache.get() == null || (IndexEntry.current() != null && System.currentTimeMillis() - lastRefreshTime >= refreshIntervalMillis)) {
            reload(true);
            // The timestamp is set only after both reloads return, so if either throws, the next
            // call tries again.
            reload(false);
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    private void reload(boolean allNativeViewTypes) {

        // If overriding native view types
        final Bean[] overrides = GroupDefinition.getOverrides();

        // A fresh map on every reload, so a reader holding the previous map never sees it change.
        final Map<String,NativeViewType> newVersions = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        // For each native view type
        for (Catalog2 type : Catalog2.values()) {

            // Skip the custom type unless overriding native view types
            if (type == Catalog2.CUSTOM && overrides == null)
                continue;

            // Create descriptor (without versions)
            NativeViewType descriptor = type.createDescriptor();

            // Get the versions matching the filters
            Map<String,AbstractItem> versions = descriptor.getVersionMap(allNativeViewTypes, allNativeViewTypes==false, allNativeViewTypes==false, allNativeViewTypes==false);
            // versions comes from getVersionMap with the first flag equal to allNativeViewTypes
            // and the other three its negation; with no matching versions the type is logged and,
            // without overrides, gets no entry at all.
            if (versions.isEmpty()) {
                // A null level is passed straight to ViewRegistry.applyResourceHint.
                log(null, STRINGS[16] + type);
                if (overrides == null)
                    continue;
            }

            // Populate version metadata (e.g. manifest.json)
            for (AbstractItem av0 : versions.values()) {
                // Only browser-based versions carry a manifest; other AbstractItem kinds pass
                // through unchanged.
                if (av0 instanceof BrowserBasedNativeView) {
                    BrowserBasedNativeView av = (BrowserBasedNativeView) av0;
                    try {
                        av.manifest = loadManifest(av);
                        // Clearing the reason lets a version that failed on an earlier refresh
                        // become valid again once its manifest loads.
                        av.invalidReason = null;
                    } catch (Exception e) {
                        log(STRINGS[2], STRINGS[7]+type);
                        ErrorReporter2.report(e, STRINGS[20]+type + STRINGS[11] + e.getMessage());
                        av.manifest = null;
                        av.invalidReason = STRINGS[21]+type;
                    }
                }

                // If overriding native view types
                if (overrides != null)
                    break;
            }

            // Remove invalid versions
            descriptor.versions.entrySet().removeIf((entry) -> versions.containsKey(entry.getKey())==false);

            // Add the version
            if (newVersions.put(descriptor.id, descriptor)==null) {
                // put returns null only for a new id, so two Catalog2 types producing the same
                // descriptor id end in IllegalStateException at the else branch.
                log(STRINGS[5], STRINGS[13]+type);
                if (overrides != null)
                    throw new IllegalStateException(STRINGS[8]+type);
            } else {
                throw new IllegalStateException(STRINGS[8]+type);
            }

            // If overriding native view types
            if (overrides != null)
                break;
        }

        // Update the cache
        if (allNativeViewTypes) {
            // Without overrides the unfiltered map goes only into allVersionsCache; the separate
            // reload(false) call fills versionsCache.
            this.allVersionsCache.set(newVersions);
            if (overrides == null)
                return;
        }
        this.versionsCache.set(newVersions);
    }

    public static ViewApiManifest loadManifest(final BrowserBasedNativeView av) throws Exception {

        // Open the manifest
        final ActivationState as = ActivationState.getInstance();
        final Resource manifest = as.getResource(STRINGS[12]+av.buildFolder+STRINGS[9]);

        // If overriding native view types
        final Bean[] overrides = GroupDefinition.getOverrides();

        // Load the manifest, and log any errors/warnings
        ViewApiManifest m = null;
        // Messages logged while the manifest is read are collected in this scope and reported
        // after success or failure.
        ActivityLog log = MessageDialogs.pushScope();
        try {
            try {
                m = JsonBinder.plainInstance.read(manifest, ViewApiManifest.class, false);
            } catch (RestApiException e) {
                // The wrapped message differs depending on whether ResourceHub has been
                // initialized.
                if (ResourceHub.isInitialized()) {
                    throw new TaggedException(STRINGS[6]+e.getMessage()+STRINGS[4]+manifest, e);
                } else {
                    throw new TaggedException(STRINGS[17]+manifest, e);
                }
            }
        } catch (Throwable t) {
            List messages = log.getMessages();
            if (!messages.isEmpty()) {
                // The report key joins the resource text with its last-modified time, so an edited
                // manifest gives a new key.
                new ErrorReporter2(STRINGS[14]+manifest+STRINGS[18]).withMessages(messages.toArray()).reportOnce(manifest + "" + manifest.getLastModified());
            }
            // Rethrown after reporting, so reload's catch still marks the version invalid.
            throw t;
        }
        List messages = log.getMessages();
        if (!messages.isEmpty()) {
            new ErrorReporter2(STRINGS[3]+manifest+STRINGS[10]).withMessages(messages.toArray()).reportOnce(manifest + "" + manifest.getLastModified());
        }
        // A read that returns null without throwing becomes a NullPointerException naming the
        // build folder, which reload also records as an invalid version.
        if (m == null)
            throw new NullPointerException(STRINGS[1]+av.buildFolder);

        // Default to native
        if (m.isNative == null)
            m.isNative = true;

        // Apply overriden status
        if (av.isNativeOverride != null)
            m.isNative = av.isNativeOverride;

        // Check name
        if (m.name == null)
            throw new NullPointerException(STRINGS[19]+av.buildFolder);

        if (overrides != null)
            Bean.setKeys(new String[2]);

        // By here m has a non-null name, and isNative is true when the manifest left it unset,
        // replaced by av.isNativeOverride whenever that is non-null.
        return m;
    }

    /**
     * findAsset never returns null; a missing asset surfaces as IllegalStateException from it.
     */
    public static HttpResponse2 openFile(final BrowserBasedNativeView av, final String path) throws ResourceException {
        return HttpResponse2.fromResource(findAsset(av, path));
    }

    /**
     * Find an asset from a web view
     * @param av The descriptor
     * @param fileName The path of the file
     */
    private static Resource findAsset(final BrowserBasedNativeView av, final String fileName) {
        // The file name is appended directly to the build folder, so any separator must already be
        // in one of them.
        Resource customAsset = ResourceResolver2.openResource(av.buildFolder+""+fileName);
        // A virtual resource is served only if it exists; a non-virtual one is returned without an
        // existence check.
        if (customAsset != null && (!customAsset.isVirtual() || customAsset.exists())) {
            return customAsset;
        }

        boolean canFetchFromSdk = ResourceHub.isInitialized();

        {
            // The message names the build folder, version id and file name, with an extra suffix
            // when ResourceHub is initialized.
            String message = av.buildFolder+""+av.id+STRINGS[15]+fileName;
            if (canFetchFromSdk)
                message += STRINGS[0];
            throw new IllegalStateException(message);
        }
    }

    private static void log(String level, String message) {
        ViewRegistry.applyResourceHint(level, message);
    }

}
