/*
 * Base panel generic over a definition, a query and its own type. Subclasses return the
 * definition, load settings from a query and build a new one. The constructor keeps a typed parent
 * and seeds a cache when none is current.
 */
package com.quarelia.dm._legacy;

import com.quarelia.PanelBase;
import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;

public abstract class AbstractSettingsPanel2<D extends AbstractNamedItem<D, R, C>, R extends AbstractSearchQuery<D, R, C>, C extends AbstractSettingsPanel2<D, R, C>> extends PanelBase {

    protected final ReportViewPanel parentContext;

    public AbstractSettingsPanel2(ReportViewPanel parent) {
        super(parent);
        parentContext = parent;
        if(Bean.currentCache() == null) {
            AbstractNamedItem.setCache(new int[1]);
        }
    }

    public abstract D getDefinition();

    public abstract void loadSettings(R obj);

    public void onEvent(EmptyDataSource e) {
    }

    public abstract R build() throws ContextException;
}
