/*
 * Holds the settings for one question asked about each row: the question text, the answer type,
 * and either the choices, the score levels or the yes/no guidance, plus a probability flag and
 * nested output options. The annotations describe how each field is titled and required, and
 * visibleWhen ties choices, scoreLevels and the yes/no texts to a matching answerType suffix. The
 * comparison, hash and copy methods each handle the superclass part first, then this class's eight
 * fields in the same order, so a new field has to be added to all of them.
 */
package com.quarelia.datamodel;

import com.quarelia.OptionAppParameterContainer;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiDescriptors;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;

import java.util.ArrayList;

/**
 * The LIST_HEADER descriptor lists question (read-only, cardinality TWO) and answerType. The
 * LIST_MORE descriptor lists choices, scoreLevels and the two yes/no texts, then an "Output" group
 * with the output field name, the probability flag and an outputOptions summary.
 */
@TypeInfo(group="DataManagerApi", value="DecisionQuestionOptions")
@ApiDescriptors({@RestApiSpec(operations=Guard.LIST_HEADER, value=@ApiInfo(@RestApiTypeDoc(params={@RestMethodOptions(value="question", readOnly=true, cardinality=Cardinality.TWO), @RestMethodOptions(value="answerType", cardinality=Cardinality.ONE)}))), @RestApiSpec(operations=Guard.LIST_MORE, value={@ApiInfo({@RestApiTypeDoc(params=@RestMethodOptions("choices")), @RestApiTypeDoc(params=@RestMethodOptions("scoreLevels")), @RestApiTypeDoc(params=@RestMethodOptions("yesDescription")), @RestApiTypeDoc(params=@RestMethodOptions("noDescription"))}), @ApiInfo(path="Output", value={@RestApiTypeDoc(params=@RestMethodOptions("outputOptions/outputFieldName")), @RestApiTypeDoc(params=@RestMethodOptions("includeSelectedChoiceProbability")), @RestApiTypeDoc(summary="outputOptions")})})})
public class DecisionQuestionOptions extends OptionAppParameterContainer {

    // Defaults to an empty string rather than null, so the null branches below matter only when a
    // caller assigns null.
    @ColumnSpec(title = "Question", description = "The question to answer for each row, using the selected fields. For example: Which animal group best fits these characteristics?", fieldType = FieldType2.TEXT, required = true, requirements = @RestRequirementOptions(hint = "Enter a question"))
    @FieldTagThree
    public String question = "";

    // The visibleWhen conditions below match CHOICE, SCORE or YES_NO against this field, so with
    // the default CHOICE only choices and the probability flag are shown among those fields.
    @ColumnSpec(title = "Answer type", description = "Choose a category, a position on an ordered scale, or the probability of a yes answer.", fieldType = FieldType2.CHOICE, required = true, widget = WidgetType.DROPDOWN, editable = false)
    @FieldTagThree
    public AnswerType answerType = AnswerType.CHOICE;

    // Marked unordered, so the order in which labels are entered carries no meaning here, unlike
    // scoreLevels.
    @ColumnSpec(title = "Choices", description = "The allowed answer labels, such as Mammal, Amphibian and Bird. Enter at least two distinct labels with optional descriptions; Jev supports up to 255 choices. Add Unknown or Other if needed.", listStyle = ListEditorStyle.SIMPLE, ordered = false, visibleWhen = @RestParameter(name = "answerType", suffix = "CHOICE"), requirements = @RestRequirementOptions(hint = "Enter at least two choices"))
    @FieldMarkerF
    @FieldTagThree
    public ArrayList<DecisionChoiceOptions> choices = new ArrayList<>();

