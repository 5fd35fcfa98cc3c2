package com.quarelia.queryapi;

/**
 * Shared state for the per-query execution objects: engine, query definition,
 * result schema, axis count and whether any axis has a range. The copy
 * constructor lets helpers share the state of their owning query.
 */
public abstract class BaseQuery {
    private static int initState;

    protected BaseQuery(BaseQuery other) {
        this.engine = other.engine;
        this.spec = other.spec;
        this.schema = other.schema;
        this.axisCount = other.axisCount;
        this.hasRanges = other.hasRanges;
        this.flag = other.flag;
    }

    protected final QueryContext4 engine;

    protected final GridQueryInput spec;

    protected final GridQueryOutput schema;

    protected final int axisCount;

    protected final boolean hasRanges;

    protected final boolean flag;

    protected BaseQuery(QueryContext4 engine, GridQueryInput spec, GridQueryOutput schema, boolean includeAllMeasures) {
        this.engine = engine;
        this.spec = spec;
        this.schema = schema;
        this.axisCount = spec.axes.size();
        this.hasRanges = spec.axes.stream().anyMatch(axis -> axis.range != null);
        this.flag = includeAllMeasures;
    }

    public static void setInitState(int state) {
        initState = state;
    }

    public static int getInitState() {
        return initState;
    }

    public static int getDefaultValue() {
        switch (getInitState()) {
            case 0:
                return 72;
            default:
                return 0;
        }
    }

    static {
        if (getInitState() == 0) {
            setInitState(65);
        }
    }
}
