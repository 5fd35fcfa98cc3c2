/*
 * Holds the settings for a record filter that asks a yes/no question about chosen input fields of
 * each record and matches when the yes probability reaches a threshold. The no-argument
 * constructor sets an empty field list, an empty question and a 0.5 threshold, so validate()
 * rejects a new instance until fields and a question are filled in. validate() reports each
 * failure through a message looked up by key in the messageKeys table, which the static block
 * builds. Comparison, hashing and copying run the superclass first and then handle the four fields
 * in declaration order.
 */
package com.quarelia.datamodel;

import com.quarelia.OptionAppParameterContainer;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.util.AppException;
import com.quarelia.util.Messages;

import java.util.ArrayList;

/**
 * Options for an AI decision record filter.
 */
@TypeInfo(group = "DataManagerApi", value = "RecordFilterAiDecisionOptions", description = "AI decision")
public class RecordFilterAiDecisionOptions extends OptionAppParameterContainer {

    @ColumnSpec(label = "Input fields",
            type = FieldType2.FIELD_CHOICE,
            visible = false,
            description = "Choose the fields whose names and values are considered together for each record.",
            requirement = @RestRequirementOptions(hint="Select one or more input fields"))
    @FieldMarkerF
    @FieldTagThree
    public ArrayList<String> inputFields;

    @ColumnSpec(label = "Question",
            editable = false,
            description = "A yes/no question answered using the selected fields together.",
            requirement = @RestRequirementOptions(hint="Enter a yes/no question"))
    @FieldTagThree
    public String question;

    @ColumnSpec(label = "Model (optional)",
            type = FieldType2.CHOICE,
            description = "If not specified, use the default model for Workflow AI Decisions in the enclosing folder or Admin AI settings.",
            provider = "DecisionModelChoiceProvider",
            visible = false,
            requirement=@RestRequirementOptions(requirement=com.quarelia.bean.restapi.Requirement.OPTIONAL))
    public String model;

    @ColumnSpec(label = "Threshold",
            min = 0, max = 1,
            description = "Match when the probability of a yes answer is at least this value, from 0 to 1.")
    public double threshold;

    // Message keys, stored XOR-encoded: the first entry is 50 chars long, each later entry is preceded by its length
    private static final String[] messageKeys;

    static {
        final int[] key = {91, 89, 47, 94, 4, 16, 41};
        String encoded = "";
        String[] decoded = new String[3];
        int count = 0;
        int length = 50;
        int pos = 0;
        // Each pass takes the next entry's characters, XORs each one with a value mixed from the
        // seven-entry key cycled by position, and interns the result. It then reads the following
        // length character and stops once pos reaches the end of the string.
        if (encoded.length() != 0) while (true) {
            char[] chars = encoded.substring(pos, pos + length).toCharArray();
            for (int j = 0; j < chars.length; j++)
                chars[j] = (char) (chars[j] ^ (68 ^ key[j % 7]));
            decoded[count++] = new String(chars).intern();
            pos += length;
            if (pos >= encoded.length()) break;
            length = encoded.charAt(pos);
            pos++;
        }
        messageKeys = decoded;
    }

    // <editor-fold defaultstate="collapsed" desc="Constructors">

