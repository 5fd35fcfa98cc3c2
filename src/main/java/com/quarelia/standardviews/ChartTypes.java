package com.quarelia.standardviews;

import com.quarelia.StyledCheckBoxMenuItem;
import com.quarelia.standardviews.common.azalea.OverallValueControls;
import com.quarelia.standardviews.common.azalea.SharedView;
import com.quarelia.standardviews.common.azalea.ViewContext;

import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JSlider;
import javax.swing.event.ChangeListener;

/**
 * The font page of {@link ArrayCacheView} ({@link ArrayCacheView#createFontPrefs()}): the overall value controls,
 * with the check boxes of the numbers' abbreviation (automatic, and the same for all values) that an
 * {@link AbbreviationOptionListener} keeps in the view's options, and the slider of the abbreviated numbers'
 * decimal places that a {@link DecimalPlacesListener} keeps there.
 */
public class ChartTypes extends OverallValueControls {

	JCheckBoxMenuItem automaticBox = new StyledCheckBoxMenuItem();
	JCheckBoxMenuItem consistentBox = new StyledCheckBoxMenuItem();

	/** The decimal places of the abbreviated numbers (0 to 5, as the value field's decimal slider takes them). */
	JSlider precisionSlider = new JSlider(0, 5, 0);

	private final ItemListener abbreviationListener = new AbbreviationOptionListener(this);

	private final ChangeListener precisionListener = new DecimalPlacesListener(this);

	@Override
	public boolean configure(SharedView settings) {
		automaticBox.removeItemListener(abbreviationListener);
		consistentBox.removeItemListener(abbreviationListener);
		automaticBox.setSelected(settings.measures.automaticNumericAbbreviation);
		consistentBox.setSelected(settings.measures.consistentAbbreviation);
		automaticBox.addItemListener(abbreviationListener);
		consistentBox.addItemListener(abbreviationListener);
		precisionSlider.removeChangeListener(precisionListener);
		if (settings.measures.decimalPlaceWhenAbbreviated >= 0) {
			precisionSlider.setValue(settings.measures.decimalPlaceWhenAbbreviated);
		}
		precisionSlider.addChangeListener(precisionListener);
		return super.configure(settings);
	}

	@Override
	protected List buildMenuItems() {
		List items = super.buildMenuItems();
		items.add(automaticBox);
		items.add(consistentBox);
		items.add(precisionSlider);
		return items;
	}

	/** The view whose options the page shows (its shared view is read as the page's settings). */
	static ViewContext readSettings(ChartTypes page) {
		return page.context;
	}

	/** The writer that puts changed options into the page's view. */
	static Persister writerFor(ChartTypes page) {
		return new Persister(page.context);
	}

	/** The page's settings: through their editor, the view whose options the page shows. */
	static Persister getSettings(ChartTypes page) {
		return new Persister(page.context);
	}

	/** The persister that puts changed options into the page's view (see {@link #writerFor(ChartTypes)}). */
	static Persister getPersister(ChartTypes page) {
		return new Persister(page.context);
	}

	/** Puts options into a view as a change of the user's, as the overall value controls apply theirs. */
	static final class Persister {

		private final ViewContext context;

		Persister(ViewContext context) {
			this.context = context;
		}

		/** The view whose options are edited. */
		ViewContext getEditor() {
			return context;
		}

		void save(SharedView view) {
			context.applyOptions(view);
		}

		void apply(SharedView view) {
			save(view);
		}
	}
}
