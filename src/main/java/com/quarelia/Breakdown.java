package com.quarelia;

import com.quarelia.CacheKey;
import com.quarelia.ChartType;
import java.util.ArrayList;
import java.util.List;

public class Breakdown
{
    public Object _brushingType;
    public ArrayList<BaseOptions> _measures;
    public String _runtime_showFunctionNameInText;
    public String allLabel;
    public Object context;
    public CacheKey field;
    public boolean fitToScreen;
    public boolean fixedIntervalSize;
    public boolean includeAll;
    public Object includeOther;
    public Double intervalSize;
    public Integer intervalSizeDateUnit;
    public Object items;
    public boolean limitValuesUsingOther;
    public int maxHistogramRanges;
    public Object maxValuesForOthering;
    public Object superValue;
    public ChartType type;
    private Object copy;
    private int dumpStateCount;
    private boolean maxRanges;
    private boolean active;
    private boolean capped;
    private boolean disabled;
    private boolean isEqualTo;
    private boolean fieldBased;
    private boolean hidden;
    private boolean limited;
    private boolean sorted;
    private int refreshItemsCount;
    private List<Breakdown> defaultsList = new ArrayList<>();
    private int reset3Count;
    private boolean usesOthering;

    public Object copy()
    {
        return copy;
    }

    public void dumpState()
    {
        dumpStateCount++;
    }

    public Breakdown duplicate()
    {
        return this;
    }

    public Object getContext()
    {
        return context;
    }

    public boolean hasField()
    {
        return false;
    }

    public boolean hasMaxRanges()
    {
        return maxRanges;
    }

    public boolean isActive()
    {
        return active;
    }

    public boolean isCapped()
    {
        return capped;
    }

    public boolean isDisabled()
    {
        return disabled;
    }

    public boolean isEqualTo(Breakdown breakdown)
    {
        return isEqualTo;
    }

    public boolean isFieldBased()
    {
        return fieldBased;
    }

    public boolean isFitToScreen()
    {
        return fitToScreen;
    }

    public boolean isHidden()
    {
        return hidden;
    }

    public boolean isLimited()
    {
        return limited;
    }

    public boolean isSorted()
    {
        return sorted;
    }

    public void refreshItems()
    {
        refreshItemsCount++;
    }

    public void removeDefaults(Breakdown breakdown)
    {
        defaultsList.remove(breakdown);
    }

    public void reset3()
    {
        reset3Count++;
    }

    public boolean usesOthering()
    {
        return usesOthering;
    }
}
