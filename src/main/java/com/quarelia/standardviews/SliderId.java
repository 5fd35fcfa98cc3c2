/*
 * Holds the per-view state of the web-page document. Each public CachedValue field is made when a
 * view is built, either by createState from a stored preference or by registering a choice node
 * that a static OptionValue key makes on the host's model. The static keys are shared by every
 * view and are made known once through OptionKeys.register. Each SettingChange wraps one
 * preference and gives a ChangeEvent2 only when a new value differs from the stored one, so
 * callers can chain several changes and get back one combined event or none. ChoiceSet lists the
 * source names that the menus offer, in order.
 */
package com.quarelia.standardviews;

import com.quarelia.BooleanOption;
import com.quarelia.CachedValue;
import com.quarelia.ChangeEvent2;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.IntegerPreference;
import com.quarelia.Key2;
import com.quarelia.ManagedView;
import com.quarelia.NodeProperty;
import com.quarelia.OptionValue;
import com.quarelia.PluginRegistry;
import com.quarelia.StringPreference;
import com.quarelia.util.SortableName;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The settings of a {@link ProjectDocument} (the web-page view): the option keys that its menus,
 * toggles and sliders bind, the stored values of its source, size, margins and refresh, and the
 * changes that its actions record.
 */
public class SliderId extends ManagedView<ProjectDocument> {

	/** The sources of the page; their text is the stored value of {@link #sourceMode}. */
	public static final SortableName NAVIGATION = new SortableName("navigation");
	public static final SortableName LINK = new SortableName("link");
	public static final SortableName WEBSERVICE = new SortableName("webservice");
	/**
	 * NONE and DEFAULT are the very object NAVIGATION, not copies, so any code comparing them by
	 * identity or by text treats all three alike, and MODE below starts from the same text.
	 */
	public static final SortableName NONE = NAVIGATION;
	public static final SortableName DEFAULT = NAVIGATION;
	public static final SortableName URL = new SortableName("");
	public static final SortableName LINK_DEFINITION = new SortableName("");

	/** How the page is sized; their text is the stored value of {@link #sizeMode}. */
	public static final SortableName BOTH = new SortableName("both");
	public static final SortableName WIDTH = new SortableName("width");

	/** The sources that the view's source options offer, in their order. */
	public static final ChoiceSet<String> MODE_CHOICES = new ChoiceSet<String>(NAVIGATION.getValue(), LINK.getValue(), WEBSERVICE.getValue());

	/**
	 * These public keys are the ones OptionKeys.register makes known; MAIN and TOOLBAR start TRUE,
	 * and the other Boolean keys start FALSE.
	 */
	public static final OptionValue<Boolean> MAIN = new OptionValue<Boolean>("web_main", null, 2, Boolean.TRUE, Boolean.TRUE);
	public static final OptionValue<Boolean> TOOLBAR = new OptionValue<Boolean>("web_toolbar", null, 2, Boolean.TRUE, Boolean.TRUE);
	public static final OptionValue<Boolean> LOCK = new OptionValue<Boolean>("web_lock", null, 2, Boolean.FALSE, Boolean.FALSE);
	public static final OptionValue<Boolean> REFRESH = new OptionValue<Boolean>("web_refresh", null, 2, Boolean.FALSE, Boolean.FALSE);
	public static final OptionValue<Boolean> EDIT = new OptionValue<Boolean>("web_edit", null, 2, Boolean.FALSE, Boolean.FALSE);
	public static final OptionValue<Boolean> SHARED_MODE_KEY = new OptionValue<Boolean>("web_shared_mode", null, 2, Boolean.FALSE, Boolean.FALSE);
	public static final OptionValue<Boolean> TOGGLE_OPTION = new OptionValue<Boolean>("web_preview", null, 2, Boolean.FALSE, Boolean.FALSE);
	public static final OptionValue<Boolean> option = new OptionValue<Boolean>("web_secondary", null, 2, Boolean.FALSE, Boolean.FALSE);
	/** The source of the page (NAVIGATION, LINK or WEBSERVICE). */
	public static final StringPreference MODE = new StringPreference("web_source_mode", null, NAVIGATION.getValue());
	/**
	 * SIZE, ZOOM and the four slider keys hold numbers: SIZE starts at 60, ZOOM at 1.0 and each
	 * slider at 1000.
	 */
	public static final OptionValue<Integer> SIZE = new OptionValue<Integer>("web_size", null, 1, Integer.valueOf(60), Integer.valueOf(60));
	public static final OptionValue<Double> ZOOM = new OptionValue<Double>("web_zoom", null, 3, Double.valueOf(1.0), Double.valueOf(1.0));
	public static final OptionValue<Integer> SLIDER_X = new OptionValue<Integer>("web_slider_a", null, 1, Integer.valueOf(1000), Integer.valueOf(1000));
	public static final OptionValue<Integer> SLIDER_H = new OptionValue<Integer>("web_slider_b", null, 1, Integer.valueOf(1000), Integer.valueOf(1000));
	public static final OptionValue<Integer> SLIDER_G = new OptionValue<Integer>("web_slider_c", null, 1, Integer.valueOf(1000), Integer.valueOf(1000));
	public static final OptionValue<Integer> SLIDER_D = new OptionValue<Integer>("web_slider_d", null, 1, Integer.valueOf(1000), Integer.valueOf(1000));

