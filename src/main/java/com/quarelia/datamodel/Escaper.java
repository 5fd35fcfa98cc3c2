package com.quarelia.datamodel;

import com.quarelia.util.TextEscaper;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.File;

/**
 * Puts names into the package scripts ({@link DocumentBuilder2}) as quoted string literals, and lists the roots of
 * the file system for the package sets ({@link ResourceSetCache}).
 */
public final class Escaper {

    public static final Escaper DEFAULT = new Escaper();

    private Escaper() {
    }

    /** The name as a string literal of the script: between double quotes, its quotes and backslashes escaped. */
    public String escape(String name) {
        return TextEscaper.escape(name, true);
    }

    /** The roots of the file system, as resources. */
    public static Resource[] listRoots() {
        final File[] roots = File.listRoots();
        final Resource[] resources = new Resource[roots == null ? 0 : roots.length];
        for (int i = 0; i < resources.length; i++) {
            resources[i] = ResourceLoader2.loadFile(roots[i]);
        }
        return resources;
    }
}
