package com.quarelia;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Collects the rules of a grammar text, one named rule a line: a name, the rule sign and its parts.
 * SchemaWriter hands it the rules that describe a JSON schema.
 */
public class CodeWriter
{
    private final StringBuilder text = new StringBuilder();
    private final Set<String> declaredNames = new HashSet<>();
    private final Set<String> reservedNames = new HashSet<>();

    public void newLine()
    {
        text.append('\n');
    }

    /** Writes the rule {@code name ::= parts...}. */
    public void declareName(String name, String... parts)
    {
        declaredNames.add(name);
        reservedNames.remove(name);
        text.append(name).append(" ::=");
        for (String part : parts)
        {
            if (part != null && !part.isEmpty())
                text.append(' ').append(part);
        }
        text.append('\n');
    }

    /** Writes the rule of a name that {@link #makeUniqueName(String)} handed out. */
    public void writeDeclaration(String name, String... parts)
    {
        declareName(name, parts);
    }

    /** A rule name made of the proposed one that no rule has used yet; it stays reserved. */
    public String makeUniqueName(String proposedName)
    {
        StringBuilder base = new StringBuilder();
        for (char c : (proposedName == null ? "" : proposedName).toCharArray())
            base.append(Character.isLetterOrDigit(c) ? c : '-');
        if (base.length() == 0)
            base.append("root");
        String name = base.toString();
        int suffix = 1;
        while (declaredNames.contains(name) || reservedNames.contains(name))
            name = base + "-" + (suffix++);
        reservedNames.add(name);
        return name;
    }

    /** Drops the names that were handed out but never written. */
    public void resetNames()
    {
        reservedNames.clear();
    }

    /** The entries of an object rule in order, separated by commas; an entry that is not required is optional. */
    public String joinEntries(String name, List<?> entries, List<?> requiredFlags)
    {
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < entries.size(); i++)
        {
            String entry = String.valueOf(entries.get(i));
            if (i > 0)
                entry = escapeLiteral(",") + " " + entry;
            boolean required = i < requiredFlags.size() && Boolean.TRUE.equals(requiredFlags.get(i));
            if (joined.length() > 0)
                joined.append(' ');
            joined.append(required ? entry : "( " + entry + " )?");
        }
        return joined.toString();
    }

    public String getText()
    {
        return text.toString();
    }

    /** The text as a quoted literal of the grammar. */
    public static String escapeLiteral(String value)
    {
        return "\"" + escapeJava(value) + "\"";
    }

    /** Escapes backslashes, quotes and control characters of the text. */
    public static String escapeJava(String value)
    {
        StringBuilder escaped = new StringBuilder();
        for (char c : value.toCharArray())
        {
            switch (c)
            {
                case '\\': escaped.append("\\\\"); break;
                case '"': escaped.append("\\\""); break;
                case '\n': escaped.append("\\n"); break;
                case '\r': escaped.append("\\r"); break;
                case '\t': escaped.append("\\t"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /** The alternatives as one group. */
    public static String formatArgumentList(String... alternatives)
    {
        return "(" + String.join(" | ", alternatives) + ")";
    }

    /** The alternatives as one group that repeats any number of times. */
    public static String formatArguments(String... alternatives)
    {
        return formatArgumentList(alternatives) + "*";
    }

    /** The parts in sequence as one optional group. */
    public static String wrapBlock(String[] parts)
    {
        return wrapJoined(parts) + "?";
    }

    /** The parts in sequence as one group. */
    public static String wrapJoined(String[] parts)
    {
        return "(" + String.join(" ", parts) + ")";
    }
}
