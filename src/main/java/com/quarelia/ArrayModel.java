package com.quarelia;

import com.quarelia.util.Task2;

import java.lang.reflect.Array;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;

/**
 * The filter of a data model ({@link DataModel#getFilter()}): the model's values, their sorted values and the place
 * of each row in that order, taken from the model when it is made. The typed kinds (LongArrayModel, NumericArrayModel,
 * SortedNames) read the sorted values and the places under their own names.
 */
public class ArrayModel implements DataModel
{
    /** The names that the range walks of the typed kinds test; none until {@link #initNames} sets them. */
    private static String[] names;

    private final DataModel model;

    private final Object data;

    private final Object key;

    private final int[] rows;

    /** The sorted values (LongArrayModel's name). */
    protected final Object indices;

    /** The sorted values (NumericArrayModel's name). */
    protected final Object scores;

    /** The sorted values (SortedNames' name). */
    protected final Object descriptions;

    /** The place of each row in the sorted values (SortedNames' name). */
    protected final int[] ranks;

    /** The place of each row in the sorted values (LongArrayModel's name). */
    protected final int[] sortedPositions;

    /** The place of each row in the sorted values (NumericArrayModel's name). */
    protected final int[] indexes;

    /** A model that answers every question itself (ColumnModel): it takes no arrays. */
    protected ArrayModel()
    {
        this((DataModel) null);
    }

    public ArrayModel(DataModel model)
    {
        this.model = model;
        this.data = model == null ? null : model.getData();
        this.key = model == null ? null : model.getKey();
        this.rows = model == null ? null : model.getIndexes();
        final int[] order = model == null ? null : model.getOrder();
        this.indices = key;
        this.scores = key;
        this.descriptions = key;
        this.ranks = order;
        this.sortedPositions = order;
        this.indexes = order;
    }

    /** The filter of a long column: the column's model (LongSortedIndex, LongIndexView) gives the arrays. */
    public ArrayModel(LongColumn column)
    {
        this(column instanceof DataModel ? (DataModel) column : null);
    }

    public static String[] names()
    {
        return names;
    }

    public static void initNames(String[] table)
    {
        names = table;
    }

    /** The names that the range walks test ({@link #names()}), as LongArrayModel asks for them. */
    public static String[] getInitStrings()
    {
        return names();
    }

    /** The names that the range walks test ({@link #names()}), as NumericArrayModel asks for them. */
    public static String[] defaultNames()
    {
        return names();
    }

    /** The values in row order. */
    public Object getValues()
    {
        return data;
    }

    /** The values in row order ({@link #getValues()}). */
    public Object getValueArray()
    {
        return data;
    }

    /** The sorted values. */
    public Object getSortedValues()
    {
        return key;
    }

    /** The sorted values ({@link #getSortedValues()}). */
    public Object getSortedValueArray()
    {
        return key;
    }

    /** The sorted values that names are searched in ({@link #getSortedValues()}). */
    public Object getSource()
    {
        return key;
    }

    /** Compares the values of two rows, as the model's order does. */
    public int compare(int i, int j)
    {
        return com.quarelia.util.LongCompare.compare(Array.get(data, i), Array.get(data, j));
    }

    @Override
    public Class getType()
    {
        return model == null ? null : model.getType();
    }

    @Override
    public String getTitle()
    {
        return model == null ? null : model.getTitle();
    }

    @Override
    public int getColumnCount()
    {
        return data == null ? 0 : Array.getLength(data);
    }

    @Override
    public int getOffset(int rowIndex, int colIndex)
    {
        return compare(rowIndex, colIndex);
    }

    @Override
    public int[] remapIndexes(int colIndex, int[] rowIndexes)
    {
        return mapIndexes(sortedPositions[colIndex], rowIndexes);
    }

    /** The range of places around the given one whose sorted values are equal to its value. */
    @Override
    public int[] mapIndexes(int colIndex, int[] rowIndexes)
    {
        final Object value = Array.get(key, colIndex);
        int first = colIndex;
        while (first > 0 && java.util.Objects.equals(Array.get(key, first - 1), value))
            first--;
        int last = colIndex;
        final int length = Array.getLength(key);
        while (last < length - 1 && java.util.Objects.equals(Array.get(key, last + 1), value))
            last++;
        final int[] result = rowIndexes == null ? new int[2] : rowIndexes;
        result[0] = first;
        result[1] = last;
        return result;
    }

    @Override
    public Object getData()
    {
        return data;
    }

    @Override
    public Object getKey()
    {
        return key;
    }

    @Override
    public int[] getIndexes()
    {
        return rows;
    }

    @Override
    public int[] getOrder()
    {
        return sortedPositions;
    }

    @Override
    public String getDescription()
    {
        return model == null ? null : model.getDescription();
    }

    /** The arrays were taken when the filter was made: there is nothing cached to drop. */
    @Override
    public void clear()
    {
    }

    /** The filter of a filter is itself. */
    @Override
    public ArrayModel getFilter()
    {
        return this;
    }

    /** The values are all there from the start: nothing is left to compute. */
    @Override
    public List<Task2> getRows()
    {
        return Collections.emptyList();
    }

    @Override
    public BitSet getBits(int row0, int row1)
    {
        return AbstractDataModel.buildBitSet(this, row0, row1);
    }
}
