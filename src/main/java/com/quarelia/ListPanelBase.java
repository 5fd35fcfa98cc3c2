package com.quarelia;

/**
 * A field panel that shows a list model of a field (its entries); the shared menus and the title strip come from
 * {@link FieldPanelBase}.
 */
public abstract class ListPanelBase<T extends ListPanel2> extends FieldPanelBase<T> {

    /** The list model whose entries the panel shows. */
    protected final T fieldSource;

    /** The list model that the panel's menu and button drive (commit, expand, selection): the same as {@link #fieldSource}. */
    protected final T controller;

    protected ListPanelBase(ViewContext2 context, T source, DeviceRef ref, boolean showToggle) {
        super(context, ref, source, showToggle);
        this.fieldSource = source;
        this.controller = source;
    }
}
