package com.quarelia.entity;

import com.quarelia.FeatureGuard;
import com.quarelia.util.HttpResponse2;

/**
 * Holds the state of the licence activation: the current status, the action under way and a revision that
 * counts their changes. The status is read from the licence and never set to activated without one.
 */
public class ActivationManager {

    public static final ActivationManager INSTANCE = new ActivationManager();

    public static final ActivationManager instance = INSTANCE;

    private static int state;

    volatile LicenceAction action;

    /** The current status. */
    volatile ActivationStatus cancelHandler;

    private int revision;

    private ActivationManager() {
    }

    public synchronized ActivationStatus getStatus() {
        if (cancelHandler == null) {
            refreshStatus();
        }
        return cancelHandler;
    }

    public synchronized void setStatus(final ActivationStatus status) {
        new AssignTask(this, status).call();
        revision++;
    }

    public synchronized void setAction(final LicenceAction action) {
        this.action = action;
        revision++;
    }

    public synchronized LicenceAction currentAction() {
        return new BlockSupplier(this).call();
    }

    public synchronized int getRevision() {
        return revision;
    }

    /**
     * Reads the status again from the licence.
     */
    public synchronized void refreshStatus() {
        final ActivationStatus2 status = FeatureGuard.hasLicensedAccess() ? ActivationStatus2.ACTIVATED_ALREADY : ActivationStatus2.LICENCE_NO_ENTITLEMENT;
        setStatus(new ActivationStatus(status, null, null));
    }

    /**
     * The current status as the answer of the activation API.
     */
    public HttpResponse2 getResponse() {
        return getStatus().toResponse();
    }

    public static int primaryFlag() {
        return state;
    }

    public static int secondaryFlag() {
        return state;
    }
}
