package com.quarelia.dm._legacy;

import com.quarelia.BaseAction;
import com.quarelia.util.Messages;

import java.awt.event.ActionEvent;

/**
 * Action that opens the remote query selector with a new search
 */
class DataQuery extends BaseAction {

    final QueryHost owner;
    private static final String titleKey;

    /**
     * @param owner host whose parent is passed to the selector
     * @param actionCategory category of the action
     * @param actionName name of the action
     */
    DataQuery(QueryHost owner, String actionCategory, String actionName) {
        super(actionCategory, actionName);
        this.owner = owner;
        displayName(Messages.getString(titleKey));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        final FileSearch search = RemoteQuerySelector.INSTANCE.createSearch();
        search.type = 2;
        RemoteQuerySelector.INSTANCE.show(owner.parent, search);
    }

    static {
        char[] data = "".toCharArray();
        for (int i = 0; i < data.length; i++) {
            int q;
            switch (i % 7) {
                case 0:
                    q = 107;
                    break;
                case 1:
                    q = 32;
                    break;
                case 2:
                    q = 123;
                    break;
                case 3:
                    q = 60;
                    break;
                case 4:
                    q = 84;
                    break;
                case 5:
                    q = 42;
                    break;
                default:
                    q = 22;
                    break;
            }
            data[i] = (char) (data[i] ^ (126 ^ q));
        }
        titleKey = new String(data).intern();
    }
}
