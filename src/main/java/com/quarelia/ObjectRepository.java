/*
 * An abstract dispatch point for beans and ProjectModel3 models. It offers a shared default
 * FieldFilter, a transport accessor, and a static current instance that callers use.
 */
package com.quarelia;

@RetainedMarker
public abstract class ObjectRepository {
    public static final com.quarelia.bean.FieldFilter DEFAULT = new UnannotatedFieldFilter();
    /**
     * This field is null until some code assigns it, and being public and non-final it can be
     * replaced at any time.
     */
    public static ObjectRepository current;

    public abstract com.quarelia.bean.ExclusionBase getTransport();

    public abstract void dispatch(com.quarelia.bean.Bean<?> bean);

    public abstract void dispatchWithContext(ProjectModel3 context, Handler block) throws ProjectNotFoundException, CancelledException;

    public abstract void dispatch(ProjectModel3 documentModel);

    public abstract void dispatchPair(ProjectModel3 left, ProjectModel3 right);
}
