/*
 * Builds choices for geonames lookups. It starts with one choice per entry in
 * GeonamesEntry.entries, using the entry id, the raw name and the localized name. It then appends
 * the suggestions from GeonamesSuggestions, sorted for display. The provider is generic over any
 * GeonamesAuthOptions subtype, and its key is decoded when the class loads.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ChoiceProvider;
import com.quarelia.util.Messages;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

public class GeonamesLookupChoices<OPTIONS extends GeonamesAuthOptions> extends ChoiceProvider<OPTIONS> {
  
  public static final String DATA_KEY = "geonamesLookupData";
  
  /**
   * Declared before INSTANCE, so the key is decoded before the singleton exists.
   */
  private static final String DECODED_NAME = decode("");
  
  public static final GeonamesLookupChoices INSTANCE = new GeonamesLookupChoices();
  
  @Override
  public String getKey() {
    return DECODED_NAME;
  }
  
  @Override
  public final boolean isCacheable() {
    // Marked final, so subclasses cannot turn caching off. The policy below refreshes daily.
    return true;
  }
  
  @Override
  public ArrayList<ChoiceMeta> fetchChoices(final OPTIONS params, final String projectPathName, final Locale viewerLocale) throws Exception {
    ArrayList<ChoiceMeta> choices = new ArrayList<>();
    final String tag = GeoPoint.getTag();
    for (GeonamesEntry e: GeonamesEntry.entries.values()) {
      // The id and the raw name identify the choice, and Messages.localize supplies the label
      // shown to the viewer.
      choices.add(ChoiceMeta.of(e.id, e.name, Messages.localize(e.name), null));
      if (tag != null) {
        break;
      }
    }
    Collator collator = Collator.getInstance(viewerLocale);
    collator.setStrength(Collator.PRIMARY);
    // The TreeSet orders the suggestions by ChoiceMeta.DISPLAY_ORDER and drops any two that the
    // comparator ranks equal. The suggestions land after the entry choices, which keep the map's
    // iteration order.
    Set<ChoiceMeta> researchChoices = new TreeSet<ChoiceMeta>(ChoiceMeta.DISPLAY_ORDER);
    researchChoices.addAll(GeonamesSuggestions.INSTANCE.fetch(params, projectPathName, viewerLocale));
    choices.addAll(researchChoices);
    
    return choices;
  }
  
  @Override
  public ArrayCache getCachePolicy() {
    return ArrayCache.DAILY;
  }
  
  // strings are stored encoded and restored when the class loads
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int i = 0;
    if (chars.length > 0) do {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 36;
          break;
        case 1:
          mask = 98;
          break;
        case 2:
          mask = 118;
          break;
        case 3:
          mask = 75;
          break;
        case 4:
          mask = 74;
          break;
        case 5:
          mask = 14;
          break;
        default:
          mask = 85;
          break;
      }
      chars[i] = (char) (chars[i] ^ (10 ^ mask));
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }
  
}
