/*
 * Models one aggregated output column of a query: an aggregation function with its input field,
 * optional weight field, percentile, formula or sequence reference, plus display settings. A
 * measure is built by a static factory or by setting fields. setStrictMode then checks that the
 * settings fit together, and onRead checks them against the schema's columns, so a measure should
 * pass both before it is used. describe tries the factories in turn and returns text for the first
 * one that builds an equal measure. Both equality methods, hashCode, the copy constructor and
 * copyFields each walk the same fifteen declared fields, and message texts come from a static
 * table filled once by the class initializer.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.LegacyField;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.util.ExpressionText;

import java.awt.Color;
import java.util.ArrayList;
import java.util.function.Consumer;

@ApiNameAnnotation(value="Describes how to roll up numeric/date data, thereby producing an additional aggregated column in the output.")
@TypeInfo(group="QueryApi", value="Measure", displayName="TableMeasure")
public class QueryMeasure extends SingleSchemaBean {

    /**
     * Null until set; toString shows it only when it is non-null, and withName changes it on a
     * copy rather than on the receiver.
     */
    @ApiNameAnnotation("The name of the output field. Field names are case insensitive but preserving, and cannot have leading or trailing whitespace.\n" +
            "If left unspecified a default name will be assigned as the name of the input field followed by the name of the function between parenthesis. It is a good practice to not, rely on this automatic name generation but use an explicit name where necessary")
    public String name;

    /**
     * setStrictMode requires this exactly when the function is field-specific, and onRead looks it
     * up in the schema.
     */
    @ApiNameAnnotation("Relevant when #function is a field-specific function such as SUM, MIN, MEAN. The name of the input field. Field names are case insensitive but preserving, and cannot have leading or trailing whitespace.")
    @FieldAnnotation
    @LegacyField(description="field")
    public String inputField;

    /**
     * setStrictMode allows this only with MEAN, and onRead requires its column to be of type
     * NUMBER.
     */
    @ApiNameAnnotation("Relevant when #function is {@link MeasureFunction#MEAN} to specify a weighted mean.")
    @FieldAnnotation
    public String weightField;

    /**
     * setStrictMode fails at once while this is null, and its value decides which of the other
     * settings may be set.
     */
    @ApiNameAnnotation("The aggregation function to roll up a series of values.")
    @FieldTagThree
    public MeasureFunction function;

    /**
     * Boxed so that null can mean unset; setStrictMode requires it to be non-null exactly when the
     * function is PERCENTILE.
     */
    @ApiNameAnnotation("Must be populated if and only if the function is PERCENTILE. If populated its value must be between 0 and 100 inclusive.\n" +
            "+The result of the measure will be the value of the field below which a this percentage of values will fall.\n" +
            "For example, if set to 20, the result of the measure will be the value below which 20% of the field values are found")
    public Double percentileValue = null;

    /**
     * Held as Object so it can carry either a string or a number; both equality methods also
     * require the same runtime class on each side, so the string "1" and the number 1 never match.
     */
    @ApiNameAnnotation("Relevant (but optional) when #function is CONTEXTUAL_FROM_SEQUENCE. Uniquely identifies the SEQUENCE measure which this measure reflects contextually; matches #id in the grouping of type SEQUENCE." +
            "Not needed if there is only one SEQUENCE-of-measures.")
    @BeanOptions(exposure=Visibility.EXCLUDE)
    @RestFieldOptions({ String.class, Number.class })
    public Object sequenceId;

    @BeanOptions(exposure=Visibility.EXCLUDE)
    public String namedMeasure = null; // may be null

    /**
     * setStrictMode requires this exactly when the function is FORMULA, and onRead passes it to
     * FormulaUtil for checking.
     */
    @ApiNameAnnotation(value="Relevant when #function is FORMULA only. The formula itself, such as `SUBSET_SUM([a]) / SUBSET_MEAN([b])`.")
    public String formula;

    /**
     * This and the display settings below are excluded from exposure, but they still take part in
     * equality, hashing and copying like the other fields.
     */
    @BeanOptions(exposure=Visibility.EXCLUDE)
    public Color colour = null;
    @BeanOptions(exposure=Visibility.EXCLUDE)
    public String displayName = null;

    @BeanOptions(exposure=Visibility.EXCLUDE)
    public MeasureValueColourOptions valueColourOptions = null;

    @BeanOptions(exposure=Visibility.EXCLUDE)
    public MeasureLabelOptions labelOptions = null;

    @BeanOptions(exposure=Visibility.EXCLUDE)
    public AxisPosition axisPosition = null;

    @BeanOptions(exposure=Visibility.EXCLUDE)
    public NumericFieldFormattingOptions numericFormattingOptions = null;

    @BeanOptions(exposure=Visibility.EXCLUDE)
    public DateFieldFormattingOptions dateFormattingOptions = null;

    /**
     * Shared static array that setKeys replaces and getKeys returns as it is, with no copy made in
     * either direction.
     */
    private static int[] keys;
    /**
     * Text fragments used by setStrictMode, onRead, toString, describe and describeFunction,
     * picked by fixed index; only the static initializer below assigns this.
     */
    private static final String[] messages;

    // decodes the message table from two encoded blocks of length-prefixed chunks
    static {
        // Room for up to 31 decoded entries, filled in order; count is the next free slot.
        String[] decoded = new String[31];
        int[] initialKeys = new int[4];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // Length of the first chunk; the length of each later chunk is read from the character
        // just before it, which is why pos starts at -1 and is advanced once before each
        // substring.
        char chunkLength = '+';
        setKeys(initialKeys);
        int pos = -1;
        int xorKey = 114;
        boolean secondBlock = false;
        // Runs only if the block has characters; once the first block is used up the loop switches
        // once to the second block, with its own first length and key, and stops after that one.
        if (dataLength > 0) while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every seven positions and is combined with the block's key, so
                // the same character decodes differently at different positions and in different
                // blocks.
                switch (index % 7) {
                    case 0:
                        mask = 111;
                        break;
                    case 1:
                        mask = 30;
                        break;
                    case 2:
                        mask = 8;
                        break;
                    case 3:
                        mask = 28;
                        break;
                    case 4:
                        mask = 93;
                        break;
                    case 5:
                        mask = 80;
                        break;
                    default:
                        mask = 96;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // pos now sits on the next length character; while that is inside the block, the next
            // chunk is decoded.
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = '\u001b';
            pos = -1;
            xorKey = 39;
            secondBlock = true;
        }
        messages = decoded;
    }

    public QueryMeasure() {
    }

    /**
     * Calls the superclass check first, then throws at the first rule that is broken, so the order
     * of the rules decides which message a caller sees. For example, SUM with a weightField fails
     * at the weight rule before percentileValue is looked at, and PERCENTILE with percentileValue
     * 120 passes every earlier rule and fails the range check.
     */
    @Override
    public void setStrictMode(boolean hm) throws ValidatingRestException {
        super.setStrictMode(hm);

        // Every later rule reads function, so a missing function ends validation here.
        if (function == null) throw new ValidatingRestException(messages[7]);

        // Field-specific functions need an input field, and all other functions must leave it
        // null.
        if (function.isFieldSpecific()) {
            if (inputField == null) throw new ValidatingRestException(messages[10] + function);
        } else {
            if (inputField != null) throw new ValidatingRestException(messages[0] + function);
        }

        if (weightField != null) {
            if (function != MeasureFunction.MEAN) {
                throw new ValidatingRestException(messages[6] + function + messages[12]);
            }
        }

        // Together with the next check, this makes percentileValue present exactly when the
        // function is PERCENTILE.
        if (percentileValue != null) {
            if (function != MeasureFunction.PERCENTILE) {
                throw new ValidatingRestException(messages[13] + function + messages[1]);
            }
        }

        if (function == MeasureFunction.PERCENTILE && percentileValue == null) {
            throw new ValidatingRestException(messages[18]);
        }

        // Both bounds are inclusive: 0 and 100 pass, while -0.5 and 100.5 fail.
        if (percentileValue != null) {
            if (percentileValue < 0d || percentileValue > 100d) {
                throw new ValidatingRestException(messages[14]);
            }
        }

        // isContextual is true for both sequence-reflecting functions, so either of them may carry
        // a sequenceId.
        if (!isContextual()) {
            // only contextual measures may reference a sequence
            if (sequenceId != null) {
                throw new ValidatingRestException(messages[17]);
            }
        }

        // Like percentileValue, formula must be present exactly when the function is FORMULA.
        if (function == MeasureFunction.FORMULA) {
            if (formula == null) {
                throw new ValidatingRestException(messages[21] + function + messages[25]);
            }
        } else {
            if (formula != null) {
                throw new ValidatingRestException(messages[5] + function + messages[22]);
            }
        }

        // The output name is checked only after every function rule has passed.
        QueryValidation.checkValue(name);
    }

    @Override
    protected void onRead(FieldList schema, ArrayList<FormulaVariable> vars) throws ValidatingRestException {
        if (inputField != null) {
            Column2 f2 = schema.require(inputField);

            // The input column's type must list this function among its supported measure
            // functions.
            if (!f2.getType().getSupportedMeasureFunctions().contains(function)) {
                throw new ValidatingRestException(messages[9] + function + messages[28] + inputField + "");
            }

            // An input column excluded from metadata ends with IllegalStateException rather than
            // ValidatingRestException, so a caller that catches only the latter will not catch
            // this.
            if (f2.isExcludedFromMeta()) throw new IllegalStateException(messages[30]);
        }

        if (weightField != null) {
            Column2 c2 = schema.require(weightField);
            if (c2.getType() != FieldType2.NUMBER) {
                throw new ValidatingRestException(messages[11] + weightField + messages[26]);
            }
        }

        // Only FORMULA measures have their formula checked, against the same schema and variables.
        if (function == MeasureFunction.FORMULA) {
            FormulaUtil.checkFormula(this, schema, vars);
        }
    }

    @Override
    public String toString() {
        // Adds the output name to the superclass text only when a name is set.
        String s = super.toString();
        if (name != null) {
            s += messages[15] + name + "";
        }
        return s;
    }

    public QueryMeasure withName(String x) {
        // Works on a copy from copy(), so the receiver keeps its own name and nested options.
        QueryMeasure t = (QueryMeasure) copy();
        t.name = x;
        return t;
    }

    public boolean isContextual() {
        // Covers both sequence-reflecting functions; setStrictMode uses this to decide whether
        // sequenceId is allowed.
        return function == MeasureFunction.CONTEXTUAL_FROM_SEQUENCE || function == MeasureFunction.CONTEXTUAL_NAME_FROM_SEQUENCE;
    }

    @Override
    public String describe(Consumer<Class> dependencyConsumer) {
        if (this.equals(recordCount())) {
            dependencyConsumer.accept(QueryMeasure.class);
            return messages[29];
        }
        if (this.equals(recordCount(name))) {
            dependencyConsumer.accept(QueryMeasure.class);
            return messages[4] + ExpressionText.express(name, dependencyConsumer) + "";
        }
        // The probe is built from this measure's own formula and name, so only its other fields
        // can make it differ.
        if (this.equals(formulaMeasure(formula, name))) {
            dependencyConsumer.accept(QueryMeasure.class);
            return messages[24] + ExpressionText.express(formula, dependencyConsumer) + messages[27] + ExpressionText.express(name, dependencyConsumer) + "";
        }
        if (this.equals(contextualFromSequence())) {
            dependencyConsumer.accept(QueryMeasure.class);
            return messages[23];
        }
        if (this.equals(contextualFromSequence(name))) {
            dependencyConsumer.accept(QueryMeasure.class);
            return messages[8] + ExpressionText.express(name, dependencyConsumer) + "";
        }
        // The probe also carries sequenceId, so a contextual measure with a source can only match
        // here, after the two sourceless forms have been tried.
        if (this.equals(contextualFromSequence(name, sequenceId))) {
            dependencyConsumer.accept(QueryMeasure.class);
            return messages[16] + ExpressionText.express(name, dependencyConsumer) + messages[19] + ExpressionText.express(sequenceId, dependencyConsumer) + "";
        }
        if (this.equals(fieldMeasure(inputField, function))) {
            dependencyConsumer.accept(QueryMeasure.class);
            return messages[20] + ExpressionText.express(inputField, dependencyConsumer) + messages[19] + ExpressionText.express(function, dependencyConsumer) + "";
        }
        if (this.equals(fieldMeasure(inputField, function, name))) {
            dependencyConsumer.accept(QueryMeasure.class);
            return messages[3] + ExpressionText.express(inputField, dependencyConsumer) + messages[19] + ExpressionText.express(function, dependencyConsumer) + messages[19] + ExpressionText.express(name, dependencyConsumer) + "";
        }
        return super.describe(dependencyConsumer);
    }

    public static String describeFunction(QueryMeasure measure) {
        // function must be non-null, or this throws NullPointerException. For a field-specific
        // function the input field and a separator are put before the function's display name, and
        // other functions give the display name alone.
        String s = measure.function.getDisplayName();
        if (measure.function.isFieldSpecific()) {
            s = measure.inputField + messages[2] + s + "";
        }
        return s;
    }

    //
    // the following define the statically-recognised possibilities
    //

    public static QueryMeasure recordCount() {
        return recordCount((String) null);
    }

    /**
     * Returns a measure to count records.
     * @param name an optional output name, {@code null} for the
     * default
     */
    public static QueryMeasure recordCount(String name) {
        // No validation is done here; setStrictMode checks the measure later.
        QueryMeasure m = new QueryMeasure();
        m.function = MeasureFunction.RECORD_COUNT;
        m.name = name;
        return m;
    }

    public static QueryMeasure contextualFromSequence() {
        return contextualFromSequence((String) null);
    }

    /**
     * Returns a contextual measure reflecting its sequence measure.
     * @param withinMeasureNamed an optional output name, {@code null} for the
     * default
     */
    public static QueryMeasure contextualFromSequence(String withinMeasureNamed) {
        return contextualFromSequence(withinMeasureNamed, (Object) null);
    }

    /**
     *
     * @param withinMeasureNamed optional output name
     * @param source uniquely identifies the SEQUENCE measure which this measure reflects contextually.
     *               Not needed if there is only one SEQUENCE-of-measures.
     */
    public static QueryMeasure contextualFromSequence(String withinMeasureNamed, Object source) {
        // Because this function is contextual, setStrictMode accepts the given source as
        // sequenceId.
        QueryMeasure m = new QueryMeasure();
        m.function = MeasureFunction.CONTEXTUAL_FROM_SEQUENCE;
        m.name = withinMeasureNamed;
        m.sequenceId = source;
        return m;
    }

    public static QueryMeasure contextualNameFromSequence(String withinMeasureNamed) {
        return contextualNameFromSequence(withinMeasureNamed, null);
    }

    public static QueryMeasure contextualNameFromSequence(String withinMeasureNamed, Object source) {
        // Same as contextualFromSequence, but with CONTEXTUAL_NAME_FROM_SEQUENCE; isContextual
        // covers this function too, so a source is accepted.
        QueryMeasure m = new QueryMeasure();
        m.function = MeasureFunction.CONTEXTUAL_NAME_FROM_SEQUENCE;
        m.name = withinMeasureNamed;
        m.sequenceId = source;
        return m;
    }

    public static QueryMeasure fieldMeasure(String columnName, MeasureFunction func) {
        return fieldMeasure(columnName, func, null);
    }

    /**
     * Returns a measure from a column in the incoming flow.
     * @param inputField the name of the column to measure
     * @param funcName the function to apply to the values in {@code inputField}, e.g. maximum value
     * @param outputName the name of the resulting column
     */
    public static QueryMeasure fieldMeasure(String inputField, MeasureFunction funcName, String outputName) {
        // The pairing of field and function is not checked here; an unsupported pairing is
        // reported later by setStrictMode or onRead.
        QueryMeasure m = new QueryMeasure();
        m.inputField = inputField;
        m.function = funcName;
        m.name = outputName;
        return m;
    }

    /**
     * Returns a formula-based measure.
     * @param formula the formula, e.g. {@code MAX(field)}
     * @param outputName the name of the resulting column
     */
    public static QueryMeasure formulaMeasure(String formula, String outputName) {
        // inputField stays null, so this measure passes setStrictMode only while FORMULA is not
        // field-specific.
        QueryMeasure m = new QueryMeasure();
        m.function = MeasureFunction.FORMULA;
        m.formula = formula;
        m.name = outputName;
        return m;
    }


    /**
     * Compares the fifteen fields declared here in declaration order and returns false at the
     * first difference; b must be a QueryMeasure, or the cast throws ClassCastException. Strings
     * and percentileValue use equals and enums use identity. sequenceId and colour must also share
     * a runtime class, and sequenceId and the four option beans are compared through
     * BeanUtils3.nestedEquals with the given nullPolicy.
     */
    @Override
    @MethodAnnotation
    public boolean equalsWithNested(Bean b, NullResultPolicy nullPolicy) {
        QueryMeasure m2 = (QueryMeasure) b;
        // Identity covers both-null and same-object; after that a null on one side means unequal,
        // and otherwise equals decides. Every reference field below follows the same pattern.
        if (name == m2.name) {
            // OK

        } else if (name == null) {
            return false;
        } else if (m2.name == null) {
            return false;
        } else if (! name.equals(m2.name)) {
            return false;
        }
        if (inputField == m2.inputField) {
            // OK

        } else if (inputField == null) {
            return false;
        } else if (m2.inputField == null) {
            return false;
        } else if (! inputField.equals(m2.inputField)) {
            return false;
        }
        if (weightField == m2.weightField) {
            // OK

        } else if (weightField == null) {
            return false;
        } else if (m2.weightField == null) {
            return false;
        } else if (! weightField.equals(m2.weightField)) {
            return false;
        }
        if (function != m2.function) {
            return false;
        }
        // Double.equals compares bit patterns, so 0.0 and -0.0 count as different while two NaN
        // values count as equal.
        if (percentileValue == m2.percentileValue) {
            // OK

        } else if (percentileValue == null) {
            return false;
        } else if (m2.percentileValue == null) {
            return false;
        } else if (! percentileValue.equals(m2.percentileValue)) {
            return false;
        }
        if (sequenceId == m2.sequenceId) {
            // OK

        } else if (sequenceId == null) {
            return false;
        } else if (m2.sequenceId == null) {
            return false;
        } else if (sequenceId.getClass() != m2.sequenceId.getClass()) {
            return false;
        } else if (! BeanUtils3.nestedEquals(sequenceId, m2.sequenceId, nullPolicy)) {
            return false;
        }
        if (namedMeasure == m2.namedMeasure) {
            // OK

        } else if (namedMeasure == null) {
            return false;
        } else if (m2.namedMeasure == null) {
            return false;
        } else if (! namedMeasure.equals(m2.namedMeasure)) {
            return false;
        }
        if (formula == m2.formula) {
            // OK

        } else if (formula == null) {
            return false;
        } else if (m2.formula == null) {
            return false;
        } else if (! formula.equals(m2.formula)) {
            return false;
        }
        if (colour == m2.colour) {
            // OK

        } else if (colour == null) {
            return false;
        } else if (m2.colour == null) {
            return false;
        } else if (colour.getClass() != m2.colour.getClass()) {
            return false;
        } else if (! colour.equals(m2.colour)) {
            return false;
        }
        if (displayName == m2.displayName) {
            // OK

        } else if (displayName == null) {
            return false;
        } else if (m2.displayName == null) {
            return false;
        } else if (! displayName.equals(m2.displayName)) {
            return false;
        }
        if (valueColourOptions == m2.valueColourOptions) {
            // OK

        } else if (valueColourOptions == null) {
            return false;
        } else if (m2.valueColourOptions == null) {
            return false;
        } else if (! BeanUtils3.nestedEquals(valueColourOptions, m2.valueColourOptions, nullPolicy)) {
            return false;
        }
        if (labelOptions == m2.labelOptions) {
            // OK

        } else if (labelOptions == null) {
            return false;
        } else if (m2.labelOptions == null) {
            return false;
        } else if (! BeanUtils3.nestedEquals(labelOptions, m2.labelOptions, nullPolicy)) {
            return false;
        }
        if (axisPosition != m2.axisPosition) {
            return false;
        }
        if (numericFormattingOptions == m2.numericFormattingOptions) {
            // OK

        } else if (numericFormattingOptions == null) {
            return false;
        } else if (m2.numericFormattingOptions == null) {
            return false;
        } else if (! BeanUtils3.nestedEquals(numericFormattingOptions, m2.numericFormattingOptions, nullPolicy)) {
            return false;
        }
        if (dateFormattingOptions == m2.dateFormattingOptions) {
            // OK

        } else if (dateFormattingOptions == null) {
            return false;
        } else if (m2.dateFormattingOptions == null) {
            return false;
        } else if (! BeanUtils3.nestedEquals(dateFormattingOptions, m2.dateFormattingOptions, nullPolicy)) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsValue(Bean b) {
        QueryMeasure m2 = (QueryMeasure) b;
        if (name == m2.name) {
            // OK

        } else if (name == null) {
            return false;
        } else if (m2.name == null) {
            return false;
        } else if (! name.equals(m2.name)) {
            return false;
        }
        if (inputField == m2.inputField) {
            // OK

        } else if (inputField == null) {
            return false;
        } else if (m2.inputField == null) {
            return false;
        } else if (! inputField.equals(m2.inputField)) {
            return false;
        }
        if (weightField == m2.weightField) {
            // OK

        } else if (weightField == null) {
            return false;
        } else if (m2.weightField == null) {
            return false;
        } else if (! weightField.equals(m2.weightField)) {
            return false;
        }
        if (function != m2.function) {
            return false;
        }
        if (percentileValue == m2.percentileValue) {
            // OK

        } else if (percentileValue == null) {
            return false;
        } else if (m2.percentileValue == null) {
            return false;
        } else if (! percentileValue.equals(m2.percentileValue)) {
            return false;
        }
        if (sequenceId == m2.sequenceId) {
            // OK

        } else if (sequenceId == null) {
            return false;
        } else if (m2.sequenceId == null) {
            return false;
        } else if (sequenceId.getClass() != m2.sequenceId.getClass()) {
            return false;
        } else if (! BeanUtils3.valueEquals(sequenceId, m2.sequenceId)) {
            return false;
        }
        if (namedMeasure == m2.namedMeasure) {
            // OK

        } else if (namedMeasure == null) {
            return false;
        } else if (m2.namedMeasure == null) {
            return false;
        } else if (! namedMeasure.equals(m2.namedMeasure)) {
            return false;
        }
        if (formula == m2.formula) {
            // OK

        } else if (formula == null) {
            return false;
        } else if (m2.formula == null) {
            return false;
        } else if (! formula.equals(m2.formula)) {
            return false;
        }
        if (colour == m2.colour) {
            // OK

        } else if (colour == null) {
            return false;
        } else if (m2.colour == null) {
            return false;
        } else if (colour.getClass() != m2.colour.getClass()) {
            return false;
        } else if (! colour.equals(m2.colour)) {
            return false;
        }
        if (displayName == m2.displayName) {
            // OK

        } else if (displayName == null) {
            return false;
        } else if (m2.displayName == null) {
            return false;
        } else if (! displayName.equals(m2.displayName)) {
            return false;
        }
        if (valueColourOptions == m2.valueColourOptions) {
            // OK

        } else if (valueColourOptions == null) {
            return false;
        } else if (m2.valueColourOptions == null) {
            return false;
        } else if (! valueColourOptions.equalsValue(m2.valueColourOptions)) {
            return false;
        }
        if (labelOptions == m2.labelOptions) {
            // OK

        } else if (labelOptions == null) {
            return false;
        } else if (m2.labelOptions == null) {
            return false;
        } else if (! labelOptions.equalsValue(m2.labelOptions)) {
            return false;
        }
        if (axisPosition != m2.axisPosition) {
            return false;
        }
        if (numericFormattingOptions == m2.numericFormattingOptions) {
            // OK

        } else if (numericFormattingOptions == null) {
            return false;
        } else if (m2.numericFormattingOptions == null) {
            return false;
        } else if (! numericFormattingOptions.equalsValue(m2.numericFormattingOptions)) {
            return false;
        }
        if (dateFormattingOptions == m2.dateFormattingOptions) {
            // OK

        } else if (dateFormattingOptions == null) {
            return false;
        } else if (m2.dateFormattingOptions == null) {
            return false;
        } else if (! dateFormattingOptions.equalsValue(m2.dateFormattingOptions)) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int[] flags = FilterOperator.getKeys();
        int hc =  0x0001;
        hc = hc * 31;
        hc += (name == null) ? 0 : name.hashCode();
        hc = hc * 31;
        hc += (inputField == null) ? 0 : inputField.hashCode();
        hc = hc * 31;
        hc += (weightField == null) ? 0 : weightField.hashCode();
        hc = hc * 31;
        hc += (function == null) ? 0 : function.ordinal();
        hc = hc * 31;
        hc += (percentileValue == null) ? 0 : percentileValue.hashCode();
        hc = hc * 31;
        hc += (sequenceId == null) ? 0 : sequenceId.hashCode();
        hc = hc * 31;
        hc += (namedMeasure == null) ? 0 : namedMeasure.hashCode();
        hc = hc * 31;
        hc += (formula == null) ? 0 : formula.hashCode();
        hc = hc * 31;
        hc += (colour == null) ? 0 : colour.hashCode();
        hc = hc * 31;
        hc += (displayName == null) ? 0 : displayName.hashCode();
        hc = hc * 31;
        hc += (valueColourOptions == null) ? 0 : valueColourOptions.hashCode();
        hc = hc * 31;
        hc += (labelOptions == null) ? 0 : labelOptions.hashCode();
        hc = hc * 31;
        hc += (axisPosition == null) ? 0 : axisPosition.ordinal();
        hc = hc * 31;
        hc += (numericFormattingOptions == null) ? 0 : numericFormattingOptions.hashCode();
        hc = hc * 31;
        hc += (dateFormattingOptions == null) ? 0 : dateFormattingOptions.hashCode();
        if (flags != null) {
            Bean.setKeys(new String[4]);
        }
        return hc;
    }

    /**
     * Copies from paramMeasure3, ignores paramArgumentHolder and passes null to the superclass
     * instead. Strings, the Double, the Color and the enums are shared because they are immutable.
     * sequenceId is deep-copied through ListCopier, and each option bean gets a new instance
     * through its own copy constructor, so setting fields on the copy's option objects leaves the
     * original's untouched.
     */
    public QueryMeasure(QueryMeasure paramMeasure3, ArgumentHolder paramArgumentHolder) {
        super(paramMeasure3, null);
        name = paramMeasure3.name;
        inputField = paramMeasure3.inputField;
        weightField = paramMeasure3.weightField;
        function = paramMeasure3.function;
        percentileValue = paramMeasure3.percentileValue;
        sequenceId = (paramMeasure3.sequenceId == null) ? null
                : ListCopier.deepCopy(Object.class, paramMeasure3.sequenceId);
        namedMeasure = paramMeasure3.namedMeasure;
        formula = paramMeasure3.formula;
        colour = paramMeasure3.colour;
        displayName = paramMeasure3.displayName;
        valueColourOptions = ((paramMeasure3.valueColourOptions == null) ? null
                : new MeasureValueColourOptions(paramMeasure3.valueColourOptions, null));
        labelOptions = ((paramMeasure3.labelOptions == null) ? null
                : new MeasureLabelOptions(paramMeasure3.labelOptions, null));
        axisPosition = paramMeasure3.axisPosition;
        numericFormattingOptions = ((paramMeasure3.numericFormattingOptions == null) ? null
                : new NumericFieldFormattingOptions(
                        paramMeasure3.numericFormattingOptions, null));
        dateFormattingOptions = ((paramMeasure3.dateFormattingOptions == null) ? null
                : new DateFieldFormattingOptions(paramMeasure3.dateFormattingOptions, null));
    }

    @MethodAnnotation
    protected void copyFields(QueryMeasure paramMeasure3) {
        super.copyFields(paramMeasure3);
        name = paramMeasure3.name;
        inputField = paramMeasure3.inputField;
        weightField = paramMeasure3.weightField;
        function = paramMeasure3.function;
        percentileValue = paramMeasure3.percentileValue;
        sequenceId = (paramMeasure3.sequenceId == null) ? null
                : ListCopier.deepCopy(Object.class, paramMeasure3.sequenceId);
        namedMeasure = paramMeasure3.namedMeasure;
        formula = paramMeasure3.formula;
        colour = paramMeasure3.colour;
        displayName = paramMeasure3.displayName;
        valueColourOptions = ((paramMeasure3.valueColourOptions == null) ? null
                : new MeasureValueColourOptions(paramMeasure3.valueColourOptions, null));
        labelOptions = ((paramMeasure3.labelOptions == null) ? null
                : new MeasureLabelOptions(paramMeasure3.labelOptions, null));
        axisPosition = paramMeasure3.axisPosition;
        numericFormattingOptions = ((paramMeasure3.numericFormattingOptions == null) ? null
                : new NumericFieldFormattingOptions(
                        paramMeasure3.numericFormattingOptions, null));
        dateFormattingOptions = ((paramMeasure3.dateFormattingOptions == null) ? null
                : new DateFieldFormattingOptions(paramMeasure3.dateFormattingOptions, null));
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new QueryMeasure(this, null);
    }

    /**
     * Replaces the shared array for every caller; the static initializer calls this before
     * decoding.
     */
    public static void setKeys(int[] keys) {
        QueryMeasure.keys = keys;
    }

    public static int[] getKeys() {
        return keys;
    }
}
