/*
 * A result task that loads a single resource under the current configuration and returns the
 * loaded data as a byte array, or null when nothing was loaded.
 */
package com.quarelia.pub;

import com.quarelia.ResourceHolder;

import com.quarelia.Config;
import com.quarelia.ResourceData;
import com.quarelia.util.ResultTask2;
import com.quarelia.util.res.Resource;

import java.util.Arrays;
import java.util.List;

class ResourceLookupTask extends ResultTask2 {

    final Object resource;
    final ResourceHolder owner;

    ResourceLookupTask(ResourceHolder owner, Object res) {
        this.owner = owner;
        this.resource = res;
    }

    @Override
    public Object call() {
        // The resource is wrapped in a one-element list because ResourceOpener.load takes a list;
        // the cast fails with ClassCastException if the stored object is not a Resource.
        List<Resource> l = Arrays.asList(new Resource[]{(Resource) resource});
        ResourceData result = ResourceOpener.load(l, Config.current.get());
        if (result == null) {
            return null;
        }
        return result.toByteArray();
    }

}
