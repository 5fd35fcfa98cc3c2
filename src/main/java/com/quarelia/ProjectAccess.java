/*
 * Gives access to a project's publication editor factory, configuration table and session filter.
 */
package com.quarelia;

import com.quarelia.pub.EditorFactory;


public interface ProjectAccess {
    public EditorFactory getPublication();
    public DataTable2 getConfiguration();
    public SessionFilter getSession();
}
