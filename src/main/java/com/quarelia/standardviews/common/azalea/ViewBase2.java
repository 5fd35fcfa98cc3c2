/*
 * Base view that delegates its view type, version id and bridge to a ViewType2 model and creates a
 * new AzaleaPane for each session context. applyTo installs commands in a fixed order: the
 * superclass's first, then the primary and secondary view commands, the common defaults, shared
 * and standard sets, and last the model's renderer when it has one.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.AbstractView;
import com.quarelia.CommonCommands;
import com.quarelia.SetupContext;
import com.quarelia.bean.Bean;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.SessionView;
import com.quarelia.pub.ViewFactory2;

public abstract class ViewBase2 extends AbstractView {
	protected final ViewType2 model;

    private static int initFlag;

    static {
        if (ViewBase2.initValue() == 0) {
            ViewBase2.setInitFlag(10);
        }
    }

	protected ViewBase2(ViewType2 cat) {
		model = cat;
    }

	@Override
	public Catalog2 getViewType() {
		return model.viewType;
	}

	@Override
	public final SessionView createContext() {
		return new AzaleaPane(model);
	}

	@Override
	protected ViewFactory2 createBridge() {
		return model.getType().wrapSource(this);
	}

	@Override
	protected String getVersionId() {
		return model.getVersionId();
	}

	@Override
	public void applyTo(SetupContext c) {
        int flag =ViewBase2.getInitFlag();
        super.applyTo(c);

		install(ViewCommands.PRIMARY, c);
		install(ViewCommands.SECONDARY, c);

		CommonCommands.installDefaults(c);
        CommonCommands.SHARED.install(c);

		CommonCommands.installStandard(c);

		AbstractBreakdownRenderer presenter = model.getRenderer();
		if (presenter != null) {
			presenter.install(c);
		}
        // Raises the static flag by one from the value read on entry when no bean registry
        // instance exists.
        if(Bean.getRegistryInstance() == null)ViewBase2.setInitFlag(flag + 1);

	}

    public static void setInitFlag(int initFlag) {
        ViewBase2.initFlag = initFlag;
    }

    public static int getInitFlag() {
        return initFlag;
    }

    /**
     * Returns 10 when the flag is 0, else 0.
     */
    public static int initValue() {
        if (ViewBase2.getInitFlag() == 0) {
            return 10;
        }
        else {
            return 0;
        }

    }
}
