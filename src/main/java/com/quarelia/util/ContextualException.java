package com.quarelia.util;

public class ContextualException extends MappingReport implements Handler2
{
    private final Session2 context;

    protected ContextualException(Session2 context, Throwable e)
    {
        super(TypedString[2] + context.getHashed() + TypedString[0] + e, e);

        if (e == null) throw new IllegalStateException();

        if (context == null) throw new IllegalStateException();

        this.context = context;
    }

    public ContextualException(String message)
    {
        super(message);
        this.context = null;
    }

    /** The message with its detail text below it (as ContextException has it). */
    public ContextualException(String message, String details)
    {
        super(details == null ? message : message + "\n" + details);
        this.context = null;
    }

    public ContextualException(String message, Throwable cause)
    {
        super(message, cause);
        this.context = null;
    }

    public Session2 getContext()
    {
        return context;
    }

    public String describeCause()
    {
        return ErrorInfo.describe(getCause());
    }

    /** The message with the description of its cause, where it has one. */
    public String getDetailedMessage()
    {
        return getCause() == null ? getMessage() : getMessage() + ": " + describeCause();
    }

    public RuntimeException toUnchecked()
    {
        Throwable cause = getCause();
        if (cause instanceof RuntimeException) throw (RuntimeException) cause;
        if (cause instanceof Error) throw (Error) cause;
        throw new RuntimeException(this);
    }

    @Override
    public void handle(ErrorReport reporter)
    {
        try
        {
            reporter.addDetail((Object) context.getHashed().toDebugString());
        }
        catch (Throwable e)
        {
            ErrorLogger.printAndReport(e);
            System.err.println(TypedString[1] + e);
        }
    }

    public static void setTable(int[] table)
    {
        ContextualException.table = table;
    }

    public static int[] getTable()
    {
        return table;
    }

    private static int[] table;

    static
    {
        String[] strings = new String[3];
        int nStrings = 0;
        String encrypted = "";
        int length = encrypted.length();
        int[] iArray = new int[3];
        char chunkLength = '\u0002';
        setTable(iArray);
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
                        mask = 33;
                        break;
                    case 1:
                        mask = 51;
                        break;
                    case 2:
                        mask = 55;
                        break;
                    case 3:
                        mask = 89;
                        break;
                    case 4:
                        mask = 24;
                        break;
                    case 5:
                        mask = 20;
                        break;
                    default:
                        mask = 125;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (2 ^ mask));
            }
            while (++j < chars.length);

            strings[nStrings++] = new String(chars).intern();
            i += chunkLength;
            if (i >= length)
            {
                break;
            }
            chunkLength = encrypted.charAt(i);
        }

        TypedString = strings;
    }

    static private final String[] TypedString;
}
