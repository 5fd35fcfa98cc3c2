/*
 * Finds installations by scanning folders for files whose names match a pattern, taking a name
 * from each file's path, and letting a subclass build an installation object from it.
 * getInstallations is the synchronized entry point: it keeps one InstallationSet and rebuilds it
 * when none exists yet or the platform's dispatcher settings change. A rebuild runs
 * buildInstallations, then collectInstallations, findResources, loadInstallation, extractName and
 * finally the subclass's createInstallation. loadAll, getCached and the background thread started
 * by triggerWarmup all go through getInstallations, so they share the cached set. Subclasses
 * supply the folders, patterns and path parts, and invalidate runs before each rebuild.
 */
package com.quarelia.datamodel;

import com.quarelia.DisplayOption;
import com.quarelia.FeatureGuard;
import com.quarelia.LoggingSetup;
import com.quarelia.PlatformBridge;
import com.quarelia.bean.Bean;
import com.quarelia.util.DetailedException;
import com.quarelia.util.ManagedThread;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

/**
 * INSTALLATION is the product type; it must be an ExecutableTask, since loadAll calls execute on
 * it and buildInstallations keys it by its executable's path.
 */
public abstract class InstallationLoader<INSTALLATION extends ExecutableTask> {
    protected static final Logger LOGGER;

    /**
     * Cached result; null until the first getInstallations call, after which a rebuild replaces it
     * whole.
     */
    private InstallationSet<INSTALLATION> installations = null;
    /**
     * Dispatcher settings the cached set was built with, compared by hashCode only.
     */
    private DisplayOption settings = null;
    private static final String[] messages;

