package com.quarelia;

public class LoadableSpec {

    public String name;
    
    public ActionEntry reader;
    public ActionEntry loader;
    public ActionEntry writer;
    
    public int index;

    public DataTable2 load() {
        try {
            return loader.execute(null);
        } catch (RuntimeException e) {
            throw e;
        } catch (ActionException e) {
            throw new RuntimeException(e);
        }
    }
    
}
