/*
 * A chart tool whose visibility, activation and disabled state all depend on one check: whether
 * the host table has an enabled overlay configuration with a geo-fields view that uses the current
 * dataset. The static block fills a string table that supplies the tool's info and the label
 * passed to the superclass. The check is recomputed on every call to canShow, canActivate and
 * isDisabled, and nothing is cached, so the results follow configuration changes. Showing the tool
 * only enables the inherited input.
 */
package com.quarelia.standardviews;

import com.quarelia.Cursors;
import com.quarelia.ConfigScope;
import com.quarelia.bean.Bean;
import com.quarelia.standardviews.common.NamedValue2;
import com.quarelia.util.Messages;

import java.util.Iterator;

public class ConditionalFormView extends ChartTool {

    public static final NamedValue2 info;
    /**
     * Kept as a static field rather than a local so the constructor can read entry 1 after class
     * initialisation has finished.
     */
    private static final String[] strings;

    static {
        // Decode the packed string table; every chunk is XOR-decoded in place.
        final String[] decoded = new String[3];
        int count = 0;
        final String packed = "";
        final int packedLength = packed.length();
        int chunkLength = '\u0016';
        int offset = -1;
        if (packed.length() != 0) while (true) {
            offset++;
            final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 127;
                        break;
                    case 1:
                        mask = 50;
                        break;
                    case 2:
                        mask = 1;
                        break;
                    case 3:
                        mask = 82;
                        break;
                    case 4:
                        mask = 121;
                        break;
                    case 5:
                        mask = 56;
                        break;
                    default:
                        mask = 126;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (51 ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        strings = decoded;
        info = new NamedValue2(strings[2], Messages.lookup(strings[0]));
    }

    public ConditionalFormView(final ViewContext2 context) {
        // The superclass receives the shared info, entry 1 of the string table and the standard
        // tool cursor.
        super(context, info, strings[1],
                Cursors.toolCursor());
        // ChartTool.setStrings is a static call, so when there is no current bean it replaces
        // state shared by ChartTool as a whole rather than state of this instance.
        if (Bean.current() == null) {
            ChartTool.setStrings(new String[4]);
        }
    }

    @Override
    public void show() {
        input.setEnabled(true);
    }

    @Override
    public boolean canShow() {
        // The superclass check runs first and short-circuits, so the overlay scan only runs when
        // the base conditions already hold.
        return super.canShow() && hasEnabledItems();
    }

    @Override
    public boolean canActivate() {
        return super.canActivate() && hasEnabledItems();
    }

    @Override
    public boolean isDisabled() {
        return !hasEnabledItems();
    }

    /**
     * Fetches overlay configurations from StandardViews3 for the host's table and config scope,
     * and skips disabled ones. It returns true at the first enabled config whose GeoFieldsView
     * exists and reports usesCurrentDataset. GeoFieldsView.create can return null, which is why
     * the result is null-checked before use.
     */
    private boolean hasEnabledItems() {
        final String[] keys = getKeys();
        final ConfigScope state = host.getConfigScope();
        Iterator<OverlayConfig> iter = StandardViews3.getConfigs(
                host.getTable(), state).iterator();
        while (iter.hasNext()) {
            final OverlayConfig config = iter.next();
            if (!config.enabled) {
                continue;
            }
            GeoFieldsView hybridsView = GeoFieldsView.create(config);
            if (hybridsView != null && hybridsView.usesCurrentDataset()) {
                return true;
            }
            if (keys == null) {
                break;
            }
        }
        return false;
    }

}
