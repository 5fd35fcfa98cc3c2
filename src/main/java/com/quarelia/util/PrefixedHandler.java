package com.quarelia.util;

import com.quarelia.MessageDialogs;
import com.quarelia.WindowPositioner;

import java.awt.Component;
import java.net.URL;

public abstract class PrefixedHandler extends LinkHandler
{
    protected final String prefix;

    private final static String[] strings;

    // Decodes the packed string table
    static
    {
        String[] decoded = new String[5];
        int count = 0;
        String packed = "";
        char chunkLength = '\u0002';
        int key = 41;
        boolean secondPart = false;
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
                        mask = 110;
                        break;
                    case 1:
                        mask = 22;
                        break;
                    case 2:
                        mask = 31;
                        break;
                    case 3:
                        mask = 121;
                        break;
                    case 4:
                        mask = 14;
                        break;
                    case 5:
                        mask = 52;
                        break;
                    default:
                        mask = 47;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            }
            while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packed.length())
            {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (secondPart)
                break;
            secondPart = true;
            packed = "";
            chunkLength = '\t';
            key = 111;
            pos = -1;
        }
        strings = decoded;
    }

    protected PrefixedHandler(String prefix)
    {
        this.prefix = prefix;
    }

    @Override
    protected final boolean handleLink(Component parent, String href, URL baseURL)
    {
        if (baseURL != null)
            return false;

        if (!href.startsWith(prefix))
            return false;

        String value = href.substring(prefix.length());

        String value2 = null;
        try
        {
            value2 = UrlUtil.decode(value);
        }
        catch (Exception ex)
        {
        }

        if (checkAllowed(parent, value2 == null ? value : value2))
        {
            storeValue(value, value2);
        }

        return true;
    }

    protected boolean checkAllowed(Component parent, String value2)
    {
        if (!isRestricted() && WindowPositioner.isModalActiveAny())
        {
            MessageDialogs.showMessage(parent, Messages.get(strings[3]), Messages.format(strings[1], new Object[]{value2}));
            return false;
        }
        return true;
    }

    protected boolean isRestricted()
    {
        return false;
    }
    
    protected abstract void storeValue(String value, String value2);

    public String prefixed(String href)
    {
        return joinEncoded(prefix, href);
    }

    public static String joinEncoded(String prefix, String value)
    {
        return prefix + UrlUtil.encode(value);
    }

    public String buildLink(String href, String text)
    {
        return buildEntry(prefix, href, text);
    }

    public static String buildEntry(String prefix, String href, String text)
    {
        return wrapKey(prefix, href) + TextUtil.escape(text) + strings[4];
    }

    public static String wrapKey(String prefix, String href)
    {
        String result = joinEncoded(prefix, href);
        result = strings[2] + result + strings[0];
        return result;
    }
}
