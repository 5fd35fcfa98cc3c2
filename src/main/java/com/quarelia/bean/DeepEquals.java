/*
 * Compares two object graphs and returns one of two beans. chooseEqualOr first walks both graphs
 * with a CanonicalizingVisitor, then returns the first bean if they compare equal and the second
 * otherwise. deepEquals dispatches on runtime class: beans, lists, maps and non-primitive arrays
 * get element-wise checks, and everything else goes to BeanUtils3.valueEquals.
 */
package com.quarelia.bean;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class DeepEquals
{
    public static <T extends Bean> T chooseEqualOr(T a, T b)
    {
    	// The walk runs before the comparison, so any change the visitor makes to either graph is
    	// what deepEquals sees.
    	WeakEntry.walkBuilder(a, b, new CanonicalizingVisitor());
        if (deepEquals(a, b))
            return a;
        else
            return b;
    }

    private static boolean deepEquals(Object a, Object b)
    {
        if (a == b)
            return true;
        // After the identity check, exactly one null means unequal.
        if (a == null || b == null)
            return false;
        Class clazz = a.getClass();
        // Objects of different runtime classes never compare equal, even when one extends the
        // other.
        if (clazz != b.getClass())
            return false;
        if (a instanceof Bean)
            return beanEquals((Bean)a, (Bean)b);
        if (clazz == List.class)
            return listEquals((List)a, (List)b);
        if (clazz == Map.class)
            return mapEquals((Map)a, (Map)b);
        // Primitive arrays cannot be cast to Object[], so they fall through to valueEquals.
        if (clazz.isArray() && !clazz.getComponentType().isPrimitive())
            return arrayEquals((Object[])a, (Object[])b);
        else
            return BeanUtils3.valueEquals(a, b);
    }

    private static boolean beanEquals(Bean a, Bean b)
    {
        // Each field value is compared by reference, and the beans' own equals must also agree.
        for (Field field : (List<Field>) a.getFields())
            if (a.getFieldValue(field) != b.getFieldValue(field))
                return false;
        if (!a.equals(b))
            return false;
        else
            return true;
    }

    private static boolean listEquals(List a, List b)
    {
        // A size mismatch rejects before any element is read.
        if (a.size() != b.size())
            return false;
        for (int i = 0; i < a.size(); i++)
            if (a.get(i) != b.get(i))
                return false;
        return true;
    }

    private static boolean mapEquals(Map a, Map b)
    {
        if (a.size() != b.size())
            return false;
        for (Object key : a.keySet())
        {
            // containsKey separates a missing key from a key mapped to null, which comparing get
            // results alone would not.
            if (!b.containsKey(key))
                return false;
            if (a.get(key) != b.get(key))
                return false;
        }
        return true;
    }

    private static boolean arrayEquals(Object[] a, Object[] b)
    {
        if (a.length != b.length)
            return false;
        for (int i = 0; i < a.length; i++)
            if (a[i] != b[i])
                return false;
        return true;
    }
}
