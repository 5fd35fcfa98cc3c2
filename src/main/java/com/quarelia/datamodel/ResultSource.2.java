package com.quarelia.datamodel;

import java.util.Set;

public interface ResultSource {

  ResultView getPrimary();
  ResultView getSecondary();
  Set<Integer> getIds();

}
