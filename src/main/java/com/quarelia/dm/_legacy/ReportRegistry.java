/*
 * Tracks one completion handler per model manager: when a manager finishes, a new handler is
 * attached to it, and when it starts again that handler is removed and disposed. A static key is
 * also kept.
 */
package com.quarelia.dm._legacy;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class ReportRegistry implements ModelLifecycleListener {
	private static String key;

	static {
		// Sets the default key only if none has been set.
		if (ReportRegistry.getKey() == null) {
			ReportRegistry.setKey("UfceG");
		}
	}

	private static WorksheetSource resolveCredentials(LegacyDataSource dataSource) {
		if (!(dataSource.getImportSource() instanceof ImpexSource)) {
			return null;
		}

		ImpexSource impexSource = dataSource.getImportSource();
		if (!(impexSource.source instanceof ImpexSettings)) {
			return null;
		}

		ImpexSettings i = (ImpexSettings) impexSource.source;

		com.quarelia.util.res.Resource w = i.getResource();
		if (w == null) {
			return null;
		}

		return new WorksheetSource(w, i.password, i.impexMethod);
	}

	// Completion handlers are held weakly, keyed by their task
	private WeakHashMap<ModelManager, WeakReference<CompletionHandler>> handlers = new WeakHashMap<ModelManager, WeakReference<CompletionHandler>>();

	@Override
	public void onFinished(ModelManager wCompleted) {
		CompletionHandler h = new CompletionHandler(wCompleted);
		// Managers are weak keys and handlers are held through weak references, so this map keeps
		// neither alive.
		handlers.put(wCompleted, new WeakReference<CompletionHandler>(h));
		wCompleted.addListener(h);
	}

	@Override
	public void onStarted(ModelManager w) {
		// Because the entry is removed, a second start with no new finish in between finds nothing
		// and returns.
		WeakReference<CompletionHandler> weakL = handlers.remove(w);
		if (weakL == null) {
			return;
		}

		// The handler may already have been collected, and then there is nothing to dispose.
		CompletionHandler l = weakL.get();
		if (l != null) {
			l.dispose();
		}
	}

	public static void setKey(String key2) {
		ReportRegistry.key = key2;
	}

	public static String getKey() {
		return key;
	}
}
