/*
 * Holds the per-report chat settings as public fields annotated with ColumnSpec so the bean
 * framework can present them, and implements the bean contract by hand. Both fieldsEqual overloads
 * compare the same six fields with the same null-tolerant rule. hashCode folds those six fields,
 * so beans that compare equal hash the same. The copy constructor, which copy() calls with a null
 * marker, and copyFields both assign every field by reference. That sharing is fine for String and
 * enum values because Java keeps them immutable.
 */
package com.quarelia;

import com.quarelia.bean.BaseBean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldOptions;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * Per-report settings: layout mode, custom prompt, and the initial message
 * behaviour when a chat opens.
 */
@TypeInfo(value="AiChatBasedReportPresetHints", group="AiSettings")
public class ChatReportSettings extends ReflectiveBean {

  /**
   * The two FieldOptions list the values this CHOICE field offers, but the field is a plain
   * String, so nothing in this class stops another value from being assigned or compared.
   */
  @ColumnSpec(label="Layout mode", fieldType=FieldType2.CHOICE,
              fieldOptions={
                @FieldOptions(value="CHAT_AND_ANSWER", required=true, description="Default - full chat panel plus the structured result."),
                @FieldOptions(value="ANSWER_ONLY",     required=true, description="Hide the chat panel and render only the answer.")},
              description="Layout: CHAT_AND_ANSWER (default, full chat + result) or ANSWER_ONLY (hide the chat panel).")
  public String mode;

  @ColumnSpec(label="Custom prompt", fieldType=FieldType2.TEXT, description="Extra text appended to the assistant's system prompt for this report - tone, domain context, answer-format conventions, and a good place to seed suggested questions to offer the user.")
  public String customPrompt;

  /**
   * Chooses which of the three message fields below applies. It starts null, and the three
   * messages are stored independently, so the ones not selected are still kept, compared, hashed
   * and copied.
   */
  @ColumnSpec(
          label="Initial message behaviour",
          description=
            "What happens when a new chat opens: `systemMessage` (hidden prompt, AI responds), " +
            "`assistantMessage` (show a greeting, wait for the user), `userMessage` (auto-ask a " +
            "question). Prefer `systemMessage` or `userMessage`: both cost a round trip on open but " +
            "land the user on something real - an introduction to THIS data with a few concrete " +
            "starter questions to click, or the answer to a genuine question about it. " +
            "`assistantMessage` is a static string, so a generic greeting like \"Ask me anything " +
            "about the data\" tells the user nothing they did not already know and leaves them " +
            "facing a blank prompt. If you use it, make it specific to what is actually in the " +
            "data.")
  public InitialMessageBehaviour initialMessageBehaviour = null;

  @ColumnSpec(
          label="Initial system message",
          description="The hidden system message, when initialMessageBehaviour is `systemMessage`.",
          fieldType=FieldType2.TEXT)
  public String initialSystemMessage = null;
  
  @ColumnSpec(
          label="Initial assistant message",
          description="The assistant greeting, when initialMessageBehaviour is `assistantMessage`.",
          fieldType=FieldType2.TEXT)
  public String initialAssistantMessage = null;
  
  @ColumnSpec(
          label="Initial user message",
          description="The auto-asked user question, when initialMessageBehaviour is `userMessage`.",
          fieldType=FieldType2.TEXT)
  public String initialUserMessage = null; 

  public ChatReportSettings() {}

