/*
 * Public holder for one field's description: name, type, format, accessor, lower and upper error
 * contexts, and tags, all fixed at construction. value is the only member that can be reassigned.
 */
package com.quarelia;

import java.text.Format;
import java.util.Set;

public class FieldDescriptor2 {

  public final String name;
  public final Class type;
  public Object value;
  public final Format format;
  public final Accessor accessor;
  public final ErrorContext lower;
  public final ErrorContext upper;
  public final Set<String> tags;

  public FieldDescriptor2(String name, Class type, Object value, Format format, Accessor accessor, ErrorContext lower, ErrorContext upper, Set<String> tags) {
    this.name = name;
    this.type = type;
    this.value = value;
    this.format = format;
    this.accessor = accessor;
    this.lower = lower;
    this.upper = upper;
    this.tags = tags;
  }
}
