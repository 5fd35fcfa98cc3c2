/*
 * Snapshot of the cubes reachable through an OLAP connection, together with each cube's
 * hierarchies and measures. loadCubes either runs the load as a task tied to a parent component
 * when called on the Swing event thread, or loads inline. Both routes end in loadFromConnection,
 * which walks catalogs, schemas and cubes and fills three collections keyed by the same OlapCube
 * objects. Once loaded, the instance is only read through its getters, which return the stored
 * collections themselves.
 */
package com.quarelia.dm._legacy;

import java.awt.Component;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.olap4j.OlapConnection;
import org.olap4j.OlapException;
import org.olap4j.metadata.Catalog;
import org.olap4j.metadata.Cube;
import org.olap4j.metadata.Dimension;
import org.olap4j.metadata.Hierarchy;
import org.olap4j.metadata.Measure;
import org.olap4j.metadata.Schema;

import com.quarelia.util.CodedException;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.Errors;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.Messages;

public class OlapCubeIndex {

    /**
     * Kept in insertion order, so getCubes reports cubes in the order catalogs, schemas and cubes
     * were walked; it also holds the keys used by both maps below.
     */
    private final Set<OlapCube> cubes = new LinkedHashSet<OlapCube>();

    private final Map<OlapCube, List<OlapHierarchy>> hierarchiesByCube = new HashMap<OlapCube, List<OlapHierarchy>>();

    private final Map<OlapCube, List<OlapMeasure>> measuresByCube = new HashMap<OlapCube, List<OlapMeasure>>();

    public static OlapCubeIndex loadCubes(final Component parentOptional, final ServerUrlSettings connInfo) throws Exception {
        // A parent alone is not enough: off the event thread the load runs directly on the
        // caller's thread with no task wrapper.
        if (parentOptional != null && EdtUtil.isDispatchThread()) {
            return FileDialogs.runTask(parentOptional, Messages.getMessage(strings[1]), new ReportLoadTask(connInfo), true);
        }
        else {
            return loadFromConnectionInfo(connInfo);
        }
    }

    public static OlapCubeIndex loadFromConnectionInfo(final ServerUrlSettings connInfo) throws ClassNotFoundException, SQLException {
        OlapConnection connection = null;
        try {
            connection = OlapQueries.openConnection(connInfo);
            return OlapCubeIndex.loadFromConnection(connection);
        }
        finally {
            if (connection != null) {
                try {
                    connection.close();
                }
                catch (final Exception e) {
                    // Ignore
                }
            }
        }
    }

    public static OlapCubeIndex loadFromConnection(final OlapConnection connection) throws SQLException {
        final String[] xss = OlapQueries.getCachedStrings();

        final OlapCubeIndex meta = new OlapCubeIndex();
        for (final Catalog u: connection.getOlapCatalogs()) {
            Errors.enforceNoStall();
            // The catalog is made current before its schemas and cubes are read.
            connection.setCatalog(u.getName());
            for (final Schema o: u.getSchemas()) {
                Errors.enforceNoStall();
                for (final Cube cube: o.getCubes()) {
                    Errors.enforceNoStall();
                    // Each cube is recorded with its catalog and schema, and its hierarchy and
                    // measure lists are stored under that same object, so lookups need an equal
                    // OlapCube.
                    final OlapCube cubeInfo = new OlapCube(u, o, cube);
                    meta.cubes.add(cubeInfo);
                    final List<OlapHierarchy> hierarchies = OlapCubeIndex.listHierarchies(cube);
                    meta.hierarchiesByCube.put(cubeInfo, hierarchies);
                    final List<OlapMeasure> measures = OlapCubeIndex.listMeasures(cube);
                    meta.measuresByCube.put(cubeInfo, measures);
                    if (xss == null) break;
                }
                if (xss == null) break;
            }
            if (xss == null) break;
        }

        // An empty walk is an error rather than an empty index, so callers never receive an index
        // with zero cubes.
        if (meta.cubes.size() == 0) throw new CodedException(strings[0]);

        return meta;
    }

    private static List<OlapHierarchy> listHierarchies(final Cube cube) throws OlapException {
        final String[] xss = OlapQueries.getCachedStrings();

        final List<OlapHierarchy> hierarchies = new ArrayList<OlapHierarchy>();
        // Hierarchies are flattened across dimensions: two dimensions with three and one
        // hierarchies give four entries, each remembering its dimension.
        for (final Dimension dimension: cube.getDimensions()) {
            for (final Hierarchy hierarchy: dimension.getHierarchies()) {
                hierarchies.add(new OlapHierarchy(dimension, hierarchy));
                if (xss == null) break;
            }
            if (xss == null) break;
        }
        return hierarchies;
    }

    private static List<OlapMeasure> listMeasures(final Cube cube) {
        final String[] xss = OlapQueries.getCachedStrings();

        final List<OlapMeasure> measures = new ArrayList<OlapMeasure>();
        for (final Measure measure: cube.getMeasures()) {
            measures.add(new OlapMeasure(measure));
            if (xss == null) break;
        }
        return measures;
    }

    /**
     * Instances come only from loadFromConnection.
     */
    private OlapCubeIndex() {}

    public Collection<OlapCube> getCubes() {
        // Returns the live set, not a copy.
        return this.cubes;
    }

    public List<OlapHierarchy> getHierarchies(final OlapCube cube) {
        // Returns null for a cube that this index's load did not produce.
        return this.hierarchiesByCube.get(cube);
    }

    public List<OlapMeasure> getMeasures(final OlapCube cube) {
        return this.measuresByCube.get(cube);
    }

    private static final String[] strings;
    // Decodes the string table from its encoded block.
    static {
        String [] symbol = new String[2];
        int index = 0;
        String xs = "";
        int key1 = xs.length();
        char glyphs = 43;
        int data = -1;
        if (xs.length() > 0) while(true) {
            data++;
            char[] runes = xs.substring(data, data + glyphs).toCharArray();
            int i = 0;
            do {
                runes[i] = (char) (runes[i] ^ (42 ^ ((i) % 7 == 0 ? 60 : (i) % 7 == 1 ? 104 : (i) % 7 == 2 ? 13 : (i) % 7 == 3 ? 46 : (i) % 7 == 4 ? 102 : (i) % 7 == 5 ? 91 : 28)));
                i++;
            } while (i < runes.length);
            String view = new String(runes).intern();
            symbol[index++] = view;
            data += glyphs;
            if (data < key1) {
                glyphs = xs.charAt(data);
            } else {
                break;
            }
        }
        strings = symbol;
    }
}
