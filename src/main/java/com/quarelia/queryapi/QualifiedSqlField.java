/*
 * Custom jOOQ field of Double type that renders itself as raw SQL: the wrapped field's qualified
 * name followed by a fixed text computed once at class load. The constructor hands the name and
 * data type to CustomField and keeps the wrapped field and the owning PostgresDialect. accept
 * writes through Context.sql, which emits the string as is with no quoting added.
 */
package com.quarelia.queryapi;

import org.jooq.Context;
import org.jooq.DataType;
import org.jooq.Field;
import org.jooq.impl.CustomField;

class QualifiedSqlField extends CustomField<Double>
{
    final Field field;
    final PostgresDialect owner;

    private static final String scrambledText;

    /**
     * Same per-character transform as the other scrambled texts: XOR with key ^ a table entry
     * chosen by index % 7, one character per pass, ending when index reaches the length.
     */
    static
    {
        // decodes the scrambled text in place
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int key = 67;
        boolean decrypting = length <= 1;
        if (length == 0) scrambledText = new String(chars).intern(); else while (true)
        {
            if (decrypting)
            {
                int charKey = key;
                int charIndex = index;
                while (true)
                {
                    char c = chars[charIndex];
                    int value;
                    switch (index % 7)
                    {
                    case 0:
                        value = 103;
                        break;
                    case 1:
                        value = 35;
                        break;
                    case 2:
                        value = 81;
                        break;
                    case 3:
                        value = 103;
                        break;
                    case 4:
                        value = 68;
                        break;
                    case 5:
                        value = 5;
                        break;
                    default:
                        value = 113;
                        break;
                    }
                    chars[charIndex] = (char) (c ^ (charKey ^ value));
                    index++;
                    if (key != 0)
                    {
                        break;
                    }
                    charKey = key;
                    charIndex = key;
                }
                decrypting = false;
                continue;
            }
            if (length <= index)
            {
                scrambledText = new String(chars).intern();
                break;
            }
            decrypting = true;
        }
    }

    /**
     * text becomes the CustomField name and type its DataType. Neither owner nor field is checked
     * for null, so a null field fails only when accept runs.
     */
    QualifiedSqlField(PostgresDialect owner, String text, DataType type, Field field)
    {
        super(text, type);
        this.owner = owner;
        this.field = field;
    }

    @Override
    public void accept(Context<?> context)
    {
        // getQualifiedName yields a jOOQ Name, which the concatenation turns into a String before
        // the suffix is appended.
        context.sql(field.getQualifiedName() + scrambledText);
    }
}
