package com.quarelia;

class ContextEntry
{
  final OverlayContent context;
  final Property key;
  final Object value;
  final Object extra;


  ContextEntry(OverlayContent context, Property key, Object value, Object extra)
  {
    this.context = context;
    this.key = key;
    this.value = value;
    this.extra = extra;
  }
}
