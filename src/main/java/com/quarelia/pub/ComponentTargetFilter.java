/*
 * Presenter filter that first resolves each resource through ResourceUtils.followRedirect. It
 * accepts the resource only when ComponentPresenter.tryShowAncestor returns true for the stored
 * target component and that resolved resource.
 */
package com.quarelia.pub;

import com.quarelia.util.res.Resource;
import com.quarelia.util.res.Presenter;
import com.quarelia.util.res.ResourceUtils;

import java.awt.Component;

class ComponentTargetFilter extends Presenter {

    final Component target;

    ComponentTargetFilter(Component inner, Component target) {
        super(inner);
        this.target = target;
    }

    @Override
    protected boolean accept(final Resource av) {
        final Resource ins = ResourceUtils.followRedirect(av);
        return ComponentPresenter.tryShowAncestor(target, ins);
    }
}
