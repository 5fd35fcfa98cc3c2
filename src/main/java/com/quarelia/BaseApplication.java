package com.quarelia;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.quarelia.pub.ActionContext;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.SessionView;
import com.quarelia.pub.ViewFactory2;
import com.quarelia.pub.ViewFactory3;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.res.Resource;

/**
 * The base of an application that the workspace runs (the desktop application, the data manager):
 * the view it was started from, its platform and configuration, and the hooks that each application
 * fills in (its catalog, view factory, session view, recorder context and script tasks).
 * Initializing registers the view factory for the application's catalog.
 * As a {@link ResourceProvider} it keeps the statements that its recorder context writes.
 */
public class BaseApplication extends TaskOwner implements ResourceProvider {

	/** The view that the application was started from (null for an application without one). */
	protected final BaseView BOTH_SOURCES;

	private final boolean standalone;

	private final PlatformType platform;

	private final List<String> statements = new ArrayList<String>();

	private ConfigurationSource configuration;

	private ViewFactory2 viewFactory;

	private AbstractEventRecorder context;

	private boolean started;

	private volatile boolean taskSucceeded;

	private volatile boolean resultReady;

	private volatile Object result;

	public BaseApplication() {
		this(null, false, PlatformType.SERVER_OR_X);
	}

	protected BaseApplication(final BaseView view, final boolean standalone, final PlatformType platform) {
		this.BOTH_SOURCES = view;
		this.standalone = standalone;
		this.platform = platform;
	}

	/** @return the view catalog of the application; null where it has none of its own */
	public Catalog2 getCatalog() {
		return null;
	}

	/** @return the factory of the application's views; null where it has none of its own */
	protected ViewFactory2 createViewFactory() {
		return null;
	}

	/** @return the context that records the user's actions in the application's windows */
	protected AbstractEventRecorder createContext() {
		return new ArchiveFileSystemAdapter(this);
	}

	/** @return the task that runs the given script on the given resource */
	protected ManagedTask createModel(final String script, final boolean interactive, final Resource resource) {
		source = resource;
		return new ManagedTask(new ScriptRunner2(script, Integer.MAX_VALUE, resource, BOTH_SOURCES), resource);
	}

	/** @return the session view of the application; null where it shows none */
	public SessionView getSessionView() {
		return null;
	}

	protected void configure(final ConfigurationSource config) {
		this.configuration = config;
	}

	public void start() throws Exception {
		this.started = true;
	}

	/** Creates the application's view factory and recorder context. */
	public void initialize() throws ModelException, Exception {
		if (this.viewFactory == null) {
			this.viewFactory = createViewFactory();
			// the application's catalog is served by its factory from now on (ViewFactory3.getFor)
			if (this.viewFactory != null && getCatalog() != null) {
				ViewFactory3.register(getCatalog(), ViewFactory3.forContext(this.viewFactory));
			}
		}
		if (this.context == null) {
			this.context = createContext();
		}
	}

	/** Opens a document of the application in the given context. */
	public void startDocument(final ActionContext context) throws ModelException, Exception {
		if (!this.started) {
			start();
		}
	}

	// ResourceProvider: the recorder context hands its statements to the application

	@Override
	public Resource getResources() {
		if (BOTH_SOURCES == null || BOTH_SOURCES.panel == null) {
			return null;
		}
		return BOTH_SOURCES.panel.getCurrentFile();
	}

	@Override
	public void findEntries(final String statement, final Predicate<String> isExpectedNextStep) {
		synchronized (statements) {
			final int last = statements.size() - 1;
			// a statement that only changes the value of the step before replaces it
			if (isExpectedNextStep != null && last >= 0 && isExpectedNextStep.test(statements.get(last))) {
				statements.set(last, statement);
			} else {
				statements.add(statement);
			}
		}
	}

	@Override
	public boolean hasValue(final String statement, final String kind) {
		synchronized (statements) {
			return !statements.isEmpty() && statements.get(statements.size() - 1).equals(statement);
		}
	}

	@Override
	public void reportError(final Exception e) {
		ErrorReporter2.report(e);
	}

	// TaskOwner: the script tasks of createModel tell the application how they ended

	@Override
	public void setTaskSucceeded(final boolean succeeded) {
		this.taskSucceeded = succeeded;
	}

	@Override
	public void setResultReady(final boolean ready) {
		this.resultReady = ready;
	}

	@Override
	public void reportError(final Exception e, final Resource resource) {
		ErrorReporter2.report(e, resource);
	}

	@Override
	public void dispatchResult(final Object result) {
		this.result = result;
	}

	/** @return whether the last script task ran through without an error */
	public boolean isTaskSucceeded() {
		return taskSucceeded;
	}

	/** @return the result of the last script task, or null while none is ready */
	public Object getResult() {
		return resultReady ? result : null;
	}
}
