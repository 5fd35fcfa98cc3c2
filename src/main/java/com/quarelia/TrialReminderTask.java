/*
 * Runnable that calls TrialReminder.remindIfDue on the owner's owner's target, passing true as the
 * second argument.
 */
package com.quarelia;

class TrialReminderTask implements Runnable {
  final DelayedUiTask owner;

  TrialReminderTask( DelayedUiTask owner ) {
    this.owner = owner;
  }

  @Override
  public void run() {
    TrialReminder.remindIfDue( this.owner.owner.target, true );
  }
}
