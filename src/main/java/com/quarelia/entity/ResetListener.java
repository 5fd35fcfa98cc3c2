package com.quarelia.entity;

import com.quarelia.Acceptor;
import com.quarelia.ChangeEvent;
import com.quarelia.Handler;
import com.quarelia.ValueHolder;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.Resource;

public class ResetListener implements Acceptor<ChangeEvent> {

    public static final ResetListener INSTANCE = new ResetListener();

    @Override
    public void accept(ChangeEvent event) {
        if (!ValueUtils.equalObjects((ValueHolder) event.getFirst(), (ValueHolder) event.getSecond())) {

            Handler h = event.getHandler();

            if (h instanceof DiskQuotaDependency) {
                Resource resource = ((DiskQuotaDependency)h).getLocation();
                OverallValueGrid.cache.invalidate(resource.getKey());
            }
        }
    }

}
