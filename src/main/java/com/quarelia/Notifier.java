package com.quarelia;

import javax.swing.JComponent;

import com.quarelia.pub.SessionView;

/**
 * Brings the controls that show an option's value up to date: a listener on the changes of the table the
 * control works in, which shows the value of its parent control again for each change that it accepts.
 */
public class Notifier implements ChangeHandler, Filter2 {

	private static int[] flags;

	/** The control that is brought up to date. */
	protected final ParentContext parent;

	/** The table whose changes are heard. */
	protected final DataTable2 context;

	/** The key (the view's layout, when there is one) whose changes the control follows. */
	protected final Key2 listener;

	/** The session view the control is shown in, or null. */
	protected final SessionView sessionView;

	/** The component the control is shown in (a dialog), or null. */
	protected final JComponent dialog;

	/** The items the changes are matched against; null for all of them. */
	protected Object itemFilter;

	private boolean disposed;

	public Notifier(ParentContext parent, DataTable2 context, Key2 listener) {
		this(parent, context, listener, null, false, null);
	}

	/** A listener for the control shown in the given component (a dialog or menu). */
	public Notifier(ParentContext parent, DataTable2 context, Key2 listener, JComponent dialog) {
		this(parent, context, listener, null, false, dialog);
	}

	protected Notifier(ParentContext parent, DataTable2 context, Key2 listener, SessionView sessionView, boolean option, JComponent dialog) {
		this.parent = parent;
		this.context = context;
		this.listener = listener;
		this.sessionView = sessionView;
		this.dialog = dialog;
		if (context != null) context.attach(this);
	}

	/** The state shared by the guards of the option controls; null where they run in full. */
	public static int[] ids() {
		return flags;
	}

	public static void setFlags(int[] flags) {
		Notifier.flags = flags;
	}

	/** Shows the current value of the control's option again. */
	public static void update(Observable control) {
		control.refresh6();
	}

	/** Brings the control up to date now (as when it is shown): shows the current value of its option again. */
	public static void fire(Observable control) {
		update(control);
	}

	/** Brings the value field up to date now: shows the current value of its option again. */
	public static void fire(ValueField field) {
		field.refresh6();
	}

	/** Whether the changes are only heard for the listener's own layout. */
	protected boolean isRestricted() {
		return false;
	}

	/** Whether the change comes from another layout than the one this listener follows. */
	protected boolean isRestricted(ChangeEvent2 e) {
		if (!isRestricted()) return false;
		LayoutInfo layout = listener instanceof LayoutInfo ? (LayoutInfo) listener
				: sessionView != null ? sessionView.getLayoutInfo() : null;
		return layout != null && !e.isFrom(layout);
	}

	/**
	 * Whether the change concerns the control: a valid change that the control accepts when it is a filter itself,
	 * else one of the listener's key, or any when it has none.
	 */
	@Override
	public boolean accepts(ChangeEvent2 e) {
		if (isRestricted(e)) return false;
		if (!e.isValid()) return false;
		if (parent instanceof Filter2) return ((Filter2) parent).accepts(e);
		return listener == null || e.matches(listener);
	}

	@Override
	public void handle(ChangeEvent2 event) {
		if (disposed || !accepts(event)) return;
		perform();
	}

	/** Brings the control up to date after a change it accepts: shows its parent's value again. */
	public void perform() {
		if (parent != null) parent.refresh6();
	}

	/** Stops hearing the table's changes. */
	public void dispose() {
		disposed = true;
		if (context != null) context.detach(this);
	}
}
