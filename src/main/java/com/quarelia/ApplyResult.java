package com.quarelia;

/**
 * What applying a changeset to a model met, where it was not simply applied (ChangesetApplier.applyWithValidation
 * answers null then): it was there already, or it is rejected for the reason it gives.
 */
public class ApplyResult
{
    public static final ApplyResult ALREADY_APPLIED = new ApplyResult(null);
    public static final ApplyResult INVALID_MODEL_RESULT = new ApplyResult(RejectionReason2.INVALID_MODEL);
    public static final ApplyResult NAIVE_CONFLICT = new ApplyResult(RejectionReason2.NAIVE_CONFLICT);

    private final RejectionReason2 reason;

    private ApplyResult(RejectionReason2 reason)
    {
        this.reason = reason;
    }

    /** Why the changeset is rejected; null for one that was applied already. */
    public RejectionReason2 getReason()
    {
        return reason;
    }
}
