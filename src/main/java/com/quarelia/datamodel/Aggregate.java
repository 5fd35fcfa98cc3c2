/*
 * Holds a named aggregate: a mutable list of string values with running total and weight fields.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

public class Aggregate {

   private final String name;
   public final List<String> values = new ArrayList<>();
   public double total;
   public double weight;

   public Aggregate(String name) {
      this.name = name;
   }
}
