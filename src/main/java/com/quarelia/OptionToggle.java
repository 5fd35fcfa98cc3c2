package com.quarelia;

import java.awt.event.MouseEvent;
import java.lang.ref.WeakReference;

import com.quarelia.pub.SessionView;

/**
 * A check box whose selection state follows a boolean option read through an {@link OptionValue}.
 * {@link #bindTo(SessionView) Binding} sets the model from which the check box state is obtained.
 */

public abstract class OptionToggle<T> extends SharedModeCheckBox implements Observable, Filter2 {

	/**
	 * Owner of the option.
	 */
	private WeakReference<DataTable2> ownerRef;
	
	/**
	 * Layout settings, only kept for an {@link ExactRestriction} accessor.
	 */
	protected Key2 settings;
	
	/**
	 * Option value accessor.
	 */
	protected OptionValue<T> accessor;

	/**
	 * Primary view the option is read from and written to.
	 */
	protected PanelDescriptor bindingPath;

	/**
	 * Option value that corresponds to the selected state.
	 */
	private boolean value = true;

	/**
	 * Notified when the option value is committed.
	 */
	private final ChangeNotifier2 listeners = new ChangeNotifier2();
	

	/**
	 * @param accessor - option value accessor
	 * @param view the binding context
	 * @param panelSource - optional panel to resolve the primary view
	 * @param text - label of the check box
	 * @param refresh - if true, the state is read immediately
	 */
	protected OptionToggle (final OptionValue<T> accessor, final SessionView view, final PanelSource panelSource, final String text, final String iconName, final boolean value, final boolean refresh) {
		super(text);
		final int[] flags = ControlFlags.get();

		this.value = value;
		
		if (iconName != null) setIcon(com.quarelia.util.IconLoader.getIcon(iconName));
		if (view != null) ownerRef = new WeakReference<DataTable2>(view.getModel());

		//settings
		if (view != null && accessor instanceof ExactRestriction) this.settings = view.getLayoutInfo();

		this.accessor = accessor;

		// get the univeral (root) view from the given panel source:
		PanelDescriptor apath = panelSource == null ? null : panelSource.getPrimaryView();
		// if we couldn't determine the univeral view from the panel, use the primary view of the model:
		if (view != null && apath == null) apath = view.getModel().getPrimaryView();
		this.bindingPath = apath;
		
		// include in change notification process:
		if (view != null) {
			new OptionBinding(this, view.getModel(), bindingPath, settings, accessor);
			if (flags == null) com.quarelia.util.ErrorReporter2.report(messageKey);
		} else {
			
			com.quarelia.util.ErrorReporter2.report(messageKey);
		}
		
		// apply change now:
		if (refresh) refresh6();
	}

	/**
	 * @param accessor - option value accessor
	 * @param settings - layout settings
	 * @param panelSource - optional panel to resolve the primary view
	 * @param owner - optional owner model
	 * @param text - label of the check box
	 * @param value - option value that corresponds to the selected state
	 * @param refresh - if true, the state is read immediately
	 */
	protected OptionToggle (final OptionValue<T> accessor, final Key2 settings, final PanelSource panelSource, final DataTable2 owner, final String text, final String iconName, final boolean value, final boolean refresh) {
		super(text);

		this.value = value;

		if (iconName != null) setIcon(com.quarelia.util.IconLoader.getIcon(iconName));
		if (owner != null) ownerRef = new WeakReference<DataTable2>(owner);

		// settings
		if (accessor instanceof ExactRestriction) this.settings = settings;

		this.accessor = accessor;

		// get the univeral (root) view from the given panel source if it was given:
		PanelDescriptor apath = panelSource == null ? null : panelSource.getPrimaryView();
		// if we couldn't determine the univeral view from the panel, use the primary view of the owner:
		if (owner != null && apath == null) apath = owner.getPrimaryView();
		this.bindingPath = apath;

		// include in change notification process:
		if (owner != null) new OptionBinding(this, owner, panelSource, settings, accessor);

		// apply change now:
		if (refresh) refresh6();
	}

