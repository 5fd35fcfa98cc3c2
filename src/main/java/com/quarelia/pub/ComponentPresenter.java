/*
 * Presents a component through a presenter that filters on that same component, either for a
 * stored ActionContext or for a component passed in directly. tryShowAncestor first checks show
 * rules read from a resource, then finds the ActionContext to act on, and queues a notifier for it
 * on the event thread, returning whether it was queued.
 */
package com.quarelia.pub;

import com.quarelia.ConfigFileReader;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.res.Presenter;
import com.quarelia.util.res.Resource;

import java.awt.Component;

import javax.swing.SwingUtilities;

public class ComponentPresenter {

	final private Presenter presenter;

	public ComponentPresenter(ActionContext ac) {
		this.presenter = createPresenter(ac);
	}

	public void show(boolean ignored) {
		presenter.present(true);
	}
	
	public static void showFor(Component c) {
		createPresenter(c).present(true);
	}
	
	private static Presenter createPresenter(Component src) {
		return new ComponentTargetFilter(src, src);
	}

	
	public static boolean tryShowAncestor(Component c, Resource res) {
		final String token = ActionContext.getMarker();
		ConfigFileReader showCfr = new ConfigFileReader(res);
		if (!ShowRules.canShow(showCfr)) return false;
		
		ActionContext target = c instanceof ActionContext ?
				(ActionContext)c :
				(ActionContext)SwingUtilities.getAncestorOfClass(ActionContext.class, c);
		if (token != null)
			target = (ActionContext)SwingUtilities.getAncestorOfClass(ActionContext.class, c);
		
		if (target == null)
			return false;
		
		// The notifier runs later on the event dispatch thread, so true only means it was queued,
		// not that anything was already shown.
		EdtUtil.invokeLater(new DeferredNotifier(target, showCfr));
		return true;
	}
	
}
