/*
 * Pairs an executable definition with a location context. The final execute method asks the
 * subclass for its list through collectRows, then passes that list and the executable to
 * ResourceSyncHelper.syncResource. Subclasses supply only collectRows, so collecting always runs
 * before syncing.
 */
package com.quarelia.datamodel;

import java.io.IOException;
import java.util.List;

import org.apache.logging.log4j.Logger;

import com.quarelia.util.ContextualException;

public abstract class ExecutableTask<EXECUTABLE extends ScriptProcessDefinition> {

    protected static final Logger logger;

    // Decodes the XOR-encoded logger name
    static {
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 126;
                    break;
                case 1:
                    mask = 78;
                    break;
                case 2:
                    mask = 83;
                    break;
                case 3:
                    mask = 75;
                    break;
                case 4:
                    mask = 11;
                    break;
                case 5:
                    mask = 90;
                    break;
                default:
                    mask = 124;
                    break;
            }
            // Each character is XORed with 51 combined with a mask picked by index mod 7, so the
            // masks repeat every seven characters.
            chars[index] = (char) (chars[index] ^ (51 ^ mask));
            index++;
        } while (index < chars.length);
        logger = com.quarelia.Logs.getLogger(new String(chars).intern());
    }

    private final EXECUTABLE executable;
    private final LocationType context;

    public ExecutableTask(EXECUTABLE executable, LocationType context) {
        this.executable = executable;
        this.context = context;
    }

    public EXECUTABLE getExecutable() {
        return executable;
    }

    public LocationType getContext() {
        return context;
    }

    /**
     * Final, so subclasses cannot change the collect-then-sync order; exceptions from syncResource
     * propagate to the caller.
     */
    public final void execute() throws IOException, ContextualException {
        List<AbstractPackageManager> xfs = collectRows();
        ResourceSyncHelper.syncResource(executable, xfs);

    }

    /**
     * Its result goes unchanged to syncResource.
     */
    protected abstract List<AbstractPackageManager> collectRows();
}
