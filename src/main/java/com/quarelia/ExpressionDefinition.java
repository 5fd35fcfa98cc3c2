package com.quarelia;

import java.util.ArrayList;
import java.util.List;

/**
 * An expression definition that ExpressionParser reads from an expression tree: a completion result (keyed by its
 * generated id) with the name and type of the reference it defines, and the terms it is made of.
 */
public class ExpressionDefinition extends CompletionResult {

  public String name;
  public String type;
  public final List<ExpressionTerm> terms = new ArrayList<ExpressionTerm>();

  public ExpressionDefinition(String id, String qualifier, String suffix, Class<?> itemClass) {
    super(id, qualifier, suffix, itemClass);
  }

  public void setType(String type) {
    this.type = type;
  }
}
