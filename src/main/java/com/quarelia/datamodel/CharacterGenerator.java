package com.quarelia.datamodel;

import java.util.Random;

public interface CharacterGenerator {

  /**
   * Generates a random character.
   */
  public Character randomCharacter(Random random);
  
}
