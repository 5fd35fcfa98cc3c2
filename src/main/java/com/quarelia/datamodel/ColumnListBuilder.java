package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.queryapi.ExtendedMetaUtils;

import java.util.List;

class ColumnListBuilder extends AbstractModelBuilder<GeocodeOptions> {
    final DataSource owner;

    ColumnListBuilder(DataSource _this) {
        this.owner = _this;
    }

    @Override
    public void addColumns(GeocodeOptions opts) {
        reset();
        addInt(0);
        List<FieldMeta> columns = opts.reportOptions.getReport().getColumns(opts.reportOptions);
        String displayName = opts.reportOptions.getReport().getDisplayName();
        for (FieldMeta c : columns) {
            addSimple(c.name, c.dataType, ExtendedMetaUtils.ofSourceName(displayName));
        }
    }
}
