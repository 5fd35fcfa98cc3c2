/*
 * Records the arguments of each call in fields of its own and performs no other work: attach,
 * importCell, importFrom, merge, persist, putValues and updateValues each keep their last
 * arguments, and loadAll only counts its calls. Each call overwrites what the previous call of the
 * same method stored, so the fields hold the latest arguments only. None of the shown methods
 * reads these fields back.
 */
package com.quarelia;

import java.util.Map;

public class CellPersister
{
    private ProjectModel4 attachProjectModel4;
    private DataCell importCellDataCell;
    private Filter3 importCellFilter3;
    private CellPersister importFromCellPersister;
    private DataCell importFromDataCell;
    private DataCell importFromDataCell2;
    private Filter3 importFromFilter3;
    /**
     * The number of loadAll calls since construction, starting at 0.
     */
    private int loadAllCount;
    private DataCell mergeDataCell;
    private DataCell mergeDataCell1;
    private Object mergeValue;
    private Filter3 mergeFilter3;
    private DataCell persistDataCell;
    private Map putValuesMap;
    private DataCell putValuesDataCell;
    private Object putValuesValue;
    private Map updateValuesMap;
    private DataCell updateValuesDataCell;
    private Object updateValuesValue;

    public void attach(ProjectModel4 projectModel4)
    {
        this.attachProjectModel4 = projectModel4;
    }

    public void importCell(DataCell dataCell, Filter3 filter3)
    {
        this.importCellDataCell = dataCell;
        this.importCellFilter3 = filter3;
    }

    public void importFrom(CellPersister cellPersister, DataCell dataCell, DataCell dataCell2, Filter3 filter3)
    {
        this.importFromCellPersister = cellPersister;
        this.importFromDataCell = dataCell;
        this.importFromDataCell2 = dataCell2;
        this.importFromFilter3 = filter3;
    }

    public void loadAll()
    {
        loadAllCount++;
    }

    /**
     * Sets the two shared merge cells and the value; mergeFilter3, from any earlier filter merge,
     * stays as it was.
     */
    public void merge(DataCell dataCell, DataCell dataCell1, Object value)
    {
        this.mergeDataCell = dataCell;
        this.mergeDataCell1 = dataCell1;
        this.mergeValue = value;
    }

    /**
     * Shares the two merge cell fields with the value overload, so the last merge of either kind
     * decides them; mergeValue is left untouched.
     */
    public void merge(DataCell dataCell, DataCell dataCell1, Filter3 filter3)
    {
        this.mergeDataCell = dataCell;
        this.mergeDataCell1 = dataCell1;
        this.mergeFilter3 = filter3;
    }

    public void persist(DataCell dataCell)
    {
        this.persistDataCell = dataCell;
    }

    public void putValues(Map map, DataCell dataCell, Object value)
    {
        this.putValuesMap = map;
        this.putValuesDataCell = dataCell;
        this.putValuesValue = value;
    }

    public void updateValues(Map map, DataCell dataCell, Object value)
    {
        this.updateValuesMap = map;
        this.updateValuesDataCell = dataCell;
        this.updateValuesValue = value;
    }
}
