package com.quarelia;

import com.quarelia.util.DateType;
import com.quarelia.util.FormatSettings;

import java.text.Format;

/**
 * A date format provider that applies smart date labelling when the owner holds a date field.
 */
class SmartDateFormatFactory extends DateFormatProvider {
    final BreakdownResults settings;
    final FieldOwner owner;
    final AbstractNode formatRegistry;

    SmartDateFormatFactory(BreakdownResults settings, AbstractNode parentNode, FieldOwner owner, AbstractNode formatRegistry) {
        super(parentNode);
        this.settings = settings;
        this.owner = owner;
        this.formatRegistry = formatRegistry;
    }

    /**
     * Uses the date period of the owner's field and the breakdown's labelling settings;
     * otherwise falls back to the default format.
     *
     * @throws ClassCastException if the owner's field is not a {@link BoundField}
     */
    @Override
    protected Format createFormat(String initialPattern, FormatSettings timeZone, boolean forEditor) {
        if (owner != null) {
            var field = (BoundField) owner.getBoundField();
            if (field.type instanceof DateType) {
                Breakdown breakdown = field.getOwnerView().getBreakdown();
                var period = ((DateType) field.type).period;
                return formatRegistry.getOptions().smartDateFormat(period, breakdown.useSmartDateLabelling, breakdown.getLabelStyle());
            }
        }
        return super.createFormat(initialPattern, timeZone, forEditor);
    }
}
