package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.NullResultPolicy;
import java.util.ArrayList;

public interface ContentFormatter
{
    Object format = new Object();
    Object formatItems = new Object();
    Object formatMessages = new Object();
    Object formatToolCalls = new Object();
    String summarizeList = "summarizelist";
    Object describe();
    boolean equalsTo(Bean bean);
    boolean equalsWithFilter(Bean bean, NullResultPolicy nullResultPolicy);

    public static Object format(ArrayList arrayList)
    {
        return format;
    }

    public static String format(RequestBody2 requestBody2)
    {
        return null;
    }

    public static String format(String text)
    {
        return null;
    }

    public static Object formatItems(ArrayList arrayList)
    {
        return formatItems;
    }

    public static Object formatMessages(ArrayList arrayList)
    {
        return formatMessages;
    }

    public static Object formatToolCalls(ArrayList arrayList)
    {
        return formatToolCalls;
    }
    Object getLabel();
    Object getText();
    Object summarize();

    public static String summarizeList(ArrayList arrayList)
    {
        return summarizeList;
    }
    Object toPayload();
    Object toPlainText();
    Object toText();
}
