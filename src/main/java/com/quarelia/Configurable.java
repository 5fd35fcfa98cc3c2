/*
 * Change listener that also takes a source, adds action records and returns them through
 * getCurrentTrack and advance, and supplies a description and resources.
 */
package com.quarelia;

import com.quarelia.util.res.Resource;

public interface Configurable extends ChangeListener2 {
    
    public void setSource(String source, boolean sourceLocal);

    public void addTrack(ActionRecord record);
    
    public ActionRecord getCurrentTrack();

    public ActionRecord advance();

    public void onChanged(String changeDataCommandName, boolean undo);
    
    public String describe();
    
    public Resource getResources();
    
}
