/*
 * Options naming the input columns that hold each decision question's text, answer type, output
 * name, choices and score levels, plus two flags for extra probability columns. The five column
 * names default to empty strings and the two flags to true. Equality, hashing and copying are
 * written out over all seven fields. Neither equality method calls the ReflectiveBean version, and
 * the copy constructor and copyFieldsFrom assign the same seven fields, sharing the immutable
 * String references.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(group = "DataManagerApi", value = "DecisionQuestionInputOptions")
public class DecisionQuestionInputOptions extends ReflectiveBean {

  /**
   * Its pattern matches, ignoring case, names such as "Question", "question text" or
   * "QuestionText".
   */
  @ColumnSpec(label = "Question field", type = FieldType2.FIELD_CHOICE, order = 1, multiple = false, pattern = "(?i)^question(?: ?text)?$")
  @FieldTagThree
  public String questionField = "";

  /**
   * The pattern accepts "Answer type" or "answertype" in any letter case.
   */
  @ColumnSpec(label = "Answer type field", type = FieldType2.FIELD_CHOICE, order = 1, multiple = false, pattern = "(?i)^answer ?type$",
      description = "Values must be Choice, Score or Yes/No. Noul, Bool and Boolean also mean Yes/No. Letter case and surrounding spaces are ignored.")
  @FieldTagThree
  public String answerTypeField = "";

  /**
   * The pattern accepts "Output name" or "outputname" in any letter case; the unset default is an
   * empty string, not null.
   */
  @ColumnSpec(label = "Output name field", type = FieldType2.FIELD_CHOICE, order = 1, multiple = false, pattern = "(?i)^output ?name$",
      description = "A distinct result field name for each question, independent of its wording.")
  @FieldTagThree
  public String outputNameField = "";

  /**
   * Marked OPTIONAL; its pattern accepts only "choices" in any letter case.
   */
  @ColumnSpec(label = "Choices field", type = FieldType2.FIELD_CHOICE, order = 1, multiple = false, pattern = "(?i)^choices$",
      description = "Required for Choice questions. Each cell contains comma-separated labels. Use CSV double quotes around labels containing commas and double any quotes inside a label.",
      requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
  @FieldTagThree
  public String choicesField = "";

  /**
   * Also OPTIONAL; the pattern accepts "Score levels" or "scorelevels" in any letter case.
   */
  @ColumnSpec(label = "Score levels field", type = FieldType2.FIELD_CHOICE, order = 1, multiple = false, pattern = "(?i)^score ?levels$",
      description = "Required for Score questions. Each cell contains comma-separated labels from lowest to highest, using the same CSV quoting as choices. Levels are numbered from zero.",
      requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
  @FieldTagThree
  public String scoreLevelsField = "";

  @ColumnSpec(label = "Include probability of selected choice",
      description = "Add a column containing the probability of the selected choice for each Choice question. Does not apply to Score or Yes/No.")
  public boolean includeSelectedChoiceProbability = true;

  /**
   * Defaults to true, as does the flag above; both take part in equality and hashing.
   */
  @ColumnSpec(label = "Include all probabilities",
      description = "Add a probability field for each choice or score level in every input question. Does not apply to Yes/No.")
  public boolean includeAllProbabilities = true;

  public DecisionQuestionInputOptions() {
  }

  @Override
  @MethodAnnotation
  public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
    DecisionQuestionInputOptions other = (DecisionQuestionInputOptions) obj;
    // Strings match when they are the same reference, or both non-null and equal. Null never
    // matches the empty-string default, so a field set to null makes two otherwise default beans
    // unequal.
    if (questionField != other.questionField
        && (questionField == null || other.questionField == null || !questionField.equals(other.questionField))) {
      return false;
    }
    if (answerTypeField != other.answerTypeField && (answerTypeField == null || other.answerTypeField == null
        || !answerTypeField.equals(other.answerTypeField))) {
      return false;
    }
    if (outputNameField != other.outputNameField && (outputNameField == null || other.outputNameField == null
        || !outputNameField.equals(other.outputNameField))) {
      return false;
    }
    if (choicesField != other.choicesField
        && (choicesField == null || other.choicesField == null || !choicesField.equals(other.choicesField))) {
      return false;
    }
    if (scoreLevelsField != other.scoreLevelsField && (scoreLevelsField == null || other.scoreLevelsField == null
        || !scoreLevelsField.equals(other.scoreLevelsField))) {
      return false;
    }
    // Flags are compared last, only after all five column names have matched.
    if (includeSelectedChoiceProbability != other.includeSelectedChoiceProbability) {
      return false;
    }
    if (includeAllProbabilities != other.includeAllProbabilities) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean equalsBean(Bean obj) {
    DecisionQuestionInputOptions other = (DecisionQuestionInputOptions) obj;
    // Same field-by-field checks as equalsFiltered, in the same order, ending at the first
    // mismatch.
    if (questionField != other.questionField
        && (questionField == null || other.questionField == null || !questionField.equals(other.questionField))) {
      return false;
    }
    if (answerTypeField != other.answerTypeField && (answerTypeField == null || other.answerTypeField == null
        || !answerTypeField.equals(other.answerTypeField))) {
      return false;
    }
    if (outputNameField != other.outputNameField && (outputNameField == null || other.outputNameField == null
        || !outputNameField.equals(other.outputNameField))) {
      return false;
    }
    if (choicesField != other.choicesField
        && (choicesField == null || other.choicesField == null || !choicesField.equals(other.choicesField))) {
      return false;
    }
    if (scoreLevelsField != other.scoreLevelsField && (scoreLevelsField == null || other.scoreLevelsField == null
        || !scoreLevelsField.equals(other.scoreLevelsField))) {
      return false;
    }
    if (includeSelectedChoiceProbability != other.includeSelectedChoiceProbability) {
      return false;
    }
    if (includeAllProbabilities != other.includeAllProbabilities) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    // Uses a 31-multiplier chain with 1231 for true and 1237 for false. With all names empty and
    // both flags true, the value overflows int and wraps to 1742849727.
    return ((((((1 * 31 + (questionField == null ? 0 : questionField.hashCode())) * 31
        + (answerTypeField == null ? 0 : answerTypeField.hashCode())) * 31
        + (outputNameField == null ? 0 : outputNameField.hashCode())) * 31
        + (choicesField == null ? 0 : choicesField.hashCode())) * 31
        + (scoreLevelsField == null ? 0 : scoreLevelsField.hashCode())) * 31
        + (includeSelectedChoiceProbability ? 1231 : 1237)) * 31 + (includeAllProbabilities ? 1231 : 1237);
  }

  public DecisionQuestionInputOptions(DecisionQuestionInputOptions copyFrom, ArgumentHolder marker) {
    // There is no explicit super call, so only ReflectiveBean's implicit no-argument constructor
    // runs before the seven fields are assigned.
    questionField = copyFrom.questionField;
    answerTypeField = copyFrom.answerTypeField;
    outputNameField = copyFrom.outputNameField;
    choicesField = copyFrom.choicesField;
    scoreLevelsField = copyFrom.scoreLevelsField;
    includeSelectedChoiceProbability = copyFrom.includeSelectedChoiceProbability;
    includeAllProbabilities = copyFrom.includeAllProbabilities;
  }

  @MethodAnnotation
  protected void copyFieldsFrom(DecisionQuestionInputOptions copyFrom) {
    // Unlike the copy constructor, this overwrites an existing bean in place; it calls no
    // superclass copyFieldsFrom.
    questionField = copyFrom.questionField;
    answerTypeField = copyFrom.answerTypeField;
    outputNameField = copyFrom.outputNameField;
    choicesField = copyFrom.choicesField;
    scoreLevelsField = copyFrom.scoreLevelsField;
    includeSelectedChoiceProbability = copyFrom.includeSelectedChoiceProbability;
    includeAllProbabilities = copyFrom.includeAllProbabilities;
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    // Returns a new bean built by the copy constructor, so later edits to either bean's fields do
    // not change the other's.
    return new DecisionQuestionInputOptions(this, null);
  }
}
