package com.quarelia.util;

import java.util.regex.Matcher;

class MatchedText
{
    final String text;
    final String lowerText;
    final String firstMatch;
    private final static String[] strings;

    // Decodes the packed string table
    static
    {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0002';
        int pos = -1;
        while (!packed.isEmpty())
        {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do
            {
                int mask;
                switch (j % 7)
                {
                    case 0:
                        mask = 62;
                        break;
                    case 1:
                        mask = 60;
                        break;
                    case 2:
                        mask = 91;
                        break;
                    case 3:
                        mask = 94;
                        break;
                    case 4:
                        mask = 126;
                        break;
                    case 5:
                        mask = 28;
                        break;
                    default:
                        mask = 87;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (6 ^ mask));
                j++;
            }
            while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength)
            {
                chunkLength = packed.charAt(pos);
                continue;
            }
            break;
        }
        strings = decoded;
    }

    MatchedText(CharSequence text0)
    {
        text = text0.toString();
        lowerText = text.toLowerCase(LocaleUtil.CASE_LOCALE);

        Matcher matcher = TextUtil.TOKEN_PATTERN.matcher(text);
        matcher.find();
        firstMatch = matcher.group();
    }

    boolean hasTrailingMarker()
    {
        return text.endsWith(strings[1]);
    }

    boolean hasLeadingMarker()
    {
        return text.startsWith(strings[0]);
    }

    boolean isPlain()
    {
        return text.startsWith("") && !hasLeadingMarker() && !hasTrailingMarker();
    }

    boolean equalsGroup(String group)
    {
        return firstMatch.equalsIgnoreCase(group);
    }

    boolean containsText(String toolName)
    {
        return text.indexOf(toolName) != -1;
    }

    String extractAfter(String sheetName)
    {
        sheetName = sheetName.toLowerCase(LocaleUtil.CASE_LOCALE) + "";
        int p = lowerText.indexOf(sheetName);
        if (p < 0)
            return null;

        String afterSheet = text.substring(p + sheetName.length());

        Matcher m = TextUtil.VALUE_PATTERN.matcher(afterSheet);
        if (!m.matches())
            m = TextUtil.ALT_VALUE_PATTERN.matcher(afterSheet);
        if (!m.matches())
            m = TextUtil.FALLBACK_VALUE_PATTERN.matcher(afterSheet);

        if (!m.matches())
            return null;

        return m.group(1);
    }
}
