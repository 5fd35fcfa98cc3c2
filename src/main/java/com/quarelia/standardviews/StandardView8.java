package com.quarelia.standardviews;

import com.quarelia.ItemStyle;
import com.quarelia.ManagedView;
import com.quarelia.ProjectContext;
import com.quarelia.PreferenceRegistry;

/**
 * Managed view over a StandardView3 whose binding is created by one static ProjectContext. That
 * context is built once from the default evaluator registry and the shared PreferenceRegistry, so
 * all instances share both.
 */
public class StandardView8 extends ManagedView<StandardView3> {

    static final PreferenceRegistry sharedLock = new PreferenceRegistry();

    public static final ProjectContext factory = new ProjectContext(EvaluatorRegistry.defaultRegistry, sharedLock, true, null);

    public final ItemStyle binding;

    public StandardView8(StandardView3 context) {
        super(context);
        this.binding = factory.createQuery(this, context);
    }

}
