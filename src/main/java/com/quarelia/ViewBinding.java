package com.quarelia;

public interface ViewBinding extends ValueSource2 {

    public void bindModel(Action3 action3);

    public void refresh();
    
    public void bindView(QueryItem queryItem);    

    /** Called when the binding is added to a state manager, with the manager's table. */
    public void init(DataTable2 context);

    /** Called when the binding is removed from a state manager, with the manager's table. */
    public void release(DataTable2 context);
    
}
