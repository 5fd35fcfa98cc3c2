package com.quarelia.ent;

import com.quarelia.ChartOption;
import com.quarelia.DataTableRef;
import com.quarelia.QueryRef;
import com.quarelia.PlaceholderViewConfiguration;
import com.quarelia.ViewConfiguration;
import com.quarelia.ViewDataSource;
import com.quarelia.bean.DebugTrace;
import com.quarelia.pub.AbstractAvailableViewType;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.ChartKind;
import com.quarelia.pub.ViewPresetType;

import java.util.Map;

/**
 * Utilities for creating content view configurations.
 */
public class ContentViewFactory {

    public static ViewConfiguration createView(
            int viewId,
            String contentDescription,
            String viewHeading,
            Map<String, AbstractAvailableViewType> availableViewTypes) {
        PlaceholderViewConfiguration vConf = new PlaceholderViewConfiguration();

        String defPresetId = ViewPresetType.CONTENT.id;
        vConf.defaultPresetId = defPresetId;
        boolean trace = isNotInitialized();

        vConf.viewTypeNativeVersionId = ChartKind.LATEST.versionId();
        vConf.viewOptions.items.put(
                ChartOption.contentBody.OPT,
                strings[1] + contentDescription + strings[0] + viewHeading
        );
        vConf.setFlag(Boolean.TRUE);

        vConf.hasUserChangedSettings = true;
        vConf.viewId = viewId;
        vConf.availableViewTypeName = Catalog2.findAvailableName(Catalog2.CONTENT.typeName(), availableViewTypes);
        configureDataSource(vConf, null);
        if (trace) {
            DebugTrace.dump(new String[3]);
        }

        return vConf;
    }

    private static void configureDataSource(ViewConfiguration vConf, DataTableRef initTable) {
        vConf.dataSource = new ViewDataSource();
        vConf.dataSource.intersect = true;
        vConf.dataSource.table = initTable;
        QueryRef query = QueryRef.createDefault();
        vConf.dataSource.queries.add(query.toQueryWrapper());
    }

    public static ViewConfiguration createViewDelegate(
            int viewId,
            String contentDescription,
            String viewHeading,
            Map<String, AbstractAvailableViewType> availableViewTypes) {
        return createView(viewId, contentDescription, viewHeading, availableViewTypes);
    }
    private static boolean initialized = true;

    public static void setInitialized(boolean v) {
        initialized = v;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isNotInitialized() {
        return !isInitialized();
    }

    private static final String[] strings;

    // Decodes the string table.
    static {
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0004';
        int pos = -1;
        if (encoded.length() != 0) while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 6;
                        break;
                    case 1:
                        mask = 15;
                        break;
                    case 2:
                        mask = 38;
                        break;
                    case 3:
                        mask = 109;
                        break;
                    case 4:
                        mask = 89;
                        break;
                    case 5:
                        mask = 5;
                        break;
                    default:
                        mask = 38;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (81 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(pos);
            } else {
                break;
            }
        }
        strings = decoded;
    }
}
