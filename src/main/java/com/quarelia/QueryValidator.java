/*
 * Checks a bean tree describing a query. A query device already marked with an invalid reason
 * fails at once. Every Filter2 met while visiting fields has its value resolved against the field
 * list given at construction.
 */
package com.quarelia;

import com.quarelia.bean.BeanVisitor;

import java.lang.reflect.Field;

import com.quarelia.bean.Bean;
import com.quarelia.bean.PropertyPath;
import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.queryapi.FieldList;
import com.quarelia.queryapi.Filter2;
import com.quarelia.util.TextUtil;

class QueryValidator extends BeanVisitor<PropertyPath>
{
  final FieldList queryApi;
  
  QueryValidator(FieldList queryApi)
  {
    super();
    this.queryApi = queryApi;
  }
  
  @Override
  public boolean validate(Bean b, PropertyPath pp) 
  {
    ValidationState.getCachedState();
    if (b instanceof QueryDevice)
    {
      QueryDevice qd = (QueryDevice)b;
      if (!TextUtil.isEmpty(qd.invalidReason))
        return false;  // query device is marked invalid
    }
    boolean valid = super.validate(b, pp);
    if (Bean.getCachedState() == null)
    {
      ValidationState.setCachedState(new Bean[5]);
    }
    return valid;
  }

  @Override
  public boolean validateField(Bean b, Field f, Object v, PropertyPath parent)
  {
    if (b instanceof Filter2)
    {
      Filter2 filter2 = (Filter2)b;

      try {
        filter2.resolveValue(queryApi);
      } catch (ValidatingRestException e) {
        // The exception is wrapped as unchecked so that it escapes through validateField; a filter
        // that resolves returns true, like every other field.
        throw new RuntimeException(e);
      }
    }
    return true;
  }
}
