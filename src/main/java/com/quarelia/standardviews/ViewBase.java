package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.Handler;
import com.quarelia.PanelOwner;
import com.quarelia.pub.CountProvider;
import com.quarelia.pub.SessionView;

public abstract class ViewBase extends PanelOwner implements SessionView, CountProvider, Handler {

    public abstract void setRotating(boolean flag);
    
    public abstract void setPosition(DataTable2 source, int position);
    
}
