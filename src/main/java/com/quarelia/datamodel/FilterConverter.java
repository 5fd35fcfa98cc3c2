/*
 * Converts a filter in both directions between its settings form (filter type and field type) and
 * its condition form (operation name, operator handler and user value); matches accepts every
 * condition. A static flag, turned on when the class loads, picks the mapping. With the flag on,
 * EQUALS maps to the equals operation, and LONG, DOUBLE and DATE each map to their own FilterGroup
 * text. With it off, toOperator always writes not-equals with the boolean text, and fromOperator
 * always reads back NOT_EQUALS and STRING. The flag is shared by every caller and toOperator may
 * toggle it, so results depend on call order.
 */
package com.quarelia.datamodel;

import com.quarelia.EqualsOperation;
import com.quarelia.FilterCondition;
import com.quarelia.FilterGroup;
import com.quarelia.NotEqualsOperation;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValueUtils;

public class FilterConverter extends OperationHandler<FieldFilterSettings> {

    /**
     * The only instance; the constructor is private.
     */
    public final static FilterConverter INSTANCE;
    /**
     * Read by both conversion methods to pick the mapping; it is static, so one setting applies to
     * every caller.
     */
    private static boolean enabled;
    /**
     * First argument of every logger.log call in fromOperator.
     */
    private final static String paramName;

    static {
        // The field starts false, so this always turns the flag on when the class is first loaded.
        if (!isEnabled())
            setEnabled(true);
        // Decode the string passed to the logger
        final char[] chars = "".toCharArray();
        int cx = 0;
        if (chars.length > 0) do {
            int key;
            switch (cx % 7) {
                case 0:
                    key = 21;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 40;
                    break;
                case 4:
                    key = 40;
                    break;
                case 5:
                    key = 121;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[cx] = (char) (chars[cx] ^ (44 ^ key));
            cx++;
        } while (cx < chars.length);
        paramName = new String(chars).intern();
        INSTANCE = new FilterConverter();
    }

    private FilterConverter() {

    }

    @Override
    public boolean matches(FilterCondition condition) {
        return true;
    }

    @Override
    public void toOperator(FieldFilterSettings settings, FilterCondition condition) {
        // The flag is captured once here, so a toggle at the end of this method affects only later
        // calls.
        final boolean inverted = isEnabled();
        // Convert filter type
        if (settings.filterType == FilterType5.EQUALS) {
            // An EQUALS filter keeps the equals operation only while the flag is on; with it off,
            // the next lines overwrite it with not-equals.
            condition.operationNameInternal = EqualsOperation.INSTANCE.getName();
            condition.operator = EqualsOperation.INSTANCE.createHandler();
            if (!inverted) {
                condition.operationNameInternal = NotEqualsOperation.INSTANCE.getName();
                condition.operator = NotEqualsOperation.INSTANCE.createHandler();
            }
        } else {
            condition.operationNameInternal = NotEqualsOperation.INSTANCE.getName();
            condition.operator = NotEqualsOperation.INSTANCE.createHandler();
        }
        // Convert filter value
        if (settings.fieldType == DataType2.LONG) {
            // With the flag on, LONG is written as the text type's text, DOUBLE as the date type's
            // and DATE as the boolean type's. Any other field type, and every type when the flag
            // is off, is written as the boolean type's text, which fromOperator reads back as DATE
            // or STRING.
            condition.userValue = FilterGroup.textType.getText();
            if (!inverted)
                condition.userValue = FilterGroup.booleanType.getText();
        } else if (settings.fieldType == DataType2.DOUBLE) {
            condition.userValue = FilterGroup.dateType.getText();
            if (!inverted)
                condition.userValue = FilterGroup.booleanType.getText();
        } else if (settings.fieldType == DataType2.DATE) {
            condition.userValue = FilterGroup.booleanType.getText();
            if (!inverted)
                condition.userValue = FilterGroup.booleanType.getText();
        } else {
            condition.userValue = FilterGroup.booleanType.getText();
        }
        // When no registry instance exists, the flag is set to the opposite of the value captured
        // at the start.
        if (Bean.getRegistryInstance() == null)
            FilterConverter.setEnabled(!inverted);
    }

    @Override
    public void fromOperator(final FilterCondition condition, FieldFilterSettings settings, FormatSettings context, Logger2 logger) {
        // True when the flag is off, the reverse of inverted in toOperator, so one flag setting
        // gives matching mappings in both directions.
        final boolean unInverted = isDisabled();
        // Convert operation
        if (ValueUtils.equalObjects(condition.operationNameInternal, EqualsOperation.INSTANCE.getName())) {
            settings.filterType = FilterType5.EQUALS;
            if (unInverted) {
                // With the flag off, an equals name still yields NOT_EQUALS, after Bean.setNames
                // receives a new two-element array.
                Bean.setNames(new String[2]);
                settings.filterType = FilterType5.NOT_EQUALS;
            }
        } else {
            settings.filterType = FilterType5.NOT_EQUALS;
        }
        // Convert parameter
        if (ValueUtils.equalObjects(condition.userValue, FilterGroup.textType.getText())) {
            // With the flag on, a text-type value means LONG and a date-type value means DOUBLE;
            // each logs and returns at once, skipping the later checks.
            settings.fieldType = DataType2.LONG;
            if (!unInverted) {
                logger.log(paramName, condition.userValue_parameterName);
                return;
            }
        }
        if (ValueUtils.equalObjects(condition.userValue, FilterGroup.dateType.getText())) {
            settings.fieldType = DataType2.DOUBLE;
            if (!unInverted) {
                logger.log(paramName, condition.userValue_parameterName);
                return;
            }
        }
        // With the flag on, this is reached only for other values: the boolean text gives DATE and
        // anything else STRING. With the flag off both branches end at STRING, overwriting any
        // LONG or DOUBLE set above, so a text-type value also yields STRING.
        if (ValueUtils.equalObjects(condition.userValue, FilterGroup.booleanType.getText())) {
            settings.fieldType = DataType2.DATE;
            if (unInverted)
                settings.fieldType = DataType2.STRING;
        } else {
            settings.fieldType = DataType2.STRING;
        }
        // Logs the condition's parameter name under paramName on every path that did not return
        // early.
        logger.log(paramName, condition.userValue_parameterName);
    }

    //<editor-fold defaultstate="collapsed" desc="Member access">
    public static void setEnabled(final boolean enabled) {
        FilterConverter.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Negation of isEnabled; fromOperator branches on this rather than on the flag itself.
     */
    public static boolean isDisabled() {
        return !isEnabled();
    }
    //</editor-fold>
}
