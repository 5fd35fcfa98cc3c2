/*
 * Tests a connection for Microsoft Fabric options. resolveConfig copies the options. When a
 * project is named and the option-to-parameter mapping is non-empty, it binds that project's
 * parameters into the copy. apply validates the resolved copy, builds a FabricClient from its
 * tenant id, client id and secret, and opens it. The returned result is built from a copy of the
 * unresolved input, not from the resolved one. Only its revision and two status flags are set.
 */
package com.quarelia.datamodel;

import com.quarelia.BlockEntry;
import com.quarelia.ContextSupplier;
import com.quarelia.ItemRegistry3;
import com.quarelia.OptionBinder;
import com.quarelia.FabricClient;
import com.quarelia.ParamsBuilder;
import com.quarelia.Project;
import com.quarelia.bean.restapi.OptionsAction;
import com.quarelia.util.Messages;
import com.quarelia.util.UserFacingException;

import java.util.UUID;

public final class TenantConnector extends OptionsAction<MicrosoftFabricOptions> {

    public static final String ACTION_KEY = "";

    public static final TenantConnector INSTANCE;

    private static final String[] lookupStrings;

    private TenantConnector() {
    }

    @Override
    public String getName() {
        return lookupStrings[0];
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    protected boolean shouldApply(MicrosoftFabricOptions config, String projectName, String blockName) {
        // Applies to any non-null options, whatever the project or block.
        return config != null;
    }

    static MicrosoftFabricOptions resolveConfig(MicrosoftFabricOptions config, String projectName) throws Exception {
        // Works on a copy, so the caller's options object is not the one replaced by binding.
        MicrosoftFabricOptions resolved = (MicrosoftFabricOptions) config.copy();
        if (projectName != null && !config.optionToParamNameMapping.isEmpty()) {
            Project project = ItemRegistry3.INSTANCE.findItem(BlockEntry.forName(projectName));
            // A named project that is missing from the registry is reported as a user-facing
            // error, with its message text looked up by key.
            if (project == null) {
                throw new UserFacingException(Messages.getMessage(lookupStrings[1]));
            }
            ContextSupplier contextSource = ParamsBuilder.resolve(project);
            // The binder's return value replaces the working copy and becomes the result.
            resolved = OptionBinder.resolve(contextSource.get(), resolved, contextSource.createContext());
        }
        return resolved;
    }

    @Override
    public MicrosoftFabricOptions apply(MicrosoftFabricOptions config, String projectName, String blockName) throws Exception {
        MicrosoftFabricOptions resolved = resolveConfig(config, projectName);
        DatabaseConnections.validateConfig(resolved);
        FabricClient client = new FabricClient(resolved.tenantId, resolved.clientId, resolved.clientSecret);
        MicrosoftFabricOptions result = (MicrosoftFabricOptions) config.copy();
        // A new random UUID string gives each connection attempt its own revision.
        result.connectRevision = UUID.randomUUID().toString();
        result.connectResult = true;
        // If open throws, the exception propagates and the result is discarded. So a returned
        // result always has discoveryConnected set after a successful open.
        client.open();
        result.discoveryConnected = true;
        return result;
    }

    // Decodes the class's string table: length-prefixed chunks, each XOR-masked.
    static {
        // Two slots: index 0 holds the name returned by getName, and index 1 holds the message key
        // used for an unknown project.
        String[] strings = new String[2];
        int index = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        // Only the first chunk's length is fixed here. Each later length is read from the
        // character that follows the previous chunk, and the offset++ at the top of the loop skips
        // that length character.
        char chunkLength = '\u0012';
        int offset = -1;
        // Both branches assign lookupStrings before creating INSTANCE, so the singleton never
        // exists without its string table.
        if (encoded.length() == 0) { lookupStrings = strings; INSTANCE = new TenantConnector(); } else while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 118;
                        break;
                    case 1:
                        key = 111;
                        break;
                    case 2:
                        key = 24;
                        break;
                    case 3:
                        key = 106;
                        break;
                    case 4:
                        key = 89;
                        break;
                    case 5:
                        key = 123;
                        break;
                    default:
                        key = 107;
                        break;
                }
                // The mask is a constant XORed with a key that cycles every seven positions within
                // each chunk, restarting at position 0 for every chunk.
                chars[pos] = (char) (chars[pos] ^ (90 ^ key));
                pos++;
            } while (pos < chars.length);
            strings[index++] = new String(chars).intern();
            // Decoding stops when the next chunk would start at or past the end of the encoded
            // text.
            if ((offset += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            lookupStrings = strings;
            INSTANCE = new TenantConnector();
            break;
        }
    }
}
