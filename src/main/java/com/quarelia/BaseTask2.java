package com.quarelia;

import com.quarelia.util.ObserverList;
import com.quarelia.util.SortableName;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

public class BaseTask2
{
    private SortableName addLabelledComponentSortableName;
    private String addLabelledComponentText;
    private ScrollPolicyPane addLabelledComponentScrollPolicyPane;
    private T addLabelledComponentT;
    private SortableName addPanelComponentSortableName;
    private String addPanelComponentText;
    private ScrollPolicyPane addPanelComponentScrollPolicyPane;
    private T addPanelComponentT;
    private Border applyBorderBorder;
    private MatteBorder applyBorderMatteBorder;
    private static int cancelAllCount;
    private static int checkCancelledCount;
    private boolean finished;
    private boolean opaque;
    private ObserverList owner;

    public void addLabelledComponent(SortableName sortableName, String text, ScrollPolicyPane scrollPolicyPane)
    {
        this.addLabelledComponentSortableName = sortableName;
        this.addLabelledComponentText = text;
        this.addLabelledComponentScrollPolicyPane = scrollPolicyPane;
    }

    public void addLabelledComponent(SortableName sortableName, String text, T t)
    {
        this.addLabelledComponentSortableName = sortableName;
        this.addLabelledComponentText = text;
        this.addLabelledComponentT = t;
    }

    public void addPanelComponent(SortableName sortableName, String text, ScrollPolicyPane scrollPolicyPane)
    {
        this.addPanelComponentSortableName = sortableName;
        this.addPanelComponentText = text;
        this.addPanelComponentScrollPolicyPane = scrollPolicyPane;
    }

    public void addPanelComponent(SortableName sortableName, String text, T t)
    {
        this.addPanelComponentSortableName = sortableName;
        this.addPanelComponentText = text;
        this.addPanelComponentT = t;
    }

    public void applyBorder(Border border)
    {
        this.applyBorderBorder = border;
    }

    public void applyBorder(MatteBorder matteBorder)
    {
        this.applyBorderMatteBorder = matteBorder;
    }

    public static void cancelAll()
    {
        cancelAllCount++;
    }

    public static void checkCancelled()
    {
        checkCancelledCount++;
    }

    public boolean isFinished()
    {
        return finished;
    }

    public void setOpaque(boolean flag)
    {
        this.opaque = flag;
    }

    public void setOwner(ObserverList observerList)
    {
        this.owner = observerList;
    }
}
