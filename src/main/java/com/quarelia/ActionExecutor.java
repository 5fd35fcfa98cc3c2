package com.quarelia;

import com.quarelia.ChangeSet;
import com.quarelia.bean.Bean;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;
import java.awt.Component;
import org.w3c.dom.Element;

public class ActionExecutor<T>
{
    public long editTime;
    public boolean plugin;
    public long previousLastEdit;
    public long previousLastTransientEdit;
    private Bean copy;
    private FilterGroup duplicate;
    private ChangeSet executeChangeSet;
    private boolean executeFlag;
    private boolean executeFlag2;
    private ActionMetadata executeActionMetadata;
    private DataTable2 executeContext2;
    private OrderedName executeOrderedName;
    private TaskNode executeTaskNode;
    private Component executeComponent;
    private Object get2;
    private Object debugInfo;
    private String displayName;
    private String name;
    private String redoName;
    private String title;
    private String undoName;
    private boolean multiValued;
    private boolean noop;
    private boolean persistent;
    private boolean isSameAs;
    private boolean isSameAsNested;
    private boolean singleLine;
    private boolean undoable;
    private SerializerOptions loadFromXmlSerializerOptions;
    private Element loadFromXmlElement;
    private Resource onAddedResource;
    private Resource onRemovedResource;
    private int prepareCount;
    private boolean requiresDispatch;
    private Object resolve;
    private ChangeSet undoChangeSet;
    private boolean undoFlag;
    private Component undoComponent;
    private ChangeSet writeValuesChangeSet;
    private boolean writeValuesFlag;
    private boolean writeValuesFlag2;
    private DataTable2 writeValuesContext2;
    private OrderedName writeValuesOrderedName;
    private TaskNode writeValuesTaskNode;
    private Component writeValuesComponent;
    private ActionMetadata writeValuesActionMetadata;

    public Bean copy()
    {
        return copy;
    }

    public FilterGroup duplicate()
    {
        return duplicate;
    }

    protected void execute(ChangeSet changeSet, boolean flag, boolean flag2, DataTable2 context2, OrderedName orderedName, TaskNode taskNode, Component component, ActionMetadata actionMetadata)
    {
        this.executeChangeSet = changeSet;
        this.executeFlag = flag;
        this.executeFlag2 = flag2;
        this.executeContext2 = context2;
        this.executeOrderedName = orderedName;
        this.executeTaskNode = taskNode;
        this.executeComponent = component;
        this.executeActionMetadata = actionMetadata;
    }

    public Object get2()
    {
        return get2;
    }

    public Object getDebugInfo()
    {
        return debugInfo;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public String getName()
    {
        return name;
    }

    public String getRedoName()
    {
        return redoName;
    }

    public String getTitle()
    {
        return title;
    }

    public String getUndoName()
    {
        return undoName;
    }

    public boolean isMultiValued()
    {
        return multiValued;
    }

    public boolean isNoop()
    {
        return noop;
    }

    public boolean isPersistent()
    {
        return persistent;
    }

    public boolean isSameAs(Bean bean)
    {
        return isSameAs;
    }

    public boolean isSameAsNested(Bean bean, NullResultPolicy nullResultPolicy)
    {
        return isSameAsNested;
    }

    public boolean isSingleLine()
    {
        return singleLine;
    }

    public boolean isUndoable()
    {
        return undoable;
    }

    public void loadFromXml(SerializerOptions serializerOptions, Element element)
    {
        this.loadFromXmlSerializerOptions = serializerOptions;
        this.loadFromXmlElement = element;
    }

    public void onAdded(Resource resource)
    {
        this.onAddedResource = resource;
    }

    public void onRemoved(Resource resource)
    {
        this.onRemovedResource = resource;
    }

    public void prepare()
    {
        prepareCount++;
    }

    public boolean requiresDispatch()
    {
        return requiresDispatch;
    }

    public Object resolve(SerializerOptions serializerOptions)
    {
        return resolve;
    }

    public void undo(ChangeSet changeSet, boolean flag, Component component)
    {
        this.undoChangeSet = changeSet;
        this.undoFlag = flag;
        this.undoComponent = component;
    }

    protected void writeValues(ChangeSet changeSet, boolean flag, boolean flag2, DataTable2 context2, OrderedName orderedName, TaskNode taskNode, Component component, ActionMetadata actionMetadata)
    {
        this.writeValuesChangeSet = changeSet;
        this.writeValuesFlag = flag;
        this.writeValuesFlag2 = flag2;
        this.writeValuesContext2 = context2;
        this.writeValuesOrderedName = orderedName;
        this.writeValuesTaskNode = taskNode;
        this.writeValuesComponent = component;
        this.writeValuesActionMetadata = actionMetadata;
    }
}
