/*
 * Wrapper pane over TagRowPanel rows that, whenever its contents change, copies the wrapped rows
 * into the ItemListPanel. It then passes the project the names found at each row's index, as
 * titles under the panel's item key, and refreshes the rows. Rows are matched by their tagName,
 * case-sensitively.
 */
package com.quarelia.pub;

import com.quarelia.WrapperPane;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JComponent;

class ListSelectionPanel extends WrapperPane {

    final ItemListPanel single;

    ListSelectionPanel(ItemListPanel _single, boolean _b) {
        super(_b);
        this.single = _single;
        pendingUpdate = true;
        setConstrainSize(false);
        this.panel.setBackground(Color.WHITE);
        new ComponentClassResolver(this, this);
    }

    @Override
    protected void onContentsChanged() {
        ArrayList list = getWrappedComponents();
        final int state = HeaderPanel.getState();
        single.rows.clear();
        single.rows.addAll(list);
        String[] titles = new String[single.rows.size()];
        int ix = 0;
        while (ix < titles.length) {
            TagRowPanel row = (TagRowPanel) single.rows.get(ix);
            final int index = row.index;
            final String title = single.project.getNameAt(index);
            titles[ix] = title;
            ix++;
            // A non-zero HeaderPanel state stops the loop after the first title and leaves the
            // other slots null; for example, three rows give one title and two nulls.
            if (state != 0) {
                break;
            }
        }
        single.project.setTitles(titles, single.itemKey);
        single.refreshRows();
    }

    @Override
    public boolean isCaseSensitive() {
        return true;
    }

    @Override
    protected String getItemText(JComponent _cmp) {
        TagRowPanel row = (TagRowPanel) _cmp;
        return row.tagName;
    }

}
