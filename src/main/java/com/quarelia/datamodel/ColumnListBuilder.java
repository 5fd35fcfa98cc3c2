/*
 * Configures a model from geocode options. It calls playAnimation and addInt(0), then asks the
 * report options' request for its output fields and adds one simple entry for each field, tagged
 * with the request's service name.
 */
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
    public void configure(GeocodeOptions opts) {
        playAnimation();
        addInt(0);
        List<FieldMeta> columns = opts.reportOptions.buildRequest().getOutputFields(opts.reportOptions);
        String displayName = opts.reportOptions.buildRequest().getServiceName();
        for (FieldMeta c : columns) {
            addSimple(c.name, c.dataType, ExtendedMetaUtils.ofSourceName(displayName));
        }
    }
}
