package com.quarelia.datamodel;

import com.quarelia.DisplayOption;
import com.quarelia.LoggingSetup;
import com.quarelia.TokenList;
import com.quarelia.util.res.Files2;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.Logger;

public abstract class DefaultInstallationLoader extends InstallationLoader<QueryNode> {
    protected static final Logger LOGGER2;
    public static final DefaultInstallationLoader INSTANCE;

    private static final String namePattern;
    private static final String resourceName;
    private static final String[] messages18;

    // Builds the message table from the encoded data.
    static {
        String[] decoded = new String[15];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        int chunkLength = '\u0015';
        int position = -1;
        int key = 21;
        boolean lastPart = false;
        if (encoded.length() > 0) while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 68;
                        break;
                    case 1:
                        mask = 108;
                        break;
                    case 2:
                        mask = 83;
                        break;
                    case 3:
                        mask = 26;
                        break;
                    case 4:
                        mask = 94;
                        break;
                    case 5:
                        mask = 111;
                        break;
                    default:
                        mask = 34;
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
            if (lastPart) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\u0003';
            position = -1;
            key = 80;
            lastPart = true;
        }
        messages18 = decoded;
        namePattern = messages18[1];
        resourceName = messages18[13];
        LOGGER2 = LoggingSetup.getLogger(messages18[5]);
        INSTANCE = createDefault();
    }

    private static DefaultInstallationLoader createDefault() {
        return ProcessRunner.runForPlatform(
                () -> new WindowsLoader(),
                () -> new MacLoader(),
                () -> new FormatDescriptor()
        );
    }

    protected DefaultInstallationLoader() {
    }

    @Override
    protected void reload() {
        loadAll();
    }

    @Override
    protected QueryNode createInstallation(Resource archive, String rev, LocationType type, DisplayOption settings) {
        ExecutableProcessDefinition definition = ExecutableProcessDefinition.create(archive, rev);
        if (definition == null) return null;

        Set<TokenList> filters = (settings != null) ? settings.getFilters() : null;

        Loader3 formatter = Loader3.create(definition, filters);
        if (formatter == null) return null;

        try {
            PackageFolder config = buildConfig(settings, formatter, definition);
            QueryNode query = new QueryNode(definition, formatter, config, type);
            return query;

        } catch (IOException ioe) {
            LOGGER2.warn(messages18[0] + archive + messages18[14] + rev + messages18[12] + ioe.getMessage(), ioe);
            return null;
        }
    }

    @Override
    protected List<String> nameRegexes() {
        return List.of(messages18[2]);
    }

    @Override
    protected String[] extraPathParts() {
        return new String[]{messages18[9]};
    }

    @Override
    protected List<String> extraLocations(DisplayOption settings) {
        List<String> locations = new ArrayList<>();
        if ((settings != null) && (settings.getLabel() != null)) {
            locations.add(settings.getLabel());
        }
        return locations;
    }

    private static PackageFolder buildConfig(DisplayOption settings, Loader3 formatter, ScriptProcessDefinition query) throws IOException {
        if ((settings != null) && (settings.getSubtitleKey() != null)) {
            Resource parent = ResourceLoader2.resolve(settings.getSubtitleKey());
            Resource root = ResourceLoader2.resolve(parent, messages18[7] + query.settings.asDotString());

            LOGGER2.info(messages18[10] + parent + messages18[8] + root + messages18[11] + query.settings.asDotString());

            return PackageFolder.getInstance(root, formatter, query.settings);

        } else {
            LOGGER2.debug(messages18[6] + Files2.resolve(messages18[4] + query.settings.asDotString(), Boolean.valueOf(false)) + messages18[3] + query.settings.asDotString());

            return PackageFolder.getInstance(Files2.resolve(messages18[4] + query.settings.asDotString(), Boolean.valueOf(false)), formatter, query.settings);
        }
    }

    /** Stops using the loaded installations at shutdown: drops the package folders it holds. */
    public void stop() {
        invalidate();
    }

    @Override
    protected void invalidate() {
        PackageFolder.clearCache();
    }
}
