package com.quarelia;

import com.quarelia.util.Task2;

import java.util.BitSet;
import java.util.Comparator;
import java.util.List;

/**
 * The values of one column as a data model: it answers from the model that holds them (the column node's value
 * store, or the editor that an IndexedEditor indexes). A column's names and order come from that model where it is a
 * column source. getFilter is the model of the column's filtered values (the column itself where it has no filter).
 */
public class ColumnModel extends ArrayModel implements ColumnSource
{
    private final DataModel source;
    private ColumnModel filter;
    private Object options;

    public ColumnModel(DataModel source)
    {
        this.source = source;
    }

    /** The options the column's values are read with (handed on to StringValueConverter.collectSortedValues). */
    public Object getOptions()
    {
        return options;
    }

    public void setOptions(Object options)
    {
        this.options = options;
    }

    private ColumnSource columnSource()
    {
        return (source instanceof ColumnSource) ? (ColumnSource) source : null;
    }

    public ColumnModel getFilter()
    {
        if (filter == null)
        {
            final ArrayModel filtered = source.getFilter();
            if (filtered instanceof ColumnModel)
                filter = (ColumnModel) filtered;
            else if (filtered instanceof DataModel && filtered != source)
                filter = new ColumnModel((DataModel) filtered);
            else
                filter = this;
        }
        return filter;
    }

    public Class getType()
    {
        return source.getType();
    }

    public String getTitle()
    {
        return source.getTitle();
    }

    public int getColumnCount()
    {
        return source.getColumnCount();
    }

    public int getOffset(int rowIndex, int colIndex)
    {
        return source.getOffset(rowIndex, colIndex);
    }

    public int[] remapIndexes(int colIndex, int[] rowIndexes)
    {
        return source.remapIndexes(colIndex, rowIndexes);
    }

    public int[] mapIndexes(int colIndex, int[] rowIndexes)
    {
        return source.mapIndexes(colIndex, rowIndexes);
    }

    public Object getData()
    {
        return source.getData();
    }

    public Object getKey()
    {
        return source.getKey();
    }

    public int[] getIndexes()
    {
        return source.getIndexes();
    }

    public int[] getOrder()
    {
        return source.getOrder();
    }

    public String getDescription()
    {
        return source.getDescription();
    }

    public void clear()
    {
        filter = null;
        source.clear();
    }

    public List<Task2> getRows()
    {
        return source.getRows();
    }

    public BitSet getBits(int row0, int row1)
    {
        return source.getBits(row0, row1);
    }

    public void refreshAll()
    {
        filter = null;
        source.refreshAll();
    }

    public String[] getNames()
    {
        final ColumnSource names = columnSource();
        return (names == null) ? null : names.getNames();
    }

    public String[] getDescriptions()
    {
        final ColumnSource names = columnSource();
        return (names == null) ? null : names.getDescriptions();
    }

    public String getNameAt(int idx)
    {
        final ColumnSource names = columnSource();
        return (names == null) ? null : names.getNameAt(idx);
    }

    public Comparator getComparator()
    {
        final ColumnSource names = columnSource();
        return (names == null) ? null : names.getComparator();
    }

    public int[] sortIndices(String name, int[] row)
    {
        final ColumnSource names = columnSource();
        return (names == null) ? row : names.sortIndices(name, row);
    }
}
