package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

class Aggregate {

   private final String name;
   final List<String> values = new ArrayList<>();
   double total;
   double weight;

   Aggregate(String name) {
      this.name = name;
   }
}
