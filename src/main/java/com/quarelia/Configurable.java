package com.quarelia;

import com.quarelia.util.res.Resource;

public interface Configurable extends ChangeListener2 {
    
    public void setRecord(ActionRecord record);
    
    public ActionRecord getRecord();

    public ActionRecord getDefaultRecord();

    public void onChanged(String changeDataCommandName, boolean undo);
    
    public String getLabel();
    
    public Resource getResource();
    
}
