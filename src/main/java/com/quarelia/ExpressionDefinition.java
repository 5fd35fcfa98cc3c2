package com.quarelia;

import java.util.ArrayList;
import java.util.List;

/**
 * An expression definition that ExpressionParser reads from an expression tree: its id, name, label and type, and
 * the terms it is made of.
 */
public class ExpressionDefinition {

  public final String id;
  public String name;
  public String label;
  public String description;
  public String type;
  public final List<ExpressionTerm> terms = new ArrayList<ExpressionTerm>();

  public ExpressionDefinition(String id, String label, String description, String type) {
    this.id = id;
    this.label = label;
    this.description = description;
    this.type = type;
  }

  public void setType(String type) {
    this.type = type;
  }
}
