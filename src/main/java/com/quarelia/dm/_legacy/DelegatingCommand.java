/*
 * Adapts a CommandTarget to a BaseCommand with the given foreground and background specs, so that
 * running the command calls the target's onCommand.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ForegroundSpec;

class DelegatingCommand extends BaseCommand {
   final CommandTarget target;

   DelegatingCommand( CommandTarget target , ForegroundSpec foreground , BackgroundSpec background ) {
      super( foreground , background );
      this.target = target;
   }

   @Override
   public void execute() {
      target.onCommand();
   }
}
