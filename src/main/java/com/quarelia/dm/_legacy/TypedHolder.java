package com.quarelia.dm._legacy;

/**
 * Hold a NamedItem2-typed variable as a field
 */
class TypedHolder extends NodeBase {
  NamedItem2 item;
}
