package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * The application context that a devices view keeps as a nested bean of its state (DevicesViewContext.appContext):
 * it is made, copied and compared with that state. It holds no fields of its own, so two of them are always equal
 * and a copy copies nothing.
 */
public class AppContext extends ReflectiveBean
{
    public AppContext()
    {
    }

    public AppContext(AppContext that, ArgumentHolder argholder_dontuse)
    {
    }

    @MethodAnnotation
    @Override
    public Bean copy()
    {
        return new AppContext(this, null);
    }
}
