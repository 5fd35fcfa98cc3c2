package com.quarelia;

/**
 * The view model of a mapped view ({@link AbstractMappedView#createModel()}): the view of the wrapped table, shown
 * through the view's index mappings. It drives the report view of the wrapped table, to which it hands each request on.
 */
public class CheckedTableModel implements ViewDriver
{
    private DataTable2 context2;
    private AbstractMappedView abstractMappedView;
    private PairedDataView pairedDataView;

    /** The row mappings between the view and the wrapped table: first view to wrapped, second wrapped to view. */
    public final PointPair mapping;

    public CheckedTableModel(DataTable2 context2, AbstractMappedView abstractMappedView, PairedDataView pairedDataView, PointPair pointPair)
    {
        this.context2 = context2;
        this.abstractMappedView = abstractMappedView;
        this.pairedDataView = pairedDataView;
        this.mapping = pointPair;
    }

    /** The view of the wrapped table, which this model drives. */
    private ViewDriver getSourceView()
    {
        return context2.getView();
    }

    @Override
    public ProjectModel4 getStructure()
    {
        return getSourceView().getStructure();
    }

    @Override
    public Iterable<? extends ViewElement> getElements()
    {
        return getSourceView().getElements();
    }

    @Override
    public void setReportView(Filter3 filter)
    {
        getSourceView().setReportView(filter);
    }

    @Override
    public ColumnRule getRule()
    {
        return getSourceView().getRule();
    }

    @Override
    public void apply(ChangeEvent2 change)
    {
        getSourceView().apply(change);
    }

    @Override
    public PanelOwner getToolbar()
    {
        return getSourceView().getToolbar();
    }

    @Override
    public com.quarelia.pub.MainPanel getLayout()
    {
        return getSourceView().getLayout();
    }

    @Override
    public ViewSelectionHandler getSelectionHandler()
    {
        return getSourceView().getSelectionHandler();
    }
}
