/*
 * Pairs an AWT component with an optional string key so the pair can act as a composite key.
 * Equality and hashing both rest on the component's identity plus the key, so equal instances hash
 * alike. toString shows the abbreviated class name and appends the separator and key only when a
 * key is set.
 */
package com.quarelia;

import java.awt.Component;

/**
 * A component with an optional string key.
 */
public class ComponentKey
{
    public final Component component;
    public final String key;
    
    public ComponentKey(Component component)
    {
        this(component, null);
    }
    
    public ComponentKey(Component component, String key)
    {
        this.component = component;
        this.key = key;
    }
    
    @Override
    public boolean equals(Object rhsi)
    {
        // Two keys holding distinct component instances are unequal even if those components
        // compare equal, because the component is tested with ==.
        return (rhsi instanceof ComponentKey) &&
        ((ComponentKey) rhsi).component == this.component &&
        com.quarelia.util.ValueUtils.equalObjects(((ComponentKey) rhsi).key, this.key);
    }
    
    @Override
    public int hashCode()
    {
        // Seeds with 23 and the component's identity hash, not Component.hashCode, so hashing
        // agrees with the == test in equals.
        return com.quarelia.util.HashUtil.hashObject(
        com.quarelia.util.HashUtil.hashInt(23, System.identityHashCode(component)),
        key);
    }
    
    @Override
    public String toString()
    {
        String result = com.quarelia.util.ObjectDescriber.abbreviatedName(component.getClass());
        if (key != null)
        {
            result += separator + key;
        }
        return result;
    }
    
    private static final String separator;
    
    static
    {
        // XOR-decoded with a seven-value key
        char[] arrc = "".toCharArray();
        int n6 = 0;
        // The length check is needed because a do-while runs its body once before testing, which
        // would index past a zero-length array.
        if (arrc.length > 0) do
        {
            int key;
            switch (n6 % 7)
            {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 28;
                    break;
                case 3:
                    key = 12;
                    break;
                case 4:
                    key = 90;
                    break;
                case 5:
                    key = 90;
                    break;
                default:
                    key = 4;
                    break;
            }
            arrc[n6] = (char) (arrc[n6] ^ (117 ^ key));
            n6++;
        }
        while (n6 < arrc.length);
        separator = new String(arrc).intern();
    }
}
