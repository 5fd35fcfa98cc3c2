package com.quarelia;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A polygon record (FeatureType.AREA): its bounds, then its parts (rings) and their points, read as
 * {@link RecordList} reads the parts of a line. The readers of polygons with measures or heights
 * ({@link RecordSeriesReader}, {@link PolygonSeriesReader}) read those values after the points
 * ({@link #afterRead}).
 */
public class RecordReaderBase<T extends PolygonShape> extends DataRecord {

    private final PointValue elementReader = new PointValue();

    /** The parts of the polygon, in the order they were read. */
    protected final List<T> records = new ArrayList<T>();

    protected T createItem() {
        return (T) new PolygonShape();
    }

    @Override
    public FeatureType getType() {
        return FeatureType.AREA;
    }

    /** The parts (rings) of the polygon. */
    public List<T> getParts() {
        return records;
    }

    @Override
    protected final void read(BinaryReader input, boolean size, boolean axis, long id) throws IOException {
        input.setBigEndian(false);
        input.readRect();

        final int parts = input.readInt();
        final int points = input.readInt();
        if (parts < 1 || points < 0) {
            throw new IOException("Invalid part count " + parts + " or point count " + points);
        }
        final int[] partLastPointIndices = readIndexes(input, parts, points);

        T part = createItem();
        for (int i = 0; i < points; i++) {
            elementReader.read(input, false, false, id);
            part.addPoint(elementReader);
            if (records.size() < partLastPointIndices.length
                    && partLastPointIndices[records.size()] == i && part.getCount() > 0) {
                records.add(part);
                part = createItem();
            }
        }
        if (part.getCount() > 0) {
            records.add(part);
        }

        afterRead(input, size, axis, id);
    }

    /** Reads what follows the points (measures, heights); nothing for a plain polygon. */
    protected void afterRead(BinaryReader input, boolean size, boolean axis, long id) throws IOException {
    }

    /** The index of the last point of each part, from the index of the first point of each part. */
    private int[] readIndexes(BinaryReader input, int partCount, int pointCount) throws IOException {
        final int[] val = new int[partCount];
        input.readInt();
        for (int i = 1; i < partCount; i++) {
            val[i - 1] = input.readInt() - 1;
        }
        val[val.length - 1] = pointCount - 1;
        return val;
    }

    /** The shared guard table that the readers of measures and heights read and set. */
    private static String[] stringTable;

    public static void setStringTable(final String[] table) {
        RecordReaderBase.stringTable = table;
    }

    public static String[] getStringTable() {
        return RecordReaderBase.stringTable;
    }
}
