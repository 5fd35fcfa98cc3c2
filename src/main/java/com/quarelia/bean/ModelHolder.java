/*
 * Guards a shared model with a fair read-write lock. updateWith and modifyWith run their edit as a
 * task under the write lock, and get reads through a task under the read lock. The model field is
 * volatile and package-visible because those tasks read and replace it directly.
 */
package com.quarelia.bean;

import com.quarelia.util.Errors;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.MethodMarker;
import com.quarelia.util.WrappedException;
import com.quarelia.util.Task5;

import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Consumer;

public class ModelHolder< MODEL extends Provider< ? > >
{
  public ModelHolder( final MODEL initialModel )
  {
    this.model = Objects.requireNonNull( initialModel );
  }

  volatile MODEL model;
  /**
   * Fair mode grants the lock to waiting threads roughly in arrival order, so a steady stream of
   * readers cannot starve a writer.
   */
  private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock( true );

  public void updateWith( final Consumer< MODEL > newModelConsumer_ )
  {
    final Consumer< MODEL > newModelConsumer = newModelConsumer_;
    writeLocked( new ConsumerHandler< MODEL >( this, newModelConsumer ) );
  }

  public < E extends Exception > void modifyWith( final ThrowingConsumer< MODEL, E > modelConsumer ) throws E
  {
    writeLocked( new ActionRunner< MODEL, E >( this, modelConsumer ) );
  }

  public MODEL get()
  {
    return readLocked( new ContextFactory<>( this ) );
  }

  @MethodMarker
  private < T, E extends Exception > T writeLocked( final Task5< T, E > task ) throws E
  {
    final Lock lock = this.lock.writeLock();
    // Acquired outside the try so that a failed acquisition never reaches the unlock in finally.
    acquire( lock );
    try
    {
      return task.call();
    }
    finally
    {
      lock.unlock();
    }
  }

  private < T, E extends Exception > T readLocked( final Task5< T, E > task ) throws E
  {
    final Lock lock = this.lock.readLock();
    acquire( lock );
    try
    {
      return task.call();
    }
    finally
    {
      lock.unlock();
    }
  }

  private void acquire( final Lock lock ) throws WrappedException
  {
    // Read before locking; after an interrupt it decides whether the fallback returns holding the
    // lock or throws.
    final boolean saved = BeanUtils3.getField();
    try
    {
      lock.lockInterruptibly();
    }
    catch( final InterruptedException ex )
    {
      // Only when Errors.isInStack is true is the warning reported, the lock taken without
      // interruption and the interrupt status set again; otherwise the interrupt becomes an
      // unchecked exception at once.
      if( Errors.isInStack() )
      {
        // Fall back to an uninterruptible lock and restore the interrupt flag
        ErrorReporter2.report( (Object)interruptWarning );
        lock.lock();
        Thread.currentThread().interrupt();
        if( !saved )
          return;
        throw Errors.toUnchecked( ex );
      }
      throw Errors.toUnchecked( ex );
    }
  }

  private static String unscramble( final String s, final int key )
  {
    final int[] mask = { 41, 42, 80, 62, 118, 115, 112 };
    final char[] chars = s.toCharArray();
    for( int i = 0; i < chars.length; i++ )
      chars[ i ] = (char)( chars[ i ] ^ ( key ^ mask[ i % 7 ] ) );
    return new String( chars ).intern();
  }

  private final static String interruptWarning = unscramble( "", 50 );
}
