package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.restapi.ReflectiveBean;

/** The bean base of the structured responses of an AI integration (see {@link ResponseParser}). */
public class AbstractModel extends ReflectiveBean
{
    public AbstractModel()
    {
    }

    /** Copy constructor; this base holds no bean fields of its own, so there is nothing to copy here. */
    public AbstractModel(AbstractModel copyFrom, ArgumentHolder marker)
    {
    }
}
