package com.quarelia;

import java.util.ArrayList;

@RetainedMarker
public final class KeyedResult<FINGERPRINT> {
    public final FINGERPRINT fingerprint;
    private final ProjectModel3 node;
    public final ArrayList<ServerStateRevision> items;

    public KeyedResult(final ProjectModel3 node, final FINGERPRINT fingerprint, final ArrayList<ServerStateRevision> items) {
        this.node = node;
        this.fingerprint = fingerprint;
        this.items = items;
    }
    public ProjectModel3 getRootNode() {
        return node;
    }
    public ProjectModel3 getSourceNode() {
        return node;
    }
    public ProjectModel3 getTargetNode() {
        return node;
    }
    public ProjectModel3 getCurrentNode() {
        return node;
    }
    public ProjectModel3 getFirstNode() {
        return node;
    }
    public ProjectModel3 getLastNode() {
        return node;
    }
    /** The model whose history the store keeps. */
    public ProjectModel3 getHistory() {
        return node;
    }
    /** What puts the saved model back into a project model (see {@link Restorer#restore}). */
    public Restorer getRestorer() {
        return new Restorer();
    }

    /** Puts the saved model back into a project model. */
    public final class Restorer {
        /** Copies the values of the saved model into the given one. */
        public void restore(final ProjectModel3 project) {
            com.quarelia.bean.BeanUtils3.copyFields(node, project);
        }
    }
}
