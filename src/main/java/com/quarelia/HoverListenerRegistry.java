package com.quarelia;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.event.ChangeEvent;

/**
 * The registration of an active {@link OverlayController}: while registered, the controller is told
 * when the input mode changes, since outside mouse mode its target counts as hovered.
 */
class HoverListenerRegistry {

    private static final Set<OverlayController> ACTIVE = new LinkedHashSet<OverlayController>();

    private final OverlayController owner;

    HoverListenerRegistry(OverlayController owner) {
        this.owner = owner;
    }

    void register() {
        synchronized (ACTIVE) {
            ACTIVE.add(owner);
        }
    }

    void unregister() {
        synchronized (ACTIVE) {
            ACTIVE.remove(owner);
        }
    }

    /**
     * Tells every registered controller to check its hover state again (after the input mode changed).
     */
    static void refreshAll() {
        final List<OverlayController> controllers;
        synchronized (ACTIVE) {
            controllers = new ArrayList<OverlayController>(ACTIVE);
        }
        for (OverlayController controller : controllers)
            controller.stateChanged(new ChangeEvent(InputModeManager.class));
    }
}
