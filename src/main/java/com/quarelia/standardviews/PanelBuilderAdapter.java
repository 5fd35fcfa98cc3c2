/*
 * Lazy popup handler that keeps the filter, session, table, group and hit-result values given at
 * construction. Whenever a menu is needed, it wraps a new GroupedChoicePanel built from those
 * values in a WrapperPane.
 */
package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.BeanGroup;
import com.quarelia.WrapperPane;
import com.quarelia.Key2;
import com.quarelia.LazyPopupHandler;
import com.quarelia.pub.SessionView;

import javax.swing.JComponent;

/**
 * A {@link com.quarelia.LazyPopupHandler} that uses a {@link JComponent}
 * panel as the dynamic popup menu content.
 */
class PanelBuilderAdapter extends LazyPopupHandler
{

    PanelBuilderAdapter(JComponent container, Key2 filter_element, SessionView filter_session, DataTable2 filter_context, BeanGroup group_field, HitResult transform_context) {
        super(container);
        this.filter = filter_element;
        this.session = filter_session;
        this.context = filter_context;
        this.group = group_field;
        this.transform = transform_context;
    }

    final Key2 filter;
    final DataTable2 context;
    final SessionView session;
    final BeanGroup group;
    final HitResult transform;

    protected WrapperPane createMenu() {
        // A new panel is created on every call, so no content from an earlier popup is reused
        // here.
        return new WrapperPane(GroupedChoicePanel.create(filter, session, context, group, transform));
    }

}
