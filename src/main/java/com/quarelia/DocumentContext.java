package com.quarelia;

import com.quarelia.pub.ViewFactory2;

/**
 * The document side of a view type: the factory that makes its views. The factory is set when one is registered for
 * the type's catalog (pub.ViewFactory3.register), and a window reaches it through its view type
 * (ViewFactory3.forDocument).
 */
public class DocumentContext extends TypeEntry
{
    /** The factory that makes the views of this type, null while none is registered. */
    public ViewFactory2 viewFactory;

    /** The catalog type that the document stands for, whose versions the window's version menu lists; null where it stands for none. */
    public com.quarelia.pub.Catalog2 displayName;

    public DocumentContext(String typeName)
    {
        super(typeName);
    }
}
