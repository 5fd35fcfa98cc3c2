/*
 * Holds what one run of a command needs: the command, its resource handler, table, task node,
 * resource handle and three flags, all fixed at construction. It also holds a resource that open
 * records later.
 */
package com.quarelia;

import com.quarelia.pub.ResourceHandle;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

public class CommandRun
{
    private Resource openResource;
    private AbstractResourceHandler abstractResourceHandler;
    private boolean flag;
    private boolean flag2;
    private boolean flag3;
    private Command command;
    private DataTable2 context2;
    private TaskNode taskNode;
    private ResourceHandle resourceHandle;

    /**
     * Stores each argument as given and checks none of them, so any may be null.
     */
    public CommandRun(AbstractResourceHandler abstractResourceHandler, boolean flag, boolean flag2, boolean flag3, Command command, DataTable2 context2, TaskNode taskNode, ResourceHandle resourceHandle)
    {
        this.abstractResourceHandler = abstractResourceHandler;
        this.flag = flag;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.command = command;
        this.context2 = context2;
        this.taskNode = taskNode;
        this.resourceHandle = resourceHandle;
    }

    /**
     * Keeps only the latest resource; each call replaces the one recorded before.
     */
    public void open(Resource resource)
    {
        this.openResource = resource;
    }
}
