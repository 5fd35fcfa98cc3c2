package com.quarelia;

public class CheckedTableModel
{
    private DataTable2 context2;
    private AbstractMappedView abstractMappedView;
    private PairedDataView pairedDataView;
    private PointPair pointPair;

    public CheckedTableModel(DataTable2 context2, AbstractMappedView abstractMappedView, PairedDataView pairedDataView, PointPair pointPair)
    {
        this.context2 = context2;
        this.abstractMappedView = abstractMappedView;
        this.pairedDataView = pairedDataView;
        this.pointPair = pointPair;
    }
}
