package com.quarelia;

import com.quarelia.util.SortableName;

/**
 * One term of a parsed expression definition: the reference it stands for (name, label, contents and the
 * connection it is read through), how its contents are quoted, and its three operands.
 */
public class ExpressionTerm {

  public final String name;
  public final String label;
  public final String contents;
  public final String connection;
  public final SortableName quoting;
  public final String first;
  public final String second;
  public final String third;

  public ExpressionTerm(String name, String label, String contents, String connection, SortableName quoting,
        String first, String second, String third) {
    this.name = name;
    this.label = label;
    this.contents = contents;
    this.connection = connection;
    this.quoting = quoting;
    this.first = first;
    this.second = second;
    this.third = third;
  }
}
