package com.quarelia;

import java.util.ArrayList;
import java.util.List;

/**
 * A part of a conversation with a model service (a message, an input or output item, a tool call,
 * a request body) that can be written out as text for logs and summaries. Each kind gives its text
 * through the one method that fits it; the others stay null.
 */
public interface ContentFormatter
{
    String summarizeList = ", ";

    default Object describe()
    {
        return null;
    }

    default Object getLabel()
    {
        return null;
    }

    default Object getText()
    {
        return null;
    }

    default Object summarize()
    {
        return null;
    }

    default Object toMessageArray()
    {
        return null;
    }

    default Object toPayload()
    {
        return null;
    }

    default Object toPlainText()
    {
        return null;
    }

    default Object toText()
    {
        return null;
    }

    /**
     * The text of this part: the first of its text methods that gives one.
     */
    default String toContentText()
    {
        Object[] candidates = { describe(), toText(), toPlainText(), summarize(), getText(), getLabel(), toMessageArray(), toPayload() };
        for (Object candidate : candidates) {
            if (candidate != null)
                return String.valueOf(candidate);
        }
        return "";
    }

    /**
     * Text of a part, a list of parts, or any other value.
     */
    public static String format(Object value)
    {
        if (value == null)
            return "";
        if (value instanceof ContentFormatter)
            return ((ContentFormatter) value).toContentText();
        if (value instanceof List)
            return join((List<?>) value, "\n");
        return String.valueOf(value);
    }

    public static String format(ArrayList<?> list)
    {
        return join(list, "\n");
    }

    public static String format(String text)
    {
        return text == null ? "" : text;
    }

    public static String formatItems(ArrayList<?> list)
    {
        return join(list, summarizeList);
    }

    public static String formatMessages(ArrayList<?> list)
    {
        return join(list, "\n");
    }

    public static String formatToolCalls(ArrayList<?> list)
    {
        return join(list, summarizeList);
    }

    public static String summarizeList(ArrayList<?> list)
    {
        return join(list, summarizeList);
    }

    private static String join(List<?> list, String separator)
    {
        if (list == null)
            return "";
        StringBuilder text = new StringBuilder();
        for (Object item : list) {
            if (text.length() > 0)
                text.append(separator);
            text.append(format(item));
        }
        return text.toString();
    }
}
