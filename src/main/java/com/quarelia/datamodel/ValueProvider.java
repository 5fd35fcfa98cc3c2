package com.quarelia.datamodel;

import com.quarelia.ValueEntry;

public interface ValueProvider {
   void setFlag(String name, boolean flag);

   double getValue();

   Distribution build(ValueEntry input);
}