    // Order is significant: index 0 is the lowest level. With Calm, Frustrated, Very angry,
    // Frustrated is level 1, and a score of 1.5 lies between Frustrated and Very angry.
    @ColumnSpec(title = "Score levels", ordered = true, description = "Enter at least two distinct labels in order from lowest to highest. Add an optional description to explain each level. Jev supports up to 10 levels. For example: Calm, Frustrated, Very angry. Levels are numbered from 0. The returned score can fall between levels; it is not an unrestricted numeric prediction.", listStyle = ListEditorStyle.SIMPLE, visibleWhen = @RestParameter(name = "answerType", suffix = "SCORE"), requirements = @RestRequirementOptions(hint = "Enter at least two score levels"))
    @FieldMarkerF
    @FieldTagThree
    public ArrayList<ScoreLevel> scoreLevels = new ArrayList<>();

    @ColumnSpec(title = "Meaning of yes", description = "Optional guidance describing when the answer should be yes.", optional = true, visibleWhen = @RestParameter(name = "answerType", suffix = "YES_NO"), requirements = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    @FieldTagThree
    public String yesDescription = "";

    @ColumnSpec(title = "Meaning of no", description = "Optional guidance describing when the answer should be no.", optional = true, visibleWhen = @RestParameter(name = "answerType", suffix = "YES_NO"), requirements = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    @FieldTagThree
    public String noDescription = "";

    // Unlike the other fields, it carries no FieldTagThree marker. As a primitive it can't be
    // null, so the comparisons below use plain ==.
    @ColumnSpec(title = "Include probability of selected choice", description = "Add a column containing the probability of the selected choice.", visibleWhen = @RestParameter(name = "answerType", suffix = "CHOICE"))
    public boolean includeSelectedChoiceProbability = true;

    // A nested options bean, created non-null by default and compared and copied as a whole object
    // rather than field by field.
    @ColumnSpec(title = "Output")
    @FieldTagThree
    public DecisionOutputOptions outputOptions = new DecisionOutputOptions();

    // Leaves every field at its declared default.
    public DecisionQuestionOptions() {
    }

    // Returns false at the first field that differs, after the superclass check. Lists must have
    // the same runtime class before BeanUtils3.getField runs with the filter, and outputOptions
    // goes through BeanUtils3.equalsNested with the same filter.
    @Override
    @MethodAnnotation
    public boolean matchesNested(final Bean obj, final NullResultPolicy filterForNested) {
        if (!super.matchesNested(obj, filterForNested))
            return false;
        // The cast throws ClassCastException if obj is some other Bean type that the superclass
        // check accepts.
        DecisionQuestionOptions x = (DecisionQuestionOptions) obj;
        // Two nulls match, but null and "" do not, because "" fails the non-null test against
        // null.
        if (!(question == x.question || (question != null && x.question != null && question.equals(x.question))))
            return false;
        if (!(answerType == x.answerType))
            return false;
        // The class test means an ArrayList and a subclass of ArrayList holding the same elements
        // still count as different.
        if (!(choices == x.choices || (choices != null && x.choices != null && choices.getClass() == x.choices.getClass() && BeanUtils3.getField(choices, x.choices, filterForNested))))
            return false;
        if (!(scoreLevels == x.scoreLevels || (scoreLevels != null && x.scoreLevels != null && scoreLevels.getClass() == x.scoreLevels.getClass() && BeanUtils3.getField(scoreLevels, x.scoreLevels, filterForNested))))
            return false;
        if (!(yesDescription == x.yesDescription || (yesDescription != null && x.yesDescription != null && yesDescription.equals(x.yesDescription))))
            return false;
        if (!(noDescription == x.noDescription || (noDescription != null && x.noDescription != null && noDescription.equals(x.noDescription))))
            return false;
        if (!(includeSelectedChoiceProbability == x.includeSelectedChoiceProbability))
            return false;
        if (!(outputOptions == x.outputOptions || (outputOptions != null && x.outputOptions != null && BeanUtils3.equalsNested(outputOptions, x.outputOptions, filterForNested))))
            return false;
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean equalsContent(Bean obj) {
        // Follows the same field order as matchesNested without a filter policy, except that
        // outputOptions is compared through its own equalsContent.
        if (!super.equalsContent(obj))
            return false;
        DecisionQuestionOptions x = (DecisionQuestionOptions) obj;
        if (!(question == x.question || (question != null && x.question != null && question.equals(x.question))))
            return false;
        if (!(answerType == x.answerType))
            return false;
        if (!(choices == x.choices || (choices != null && x.choices != null && choices.getClass() == x.choices.getClass() && BeanUtils3.getField(choices, x.choices))))
            return false;
        if (!(scoreLevels == x.scoreLevels || (scoreLevels != null && x.scoreLevels != null && scoreLevels.getClass() == x.scoreLevels.getClass() && BeanUtils3.getField(scoreLevels, x.scoreLevels))))
            return false;
        if (!(yesDescription == x.yesDescription || (yesDescription != null && x.yesDescription != null && yesDescription.equals(x.yesDescription))))
            return false;
        if (!(noDescription == x.noDescription || (noDescription != null && x.noDescription != null && noDescription.equals(x.noDescription))))
            return false;
        if (!(includeSelectedChoiceProbability == x.includeSelectedChoiceProbability))
            return false;
        if (!(outputOptions == x.outputOptions || (outputOptions != null && x.outputOptions != null && outputOptions.equalsContent(x.outputOptions))))
            return false;
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        AnswerType.init();
        int h = super.hashCode();
        h = 31 * h + (question == null ? 0 : question.hashCode());
        // Uses the ordinal, so reordering the AnswerType constants changes every hash.
        h = 31 * h + (answerType == null ? 0 : answerType.ordinal());
        h = 31 * h + (choices == null ? 0 : choices.hashCode());
        h = 31 * h + (scoreLevels == null ? 0 : scoreLevels.hashCode());
        h = 31 * h + (yesDescription == null ? 0 : yesDescription.hashCode());
        h = 31 * h + (noDescription == null ? 0 : noDescription.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
        h = 31 * h + (includeSelectedChoiceProbability ? 1231 : 1237);
        h = 31 * h + (outputOptions == null ? 0 : outputOptions.hashCode());
        // Static AnswerType hook, run only while no Bean registry instance is set
        if (Bean.getRegistryInstance() == null)
            AnswerType.initWith(new Bean[1]);
        return h;
    }

    // The copy shares the String and enum values, which are immutable. The lists come from
    // ListCopier.copyList, a null list stays null, and null is passed as the marker to the
    // superclass constructor.
    public DecisionQuestionOptions(DecisionQuestionOptions copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        this.question = copyFrom.question;
        this.answerType = copyFrom.answerType;
        this.choices = copyFrom.choices == null ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.choices);
        this.scoreLevels = copyFrom.scoreLevels == null ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.scoreLevels);
        this.yesDescription = copyFrom.yesDescription;
        this.noDescription = copyFrom.noDescription;
        this.includeSelectedChoiceProbability = copyFrom.includeSelectedChoiceProbability;
        // Builds a new DecisionOutputOptions from the source, so changing the copy's output
        // options leaves the source's object unchanged.
        this.outputOptions = copyFrom.outputOptions == null ? null : new DecisionOutputOptions(copyFrom.outputOptions, null);
    }

    // Overwrites all eight fields of an existing instance with the same assignments as the copy
    // constructor, after super.copyFieldsFrom has handled the inherited state.
    @MethodAnnotation
    protected void copyFields(DecisionQuestionOptions copyFrom) {
        super.copyFieldsFrom(copyFrom);
        this.question = copyFrom.question;
        this.answerType = copyFrom.answerType;
        this.choices = copyFrom.choices == null ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.choices);
        this.scoreLevels = copyFrom.scoreLevels == null ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.scoreLevels);
        this.yesDescription = copyFrom.yesDescription;
        this.noDescription = copyFrom.noDescription;
        this.includeSelectedChoiceProbability = copyFrom.includeSelectedChoiceProbability;
        this.outputOptions = copyFrom.outputOptions == null ? null : new DecisionOutputOptions(copyFrom.outputOptions, null);
    }

    // Declared as returning Bean, so callers need a cast to reach the DecisionQuestionOptions
    // fields.
    @MethodAnnotation
    @Override
    public Bean copy() {
        return new DecisionQuestionOptions(this, null);
    }
}
