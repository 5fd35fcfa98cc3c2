/*
 * Wraps an already-built table as a locator's source, so createSource and getBatchSize both read
 * from it. After the base class loads the column entries, each entry gains extended meta and a
 * custom order taken by position from a field list.
 */
package com.quarelia.datamodel;

import com.quarelia.DataTable2;
import com.quarelia.FieldCustomOrder;
import com.quarelia.FieldMeta;
import com.quarelia.queryapi.FieldExtMeta;
import com.quarelia.queryapi.FieldList;

import java.util.List;
import java.util.Optional;

/**
 * Locator over a table that copies extended meta and custom order from a field list onto the loaded columns.
 */
public class ExtendedColumnProvider extends AbstractLocator<RuntimeException> {

    private final FieldList extendedMetaProvider;

    final DataTable2 source;

    public ExtendedColumnProvider(final DataTable2 source, final FieldList aExtendedMetaStorage) {
        super(null);
        this.source = source;
        this.extendedMetaProvider = aExtendedMetaStorage;
    }

    @Override
    protected DataTable2 createSource() {
        return this.source;
    }

    @Override
    protected Integer getBatchSize() {
        return this.source.getBatchSize();
    }

    /**
     * Sets extended meta and, where present, custom order on each loaded column.
     */
    @Override
    protected List<FieldMeta> loadEntries(final DataTable2 table) {
        final String string = AbstractLocator.getKey();
        final List<FieldMeta> loadedEntries = super.loadEntries(table);
        if (this.extendedMetaProvider != null) {
            int i = 0;
            while (i < loadedEntries.size()) {
                // Entries and field-list items are paired by index, so the field list needs at
                // least as many items as there are loaded entries; an empty function gives null
                // meta.
                loadedEntries.get(i).extendedMeta = this.extendedMetaProvider.get(i).getFunction().orElse(null);
                final Optional<FieldCustomOrder> customOrder = this.extendedMetaProvider.get(i).getCustomOrder();
                if (customOrder.isPresent()) {
                    // A new FieldCustomOrder is built from the order value instead of reusing the
                    // field list's object.
                    loadedEntries.get(i).customOrder = new FieldCustomOrder(customOrder.get().getOrder());
                }
                i++;
                if (string == null) {
                    break;
                }
            }
        }
        return loadedEntries;
    }

}
