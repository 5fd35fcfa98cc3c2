package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.TypeInfo;

/** A bean type of the server, registered under its type name by {@link ServerBootstrap}. */
@TypeInfo("serverStatus")
public class ServerStatusBean extends Bean<ServerStatusBean> {

    public ServerStatusBean() {
    }
}
