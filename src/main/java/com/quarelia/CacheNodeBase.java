/*
 * Keeps a list of session views, a list of change handlers and a target table. Members are added
 * and removed one at a time, and handlers are checked and removed by equality.
 */
package com.quarelia;

import com.quarelia.DataTable2;
import com.quarelia.pub.SessionView;
import java.util.ArrayList;
import java.util.List;

public class CacheNodeBase
{
    public List<SessionView> members = new ArrayList<>();
    private List<SessionView> memberList = new ArrayList<>();
    private boolean canHandle;
    private List<ChangeHandler> handlers = new ArrayList<>();
    private DataTable2 target;

    public void addMember(SessionView sessionView)
    {
        memberList.add(sessionView);
    }

    /**
     * Uses list equality, so it is true only for a handler in the list that getHandlers returns.
     */
    public boolean canHandle(ChangeHandler handler)
    {
        return handlers.contains(handler);
    }

    public List<ChangeHandler> getHandlers()
    {
        // Returns the field's own list, so what callers add here is what canHandle and
        // removeHandler see.
        return handlers;
    }

    public DataTable2 getTarget()
    {
        return target;
    }

    /**
     * Returns this same node, not another one.
     */
    public CacheNodeBase parent()
    {
        return this;
    }

    public void removeHandler(ChangeHandler handler)
    {
        handlers.remove(handler);
    }

    public void removeMember(SessionView sessionView)
    {
        memberList.remove(sessionView);
    }
}
