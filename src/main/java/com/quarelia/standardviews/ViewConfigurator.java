package com.quarelia.standardviews;

import com.quarelia.Constants;
import com.quarelia.BaseAction2;
import com.quarelia.ColumnKey2;
import com.quarelia.ConfigScope;
import com.quarelia.DataTable2;
import com.quarelia.DialogConstants;
import com.quarelia.Dialogs;
import com.quarelia.GeoUtils;
import com.quarelia.GeometryType;
import com.quarelia.ViewSupport;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ViewRegistry;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;
import java.util.Iterator;

/**
 * Applies overlay configurations to a view and stores them for the current table.
 */
public class ViewConfigurator extends ViewSupport implements ColumnKey2 {

    public static final GeometryType defaultArea = GeometryType.AREA;

    public static void openView(ViewContext2 vc, DataTable2 table, String key) {

        boolean cached = ViewTransferHandler.getCachedViews()!=null;

        OverlayConfig from = new OverlayConfig(key);
        BaseAction2 selectedFixDialogues;

        if (GeoUtils.hasPosition(table)) {
            applyConfig(vc, from, table);
            storeConfig(vc, from);
            if (cached) return;
        }

        applyConfigInto(vc, from, null, table);

        TableDetailsView re = new TableDetailsView(vc);
        re.setContext(vc);
        EdtUtil.invokeLaterWeak(vc, new AsyncTaskRunner(re, table, from));

        BaseAction2 findMatchingView = new BaseAction2(Messages.get(strings[2]), DialogConstants.OK, true, false);
        BaseAction2 closeDialogues = new BaseAction2(Messages.get(strings[3]), DialogConstants.CANCEL, false, true);

        if (findMatchingView.equals(selectedFixDialogues = Dialogs.showDialog(vc, Messages.get(strings[1]), re, new BaseAction2[] {findMatchingView, closeDialogues}))) {
            OverlayConfig overlayConfig = re.getState();
            OverlayConfig overlayConfig2 = findMatchingConfig(overlayConfig, StandardViews3.getConfigs(vc.getTable(), vc.getConfigScope()));
            applyConfigWithMode(vc, overlayConfig, overlayConfig2, table, overlayConfig.getDataType(), false);
            storeConfig(vc, overlayConfig);
        }
    }

    public static void applyConfig(ViewContext2 vc, OverlayConfig from, DataTable2 table) {
        OverlayConfig oldConfig = findMatchingConfig(from, StandardViews3.getConfigs(vc.getTable(), vc.getConfigScope()));
        applyConfigInto(vc, from, oldConfig, table);
    }

    private static void applyConfigInto(ViewContext2 vc, OverlayConfig into, OverlayConfig from, DataTable2 table) {
        GeometryType type = GeoUtils.getPosition(table);
        if (type == null) type = defaultArea;
        applyConfigWithMode(vc, into, from, table, type, true);
    }

    private static void applyConfigWithMode(ViewContext2 vc, OverlayConfig into, OverlayConfig from, DataTable2 table, GeometryType mode, boolean enabled) {

        boolean log = true;
        boolean cached = ViewTransferHandler.getCachedViews()!=null;

        FieldOption2 datasetCol = vc.getFieldOption();
        if (datasetCol!=null) log = datasetCol.required;

        CacheFactory pan;
        switch (mode) {
            case AREA:
                pan = new AreaChartType();
                if (cached) break;
            case POINT:
                pan = new PointMarkerStrategy();
                if (cached) break;
            case LINE:
                pan = new LineChartType();
                if (cached) break;
            default:
                throw new IllegalStateException(strings[0] + mode);
        }

        pan.configure(table, vc.getTable(), into, from, log, enabled);
    }

