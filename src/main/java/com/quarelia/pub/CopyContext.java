/*
 * Holds the state of one copy run and drives it. The constructor takes the tree and parent
 * component from the given PathFilter. processAll then loads the source resource and walks tree
 * rows up to a cap. For each row it asks the filter group for that row's resources and hands each
 * one to a new ResourceCopier built around this context. Load failures are reported in a dialog or
 * on standard error. Every ResourceCopier of the run can reach the same visited set and done flag
 * through this shared context.
 */
package com.quarelia.pub;

import com.quarelia.DataTable2;
import com.quarelia.Dialogs;
import com.quarelia.FeatureFlags;
import com.quarelia.FilterGroup2;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

import java.awt.Component;
import java.util.HashSet;

class CopyContext {
    final PathFilter context;
    final DataTable2 tree;
    final Component parentComponent;
    final Resource resource;
    final FilterGroup2 resourceProvider;
    final TaskNode progressListener;
    final HashSet<Resource> visited;
    boolean done;
    private static final String[] MESSAGES;

    // Decodes the message strings; each segment is XORed with a rotating key.
    static {
        // Three slots are filled in order: MESSAGES[0] and MESSAGES[2] feed the load-failure
        // dialog, and MESSAGES[1] feeds the standard-error line.
        String[] decoded = new String[3];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        // The first segment is five characters long. After each segment, the character right after
        // it gives the next segment's length, and the next pass steps past that character.
        int segmentLength = 5;
        // Starting at -1 lets the pre-increment at the top of the loop land on index 0 for the
        // first segment.
        int pos = -1;
        if (encoded.length() > 0) while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
            int j = 0;
            do {
                int key;
                switch (j % 7) {
                    case 0:
                        key = 104;
                        break;
                    case 1:
                        key = 102;
                        break;
                    case 2:
                        key = 66;
                        break;
                    case 3:
                        key = 79;
                        break;
                    case 4:
                        key = 87;
                        break;
                    case 5:
                        key = 1;
                        break;
                    default:
                        key = 80;
                        break;
                }
                // The key cycle restarts with every segment because j is reset to 0 for each one.
                chars[j] = (char) (chars[j] ^ (83 ^ key));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += segmentLength) < encodedLength) {
                segmentLength = encoded.charAt(pos);
                continue;
            }
            break;
        }
        MESSAGES = decoded;
    }

    CopyContext(PathFilter path, Resource resource, FilterGroup2 filter, TaskNode progress) {
        this.visited = new HashSet<Resource>();
        this.done = false;
        this.context = path;
        this.tree = path.tree;
        this.parentComponent = path.parentComponent;
        this.resource = resource;
        this.resourceProvider = filter;
        this.progressListener = progress;
        // When no registry bean instance exists, a fresh four-slot state array is installed before
        // any copying starts.
        if (Bean.getRegistryInstance() == null) {
            ResourceCopier.setState(new int[4]);
        }
    }

    public void processAll() {
        // Read once here; whether it is null decides both the load-failure path and how far the
        // row loop runs.
        int[] state = ResourceCopier.getState();
        if (this.progressListener != null) {
            this.progressListener.start();
        }
        // If loading fails, nothing is copied. With a parent component, a dialog shows the
        // resource in the formatted message, and the method stops there when state is non-null.
        // Otherwise the failure is printed to standard error.
        try {
            this.resource.load();
        }
        catch (Exception ex) {
            if (this.parentComponent != null) {
                Dialogs.showMessage(this.parentComponent, Messages.get(MESSAGES[0]), Messages.format(MESSAGES[2], new Object[]{this.resource.toString()}));
                if (state != null) return;
            }
            System.err.println(MESSAGES[1] + this.resource);
            return;
        }
        // Rows are capped by the feature-flag limit, so with 50 rows and a limit of 20, rows 0 to
        // 19 are processed.
        int limit = Math.min(this.tree.size(), FeatureFlags.getLimit());
        int index = 0;
        while (index < limit) {
            if (this.progressListener != null) {
                // Progress is reported before each row, so the last report made is
                // (limit-1)/limit.
                this.progressListener.setProgressRatio(index, limit);
            }
            Resource[] resources = this.resourceProvider.allValues(this.tree, index);
            for (Resource resource : resources) {
                new ResourceCopier(this, resource).performCopy();
                // With a null state, only the first resource of row 0 is copied before the method
                // returns.
                if (state == null) break;
            }
            ++index;
            if (state == null) return;
        }
    }
}
