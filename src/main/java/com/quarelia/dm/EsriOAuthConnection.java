/*
 * Adds no fields to OAuthConnection. Copying goes through the parent's copy constructor and
 * copyFieldsFrom, and copy() builds an instance of this class so that the concrete type survives a
 * copy.
 */
package com.quarelia.dm;

import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group="DataManagerApi",value="EsriOAuthConnection") public class EsriOAuthConnection extends com.quarelia.OAuthConnection
{

public EsriOAuthConnection()
{
}//end of init

public EsriOAuthConnection(EsriOAuthConnection copyFrom,com.quarelia.bean.ArgumentHolder __forCopyMarker__)
{
super(copyFrom,null);
}

protected @MethodAnnotation void copyFieldsFrom(EsriOAuthConnection copyFrom)
{
super.copyFieldsFrom(copyFrom);
}//end of copyFieldsFrom

public @Override @MethodAnnotation com.quarelia.bean.Bean copy()
{
return new EsriOAuthConnection(this,null);
}//end of copy



}
