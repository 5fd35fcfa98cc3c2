package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.DebugFlags;
import com.quarelia.GroupField;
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

    PanelBuilderAdapter(JComponent container, Key2 filter_element, SessionView filter_session, DataTable2 filter_context, GroupField group_field, TransformOp transform_context) {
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
    final GroupField group;
    final TransformOp transform;

    protected DebugFlags createMenu() {
        return GroupedChoicePanel.create(filter, session, context, group, transform);
    }

}
