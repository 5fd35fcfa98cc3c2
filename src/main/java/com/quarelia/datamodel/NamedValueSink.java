/*
 * A labelled element that accepts an index, which may be null.
 */
package com.quarelia.datamodel;

public interface NamedValueSink {
String getLabel ();
void setIndex (Integer index);
}
