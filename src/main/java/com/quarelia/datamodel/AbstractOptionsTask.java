package com.quarelia.datamodel;

import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskException;
import java.io.IOException;

public abstract class AbstractOptionsTask<OPTIONS extends ReflectiveBean> {

    protected final OPTIONS options;
    protected final FormatSettings context;

    protected AbstractOptionsTask(OPTIONS options, FormatSettings context) {
        this.options = options;
        this.context = context;
    }

    public abstract void execute(DataTable table) throws Exception;

    public abstract void perform() throws IOException, TaskException;

    /**
     * @return the title of this step, or null unless overridden
     */
    public String getTitle() {
        return null;
    }

    /**
     * @return the key of this step, or null unless overridden
     */
    public String getKey() {
        return null;
    }
}