	/**
	 * These preferences are private, so other classes reach them only through the CachedValue
	 * fields and the SettingChange objects below; OptionKeys.register leaves them out.
	 */
	private static final StringPreference urlOption = new StringPreference("web_url", null);
	private static final StringPreference filterNameOption = new StringPreference("web_link_name", null);
	private static final StringPreference sourceNameOption = new StringPreference("web_webservice_name", null);
	private static final StringPreference sizeModeOption = new StringPreference("web_size_mode", null, BOTH.getValue());
	private static final BooleanOption windowedOption = new BooleanOption("web_windowed", null, Boolean.FALSE);
	private static final BooleanOption scrollbarsOption = new BooleanOption("web_scrollbars", null, Boolean.TRUE);
	private static final BooleanOption autoRefreshOption = new BooleanOption("web_auto_refresh", null, Boolean.FALSE);
	private static final BooleanOption activeOption = new BooleanOption("web_active", null, Boolean.TRUE);
	private static final BooleanOption forceReloadOption = new BooleanOption("web_force_reload", null, Boolean.FALSE);
	private static final BooleanOption pageLinksOption = new BooleanOption("web_page_links", null, Boolean.TRUE);
	private static final BooleanOption visibleOption = new BooleanOption("web_visible", null, Boolean.TRUE);
	private static final BooleanOption navigationBarOption = new BooleanOption("web_navigation_bar", null, Boolean.TRUE);
	private static final BooleanOption showOptionButtonOption = new BooleanOption("web_show_option_button", null, Boolean.TRUE);
	private static final IntegerPreference marginXOption = new IntegerPreference("web_margin_x", null, Integer.valueOf(0));
	private static final IntegerPreference marginYOption = new IntegerPreference("web_margin_y", null, Integer.valueOf(0));
	private static final IntegerPreference marginLeftOption = new IntegerPreference("web_margin_left", null, Integer.valueOf(0));
	private static final IntegerPreference marginTopOption = new IntegerPreference("web_margin_top", null, Integer.valueOf(0));
	private static final IntegerPreference marginRightOption = new IntegerPreference("web_margin_right", null, Integer.valueOf(0));
	private static final IntegerPreference marginBottomOption = new IntegerPreference("web_margin_bottom", null, Integer.valueOf(0));
	private static final IntegerPreference refreshSecondsOption = new IntegerPreference("web_refresh_seconds", null, Integer.valueOf(0));

	/** The changes that the view's actions record: the followed link, the followed web service, the source mode, the refresh and the margins. */
	public static final SettingChange<String> linkChange = new SettingChange<String>(filterNameOption);
	/**
	 * Each change writes the preference given to its constructor: web service name, force-reload
	 * flag, and the x and y margins; the left, top, right and bottom margins have no change object
	 * here.
	 */
	public static final SettingChange<String> webserviceChange = new SettingChange<String>(sourceNameOption);
	public static final SettingChange<Boolean> refreshChange = new SettingChange<Boolean>(forceReloadOption);
	public static final SettingChange<Integer> marginXChange = new SettingChange<Integer>(marginXOption);
	public static final SettingChange<Integer> marginYChange = new SettingChange<Integer>(marginYOption);
	/**
	 * pageChange writes MODE, the same public key that sourceMode reads below, so both act on one
	 * stored value.
	 */
	public static final SettingChange<String> pageChange = new SettingChange<String>(MODE);