  /**
   * Compares field by field and returns at the first difference. filterForNested is never read
   * because no field is a nested bean. A non-ChatReportSettings obj throws ClassCastException, and
   * a null obj throws NullPointerException at the first field access.
   */
  @Override
  @MethodAnnotation
  public boolean fieldsEqual(BaseBean obj, BeanFilter filterForNested) {
    ChatReportSettings other = (ChatReportSettings) obj;
    // Two fields match when they are the same reference (which covers both null) or both are
    // non-null and equal. A null field against any string therefore differs, while two distinct
    // String objects holding the same text match.
    if (mode != other.mode && (mode == null || other.mode == null || !mode.equals(other.mode))) {
      return false;
    }
    if (customPrompt != other.customPrompt
        && (customPrompt == null || other.customPrompt == null || !customPrompt.equals(other.customPrompt))) {
      return false;
    }
    // Identity comparison is enough for an enum because each constant exists as a single instance.
    if (initialMessageBehaviour != other.initialMessageBehaviour) {
      return false;
    }
    if (initialSystemMessage != other.initialSystemMessage && (initialSystemMessage == null
        || other.initialSystemMessage == null || !initialSystemMessage.equals(other.initialSystemMessage))) {
      return false;
    }
    if (initialAssistantMessage != other.initialAssistantMessage && (initialAssistantMessage == null
        || other.initialAssistantMessage == null || !initialAssistantMessage.equals(other.initialAssistantMessage))) {
      return false;
    }
    if (initialUserMessage != other.initialUserMessage && (initialUserMessage == null
        || other.initialUserMessage == null || !initialUserMessage.equals(other.initialUserMessage))) {
      return false;
    }
    return true;
  }

  /**
   * Repeats the checks of the filtered overload. A change to one needs the same change in the
   * other, or the two will disagree about equality.
   */
  @Override
  @MethodAnnotation
  public boolean fieldsEqual(BaseBean obj) {
    ChatReportSettings other = (ChatReportSettings) obj;
    if (mode != other.mode && (mode == null || other.mode == null || !mode.equals(other.mode))) {
      return false;
    }
    if (customPrompt != other.customPrompt
        && (customPrompt == null || other.customPrompt == null || !customPrompt.equals(other.customPrompt))) {
      return false;
    }
    if (initialMessageBehaviour != other.initialMessageBehaviour) {
      return false;
    }
    if (initialSystemMessage != other.initialSystemMessage && (initialSystemMessage == null
        || other.initialSystemMessage == null || !initialSystemMessage.equals(other.initialSystemMessage))) {
      return false;
    }
    if (initialAssistantMessage != other.initialAssistantMessage && (initialAssistantMessage == null
        || other.initialAssistantMessage == null || !initialAssistantMessage.equals(other.initialAssistantMessage))) {
      return false;
    }
    if (initialUserMessage != other.initialUserMessage && (initialUserMessage == null
        || other.initialUserMessage == null || !initialUserMessage.equals(other.initialUserMessage))) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    // Starts at 1, multiplies by 31 per field and uses 0 for a null field. The enum contributes
    // its ordinal, so the hash shifts if the enum constants are reordered. With only mode set, the
    // result is (31 + mode.hashCode()) * 31^5, which can overflow int and wrap silently.
    return (((((1 * 31 + (mode == null ? 0 : mode.hashCode())) * 31
        + (customPrompt == null ? 0 : customPrompt.hashCode())) * 31
        + (initialMessageBehaviour == null ? 0 : initialMessageBehaviour.ordinal())) * 31
        + (initialSystemMessage == null ? 0 : initialSystemMessage.hashCode())) * 31
        + (initialAssistantMessage == null ? 0 : initialAssistantMessage.hashCode())) * 31
        + (initialUserMessage == null ? 0 : initialUserMessage.hashCode());
  }

  /**
   * The marker is never read and only tells this signature apart from other constructors. copyFrom
   * must be non-null.
   */
  public ChatReportSettings(ChatReportSettings copyFrom, CopyMarker marker) {
    this.mode = copyFrom.mode;
    this.customPrompt = copyFrom.customPrompt;
    this.initialMessageBehaviour = copyFrom.initialMessageBehaviour;
    this.initialSystemMessage = copyFrom.initialSystemMessage;
    this.initialAssistantMessage = copyFrom.initialAssistantMessage;
    this.initialUserMessage = copyFrom.initialUserMessage;
  }
  
  /** clone */
  @MethodAnnotation
  protected void copyFields(ChatReportSettings value) {
    this.mode = value.mode;
    this.customPrompt = value.customPrompt;
    this.initialMessageBehaviour = value.initialMessageBehaviour;
    this.initialSystemMessage = value.initialSystemMessage;
    this.initialAssistantMessage = value.initialAssistantMessage;
    this.initialUserMessage = value.initialUserMessage;
  }

  /** clone */
  @Override
  @MethodAnnotation
  public BaseBean copy() {
    // Passes a null marker, which the copy constructor ignores.
    return new ChatReportSettings(this, null);
  }
}