    public RecordFilterAiDecisionOptions() {
        inputFields = new ArrayList<>();
        question = "";
        threshold = 0.5;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Validation">

    /**
     * @throws AppException when the input fields, the question or the threshold are not valid.
     */
    public void validate() throws AppException {
        // The checks run in this order and stop at the first failure: fields, then question, then
        // threshold, using messageKeys entries 2, 1 and 0. A list such as ["name", " "] fails
        // because one entry is blank.
        if (inputFields == null || inputFields.isEmpty() || inputFields.stream().anyMatch(s -> s == null || s.isBlank()))
            throw new AppException(Messages.get(messageKeys[2]));
        if (question == null || question.isBlank())
            throw new AppException(Messages.get(messageKeys[1]));
        // isFinite must come first because NaN makes both comparisons false and would otherwise
        // pass. The bounds are inclusive, so 0 and 1 pass and 1.0001 fails.
        if (!Double.isFinite(threshold) || threshold < 0 || threshold > 1)
            throw new AppException(Messages.get(messageKeys[0]));
    }

    // </editor-fold>

    @MethodAnnotation
    @Override
    public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
        if (!super.matchesNested(obj, filterForNested)) return false;
        RecordFilterAiDecisionOptions other = (RecordFilterAiDecisionOptions) obj;
        // The lists must be the same reference, or both be non-null, of the same runtime class and
        // accepted by BeanUtils3.getField under the nested filter policy. An ArrayList subclass
        // compared with a plain ArrayList fails on the class test.
        if (this.inputFields != other.inputFields && (this.inputFields == null || other.inputFields == null || this.inputFields.getClass() != other.inputFields.getClass() || !BeanUtils3.getField(this.inputFields, other.inputFields, filterForNested))) return false;
        if (this.question != other.question && (this.question == null || other.question == null || !this.question.equals(other.question))) return false;
        if (this.model != other.model && (this.model == null || other.model == null || !this.model.equals(other.model))) return false;
        // Comparing raw bits makes NaN equal to NaN and makes 0.0 differ from -0.0, unlike ==.
        // hashCode uses the same bits, so objects that compare equal also hash alike.
        if (Double.doubleToLongBits(this.threshold) != Double.doubleToLongBits(other.threshold)) return false;
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean equalsContent(Bean obj) {
        if (!super.equalsContent(obj)) return false;
        RecordFilterAiDecisionOptions other = (RecordFilterAiDecisionOptions) obj;
        if (this.inputFields != other.inputFields && (this.inputFields == null || other.inputFields == null || this.inputFields.getClass() != other.inputFields.getClass() || !BeanUtils3.getField(this.inputFields, other.inputFields))) return false;
        if (this.question != other.question && (this.question == null || other.question == null || !this.question.equals(other.question))) return false;
        if (this.model != other.model && (this.model == null || other.model == null || !this.model.equals(other.model))) return false;
        if (Double.doubleToLongBits(this.threshold) != Double.doubleToLongBits(other.threshold)) return false;
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        int hash = super.hashCode();
        hash = 31 * hash + (null == this.inputFields ? 0 : this.inputFields.hashCode());
        hash = 31 * hash + (null == this.question ? 0 : this.question.hashCode());
        hash = 31 * hash + (null == this.model ? 0 : this.model.hashCode());
        long thresholdBits = Double.doubleToLongBits(this.threshold);
        // Folds the 64-bit pattern into an int the way Double.hashCode does. For 0.5 the bits are
        // 0x3FE0000000000000, and the high half 0x3FE00000 XOR the low half 0 gives 1071644672.
        hash = 31 * hash + (int) (thresholdBits ^ (thresholdBits >>> 32));
        return hash;
    }


    public RecordFilterAiDecisionOptions(RecordFilterAiDecisionOptions i, ArgumentHolder dummyForEntryPoints) {
        super(i, null);
        // The list goes through ListCopier.copy, while the strings and the double are assigned
        // directly; a null list stays null.
        this.inputFields = i.inputFields == null ? null : ListCopier.copy(i.inputFields);
        this.question = i.question;
        this.model = i.model;
        this.threshold = i.threshold;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(RecordFilterAiDecisionOptions copyFrom) {
        super.copyFieldsFrom(copyFrom);
        this.inputFields = copyFrom.inputFields == null ? null : ListCopier.copy(copyFrom.inputFields);
        this.question = copyFrom.question;
        this.model = copyFrom.model;
        this.threshold = copyFrom.threshold;
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        return new RecordFilterAiDecisionOptions(this, null);
    }

}
