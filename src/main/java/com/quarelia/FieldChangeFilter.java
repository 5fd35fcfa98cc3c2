package com.quarelia;

import java.lang.reflect.Field;

import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldDescriptors;
import com.quarelia.bean.ObjectWalker;
import com.quarelia.bean.PropertyPath;

class FieldChangeFilter extends ObjectWalker<PropertyPath>
{
  final boolean invert;

  FieldChangeFilter(boolean invert)
  {
    this.invert = invert;
  }

  @Override
  public boolean shouldVisit(Bean beanThis, Bean beanRhs, PropertyPath path)
  {
    return beanRhs != null;
  }

  @Override
  public boolean shouldVisitField(Bean beanThis, Bean beanRhs, Field field, Object valueThis, Object valueRhs, PropertyPath path)
  {
    // If we don't track this field on this object, don't visit it
    if (!beanRhs.isTracked(field))
      return false;

    // If the field is excluded, reset the field to the current value, and
    // don't visit it
    if (FieldDescriptors.isExcluded(!invert, field))
    {
      beanRhs.setFieldValue(field, valueThis);
      return false;
    }

    // If the field value is null, don't visit it
    if (valueRhs == null)
      return false;

    // We should visit this field
    return true;
  }
}
