/*
 * Bean visitor that scans fields until one carrying ElementBinding holds a non-null value, and
 * records that in a shared flag the caller reads afterwards.
 */
package com.quarelia.bean;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

class AnnotatedFieldFilter extends BeanVisitor< ThrowingBuilder >
{
  AnnotatedFieldFilter( final AtomicBoolean seenAnnotation_ )
  {
    this.seenAnnotation = seenAnnotation_;
  }

  final AtomicBoolean seenAnnotation;

  @Override
  public boolean visit( final Bean bean, final Field f, Object value, final ThrowingBuilder b )
  {
    // Stop visiting once an annotated, non-null field has been seen
    if( seenAnnotation.get() )
      return false;
    // Null fields are passed over even when annotated; returning false here ends the visit.
    if( value != null && f.isAnnotationPresent( ElementBinding.class ) )
    {
      seenAnnotation.set( true );
      return false;
    }
    return true;
  }
}
