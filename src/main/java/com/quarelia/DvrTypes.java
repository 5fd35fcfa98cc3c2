/*
 * Static lookups over the Catalog2 values, each of which carries a DvrType in its typeDvr field.
 * findType resolves a name through Catalog2.findByName, while findValidType, listTypes and
 * defaultTypeName with validOnly also require that ViewFactory3 returns a view for the type.
 * defaultType and defaultTypeName look up the name of Catalog2.BLANK. forEachType and register add
 * each type as a child of a node property.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEntry;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.ViewFactory3;

public class DvrTypes
{
    public static DvrType            defaultType()
    {
        return findType(Catalog2.BLANK.getName());
    }

    /**
     * The name of the default type ({@link #defaultType()}); with {@code validOnly}, only where a view is made for it
     * (as {@link #findValidType(String)}), else null.
     */
    public static String             defaultTypeName(boolean validOnly)
    {
        final String name = Catalog2.BLANK.getName();
        final DvrType type = validOnly ? findValidType(name) : findType(name);
        // Returns the type's id, not the Catalog2 name it was found by, and null when the lookup
        // fails.
        return type == null ? null : type.id;
    }

    public static void               forEachType(NodeProperty target)
    {
        for (Catalog2 t : Catalog2.values())
        {
            target.addChild(t.typeDvr);
        }
    }

    /** Makes the option apply to every type, as {@link #forEachType} does, where it is a node property (an option of the type nodes). */
    public static void               register(OptionValue<?> option)
    {
        if (option instanceof NodeProperty)
        {
            forEachType((NodeProperty) option);
        }
    }

    public static Collection<DvrType> listTypes(boolean includeHidden)
    {
        List<DvrType> types = new ArrayList<DvrType>();
        
        for (Catalog2 type : Catalog2.values()) {
            
            // Types without a view are left out whatever includeHidden says.
            if (ViewFactory3.getFor(type) == null)
                continue;
            
            if (!includeHidden && type.isHidden())
                continue;
            
            types.add(type.typeDvr);
        }
        
        // Callers get a read-only view; adding to or removing from it throws
        // UnsupportedOperationException.
        return Collections.unmodifiableList(types);
    }
    
    public static Collection<DvrType> listAllTypes() {
        List<DvrType> types = new ArrayList<DvrType>();
        
        BeanEntry[] beans = Bean.getAll();
        
        for (Catalog2 type : Catalog2.values())
        {
            types.add(type.typeDvr);
            
            if (beans == null)
            {
                BeanEntry.setStrings(new String[2]);
                break;
            }
        }
        
        return types;
    }

    public static DvrType            findValidType(String name)
    {
        final DvrType type = findType(name);
        
        if (type == null)
            return null;
        
        // Checks the view through the type's catalog field, where listTypes checks the Catalog2
        // value itself.
        if (ViewFactory3.getFor(type.catalog) == null)
            return null;
        
        return type;
    }

    public static DvrType            findType(String name)
    {
        final Catalog2 t = Catalog2.findByName(name);
        // A name that findByName does not resolve gives null rather than an exception.
        return t == null?
            null : 
            t.typeDvr;
    }
}
