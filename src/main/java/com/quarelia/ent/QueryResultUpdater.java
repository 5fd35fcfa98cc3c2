/*
 * Runnable that calls update on the QueryResult2 it was built with; any Exception is reported
 * through ErrorReporter3 and printed, so run never passes it on.
 */
package com.quarelia.ent;

import com.quarelia.entity.QueryResult2;
import com.quarelia.util.ErrorReporter3;

class QueryResultUpdater implements Runnable {

    final QueryResult2 owner;

    QueryResultUpdater(QueryResult2 aThis) {
        owner = aThis;
    }

    @Override
    public void run() {
        try {
            owner.update();
        } catch (Exception e) {
            ErrorReporter3.reportException(e);
            e.printStackTrace();
        }
    }
}
