/*
 * An action target for a details view wrapper. It finds its table by type in the catalog of the
 * wrapper's view model, and it skips refreshing whenever no table is found.
 */
package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.DescriptorSource;
import com.quarelia.pub.ViewerDelegate;

class TableAwareView
extends ActionTarget {
    final DetailsViewWrapper owner;

    TableAwareView(DetailsViewWrapper owner) {
        this.owner = owner;
    }

    @Override
    public DataTable2 getTable() {
        // There is no table until the view has a model, and a null table turns refresh into a
        // no-op.
        if (this.owner.view.model == null) {
            return null;
        }
        return this.owner.view.model.getModel().getCatalog().findType(Catalog2.TABLE.typeDvr);
    }

    @Override
    protected boolean isReadOnly() {
        return false;
    }

    @Override
    protected DescriptorSource createModel() {
        return new ViewerDelegate(new TableViewHost(this));
    }

    @Override
    public void refresh() {
        // This guard keeps super.refresh from running without a table.
        if (this.getTable() == null) {
            return;
        }
        super.refresh();
    }
}
