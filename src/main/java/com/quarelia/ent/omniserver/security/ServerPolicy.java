package com.quarelia.ent.omniserver.security;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Provider;
import com.quarelia.datamodel.BlockInput;
import com.quarelia.ReportSharingSettings;

import java.util.ArrayList;

/**
 * Named policy holding a list of entries and its sharing options.
 */
public class ServerPolicy implements Provider<ServerPolicy> {

    /**
     * Entries of this policy.
     */
    public ArrayList<BlockInput> entries;

    /**
     * Per-policy sharing options
     */
    public ReportSharingSettings options;

    /**
     * Name of the policy.
     */
    public String name;

    @Override
    public ServerPolicy get2() {
        ServerPolicy b = new ServerPolicy();
        b.entries = BeanUtils3.deepCopy(this.entries);
        b.options = BeanUtils3.deepCopy(this.options);
        b.name = this.name;

        return b;
    }
}
