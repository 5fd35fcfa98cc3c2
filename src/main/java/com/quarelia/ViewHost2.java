package com.quarelia;

import com.quarelia.util.ActivityLog;
import com.quarelia.util.res.DataFingerprint;

/**
 * The drawing whose suite {@link LoadRunner#runLoad} loads, with the view it is shown in: the request that the
 * load's {@link ContextState} reads, the publish options that a refresh of the view takes, and the step that binds
 * the loaded suite to the drawing. (The interface ViewHost holds no view, so it stands here under its own name, as
 * ModelSaver's repository does for a saved model.)
 */
public class ViewHost2 extends ContextRequest
{
    /** The publish options of the drawing's view (a {@link RefreshHandler} refreshes the view with them). */
    public PublishOptions view;

    /**
     * Binds the loaded suite to the drawing: the drawing's data comes from the binding's table from now on, and a
     * refresh of the view is queued on the main queue. Returns true: the load is done.
     */
    public boolean bind(final ContextBinding binding, final DataFingerprint fingerprint, final TaskQueue queue, final ActivityLog progress)
    {
        this.drawing.applyChangeRecord(binding.source.getFormat());
        queue.add(new RefreshHandler(this.view));
        return true;
    }
}
