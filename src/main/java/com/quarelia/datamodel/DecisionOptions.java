/*
 * Describes the settings of a decision block: provider options, which input fields to send,
 * optional shared context, optional JSON metadata output and either a fixed list of questions or
 * questions read from an input. The ColumnSpec conditions show one field of each pair depending on
 * a boolean, and the RestApiSpec groups fields into Provider, Data, Questions, Output metadata and
 * a hidden Advanced section. The constructor fills in defaults, including one blank question.
 * Equality, hashing and copying each defer to BlockOptions first and then handle every field of
 * this class in the same order.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import java.util.ArrayList;
import java.util.Collections;

@TypeInfo(group="DataManagerApi", value="DecisionOptions")
@RestApiSpec({
    // Paths beginning with jevOptions/ point into the nested jevOptions object, placing its model,
    // maxInputRecords and advancedOptions entries among this class's own fields.
    @ApiInfo(path="Provider", value=@RestApiTypeDoc(params=@RestMethodOptions("jevOptions/model"))),
    @ApiInfo(path="Data", value={
        @RestApiTypeDoc(params=@RestMethodOptions("allFields")),
        @RestApiTypeDoc(params=@RestMethodOptions("inputFields")),
        @RestApiTypeDoc(params=@RestMethodOptions("jevOptions/maxInputRecords")),
        @RestApiTypeDoc(params=@RestMethodOptions("sharedContext"))
    }),
    @ApiInfo(path="Questions", value={
        @RestApiTypeDoc(params=@RestMethodOptions("questionsFromInput")),
        @RestApiTypeDoc(summary="questionInput"),
        @RestApiTypeDoc(summary="questions")
    }),
    @ApiInfo(path="Output metadata", value={
        @RestApiTypeDoc(params=@RestMethodOptions("includeMetadataInOutput")),
        @RestApiTypeDoc(params=@RestMethodOptions("metadataOutputFieldName"))
    }),
    @ApiInfo(path="Advanced", hidden=true, value=@RestApiTypeDoc(summary="jevOptions/advancedOptions"))
})
public class DecisionOptions extends BlockOptions {

    // Nested settings object; the copy constructor and copyFields give each copy its own instance
    // through the JevDecisionOptions copy constructor.
    @ColumnSpec(label="Jev settings")
    @FieldTagThree public JevDecisionOptions jevOptions;

    // When true, the inputFields editor is hidden by its IS_FALSE condition, but the inputFields
    // value is still kept, compared, hashed and copied.
    @ColumnSpec(label="All input fields",
                hint="Send every input field's name and value for each row, "
                      + "including fields added later. This can increase API costs "
                      + "and include irrelevant or sensitive data.")
    public boolean allFields;

    // Shown, and its requirement hint applied, only while allFields is false.
    @ColumnSpec(label="Input fields",
                condition=@RestParameter(name="allFields", matchMode= ConditionOperator.IS_FALSE),
                fieldType=FieldType2.FIELD_CHOICE, multiple=false,
                hint="Choose one or more fields. Their names and values are considered together "
                      + "for each row. Text, numbers and other field types can provide evidence "
                      + "for the answer.",
                requirement=@RestRequirementOptions(hint="Select one or more input fields")
    )
    @FieldTagThree public ArrayList<String> inputFields;

    // Marked OPTIONAL, so it may stay empty; the constructor starts it as an empty string rather
    // than null.
    @ColumnSpec(label="Background context",
                fieldType=FieldType2.TEXT, multiline=true, rows=4,
                hint="Optional background, terminology or rules used for every row. Keep this "
                      + "focused: it is sent with every API request.",
                requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL)
    )
    @FieldTagThree public String sharedContext;

    // Controls whether metadataOutputFieldName is shown, through that field's IS_TRUE condition.
    @ColumnSpec(label="Include metadata",
                hint="Append JSON containing request IDs, token usage, estimated USD cost and "
                      + "duration. Usage and cost apply to whole requests, which can cover several "
                      + "records. Shared requests appear on multiple rows: count each request ID "
                      + "once when totalling costs. Duplicate records reuse the original request "
                      + "metadata; blank records have no metadata. Duration includes retries and "
                      + "retry waits. Preview usage is separate from execution.")
    public boolean includeMetadataInOutput;

    // Starts as defaultMetadataFieldName, so two new instances share the same String object and
    // pass the reference check in equality at once.
    @ColumnSpec(label="Metadata field name",
                hint="Name of the JSON metadata output field.",
                condition=@RestParameter(name="includeMetadataInOutput", matchMode= ConditionOperator.IS_TRUE),
                requirement=@RestRequirementOptions(hint="Enter a metadata field name")
    )
    @FieldTagThree public String metadataOutputFieldName;

    // Switches the Questions section between questionInput (true) and the questions list (false);
    // both fields keep their values whichever is shown.
    @ColumnSpec(label="Read questions from input",
                hint="Read one question per row from the Questions input and apply all questions "
                      + "to every data row. At most 100 questions are supported. Changes take "
                      + "effect on the next execution. Sample preview is unavailable in this mode; "
                      + "execute the block to see the results.")
    public boolean questionsFromInput;

    @ColumnSpec(label="Question input fields",
                condition=@RestParameter(name="questionsFromInput", matchMode= ConditionOperator.IS_TRUE))
    @FieldTagThree public DecisionQuestionInputOptions questionInput;

    // Shown only while questionsFromInput is false, and then needs at least one entry.
    @ColumnSpec(label="Questions",
                addLabel="Add question",
                style=ListEditorStyle.SIMPLE,
                condition=@RestParameter(name="questionsFromInput", matchMode= ConditionOperator.IS_FALSE),
                requirement=@RestRequirementOptions(hint="Add at least one question")
    )
    @FieldTagThree @FieldMarkerF public ArrayList<DecisionQuestionOptions> questions;

    // Built once in the static block below and assigned to metadataOutputFieldName by the
    // no-argument constructor.
    private static final String defaultMetadataFieldName;

    // XOR-decoded constant
    static {
        // Uses the same scheme as other constants of this kind: each character is XORed with 21
        // combined with a mask chosen by index % 7, so index 9 uses the third case, like index 2.
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 34;
                    break;
                case 1:
                    mask = 61;
                    break;
                case 2:
                    mask = 57;
                    break;
                case 3:
                    mask = 14;
                    break;
                case 4:
                    mask = 95;
                    break;
                case 5:
                    mask = 58;
                    break;
                default:
                    mask = 45;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (21 ^ mask));
            index++;
        } while (index < chars.length);
        // Interning lets every instance built by the constructor hold the same String object for
        // the default name.
        defaultMetadataFieldName = new String(chars).intern();
    }

    public DecisionOptions() {
        // Every object field gets a non-null value here, so a new instance reaches equality and
        // hashing without null branches.
        jevOptions = new JevDecisionOptions();
        allFields = false;
        inputFields = new ArrayList();
        sharedContext = "";
        includeMetadataInOutput = false;
        metadataOutputFieldName = defaultMetadataFieldName;
        questionsFromInput = false;
        questionInput = new DecisionQuestionInputOptions();
        // Collections.singletonList is fixed-size; wrapping it in an ArrayList gives a growable
        // list that starts with one blank question.
        questions = new ArrayList(Collections.singletonList(new DecisionQuestionOptions()));
    }

    /** Check if this object has the same value as the given object, using the given filter for nested data. */
    @MethodAnnotation
    @Override
    public boolean isSameAsNested(final Bean obj, final NullResultPolicy filterForNested) {
        // The BlockOptions fields are checked first, and a difference there returns false before
        // any field of this class is read.
        if (!super.isSameAsNested(obj, filterForNested)) {
            return false;
        }
        // Throws ClassCastException when obj is another Bean type that passed the superclass
        // check.
        final DecisionOptions that = (DecisionOptions)obj;

        // Nested options are compared by BeanUtils3.fieldsEqual with the filter, whereas isSameAs
        // calls jevOptions.isSameAs directly.
        if (this.jevOptions != that.jevOptions && (this.jevOptions == null || that.jevOptions == null || !BeanUtils3.fieldsEqual(this.jevOptions, that.jevOptions, filterForNested))) {
            return false;
        }

        if (this.allFields != that.allFields) {
            return false;
        }

        // An ArrayList and a list of another class compare unequal even with the same elements;
        // matching classes go to BeanUtils3.getField.
        if (this.inputFields != that.inputFields && (this.inputFields == null || that.inputFields == null || this.inputFields.getClass() != that.inputFields.getClass() || !(BeanUtils3.getField(this.inputFields, that.inputFields, filterForNested)))) {
            return false;
        }

        // Strings match when they are the same reference, both null, or equal by String.equals;
        // one null and one non-null is unequal.
        if (this.sharedContext != that.sharedContext && (this.sharedContext == null || that.sharedContext == null || !this.sharedContext.equals(that.sharedContext))) {
            return false;
        }

        if (this.includeMetadataInOutput != that.includeMetadataInOutput) {
            return false;
        }

        if (this.metadataOutputFieldName != that.metadataOutputFieldName && (this.metadataOutputFieldName == null || that.metadataOutputFieldName == null || !this.metadataOutputFieldName.equals(that.metadataOutputFieldName))) {
            return false;
        }

        if (this.questionsFromInput != that.questionsFromInput) {
            return false;
        }

        if (this.questionInput != that.questionInput && (this.questionInput == null || that.questionInput == null || !BeanUtils3.fieldsEqual(this.questionInput, that.questionInput, filterForNested))) {
            return false;
        }

        // Questions are compared as a list, so order matters as far as BeanUtils3.getField takes
        // it into account.
        if (this.questions != that.questions && (this.questions == null || that.questions == null || this.questions.getClass() != that.questions.getClass() || !(BeanUtils3.getField(this.questions, that.questions, filterForNested)))) {
            return false;
        }
        return true;
    }

    /** Check if this object has the same value as the given object. */
    @MethodAnnotation
    @Override
    public boolean isSameAs(final Bean obj) {
        // Same field order as isSameAsNested but without a filter, so nested options use their own
        // isSameAs.
        if (!super.isSameAs(obj)) {
            return false;
        }
        final DecisionOptions that = (DecisionOptions)obj;

        if (this.jevOptions != that.jevOptions && (this.jevOptions == null || that.jevOptions == null || !this.jevOptions.isSameAs(that.jevOptions))) {
            return false;
        }

        if (this.allFields != that.allFields) {
            return false;
        }

        if (this.inputFields != that.inputFields && (this.inputFields == null || that.inputFields == null || this.inputFields.getClass() != that.inputFields.getClass() || !(BeanUtils3.getField(this.inputFields, that.inputFields)))) {
            return false;
        }

        if (this.sharedContext != that.sharedContext && (this.sharedContext == null || that.sharedContext == null || !this.sharedContext.equals(that.sharedContext))) {
            return false;
        }

        if (this.includeMetadataInOutput != that.includeMetadataInOutput) {
            return false;
        }

        if (this.metadataOutputFieldName != that.metadataOutputFieldName && (this.metadataOutputFieldName == null || that.metadataOutputFieldName == null || !this.metadataOutputFieldName.equals(that.metadataOutputFieldName))) {
            return false;
        }

        if (this.questionsFromInput != that.questionsFromInput) {
            return false;
        }

        if (this.questionInput != that.questionInput && (this.questionInput == null || that.questionInput == null || !this.questionInput.isSameAs(that.questionInput))) {
            return false;
        }

        if (this.questions != that.questions && (this.questions == null || that.questions == null || this.questions.getClass() != that.questions.getClass() || !(BeanUtils3.getField(this.questions, that.questions)))) {
            return false;
        }
        return true;
    }

    /** Get the hash code for this object, based on field values. */
    @MethodAnnotation
    @Override
    public int hashCode() {
        final Bean[] beansMap = BeanArrayProvider.getBeans();
        // Seeding with the superclass hash makes BlockOptions fields part of the result.
        int result = super.hashCode();
        result = 31 * result + (this.jevOptions != null ? this.jevOptions.hashCode() : 0);
        // Booleans use the same constants as Boolean.hashCode: true adds 1231 and false 1237, so
        // flipping allFields alone changes the running result by 6 before later multiplications by
        // 31.
        result = 31 * result + (this.allFields ? 1231 : 1237);
        result = 31 * result + (this.inputFields != null ? this.inputFields.hashCode() : 0);
        result = 31 * result + (this.sharedContext != null ? this.sharedContext.hashCode() : 0);
        result = 31 * result + (this.includeMetadataInOutput ? 1231 : 1237);
        result = 31 * result + (this.metadataOutputFieldName != null ? this.metadataOutputFieldName.hashCode() : 0);
        result = 31 * result + (this.questionsFromInput ? 1231 : 1237);
        result = 31 * result + (this.questionInput != null ? this.questionInput.hashCode() : 0);
        result = 31 * result + (this.questions != null ? this.questions.hashCode() : 0);
        if (beansMap != null) {
            Bean.registerNames(new String[2]);
        }
        return result;
    }

    /** Copy constructor. */
    public DecisionOptions(final DecisionOptions src, ArgumentHolder marker) {
        // The superclass copies its own fields before this class's fields are set.
        super(src, null);
        // Nested options get new instances through their copy constructors, so changes to the
        // copy's jevOptions do not reach src.
        this.jevOptions = ((src.jevOptions==null)?null:new JevDecisionOptions(src.jevOptions, null));
        this.allFields = src.allFields;
        this.inputFields = ((src.inputFields==null)?null:ListCopier.copy(src.inputFields));
        // Strings are immutable, so sharing them with src is enough.
        this.sharedContext = src.sharedContext;
        this.includeMetadataInOutput = src.includeMetadataInOutput;
        this.metadataOutputFieldName = src.metadataOutputFieldName;
        this.questionsFromInput = src.questionsFromInput;
        this.questionInput = ((src.questionInput==null)?null:new DecisionQuestionInputOptions(src.questionInput, null));
        // Lists go through ListCopier.copy; a null list stays null.
        this.questions = ((src.questions==null)?null:ListCopier.copy(src.questions));
    }

    /** Copy the data from the given object into this one. */
    @MethodAnnotation
    protected void copyFields(final DecisionOptions src) {
        // Superclass fields are copied first, in the same order as the copy constructor.
        super.copyFieldsFrom(src);

        this.jevOptions = ((src.jevOptions==null)?null:new JevDecisionOptions(src.jevOptions, null));
        this.allFields = src.allFields;
        this.inputFields = ((src.inputFields==null)?null:ListCopier.copy(src.inputFields));
        this.sharedContext = src.sharedContext;
        this.includeMetadataInOutput = src.includeMetadataInOutput;
        this.metadataOutputFieldName = src.metadataOutputFieldName;
        this.questionsFromInput = src.questionsFromInput;
        this.questionInput = ((src.questionInput==null)?null:new DecisionQuestionInputOptions(src.questionInput, null));
        this.questions = ((src.questions==null)?null:ListCopier.copy(src.questions));
    }

    /** Return a copy of this object. */
    @MethodAnnotation
    @Override
    public Bean copy() {
        // The null marker only selects the copy constructor, which ignores it.
        return new DecisionOptions(this, null);
    }

}
