/*
 * Runs a string through one shared translator chain: four lookup translators built from CharMaps
 * tables, applied in order, followed by a Trimmer.
 */
package com.quarelia.util;

import org.apache.commons.lang3.text.translate.CharSequenceTranslator;

public class TextNormalizer
{
  public static final String normalize( final String src )
  {
    // The cast selects the CharSequence overload of translate, which returns a String.
    return normalizer.translate( (CharSequence)src );
  }

  public static final CharSequenceTranslator normalizer = new CompositeTranslator( new LookupTranslator( CharMaps.getBasicEscape() ), new LookupTranslator(
      CharMaps.getExtendedEscape() ), new LookupTranslator( CharMaps.getIsoEscape() ), new LookupTranslator( CharMaps.getUnicodeEscape() ), new Trimmer() );
}
