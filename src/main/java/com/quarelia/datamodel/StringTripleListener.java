/*
 * A callback that receives three strings together through onTriple.
 */
package com.quarelia.datamodel;

public interface StringTripleListener {
  void onTriple(String a, String b, String c);
}
