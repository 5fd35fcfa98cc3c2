/*
 * Message bean for the result of a client-side function call, carrying the tool id, the function
 * name and the result JSON as strings. It mirrors the call action's structure. A static factory
 * fills the fields. The matching methods check the superclass state before comparing the three
 * strings with null handling. hashCode folds the three strings into the superclass hash, and copy
 * builds a new instance through the copy constructor.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.RestApiState;

/**
 * Action message for result of client function call.
  */
@TypeInfo(value="AiFunctionResultAction", group="AiApi")
public class FunctionResultAction extends FunctionAction
{

  /**
   * Defaults to an empty string, though create can assign null here and in the other two fields.
   */
  @FieldTagThree 
  public String toolId ="";

  @FieldTagThree 
  public String json ="";

  @FieldTagThree 
  public String name ="";

  public FunctionResultAction() 
  {
    super();
  }
  
  /**
   * Assigns the arguments unchanged, so a null argument is kept as null.
   */
  public static FunctionResultAction create(String toolId, String name, String json) {
    FunctionResultAction item = new FunctionResultAction();
    item.toolId = toolId ;
    item.name = name;
    item.json = json; 
    return item;
 }

  @Override
  @MethodAnnotation
  public boolean matchesNested(Bean other, NullResultPolicy nrp) {
    if (!super.matchesNested(other, nrp)) {
      return false;
    }
    else {
      // The cast assumes the superclass check succeeded; if other is some other Bean type, it
      // throws ClassCastException.
      final FunctionResultAction castOther = (FunctionResultAction)other;
      // Two nulls count as equal; exactly one null means no match; otherwise String.equals
      // decides.
      if (this.toolId != castOther.toolId && (this.toolId == null || castOther.toolId == null || !this.toolId.equals(castOther.toolId))) { return false; }
      if (this.json != castOther.json && (this.json == null || castOther.json == null || !this.json.equals(castOther.json))) { return false; }
      if (this.name != castOther.name && (this.name == null || castOther.name == null || !this.name.equals(castOther.name))) { return false; }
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
      final FunctionResultAction castOther = (FunctionResultAction)other;
      if (this.toolId != castOther.toolId && (this.toolId == null || castOther.toolId == null || !this.toolId.equals(castOther.toolId))) { return false; }
      if (this.json != castOther.json && (this.json == null || castOther.json == null || !this.json.equals(castOther.json))) { return false; }
      if (this.name != castOther.name && (this.name == null || castOther.name == null || !this.name.equals(castOther.name))) { return false; }
      return true;
    }
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    RestApiState.getFlags();
    final int prime = 31;
    int result = super.hashCode();
    // Uses multiply-by-31-then-add per field, with 0 for null. Example: a super hash of 1 with all
    // fields empty gives 29791. Null and empty fields hash alike, which stays consistent with
    // matches.
    result = result * prime + ((toolId == null) ? 0 : toolId.hashCode());
    result = result * prime + ((json == null) ? 0 : json.hashCode());
    result = result * prime + ((name == null) ? 0 : name.hashCode());
    if (Bean.getStateMarker() == null) {
      RestApiState.setFlags(new int[5]);
    }
    return result;
  }
  
  /**
   * Builds the copy from origin's superclass state, then copies the three string references.
   */
  public FunctionResultAction(FunctionResultAction origin, ArgumentHolder holder) {
    super(origin, null);
    this.toolId = origin.toolId;
    this.json = origin.json;
    this.name = origin.name;
  }
  
  @MethodAnnotation
  protected void copyFieldsFrom(FunctionResultAction from) {
    // The superclass copy runs first, so this class's fields are set on top of it.
    super.copyFieldsFrom(from);
    this.toolId = from.toolId;
    this.json = from.json;
    this.name = from.name;
  }
  
  @MethodAnnotation
  @Override
  public Bean copy() {
    // Creates the copy through the copy constructor and returns it as a Bean.
    return new FunctionResultAction(this, null);
  }

}
