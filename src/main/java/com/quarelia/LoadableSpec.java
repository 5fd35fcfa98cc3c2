package com.quarelia;

public class LoadableSpec {

    public String name;
    
    public ChangeSetProvider reader;
    public ChangeSetProvider loader;
    public ChangeSetProvider writer;
    
    public int index;

    public DataTable2 load() {
        try {
            return loader.open(null);
        } catch (ActionException e) {
            throw new RuntimeException(e);
        } catch (RuntimeException e) {
            throw e;
        }
    }
    
}
