/*
 * validate only stores the given text in one static field, each call replacing the last.
 */
package com.quarelia;

public class ContentValidator
{
    private static String validateText;

    public static void validate(String text)
    {
        validateText = text;
    }
}
