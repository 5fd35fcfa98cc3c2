package com.quarelia;


public interface ProjectAccess {
    public EditorFactory getPublication();
    public DataTable2 getConfiguration();
    public Session getSession();
}
