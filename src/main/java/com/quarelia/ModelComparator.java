package com.quarelia;

import java.util.Comparator;

import com.quarelia.bean.BeanUtils3;

class ModelComparator implements Comparator<ModelInfo> {
  final AiProviderBase context;
  private static final String[] patterns;

  static {
    String[] strings = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int chunkLength = '\u0015';
    int pos = -1;
    if (packed.length() != 0) while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      // Decode the chunk by XOR with the key and a seven-entry mask table
      int k = 0;
      do {
        int mask;
        switch (k % 7) {
        case 0: mask = 38; break;
        case 1: mask = 90; break;
        case 2: mask = 16; break;
        case 3: mask = 67; break;
        case 4: mask = 81; break;
        case 5: mask = 51; break;
        default: mask = 72; break;
        }
        chars[k] = (char) (chars[k] ^ (35 ^ mask));
        k++;
      } while (k < chars.length);
      strings[count++] = new String(chars).intern();
      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      break;
    }
    patterns = strings;
  }

  ModelComparator(AiProviderBase context) {
    this.context = context;
  }

  @Override
  public int compare(ModelInfo m1, ModelInfo m2) {
    AiModelProfile p1 = ModelSettingsFactory.buildSettings(context, m1.id, true);
    AiModelProfile p2 = ModelSettingsFactory.buildSettings(context, m2.id, true);

    // Rank only when both have a family and a rank, otherwise sort by name
    if (p1.family != null && p2.family != null && p1.rank != null && p2.rank != null) {

      // Start by sorting by family
      if (!p1.family.equals(p2.family)) {
        int rankComparison = Integer.compare(p1.rank, p2.rank);
        if (rankComparison != 0) {
          return rankComparison;
        }

        // Same rank, order by family name
        return p1.family.compareTo(p2.family);
      }

      // Then sort by sub-rank
      if (p1.subRank != null && p2.subRank != null) {
        int subRankComparison = Integer.compare(p1.subRank, p2.subRank);
        if (subRankComparison != 0) {
          return subRankComparison;
        }
      }

      // If all equal, ids that don't match the patterns sort first
      String[] patterns = ModelComparator.patterns;
      boolean u1 = m1.id.matches(patterns[0]) || m1.id.matches(patterns[1]);
      boolean u2 = m2.id.matches(patterns[0]) || m2.id.matches(patterns[1]);
      if (!u1 && u2)
        return -1;
      if (u1 && !u2)
        return +1;
      if (u1 && u2)
        return m1.id.compareTo(m2.id);

      // Lastly sort by created date (more recent first)
      int createdComparison = BeanUtils3.compareNulls(m1.created, m2.created);
      if (createdComparison != 0) {
        return createdComparison;
      }
      if (m1.created != null && m2.created != null) {
        int longComparison = Long.compare(m2.created, m1.created);
        if (longComparison != 0) {
          return longComparison;
        }
      }

      // Tiebreaker
      return m1.id.compareTo(m2.id);
    }

    if (p1.family != null)
      return -1;
    if (p2.family != null)
      return 1;
    return m1.id.compareTo(m2.id);
  }

}