	/**
	 * Binds this toggle to the model of the given view.
	 */
	public void bindTo(SessionView view) {
		ownerRef = new WeakReference<DataTable2>(view.getModel());
		this.bindingPath = view.getModel().getPrimaryView();
		if (accessor instanceof ExactRestriction) this.settings = view.getLayoutInfo();
		
		// include in change notification process:
		new OptionBinding(this, view, accessor);

		// apply change now:
		refresh6();
	}
	
	/**
	 * Binds this toggle to the model of the given view, reading the option from the given node.
	 */
	public void bindTo(SessionView view, AbstractVisualNode path) {
		ownerRef = new WeakReference<DataTable2>(view.getModel());
		this.bindingPath = path.getPrimaryView();
		if (accessor instanceof ExactRestriction) this.settings = view.getLayoutInfo();
		
		// include in change notification process:
		new OptionBinding(this, view.getModel(), view.getLayoutInfo(), bindingPath, accessor);

		// apply change now:
		refresh6();
		
	}
	
	/**
	 * Releases the toggle from its owner model.
	 */
	public void dispose() {
		ownerRef = null;
		bindingPath = null;
	}

	/**
	 * @return the owner model, or null if there is none.
	 */
	public DataTable2 getOwner() {
		if (ownerRef == null) return null;
		return ownerRef.get();
	}

	/**
	 * Reads the option value for the binding path.
	 */
	protected T readValue () {
		
		// retreive original object from target:
		final T o = resolveValue();

		return (T) ValueAccessor.readValueFrom(bindingPath, accessor, settings, o);
	}

	/**
	 * Writes the option value for the binding path.
	 */
	protected void writeValue (final T value) {
		ValueAccessor.writeValue(bindingPath, accessor, settings, value);
	}

	/**
	 * Resolves the current value through the accessor.
	 */
	protected T resolveValue () {
		return accessor.getValueOr(bindingPath, settings, null);
	}
	
	/**
	 * @return <code>true</code> if the given event is relevant to this option.
	 */
	@Override
	public boolean accepts (ChangeEvent2 event) {
		return accessor.accepts(event);
	}

	/**
	 * @return the request describing this option for the change notification.
	 */
	protected SelectorSet createRequest () {
		return new SelectorSet(accessor, bindingPath, settings).addSelector(this);
	}
	
	@Override
	protected boolean shouldFireEvent() {
		return true;
	}
	
	/**
	 * @return the current option value
	 */
	protected abstract boolean getOptionValue();
	
	/**
	 * @param value - the new option value
	 */
	protected abstract void setOptionValue(boolean value);

	
	/**
	 * Updates the selected state from the option value.
	 */
	@Override
	public void refresh6() {
		detachItemListener();
		setSelected(getOptionValue() == value);
		initListeners();
	}
	

	/**
	 * Management interface to provide change notifications.
	 */
	@Override
	public ChangeNotifier2 getListeners() {
		return listeners;
	}

	/**
	 * Notifies the listeners of the changed option.
	 */
	public void commitValue() {
		listeners.fireChange(createRequest());
	}
	
	/**
	 * Requests an update of this toggle.
	 */
	public void fireUpdate() {
		Notifier.update(this);	
	}


	/** 
	 * Sets the option value according to the toggled <code>state</code> and commits it.
	 */
	@Override
	protected void onMouseToggle (final boolean state, final MouseEvent evt) {

		// apply state to given accessors: 
		this.setOptionValue(state ? this.value : (! this.value));

		// commit value choice to target domain:
		commitValue();
	}

	public static void setStrings(String[] strings) {
		OptionToggle.strings = strings;
	}

	public static String[] getStrings() {
		return strings;
	}

	private static String[] strings;
	private static final String messageKey;

	static {
		if (getStrings() != null) setStrings(new String[1]);
		messageKey = decode("", 121);
	}

	// XOR cipher over the characters of an encoded constant
	private static String decode(final String encoded, final int seed) {
		final char[] chars = encoded.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			final int key;
			switch (i % 7) {
				case 0: key = 51; break;
				case 1: key = 99; break;
				case 2: key = 49; break;
				case 3: key = 62; break;
				case 4: key = 99; break;
				case 5: key = 4; break;
				default: key = 67; break;
			}
			chars[i] = (char) (chars[i] ^ (seed ^ key));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
