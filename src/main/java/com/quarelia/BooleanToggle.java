/*
 * A check-box style toggle for a Boolean option. Every factory funnels into one of two constructor
 * forms: one built from a session view and one built from a key plus an owner table. Each
 * constructor runs the superclass constructor, stores an optional override, and then calls
 * refresh6 and registerIfNeeded. The shown value comes from the override when one is set, and
 * otherwise from the accessor. A mouse toggle runs while the owner table's lock is held, and with
 * modifier keys it also applies a page to the toggle's showing component.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.event.MouseEvent;

import com.quarelia.pub.KeyStrokeUtil;
import com.quarelia.pub.SessionView;

public class BooleanToggle extends OptionToggle<Boolean> {
	/**
	 * When non-null, computeValue returns this value and never reads the accessor. Null means the
	 * value is read through accessor, bindingPath and settings.
	 */
	private Boolean	overrideValue;

	/**
	 * Static, so it is shared by every toggle. Only setMode and the static initializer write it.
	 */
	private static int	field;

	public static int getSentinel() {
		// Returns 111 while the mode is 0 and 0 otherwise. After class initialization the mode is
		// 89 unless setMode has put it back to 0.
		return getMode() == 0 ? 1 * 111 : 0;
	}

	/**
	 * The primitive defaultValue is boxed into a non-null override, so this toggle shows that
	 * fixed value and never reads the option. The same holds for every overload taking a primitive
	 * boolean default.
	 */
	public static BooleanToggle create(final OptionValue<Boolean> value, SessionView sessionView, boolean defaultValue, final String caption, final String description) {
		return new BooleanToggle( value, sessionView, (PanelSource) null, defaultValue, caption, description, true );
	}

	public static BooleanToggle create(final OptionValue<Boolean> value, SessionView sessionView, boolean defaultValue, final String caption, final String description, boolean showMenu) {
		return new BooleanToggle( value, sessionView, (PanelSource) null, defaultValue, caption, description, showMenu );
	}

	/**
	 * The override may be null, in which case the option's stored value is read.
	 */
	public static BooleanToggle create(final OptionValue<Boolean> value, SessionView sessionView, final Boolean defaultValueOverride, final String caption, final String description) {
		return new BooleanToggle( value, sessionView, (PanelSource) null, defaultValueOverride, caption, description, true );
	}

	public static BooleanToggle create(final OptionValue<Boolean> value, SessionView sessionView, final String caption, final String description) {
		// Passes value.getDefault() as the override, so the toggle is fixed to it whenever that
		// default is non-null.
		return new BooleanToggle( value, sessionView, (PanelSource) null, value.getDefault(), caption, description, true );
	}

	public static BooleanToggle create(final OptionValue<Boolean> value, final Key2 resolve, final DataTable2 owner, final String caption, final String description) {
		// The owner table serves as both the model and the owner, and resolve is the key the
		// option is looked up under.
		return new BooleanToggle( value, resolve, owner, owner, value.getDefault(), caption, description, true );
	}

	public static BooleanToggle create(final OptionValue<Boolean> value, final Key2 resolve, final DataTable2 owner, boolean defaultValue, final String caption, final String description) {
		return new BooleanToggle( value, resolve, owner, owner, defaultValue, caption, description, true );
	}

	public static BooleanToggle create(final OptionValue<Boolean> value, final Key2 resolve, final DataTable2 owner, boolean defaultValue, final String caption, final String description, boolean showMenu) {
		return new BooleanToggle( value, resolve, owner, owner, defaultValue, caption, description, showMenu );
	}

	public static BooleanToggle create(final OptionValue<Boolean> value, final DataTable2 owner, final Boolean defaultValueOverride, final String caption, final String description) {
		// No key is given. A null override reads the option's stored value.
		return new BooleanToggle( value, (Key2) null, owner, owner, defaultValueOverride, caption, description, true );
	}

	public static BooleanToggle create(final OptionValue<Boolean> value, final DataTable2 owner, final String caption, final String description) {
		// Both key and override are null, so the value always comes from the option.
		return new BooleanToggle( value, (Key2) null, owner, owner, (Boolean) null, caption, description, true );
	}

	public static BooleanToggle create(final OptionValue<Boolean> value, final SessionView sessionView, final AbstractVisualNode accessor, boolean defaultValue, final String caption, final String description) {
		// The accessor node is passed as the model.
		return new BooleanToggle( value, sessionView, accessor, defaultValue, caption, description, true );
	}

	public static BooleanToggle create(final OptionValue<Boolean> value, final DataTable2 owner, final int node, final Key2 resolve, Boolean defaultValueOverride, final String caption, final String description) {
		// Same as the overload below, with the menu shown.
		return create( value, owner, node, resolve, defaultValueOverride, caption, description, true );
	}

	public static BooleanToggle create(final OptionValue<Boolean> value, final DataTable2 owner, final int node, final Key2 resolve, Boolean defaultValueOverride, final String caption, final String description, boolean showMenu) {
		// The model is the owner's child at index node, while the owner itself is still passed as
		// the owner table.
		return new BooleanToggle( value, resolve, owner.getChild( node ), owner, defaultValueOverride, caption, description, showMenu );
	}

	/** The menu item of the option for the node of the owner (as create). */
	public static BooleanToggle createItem(final OptionValue<Boolean> value, final DataTable2 owner, final int node, final Key2 resolve, Boolean defaultValueOverride, final String caption, final String description) {
		// Same as create with the same arguments, which shows the menu.
		return create( value, owner, node, resolve, defaultValueOverride, caption, description );
	}

	/** The menu item of a view's option: its value under the view's key in the view's context. */
	public static BooleanToggle createItem(final OptionValue<Boolean> value, final com.quarelia.standardviews.ActionTarget view, Boolean defaultValueOverride, final String caption, final String description) {
		// Key and context both come from the view, and the context is used as both model and
		// owner.
		return new BooleanToggle( value, view.getViewKey(), view.getViewContext(), view.getViewContext(), defaultValueOverride, caption, description, true );
	}

	public static BooleanToggle create(final OptionValue<Boolean> value, final SessionView sessionView, final String caption, final String description, boolean showMenu) {
		return new BooleanToggle( value, sessionView, (PanelSource) null, value.getDefault(), caption, description, showMenu );
	}

	public BooleanToggle(OptionValue<Boolean> value, SessionView sessionView, PanelSource model, final String caption, final String description, boolean showMenu) {
		// A null override, so the value is read from the option.
		this(value,sessionView, model,(Boolean)null,caption,description,showMenu);
	}

	public BooleanToggle(OptionValue<Boolean> value, SessionView sessionView, PanelSource model, Boolean defaultValueOverride, final String caption, final String description, boolean showMenu) {
		// Fields are assigned only after super returns, so any value the superclass constructor
		// resolves through computeValue sees overrideValue still null.
		super( value, sessionView, model, caption, description, showMenu, false );
		setOverrideValue( defaultValueOverride );
		refresh6();
		registerIfNeeded();
	}

	public BooleanToggle(OptionValue<Boolean> value, Key2 resolve, PanelSource model, DataTable2 owner, final Boolean defaultValueOverride, final String caption, final String description, boolean showMenu) {
		this(value, resolve, model, owner, defaultValueOverride, caption, description, showMenu, true);
	}

	public BooleanToggle(OptionValue<Boolean> value, Key2 resolve, PanelSource model, DataTable2 owner, final Boolean defaultValueOverride, final String caption, final String description, boolean showMenu, boolean alignPopupToRight) {
		// The same ordering as the session-view constructor applies: super, then override, then
		// refresh6 and registerIfNeeded.
		super( value, resolve, model, owner, caption, description, showMenu, false );
		setOverrideValue( defaultValueOverride );
		refresh6();
		registerIfNeeded();
	}

	private void registerIfNeeded() {
		// A default tooltip is set only when NodeLookup accepts the accessor; otherwise nothing is
		// registered.
		if (!NodeLookup.isEligible( this.accessor )) {
			return;
		}

		NodeLookup.setDefaultTooltip( this );
	}

	@Override
	protected final Boolean resolveValue() {
		// Returns the shared Boolean.TRUE or Boolean.FALSE constants rather than new boxes.
		return computeValue() ? Boolean.TRUE : Boolean.FALSE;
	}

	protected void setOverrideValue(Boolean value) {
		this.overrideValue = value;
	}

	protected boolean computeValue() {
		// Use the override value if there is one
		if ( this.overrideValue != null )
			return this.overrideValue.booleanValue();
		// Read option value
		return this.accessor.readValue( this.bindingPath, this.settings );
	}

	@Override
	protected void setOptionValue(boolean value) {
		// Boxes the primitive and hands it to writeValue.
		this.writeValue( Boolean.valueOf( value ) );
	}

	@Override
	protected boolean getOptionValue() {
		return this.readValue().booleanValue();
	}

	/** Whether the toggle is on: its option's value ({@link #getOptionValue()}). */
	public boolean isChecked() {
		return getOptionValue();
	}

	@Override
	protected void onMouseToggle(final boolean toggle, MouseEvent event) {
		// The owner table's lock guards the toggle and the page update as one step, and the
		// finally block releases it.
		final DataTable2 context = getOwner();

		try {
			context.getLock().acquire();
			super.onMouseToggle( toggle, event );

			// A null result means the toggle is no longer shown, so only the superclass toggle
			// runs.
			Component comp = ComponentFactory.findShowingComponent( this );
			if (comp == null) {
				// Button no longer part of UI
			} else {
				// Only a click with modifier keys also applies the page to the showing component.
				if (KeyStrokeUtil.hasModifiers( event )) {
					NodeLookup.applyPage( comp, this.accessor, context );
				}

			}

		} finally {
			context.getLock().release();
		}

	}

	/**
	 * Changes the mode for every toggle, and with it the result of getSentinel.
	 */
	public static void setMode(int mode) {
		field = mode;
	}

	public static int getMode() {
		return field;
	}

	static {
		if ( BooleanToggle.getMode() == 0 )
			setMode( 89 );
	}
}
