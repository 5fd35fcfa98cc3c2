package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.restapi.ReflectiveBean;

/** The bean base of the bookmark metas: the name and description that {@link NamedItem#toItem} fills in. */
public class BookmarkMetaBase extends ReflectiveBean
{
    public String name;
    public String description;

    public BookmarkMetaBase()
    {
    }

    /** Copy constructor: copies the name and description. */
    public BookmarkMetaBase(BookmarkMetaBase copyFrom, ArgumentHolder marker)
    {
        this.name = copyFrom.name;
        this.description = copyFrom.description;
    }
}