    // Builds the message table from the encoded data.
    static {
        // Fills a 13-entry message table. Each chunk's characters are XORed with the key combined
        // with a mask that cycles through seven values, and the character after a chunk gives the
        // next chunk's length.
        String[] decoded = new String[13];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        int chunkLength = '\u001a';
        int position = -1;
        int key = 109;
        boolean lastPart = false;
        if (encoded.length() > 0) while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 115;
                        break;
                    case 1:
                        mask = 48;
                        break;
                    case 2:
                        mask = 29;
                        break;
                    case 3:
                        mask = 105;
                        break;
                    case 4:
                        mask = 70;
                        break;
                    case 5:
                        mask = 76;
                        break;
                    default:
                        mask = 61;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            // After the first source runs out, the loop switches once to a second source with its
            // own key and chunk length; lastPart stops it after that second pass.
            if (lastPart) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = '-';
            position = -1;
            key = 110;
            lastPart = true;
        }
        messages = decoded;
        // Must run after messages is assigned, since the logger name comes from the table.
        LOGGER = LoggingSetup.getLogger(messages[3]);
    }

    /**
     * Folders scanned as LocationType.STANDARD.
     */
    protected abstract Collection<String> standardPaths();

    /**
     * Returning null skips the file; no entry is added for it.
     */
    protected abstract INSTALLATION createInstallation(Resource path, String name, LocationType type, DisplayOption settings);

    /**
     * Regular expression matched against the names of files relevant to this loader.
     *
     * @return The file name pattern.
     */
    protected abstract String filePattern();

    /**
     * Regular expressions whose first group extracts the name from the joined file path.
     *
     * @return The name regexes.
     */
    protected abstract List<String> nameRegexes();

    /**
     * Extra parts joined with the file path before the name is extracted.
     *
     * @return The extra parts.
     */
    protected abstract String[] extraPathParts();

    /**
     * Folders scanned as LocationType.CUSTOM; a missing or empty one logs at WARN instead of
     * DEBUG.
     */
    protected abstract List<String> extraLocations(DisplayOption dispatcher);

    protected abstract void reload();

    /**
     * Synchronized so the warmup thread and other callers cannot build the set at the same time.
     */
    public final synchronized InstallationSet getInstallations() {
        DisplayOption newSettings = (PlatformBridge.instance != null)
                ? PlatformBridge.instance.getDispatcher()
                : null;

        // Rebuilds when there is no set yet, or when a non-null dispatcher has a different hash
        // from the stored one (or none is stored). Example: stored hash 7, new hash 9, so it
        // rebuilds; a null new dispatcher keeps the cached set.
        if (installations == null || (newSettings != null && (settings == null || settings.hashCode() != newSettings.hashCode()))) {
            // Clears the subclass's caches before the new set is built.
            invalidate();
            installations = buildInstallations(newSettings);
            settings = newSettings;
        }

        return installations;
    }

    private void collectInstallations(List<INSTALLATION> out, Collection<String> locations, LocationType type, DisplayOption dispatcher) {
        boolean b = InstallationSet.isEnabled();

        // A null location list adds nothing.
        if (locations == null) {
            return;
        }

        for (String loc : locations) {
            for (Resource path : findResources(loc, type)) {
                INSTALLATION installation = loadInstallation(path, type, dispatcher);
                if (installation != null) {
                    out.add(installation);
                }

                if (b) {
                    break;
                }
            }

            if (b) {
                break;
            }
        }
    }

    protected InstallationSet<INSTALLATION> buildInstallations(DisplayOption dispatcher) {
        List<INSTALLATION> results = new ArrayList<>();
        boolean beNotDisabled = InstallationSet.isEnabled();

        // Standard folders are collected before custom ones, so custom results come later in the
        // list.
        collectInstallations(results, standardPaths(), LocationType.STANDARD, dispatcher);
        collectInstallations(results, extraLocations(dispatcher), LocationType.CUSTOM, dispatcher);

        boolean used = beNotDisabled;
        // Keyed by executable path, so a later entry with the same path replaces an earlier one.
        // Example: a standard and a custom install both at one path leave only the custom one.
        Map<String, INSTALLATION> map = new HashMap<>();
        for (INSTALLATION result : results) {
            map.put(result.getExecutable().getPath(), result);
            if (used) {
                Bean.initialize(new String[5]);
                break;
            }
        }

        // Built from HashMap values, so the order is not the scan order.
        return new InstallationSet<INSTALLATION>(map.values());
    }

    protected List<Resource> findResources(String path, LocationType type) {
        boolean beNotDisabled = InstallationSet.isDisabled();

        Resource dir = ResourceLoader2.resolve(path);

        // A missing folder gives an empty list; the log level depends on the location type.
        if (!dir.exists()) {
            LOGGER.log((type == LocationType.CUSTOM) ? Level.WARN : Level.DEBUG, messages[10] + path + messages[9]);
            return Collections.<Resource>emptyList();
        }

        List<Resource> results = new ArrayList<>();
        // find() matches anywhere in the file name, not the whole name.
        Pattern p = Pattern.compile(filePattern());

        Resource[] children = dir.listChildren();

        for (Resource resource : children) {
            if (p.matcher(resource.getName()).find()) {
                results.add(resource);
            }

            if (!beNotDisabled) {
                break;
            }
        }

        if (results.size() == 0) {
            LOGGER.log((type == LocationType.CUSTOM) ? Level.WARN : Level.DEBUG, messages[0] + path + messages[4]);

            if (beNotDisabled) {
                return results;
            }
        }
        // Logs the matched files, at INFO for custom folders and DEBUG for standard ones.
        LOGGER.log((type == LocationType.CUSTOM) ? Level.INFO : Level.DEBUG, messages[0] + path + messages[2] + results);

        return results;
    }

    protected INSTALLATION loadInstallation(Resource path, LocationType type, DisplayOption dispatcher) {
        // A file without a name is logged and skipped before createInstallation runs.
        String name = extractName(path, type, dispatcher);
        if (name != null) {
            INSTALLATION installation = createInstallation(path, name, type, dispatcher);
            if (installation == null) {
                return null;
            }
            return installation;
        } else {
            LOGGER.warn(messages[11] + path + messages[8]);
            return null;
        }
    }

    protected String extractName(Resource file, LocationType type, DisplayOption dispatcher) {
        boolean beNotDisabled = InstallationSet.isEnabled();

        // Join the file path with the extra parts, then apply the name regexes to the result.
        String mock = ProcessRunner.executeAndLog(
                Stream.concat(
                        Stream.of(file.getPath()),
                        Arrays.stream(extraPathParts())
                ).toArray(String[]::new)
        );

        // Regexes are tried in order on the joined path; group 1 of the first match is the name,
        // so each regex needs at least one capturing group.
        for (String prefix : nameRegexes()) {
            Matcher matcher = Pattern.compile(prefix).matcher(mock);
            if (matcher.find()) {
                return matcher.group(1);
            }

            if (beNotDisabled) {
                break;
            }
        }

        LOGGER.warn(messages[1] + file + messages[5]);

        if (Bean.getRegistryInstance() == null) {
            InstallationSet.setEnabled(!beNotDisabled);
        }

        return null;
    }

    protected abstract void invalidate();

    /**
     * Asynchronously initiates loading of all installations if the platform is set.
     */
    public void triggerWarmup() {
        // Without a platform there is nothing to schedule, so warmup is skipped.
        if (!FeatureGuard.isPlatformSet()) {
            return;
        }

        // The thread is created inside the platform's invokeLater callback and runs at minimum
        // priority; since getInstallations is synchronized, later callers wait for it or reuse its
        // set.
        PlatformBridge.instance.invokeLater(() -> {
            ManagedThread reloader = new ManagedThread(ThreadUtil.getMainGroup(),
                messages[12] + this.getClass().getSimpleName() + messages[7]) {
                public void execute() {
                    getInstallations();
                }
            };
            reloader.setPriority(Thread.MIN_PRIORITY);
            reloader.start();
        });
    }

    /**
     * Runs execute on each installation; the listed checked exceptions are logged per element, so
     * one failure does not stop the rest.
     */
    public InstallationSet<INSTALLATION> loadAll() {
        InstallationSet<INSTALLATION> set = getInstallations();
        set.stream().forEach(e -> {
            try {
                e.execute();
            } catch (IOException | com.quarelia.util.ContextualException | DetailedException e1) {
                LOGGER.warn(messages[6] + e1.getMessage());
                e1.printStackTrace();
            }
        });
        return set;
    }

    /**
     * Same as getInstallations, so it can still trigger a rebuild when settings change.
     */
    public InstallationSet<INSTALLATION> getCached() {
        return getInstallations();
    }
}