	/**
	 * createState binds each of these fields to one of the preferences above, one field per
	 * preference.
	 */
	public final CachedValue<String> sourceMode = createState(MODE);
	public final CachedValue<String> url = createState(urlOption);
	public final CachedValue<String> filterName = createState(filterNameOption);
	public final CachedValue<String> sourceName = createState(sourceNameOption);
	public final CachedValue<String> sizeMode = createState(sizeModeOption);
	public final CachedValue<Boolean> windowed = createState(windowedOption);
	public final CachedValue<Boolean> scrollbars = createState(scrollbarsOption);
	public final CachedValue<Boolean> autoRefresh = createState(autoRefreshOption);
	public final CachedValue<Boolean> active = createState(activeOption);
	public final CachedValue<Boolean> forceReload = createState(forceReloadOption);
	public final CachedValue<Boolean> pageLinks = createState(pageLinksOption);
	public final CachedValue<Boolean> visible = createState(visibleOption);
	public final CachedValue<Boolean> navigationBar = createState(navigationBarOption);
	public final CachedValue<Boolean> showOptionButton = createState(showOptionButtonOption);
	/**
	 * Field initialisers run after ManagedView's constructor has returned from super(host), which
	 * is why these lines can read host; these fields come from the public OptionValue keys rather
	 * than from createState.
	 */
	public final CachedValue<Boolean> secondaryVisible = register(option.createChoiceNode(host.getModel()));
	public final CachedValue<Boolean> locked = register(LOCK.createChoiceNode(host.getModel()));
	public final CachedValue<Integer> marginX = createState(marginXOption);
	public final CachedValue<Integer> marginY = createState(marginYOption);
	public final CachedValue<Integer> marginLeft = createState(marginLeftOption);
	public final CachedValue<Integer> marginTop = createState(marginTopOption);
	public final CachedValue<Integer> marginRight = createState(marginRightOption);
	public final CachedValue<Integer> marginBottom = createState(marginBottomOption);
	public final CachedValue<Integer> refreshSeconds = createState(refreshSecondsOption);
	public final CachedValue<Double> zoom = register(ZOOM.createChoiceNode(host.getModel()));
	/**
	 * sliderA to sliderD follow the keys web_slider_a to web_slider_d in order, although their
	 * constants are named SLIDER_X, SLIDER_H, SLIDER_G and SLIDER_D.
	 */
	public final CachedValue<Integer> sliderA = register(SLIDER_X.createChoiceNode(host.getModel()));
	public final CachedValue<Integer> sliderB = register(SLIDER_H.createChoiceNode(host.getModel()));
	public final CachedValue<Integer> sliderC = register(SLIDER_G.createChoiceNode(host.getModel()));
	public final CachedValue<Integer> sliderD = register(SLIDER_D.createChoiceNode(host.getModel()));

	/**
	 * The constructor adds nothing of its own; all state comes from the field initialisers above,
	 * which Java runs right after super(host).
	 */
	public SliderId(ProjectDocument host) {
		super(host);
	}

	/** The option keys of the web-page view as its plug-in registers them (WebStandardViews). */
	public static final OptionKeys INSTANCE = new OptionKeys();

	/** The option keys that the web-page view's menus, toggles and sliders bind. */
	public static final class OptionKeys {

		/**
		 * Package-private, so only code in this package can make one; other code uses INSTANCE.
		 */
		OptionKeys() {
		}

		/** Registers the view's option keys, so that each is known by its key ({@link Constants#register}). */
		public void register(final PluginRegistry registry) {
			// The explicit type argument types the list as OptionValue<?> so keys of different
			// value types, MODE among them, fit in one list of 15 keys, each registered in list
			// order.
			for (final OptionValue<?> key : Arrays.<OptionValue<?>>asList(MAIN, TOOLBAR, LOCK, REFRESH, EDIT, SHARED_MODE_KEY,
					TOGGLE_OPTION, option, MODE, SIZE, ZOOM, SLIDER_X, SLIDER_H, SLIDER_G, SLIDER_D)) {
				Constants.register(key);
			}
		}
	}

	/**
	 * A change of one setting of the view: stores the new value and gives the event that tells of it,
	 * or null where the setting holds that value already.
	 */
	public static class SettingChange<T> {

		/**
		 * The one preference this change reads and writes, fixed when the change is made.
		 */
		private final NodeProperty<T> property;

		SettingChange(NodeProperty<T> property) {
			this.property = property;
		}

		/**
		 * Returns null without storing when peekOrDefault for this model and layout already gives
		 * the new value; otherwise stores it and returns an event naming the property and layout.
		 * Example: a margin at 0 set to 0 gives null, set to 5 stores 5 and gives an event.
		 */
		public ChangeEvent2 create(DataTable2 model, Key2 layout, T value) {
			if (ValueUtils.equalObjects(this.property.peekOrDefault(model, layout), value)) {
				return null;
			}
			// The value is stored before the event is built, so the event is made while the model
			// already holds the new value.
			this.property.store(model, layout, value, true);
			return ChangeEvent2.create(model, this.property, layout);
		}

		/** As {@link #create(DataTable2, Key2, Object)}; a change made before it (may be null) goes with it. */
		public ChangeEvent2 create(DataTable2 model, Key2 layout, T value, ChangeEvent2 before) {
			// Pass the previous change's event as before to chain: a link change followed by an
			// unchanged margin change returns the link event alone, while two real changes return
			// the newer event with the older combined into it.
			ChangeEvent2 event = create(model, layout, value);
			if (event == null) {
				return before;
			}
			// With no earlier event, the new one is returned as it is.
			if (before != null) {
				event.combine(before);
			}
			return event;
		}
	}

	/** The values that a choice setting may take, in their order. */
	public static class ChoiceSet<T> {

		private final List<T> choices;

		@SafeVarargs
		ChoiceSet(T... choices) {
			// The varargs array is copied into a new list, so later changes to an array the caller
			// passed do not reach the choices.
			this.choices = new ArrayList<T>(Arrays.asList(choices));
		}

		public List<T> getChoices() {
			// Returns the held list itself, not a copy, so a caller that changes it changes the
			// choices for every user of this set, MODE_CHOICES included.
			return this.choices;
		}
	}
}
