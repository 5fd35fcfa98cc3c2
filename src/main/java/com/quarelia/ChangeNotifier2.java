package com.quarelia;

import java.util.ArrayList;
import java.util.List;

/**
 * The listeners of a control that shows the value of an option ({@link Observable#getListeners()}): when the user
 * changes the value, the control fires the selector set of the change (the option, its panel source and key, and the
 * control) and each listener hears of it as a {@link SourceEventObject}.
 */
public class ChangeNotifier2
{
    private List<ChangeObserver2> itemList = new ArrayList<>();
    private final List<SelectorSet> selectors = new ArrayList<>();
    private final List<ActionCallback> listeners = new ArrayList<>();

    public void add(ChangeObserver2 changeObserver2)
    {
        itemList.add(changeObserver2);
    }

    /** Registers a selector set: the changes of an option (for a panel source and key) that the control shows. */
    public void add(SelectorSet selectorSet)
    {
        selectors.add(selectorSet);
    }

    /** Registers the changes of the option, for the given panel source and key, that the given control shows. */
    public void register(Property<?> option, PanelSource panel, Key2 key, Observable source)
    {
        add(new SelectorSet(option, panel, key, source));
    }

    /** Adds a listener that hears of each change the control fires. */
    public void addListener(ActionCallback listener)
    {
        listeners.add(listener);
    }

    /** Adds a selection listener: each change the control fires is a selection change without a payload. */
    public void addListener(SelectionListener listener)
    {
        addListener(new ActionCallback()
        {
            @Override
            public void onAction(SourceEventObject event)
            {
                listener.selectionChanged(null);
            }
        });
    }

    /** Adds an event sink (a workspace's event bus): each change the control fires reaches it as the change's command. */
    public void addListener(EventSink sink)
    {
        addListener(new ActionCallback()
        {
            @Override
            public void onAction(SourceEventObject event)
            {
                sink.processChange(event.getPayload().toCommand());
            }
        });
    }

    public void removeListener(ActionCallback listener)
    {
        listeners.remove(listener);
    }

    /** Tells each listener of the change that the selector set describes. */
    public void fireChange(SelectorSet selectorSet)
    {
        final SourceEventObject event = new SourceEventObject(selectorSet);
        for (ActionCallback listener : new ArrayList<>(listeners))
        {
            listener.onAction(event);
        }
    }

    /** Tells each listener of the change that the selector set describes (as {@link #fireChange(SelectorSet)}). */
    public void post(SelectorSet selectorSet)
    {
        fireChange(selectorSet);
    }

    /** Tells each listener of a change of the option, for the given panel source and key, made in the given control. */
    public void fireChange(Property<?> option, PanelSource panel, Key2 key, Observable source)
    {
        fireChange(new SelectorSet(option, panel, key, source));
    }
}
