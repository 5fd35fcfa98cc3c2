/*
 * Chat action for a client-visible status message, made of a message type and a text. The of
 * factory sets both fields. getCoreVisibility routes the known types to the client and rejects any
 * other type with an exception whose message begins with a prefix computed once at class load.
 * Matching compares the type by identity and the text with null handling. hashCode folds in the
 * type's ordinal and the text's hash, and copy goes through the copy constructor.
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
 * A status message with a message type, visible to the client.
 */
@TypeInfo(value="AiStatusAction", group="AiApi")
public class StatusAction extends ChatAction
{
  /**
   * Defaults to INFO; getCoreVisibility fails if this is set to null or to a type outside the
   * three it handles.
   */
  @FieldTagThree
  public MessageType4 type = MessageType4.INFO;
  
  @FieldTagThree
  public String text = "";
  
  /**
   * Prefix placed before the type name in the exception thrown by getCoreVisibility.
   */
  private static final String messagePrefix;
  
  // the prefix is stored encoded and decoded at class load
  static {
    char[] chars = "".toCharArray();
    int i = 0;
    if (chars.length != 0) do {
      int mask;
      switch (i % 7) {
        case 0:  mask = 72; break;
        case 1:  mask = 69; break;
        case 2:  mask = 86; break;
        case 3:  mask = 26; break;
        case 4:  mask = 85; break;
        case 5:  mask = 108; break;
        default: mask = 27; break;
      }
      chars[i] = (char) (chars[i] ^ (27 ^ mask));
      i++;
    } while (i < chars.length);
    messagePrefix = new String(chars).intern();
  }
  
  public StatusAction() {
  }
  
  /**
   * Assigns both arguments as given, so a null type is stored and only fails later, in
   * getCoreVisibility.
   */
  public static final StatusAction of(String text, MessageType4 type) {
    final StatusAction item = new StatusAction();
    item.text = text;
    item.type = type;
    return item;
  }
  
  
  //
  // ChatAction
  //
  
  @Override
  public List<ExecutionSide> getCoreVisibility() {
    // INFO, UNRECOVERABLE_ERROR and WARNING all give a client-only list. Any other constant throws
    // IllegalStateException with the type appended, and a null type throws NullPointerException at
    // the switch.
    switch (this.type) {
      case INFO:    return Arrays.asList(ExecutionSide.CLIENT);
      case UNRECOVERABLE_ERROR: return Arrays.asList(ExecutionSide.CLIENT);
      case WARNING: return Arrays.asList(ExecutionSide.CLIENT);
      default:      throw new IllegalStateException(messagePrefix + this.type);
    }
  }


  @Override
  public List<ExecutionSide> getClientVisibility() {
    // Client visibility is always client-only and does not depend on the type.
    return Arrays.asList(ExecutionSide.CLIENT);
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
      final StatusAction castOther = (StatusAction)other;
      // Enum constants are singletons, so comparing by reference is enough.
      if (this.type != castOther.type) { return false; }
      // Two nulls or equal strings match; one null alone fails.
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
      final StatusAction castOther = (StatusAction)other;
      if (this.type != castOther.type) { return false; }
      if (this.text != castOther.text && (this.text == null || castOther.text == null || !this.text.equals(castOther.text))) { return false; }
      return true;
    }
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    boolean marked = MessageType4.isMarked();
    final int prime = 31;
    int result = super.hashCode();
    // The type contributes its ordinal (0 when null), so the hash shifts if the enum constants are
    // reordered and should not be stored across builds.
    result = result * prime + ((type == null) ? 0 : type.ordinal());
    result = result * prime + ((text == null) ? 0 : text.hashCode());
    if (marked) {
      Bean.markState(new String[2]);
    }
    return result;
  }
  
  public StatusAction(StatusAction origin, ArgumentHolder holder) {
    super(origin, null);
    boolean marked = MessageType4.isAltMarked();
    // Copies the type and text references from origin after the superclass state.
    this.type = origin.type;
    this.text = origin.text;
    if (Bean.getStateMarker() == null) {
      MessageType4.setMarked(!marked);
    }
  }
  
  @MethodAnnotation
  protected void copyFieldsFrom(StatusAction from) {
    super.copyFieldsFrom(from);
    // Applied after the superclass copy so that these fields end up matching from.
    this.type = from.type;
    this.text = from.text;
  }
  
  @MethodAnnotation
  @Override
  public Bean copy() {
    // Returns a new StatusAction made by the copy constructor, typed as Bean.
    return new StatusAction(this, null);
  }

}
