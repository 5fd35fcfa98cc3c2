/*
 * Defines a boolean setting whose value lives in the server's deployment configuration:
 * computeValue reads it through the current ServerContext and applyEnabled writes it back, while
 * subclasses do the field access in readDeploymentValue and writeDeploymentValue. Without a server
 * context the setting reads as its constructor's flag and refuses writes. Static helpers refresh
 * each DeploymentSetting in SettingsRegistry and construct three workflow settings whose ids and
 * message keys come from a table decoded at class load.
 */
package com.quarelia.entity;

import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.xml.OmniscopeServerConfigContainer;
import com.quarelia.util.BooleanSetting;
import com.quarelia.util.Messages;
import com.quarelia.SettingsRegistry;

import java.util.function.Supplier;

import org.apache.jena.ext.com.google.common.base.Function;

public abstract class DeploymentSetting extends BooleanSetting {

    private static String instanceKey;
    /**
     * Nine decoded texts; registerDefaults reads every one as a setting id or message key.
     */
    private static final String[] strings;
    /**
     * Built-in value: it reports support and stands in for the value when no server context
     * exists.
     */
    private final boolean enabled;

    // Decodes the packed string table, which is stored in two blocks
    static {
        String[] decoded = new String[9];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        setInstanceKey("");
        char chunkLength = '#';
        int offset = -1;
        // XOR key of the first block; the second block switches to 60.
        int key = 41;
        boolean lastBlock = false;
        if (packed.length() != 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 107;
                        break;
                    case 1:
                        mask = 45;
                        break;
                    case 2:
                        mask = 68;
                        break;
                    case 3:
                        mask = 109;
                        break;
                    case 4:
                        mask = 45;
                        break;
                    case 5:
                        mask = 49;
                        break;
                    default:
                        mask = 103;
                        break;
                }
                // Mask cycles by index % 7; in the first block index 3 gives 41 ^ 109 = 68 as the
                // XOR value.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // More chunks remain in this block, and the char at the new offset is the next chunk's
            // length.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            // When a block ends the first time, the loop state is reloaded for the second block
            // and marked last, so that block's end exits.
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = ""
                    .length();
            chunkLength = '\u001b';
            offset = -1;
            key = 60;
            lastBlock = true;
        }
        strings = decoded;
    }

    DeploymentSetting(String id, boolean enabled, String title, String description, boolean nodeSpecific, Supplier<Boolean> defaultProvider) {
        super(id, title, description, nodeSpecific, defaultProvider);
        this.enabled = enabled;
    }

    @Override
    public boolean computeSupported() {
        return this.enabled;
    }

    @Override
    public boolean isConsistent() {
        // Always false, whatever the configuration holds.
        return false;
    }

    @Override
    public boolean isOverridden() {
        return false;
    }

    @Override
    protected final boolean computeValue() {
        // The read runs inside readConfig on the server's config container; the Boolean it yields
        // is unboxed, so a null result throws NullPointerException.
        ServerContext context = ServerContext.current();
        if (context == null)
            // No server context: fall back to the built-in value
            return enabled;

        // Get value from server
        return (Boolean) context
                .readConfig((Function) cfg -> this.readDeploymentValue((OmniscopeServerConfigContainer) cfg));
    }

    protected abstract boolean readDeploymentValue(OmniscopeServerConfigContainer cfg);

    @Override
    protected final void applyEnabled(boolean value) {
        // Writing needs a live server context; without one the call throws
        // UnsupportedOperationException.
        ServerContext context = ServerContext.current();
        if (context == null)
            throw new UnsupportedOperationException();

        // Set value in server
        context
                .writeConfig(
                        cfg -> this.writeDeploymentValue(cfg, value),
                        false
                );
    }

    public abstract boolean getFor(RefreshOwner refreshOwner);

    protected abstract void writeDeploymentValue(OmniscopeServerConfigContainer cfg, boolean value);

    public final void setFor(RefreshOwner refreshOwner, boolean value) {
        this.applyFor(refreshOwner, value);
    }

    protected abstract void applyFor(RefreshOwner refreshOwner, boolean value);

    private void reinitialize() {
        this.refresh();
    }

    public static void reinitializeAll() {
        String key = getInstanceKey();
        // Calls refresh on each DeploymentSetting among all registered settings, skipping other
        // types.
        for (Object setting : SettingsRegistry.getAll()) {
            if (setting instanceof DeploymentSetting)
                ((DeploymentSetting) setting).reinitialize();
            if (key == null)
                break;
        }
    }

    public static void registerDefaults() {
        String key = getInstanceKey();
        // Each constructs a subclass with enabled false and a default provider of true, its title
        // and description looked up through Messages.
        new WorkflowCachingOption(strings[6], false, Messages.get(strings[8]), Messages.get(strings[5]), true, () -> true);
        new ParallelWorkflowExecOption(strings[1], false, Messages.get(strings[7]), Messages.get(strings[2]), true, () -> true);
        new WorkflowInMemoryEngineSetting(strings[4], false, Messages.get(strings[0]), Messages.get(strings[3]), true, () -> true);
        if (key == null)
            com.quarelia.bean.BeanMarkers.setMarkers(new String[2]);
    }

    public static void setInstanceKey(String instanceKey) {
        DeploymentSetting.instanceKey = instanceKey;
    }

    public static String getInstanceKey() {
        return instanceKey;
    }
}
