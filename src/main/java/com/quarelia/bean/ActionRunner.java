/*
 * Runs a throwing action on a copy of a holder's current model, then replaces the holder's model
 * with a further copy of the edited one; call always returns null.
 */
package com.quarelia.bean;

import com.quarelia.util.Task5;

class ActionRunner< MODEL extends Provider< ? >, E extends Exception > extends Task5< Void, E >
{
  ActionRunner( final ModelHolder< MODEL > model_, final ThrowingConsumer< MODEL, E > action_ )
  {
    this.owner = model_;
    this.action = action_;
  }

  @Override
  public Void call() throws E
  {
    final MODEL copy = BeanUtils3.copy( owner.model );
    action.accept( copy );
    owner.model = BeanUtils3.copy( copy );
    return null;
  }

  final ModelHolder< MODEL > owner;

  final ThrowingConsumer< MODEL, E > action;
}
