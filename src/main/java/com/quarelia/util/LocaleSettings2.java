package com.quarelia.util;

import com.quarelia.FontFallbackHelper;
import com.quarelia.SeeAlso;
import com.quarelia.AppInfo;
import com.quarelia.pub.ActionContext;

import java.util.Locale;

public class LocaleSettings2
{
    private static Locale _locale;

    public static Locale getLocale()
    {
        if (_locale == null)
        {
            _locale = detectSystemLocale();

            ErrorReporter.reportValue(TypedString[2], _locale);
        }

        return _locale;
    }

    static boolean hasLocale()
    {
        return PreferenceStore.get(localeKey) != null;
    }

    public static void setLocale(Locale locale, ActionContext cx, boolean asyncReply)
    {
        PreferenceStore.put(locale, localeKey);

        if (asyncReply) sendReport(cx);
    }

    public static Locale getStoredLocale()
    {
        return PreferenceStore.get(localeKey);
    }

    @SeeAlso("com.quarelia.util.regional.Locales._system()")
    private static Locale detectSystemLocale()
    {
        Locale locale = PreferenceStore.get(TypedString[1]);

        if (locale != null) return locale;

        return Locales.getSystem();
    }

    private static void sendReport(ActionContext cx)
    {
        _locale = null;
        SizeAndTimeFormatter.resetThreadLocal();
        LocaleNumberFormats.resetDefault();
        FlagMenu.refreshAll();

        BrowserLauncher.instance.show(cx, //
                Messages.get(TypedString[6]), //
                Messages.format(TypedString[4], AppInfo.getVersion(), TypedString[7] + LocaleNames.getDisplayName(Locales.current()) + TypedString[0]), //
                TypedString[5] + FontFallbackHelper.getFontTag()//
                );
    }

    static
    {
        String[] strings = new String[8];
        int count = 0;
        String encrypted = "";
        int length = encrypted.length();
        char chunkLength = '\u0004';
        int key = 34;
        boolean lastPart = false;
        int i = -1;
        while (!encrypted.isEmpty())
        {
            i++;
            char[] chars = encrypted.substring(i, i + chunkLength).toCharArray();
            int j = 0;
            do
            {
                int mask;
                switch (j % 7)
                {
                    case 0:
                        mask = 54;
                        break;
                    case 1:
                        mask = 59;
                        break;
                    case 2:
                        mask = 88;
                        break;
                    case 3:
                        mask = 113;
                        break;
                    case 4:
                        mask = 89;
                        break;
                    case 5:
                        mask = 14;
                        break;
                    default:
                        mask = 120;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
            }
            while (++j < chars.length);

            strings[count++] = new String(chars).intern();
            i += chunkLength;
            if (i < length)
            {
                chunkLength = encrypted.charAt(i);
                continue;
            }
            if (lastPart)
            {
                break;
            }

            // continue with the second encoded part
            encrypted = "";
            length = encrypted.length();
            chunkLength = '\u0012';
            key = 110;
            lastPart = true;
            i = -1;
        }

        TypedString = strings;
        localeKey = LocaleSettings2.TypedString[3];
        _locale = null;
    }

    static private final String[] TypedString;
    static private final String localeKey;
}
