package com.quarelia;

import com.quarelia.bean.Bean;

/** An options bean that the visitors of a model's nodes pass through (as {@link NodeVisitorBase}). */
public abstract class BaseOptionsBean extends Bean<BaseOptionsBean>
{
    /** Visits the node; false stops the visit. */
    public abstract boolean visitNode(DataTable2 context, NodeVisitor visitor);
}
