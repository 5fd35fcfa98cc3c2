/*
 * Chat action carrying reflection text that is visible on the LLM side only, in both core and
 * client visibility. The static of factory sets the text. Matching compares the superclass state
 * and then the text, with null handling. hashCode extends the superclass hash with the text, and
 * copy goes through the copy constructor.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

import java.util.Arrays;
import java.util.List;

/**
 * Action carrying reflection text that is visible to the LLM.
 */
@TypeInfo(value="AiLLMReflectionAction", group="AiApi")
public class LlmReflectionAction extends ChatAction
{
  /**
   * Starts empty, but the of factory can set it to null.
   */
  @FieldTagThree
  public String text = "";
  
  public LlmReflectionAction() {
  }
  
  /**
   * Stores the text as given, with no null check.
   */
  public static final LlmReflectionAction of(String text) {
    final LlmReflectionAction item = new LlmReflectionAction();
    item.text = text;
    return item;
  }
  

  //
  // ChatAction
  //
  
  @Override
  public List<ExecutionSide> getCoreVisibility() {
    // Both visibility lists contain only LLM, so the reflection text is never routed to the client
    // side.
    return Arrays.asList(ExecutionSide.LLM);
  }

  @Override
  public List<ExecutionSide> getClientVisibility() {
    return Arrays.asList(ExecutionSide.LLM);
  }
  
  
  //
  // Bean
  //

  @Override
  @MethodAnnotation
  public boolean matchesNested(Bean other, NullResultPolicy nrp) {
    if (!super.matchesNested(other, nrp)) {
      return false;
    }
    else {
      // Runs only after the superclass match passed; a non-LlmReflectionAction here would throw
      // ClassCastException.
      final LlmReflectionAction castOther = (LlmReflectionAction)other;
      // Same reference or String.equals means a match; exactly one null means a mismatch.
      if (this.text != castOther.text && (this.text == null || castOther.text == null || !this.text.equals(castOther.text))) { return false; }
      return true;
    }
  }

  @Override
  @MethodAnnotation
  public boolean matches(Bean other) {
    if (!super.matches(other)) {
      return false;
    }
    else {
      final LlmReflectionAction castOther = (LlmReflectionAction)other;
      if (this.text != castOther.text && (this.text == null || castOther.text == null || !this.text.equals(castOther.text))) { return false; }
      return true;
    }
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    final int prime = 31;
    int result = super.hashCode();
    // A null text adds 0, the same as an empty string. Example: a super hash h with empty text
    // gives h*31.
    result = result * prime + ((text == null) ? 0 : text.hashCode());
    return result;
  }
  
  /**
   * Copies the superclass state, then shares the immutable text reference.
   */
  public LlmReflectionAction(LlmReflectionAction origin, ArgumentHolder holder) {
    super(origin, null);
    this.text = origin.text;
  }
  
  @MethodAnnotation
  protected void copyFieldsFrom(LlmReflectionAction from) {
    // The superclass fields are copied before the text.
    super.copyFieldsFrom(from);
    this.text = from.text;
  }
  
  @MethodAnnotation
  @Override
  public Bean copy() {
    // Returns a new LlmReflectionAction built through the copy constructor.
    return new LlmReflectionAction(this, null);
  }

}
