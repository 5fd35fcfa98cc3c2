/*
 * An immutable holder that groups a toolbar component with a property key, a value and an extra
 * object, all set once by the constructor.
 */
package com.quarelia;

class ContextEntry
{
  final ToolbarComponent context;
  final Property key;
  final Object value;
  final Object extra;


  ContextEntry(ToolbarComponent context, Property key, Object value, Object extra)
  {
    this.context = context;
    this.key = key;
    this.value = value;
    this.extra = extra;
  }
}
