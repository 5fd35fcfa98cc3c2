package com.quarelia;

public interface ViewBinding extends ValueSource2 {

    public void bindModel(Action3 action3);

    public void refresh();
    
    public void bindView(QueryItem queryItem);    
    
}
