/*
 * Opens a resource as a stream that reports to this task's progress node. When the stored code
 * equals MAP_SCRAMBLED's code, it wraps the stream in a ScrambledInputStream. It returns whatever
 * ReportType2's reader builds from that stream for the main window, using the resource path.
 */
package com.quarelia.standardviews;

import com.quarelia.pub.BeanSerializer;
import com.quarelia.pub.ResourceOpener;
import com.quarelia.util.ResultTask;
import com.quarelia.util.res.Resource;

import java.io.InputStream;

class MapLoader extends ResultTask {

    @Override
    public Object call() throws Exception {

        InputStream inputStream = ResourceOpener.openStream(resource,getTaskNode());
        if (scrambled==BeanSerializer.MAP_SCRAMBLED.getCode()) {
            // Decrypt this data
            inputStream = new ScrambledInputStream(inputStream);
        }
        return ReportType2.reader.read(MapViewPlugin.mainWindow,inputStream,resource.getPath(),false, false, true);
    }

    MapLoader(Resource resource,byte scrambled) {
        this.resource = resource;
        this.scrambled = scrambled;
    }

    final Resource resource;
    final byte scrambled;
}
