/*
 * Keeps four static arrays: getBeans and getFlags read two of them, while set and store each keep
 * the last texts given in their own field, replacing any earlier array.
 */
package com.quarelia;

import com.quarelia.bean.Bean;

public class BeanFlags
{
    private static Bean[] beans;
    private static Bean[] flags;
    private static String[] setTexts;
    private static String[] storeTexts;

    public static Bean[] getBeans()
    {
        return beans;
    }

    public static Bean[] getFlags()
    {
        return flags;
    }

    public static void set(String[] texts)
    {
        setTexts = texts;
    }

    public static void store(String[] texts)
    {
        storeTexts = texts;
    }
}
