/*
 * Holds a static list of export formats, filled once when the class loads, and finds a format by
 * file name. findProvider falls back to ExportFormatC when nothing matches.
 */
package com.quarelia.datamodel;

import com.quarelia.NameFilter3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProviderRegistry {
    private static final ArrayList<ExportFormat> registry
        = new ArrayList<ExportFormat>();

    static {
        registry.add(CsvExportFormat.INSTANCE);

        registry.add(SecureExportFormat.INSTANCE);
        registry.add(ExportFormatA.INSTANCE);
        registry.add(ExportFormatB.INSTANCE);
        registry.add(ExportFormatC.INSTANCE);
        registry.add(ExportFormatD.INSTANCE);
        registry.add(ExportFormatE.INSTANCE);
        registry.add(JsonExportFormat.INSTANCE);
        registry.add(TableauExportFormat.INSTANCE);

    }


    public static List<ExportFormat> getProviders() {
        // Callers get a read-only view, so the shared list can't be changed from outside.
        return Collections.unmodifiableList(registry);
    }

    public static ExportFormat findProvider(String name) {
        ExportFormat f = matchProvider(name);
        return (f != null) ? f : ExportFormatC.INSTANCE;
    }

    /**
     * Returns the first provider whose file-type filter accepts the name, or null. Both a and s
     * hold defaultTypes(). When that is non-null, the inner break stops after the first filter and
     * the outer break stops after the first provider, so only that one filter is tried.
     */
    public static ExportFormat matchProvider(String name) {
        String[] a = ExportFormat.defaultTypes();
        String[] s = a;

        for (ExportFormat p : registry) {
            List<NameFilter3> l = p.getFileTypes();
            for (NameFilter3 t : l) {
                if ((t != null) && t.matchesName(name)) {
                    return p;
                }
                if (a != null) {
                    break;
                }
            }
            if (s != null) {
                break;
            }
        }
        return null;
    }
}
