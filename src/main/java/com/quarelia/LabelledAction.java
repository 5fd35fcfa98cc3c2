/*
 * Labelled action whose label comes from FeatureFlags2.getUserAgent() rather than the label passed
 * to its constructor.
 */
package com.quarelia;

class LabelledAction extends LabelledBase {

  LabelledAction(String name, String label) {
    super(name, label);
  }

  @Override
  protected String getLabel() {
    return FeatureFlags2.getUserAgent();
  }

}
