package com.quarelia;

/** A field as a breakdown view binds it: the type of its values and the view that owns it. */
public class BoundField {

    /** The type of the field's values (a {@link com.quarelia.util.DateType} for a field of dates). */
    public final Object type;

    private final BreakdownView ownerView;

    public BoundField(final Object type, final BreakdownView ownerView) {
        this.type = type;
        this.ownerView = ownerView;
    }

    /** The breakdown view that the field is bound in. */
    public BreakdownView getOwnerView() {
        return ownerView;
    }
}
