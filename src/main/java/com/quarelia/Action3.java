package com.quarelia;

import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;
import java.awt.Component;
import org.w3c.dom.Element;

public class Action3<T>
{
    private DataTable applyDataTable;
    private boolean applyFlag;
    private Component applyComponent;
    private boolean execute;
    private boolean wait;
    private boolean contentEquals;
    private Bean copy;
    private Bean copyBean;
    private String describe;
    private boolean equalsWithFilter;
    private String displayName;
    private String executeText;
    private String executeTextDetail;
    private boolean complete;
    private boolean isEqualTo;
    private boolean terminal;
    private Resource onAddedResource;
    private Resource onRemovedResource;
    private SerializerOptions readXmlSerializerOptions;
    private Element readXmlElement;
    private DataTable runActionsDataTable;
    private boolean runActionsFlag;
    private boolean runActionsFlag2;
    private DataTable2 runActionsDataTable2;
    private OrderedName runActionsOrderedName;
    private TaskNode runActionsTaskNode;
    private Component runActionsComponent;
    private ItemHolder2 runActionsItemHolder2;
    private ActionSequence internalChildAction;

    public void apply(DataTable dataTable, boolean flag, Component component)
    {
        this.applyDataTable = dataTable;
        this.applyFlag = flag;
        this.applyComponent = component;
    }

    public boolean canExecute()
    {
        return execute;
    }

    public boolean canWait()
    {
        return wait;
    }

    public boolean contentEquals(Bean bean)
    {
        return contentEquals;
    }

    public boolean contentEquals(Bean bean, BeanFilter beanFilter)
    {
        return contentEquals;
    }

    public Bean copy()
    {
        return copy;
    }

    public Bean copyBean()
    {
        return copyBean;
    }

    public String describe()
    {
        return describe;
    }

    public boolean equalsWithFilter(Bean bean, NullResultPolicy nullResultPolicy)
    {
        return equalsWithFilter;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public String getExecuteText()
    {
        return executeText;
    }

    public String getExecuteTextDetail()
    {
        return executeTextDetail;
    }

    public boolean isComplete()
    {
        return complete;
    }

    public boolean isEqualTo(Bean bean)
    {
        return isEqualTo;
    }

    public boolean isTerminal()
    {
        return terminal;
    }

    public void onAdded(Resource resource)
    {
        this.onAddedResource = resource;
    }

    public void onRemoved(Resource resource)
    {
        this.onRemovedResource = resource;
    }

    public void readXml(SerializerOptions serializerOptions, Element element)
    {
        this.readXmlSerializerOptions = serializerOptions;
        this.readXmlElement = element;
    }

    protected void runActions(DataTable dataTable, boolean flag, boolean flag2, DataTable2 dataTable2, OrderedName orderedName, TaskNode taskNode, Component component, ItemHolder2 itemHolder2)
    {
        this.runActionsDataTable = dataTable;
        this.runActionsFlag = flag;
        this.runActionsFlag2 = flag2;
        this.runActionsDataTable2 = dataTable2;
        this.runActionsOrderedName = orderedName;
        this.runActionsTaskNode = taskNode;
        this.runActionsComponent = component;
        this.runActionsItemHolder2 = itemHolder2;
    }

    public void setInternalChildAction(ActionSequence actionSequence)
    {
        this.internalChildAction = actionSequence;
    }
}