    private static OverlayConfig findMatchingConfig(OverlayConfig that, OverlayConfigList l) {

        if (l==null) return null;
        Iterator i = l.iterator();
        while (i.hasNext()) {
            OverlayConfig overlayConfig = (OverlayConfig) i.next();
            String thisName = that.datasetName;
            String otherName = overlayConfig.datasetName;
            if (!overlayConfig.isEnabled()) continue;
            boolean eq = ValueUtils.equalObjects(thisName, otherName);
            if (eq) continue;
            GeometryType thisType = that.getDataType();
            if (thisType==null) thisType = defaultArea;
            if (thisType!=overlayConfig.getDataType()) continue;
            return overlayConfig;
        }
        return null;
    }

    public static void storeConfig(ViewContext2 vc, OverlayConfig view) {
        boolean cached = ViewTransferHandler.getCachedViews()!=null;
        ConfigScope scope = vc.getConfigScope();
        DataTable2 table = vc.getTable();
        OverlayConfigList l = StandardViews3.getConfigs(table, scope);
        int i = l.indexOfName(view.getDatasetName());
        if (i>=0) {
            l.configs.set(i, view);
        }
        if (i<0 || !cached) l.configs.add(0, view);

        BeanStorageAdapter storage = StandardViews3.storage;
        String xml = BeanUtils3.serialize(l);
        storage.store(table, scope, xml);

        if (ViewRegistry.getRegistryInstance()==null) ViewTransferHandler.setCachedViews(new ViewRegistry[1]);
    }

    /** The overlay table's column that names each overlay: its label column (see {@link GeoUtils#getLabel}). */
    public static String getOverlayIdColumn(DataTable2 table) {
        return GeoUtils.getLabel(table);
    }

    /** The overlay table's column that tells the parts of one overlay apart: its identifier column. */
    public static String getSubOverlayIdColumn(DataTable2 table) {
        return GeoUtils.findIdentifier(table);
    }

    /** The overlay table's x (longitude) column; with usePreference the table's own choice is asked first. */
    public static String getXColumn(boolean usePreference, DataTable2 table) {
        return GeoUtils.lookupWithFallback(usePreference, table);
    }

    /** The overlay table's y (latitude) column; with usePreference the table's own choice is asked first. */
    public static String getYColumn(boolean usePreference, DataTable2 table) {
        return GeoUtils.lookupSecondary(usePreference, table);
    }

    /** The current table's column that is joined to the overlays' names: its label column, found as theirs is. */
    public static String getJoinColumn(DataTable2 table) {
        return GeoUtils.getLabel(table);
    }

    public static boolean isActiveName(String s) {
        return Constants.activeView.getName().equals(s);
    }

    private static final String[] strings;

    // decodes the string table, which is stored in two batches
    static {
        String[] cleartext = new String[4];
        int i = 0;

        String crypted = "";
        int cryptlen = '\u0013';
        int key = 96;
        boolean lastBatch = false;
        int ii = -1;

        if (crypted.length() != 0) while (true) {
            char[] crypchar = crypted.substring(++ii, ii + cryptlen).toCharArray();
            int cryptchar = 0;
            do {
                int mask;
                switch (cryptchar % 7) {
                    case 0:
                        mask = 33;
                        break;
                    case 1:
                        mask = 37;
                        break;
                    case 2:
                        mask = 56;
                        break;
                    case 3:
                        mask = 20;
                        break;
                    case 4:
                        mask = 69;
                        break;
                    case 5:
                        mask = 50;
                        break;
                    default:
                        mask = 127;
                        break;
                }
                crypchar[cryptchar] = (char) (crypchar[cryptchar] ^ (key ^ mask));
            } while (++cryptchar < crypchar.length);
            cleartext[i++] = new String(crypchar).intern();

            if ((ii += cryptlen) < crypted.length()) {
                cryptlen = crypted.charAt(ii);
            } else if (lastBatch) {
                break;
            } else {
                crypted = "";
                cryptlen = '\u0002';
                key = 105;
                ii = -1;
                lastBatch = true;
            }
        }
        strings = cleartext;
    }
}
