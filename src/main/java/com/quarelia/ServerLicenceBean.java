package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.TypeInfo;

/** A bean type of the server, registered under its type name by {@link ServerBootstrap}. */
@TypeInfo("serverLicence")
public class ServerLicenceBean extends Bean<ServerLicenceBean> {

    public ServerLicenceBean() {
    }
}
