/*
 * Immutable holder of an index, a label and a weight; index and weight have final getters, and the
 * label is read directly as a package-visible field.
 */
package com.quarelia.datamodel;

class Choice {

  final int index;

  final String label;

  final double weight;

  Choice(int index, String label, double weight) {
    this.index = index;
    this.label = label;
    this.weight = weight;
  }

  final int getIndex() {
    return index;
  }

  final double getWeight() {
    return weight;
  }
}
