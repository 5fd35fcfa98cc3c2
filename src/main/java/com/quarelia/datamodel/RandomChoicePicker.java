/*
 * A ValueGenerator that returns a uniformly random element of a private copy of the choice list,
 * or null when the list is empty.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

class RandomChoicePicker implements ValueGenerator {
private final List<String> choices;

public RandomChoicePicker (List<String> choices) {
    this.choices = new ArrayList (choices);
}

@Override
public String generate (int recordNum, Random r) {
    // recordNum is ignored, and each pick depends only on the Random passed in.
    return this.choices.size () == 0 ? null : this.choices.get (r.nextInt (this.choices.size ()));
}

}
