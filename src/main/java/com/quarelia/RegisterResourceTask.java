/*
 * Queues the reading of a configuration resource: run wraps the stored resource in a
 * ConfigFileReader and submits that reader to the dispatcher of the owner's API.
 */
package com.quarelia;

import javax.script.ScriptException;

import com.quarelia.util.VoidTask;
import com.quarelia.util.res.Resource;

class RegisterResourceTask extends VoidTask<ScriptException> {

          final ScriptDriver owner;

          final Resource resource;

          RegisterResourceTask(ScriptDriver owner, Resource resource) {
            super();
            this.owner = owner;
            this.resource = resource;

          }

             @Override
             public void run() throws ScriptException {
                owner.getApi().dispatcher.submit(new ConfigFileReader(resource));
              }

}
