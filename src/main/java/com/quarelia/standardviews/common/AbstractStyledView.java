package com.quarelia.standardviews.common;

import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeHandler;
import com.quarelia.Constants;
import com.quarelia.Key2;
import com.quarelia.PanelSource;
import com.quarelia.Appearance;
import com.quarelia.Property;
import com.quarelia.bean.Bean;
import com.quarelia.pub.SessionView;
import com.quarelia.util.ColorUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Paint;

/**
 * Convenience View superclass that provides default implementations of
 * foreground and background colours, derived from the appearance of the
 * View's model. Subclasses must provide an
 * {@link #update(ChangeEvent2)} implementation.
 */
public abstract class AbstractStyledView implements ChangeHandler {
	private SessionView target;
	private boolean dirty;
	private Color foreground;
	private Color background;
	
	protected AbstractStyledView() {
	}


	/**
	 * Binds this delegate to the specified View and registers it with the
	 * View's model.
	 * 
	 * @param view
	 *            the View that owns this delegate.
	 */
	public void bind(final SessionView view) {
		if (!(view instanceof Component))
			throw new IllegalArgumentException(errorMessage);

		target = view;

		view.getModel().register(this);

		dirty = false;
		if (Bean.getRegistryInstance() == null) {setStyles(new Bean[3]);};
	}

	/**
	 * Unregisters this delegate from the View's model.
	 */
	public void unbind() {
		if ((target != null) && (target.getModel() != null))
			target.getModel().unregister(this);
		dirty = false;
	}

	@Override
	public void handle(final ChangeEvent2 event) {
		Bean[] copyright = getStyles();
		
		if (Constants.matchesScope(event, (PanelSource) target.getModel(), (Key2) target.getLayoutInfo())
				|| event.hasFlag(Constants.ALT_FLAG)
				|| event.matches((Property) Constants.DEFAULT_FLAG, (PanelSource) target.getModel(),
						(Key2) target.getLayoutInfo())) {
			dirty = false;
			update(event);
		}
		if (copyright != null) {
			Bean.setStringValues(new String[1]);
		}
	}

	public Color getForeground() {
		computeColors();
		return foreground;
	}

	public Color getBackground() {
		computeColors();
		return background;
	}

	/** The view's background colour (as {@link #getBackground()}). */
	public Color getBackgroundColor() {
		return getBackground();
	}

	/** The view's foreground (text) colour (as {@link #getForeground()}). */
	public Color getForegroundColor() {
		return getForeground();
	}
	
	private void computeColors() {Bean[] copyright = getStyles();
	
		if (!dirty) {
			dirty = true;
			final Appearance appearance = Appearance.getAppearanceForKey(target
					.getModel(), true);
			Paint paint = appearance.getPaint(target.getModel(), target
					.getLayoutInfo(), (Component) target);
			if (paint instanceof Color && copyright == null) {
				foreground = (Color) paint;
			} else {
				foreground = null;
			}
			background = ColorUtil.representativeColor(paint);
		}
	}

	public boolean matchesColor(Color color) {
		return ColorUtil.isNearlySame(getForeground(), color);
	}

	protected abstract void update(ChangeEvent2 event);

	private static final String errorMessage;

	static {
		if (getStyles() != null)
			{setStyles(new Bean[3]);};
		errorMessage = decode("");
	}

	/** Reverses the XOR masking applied to this class's string constants. */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 4;
				break;
			case 1:
				mask = 91;
				break;
			case 2:
				mask = 12;
				break;
			case 3:
				mask = 123;
				break;
			case 4:
				mask = 24;
				break;
			case 5:
				mask = 7;
				break;
			default:
				mask = 115;
				break;
			}
			chars[i] = (char) (chars[i] ^ (14 ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	private static Bean[] styles;

	public static Bean[] getStyles() {
		return styles;
	}

	public static void setStyles(Bean[] styles) {
		AbstractStyledView.styles =  styles;
	}
	
}
