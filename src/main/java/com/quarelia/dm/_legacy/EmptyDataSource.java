/*
 * Credentials bean for TaskSettings that adds no fields of its own. The copy constructor,
 * copyFieldsFrom and createCopy all defer to the superclass copy logic.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Credentials;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

public class EmptyDataSource extends Credentials<TaskSettings, EmptyDataSource>
{
    public EmptyDataSource()
    {
    }

    public EmptyDataSource( final EmptyDataSource copyFrom, final ArgumentHolder marker )
    {
        super(copyFrom, null);
    }

    @MethodAnnotation
    protected void copyFieldsFrom( final EmptyDataSource copyFrom )
    {
        super.copyFieldsFrom( copyFrom );
    }

    @Override
    @MethodAnnotation
    public Bean createCopy()
    {
        return new EmptyDataSource( this, null );
    }
}
