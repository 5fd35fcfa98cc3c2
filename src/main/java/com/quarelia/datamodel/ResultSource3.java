/*
 * Gives a model result's primary and secondary interval views and a set of ids.
 */
package com.quarelia.datamodel;

import java.util.Set;

public interface ResultSource3 {

  ResultView getPrimary();
  ResultView getSecondary();
  Set<Integer> getIds();

}
