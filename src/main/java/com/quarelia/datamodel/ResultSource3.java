package com.quarelia.datamodel;

import java.util.Set;
import com.quarelia.ResultView;

public interface ResultSource3 {

  ResultView getPrimary();
  ResultView getSecondary();
  Set<Integer> getIds();

}
