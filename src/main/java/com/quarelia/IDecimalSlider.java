package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.NumberFormat;
import java.text.ParseException;
import java.awt.Dimension;
import java.util.Hashtable;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;

import com.quarelia.util.Messages;
import com.quarelia.util.ThreadLocalFormat;

/**
 * A slider over a range of decimal values. The track runs over a fixed number
 * of int positions; the minimum sits at the left end, the middle value at the
 * centre and the maximum at the right end, with values spread evenly in each
 * half. Labels may be shown at the three points.
 */
public class IDecimalSlider extends JSlider {

	private static final long serialVersionUID = 1L;

	/** The number of int positions of the track. */
	public static final int RESOLUTION = 10000;

	/** The curve of a slider whose values are spread evenly. */
	public static final Curve DEFAULT_CURVE = new PowerCurve(0.0, 1.0, 1.0);

	private static volatile boolean adjustOnly;

	private static volatile boolean fixesEnabled;

	private String title;
	private double minimum;
	private double middle;
	private double maximum;
	private double step;
	private double defaultValue;
	private String minLabel;
	private String midLabel;
	private String maxLabel;
	private boolean fireWhileAdjusting = true;
	private Curve curve;
	private double scale;
	private double lastFired = Double.NaN;
	private String helpKey;
	/** The decimals the values are written with; {@link #defaultPrecision}: the slider's own format. */
	private int precision = defaultPrecision;
	/** The space kept inside the slider's border and around it (see {@link #setInnerMargin}, {@link #setOuterMargin}). */
	private double innerMargin;
	private double outerMargin;

	/** The precision that leaves the values in the slider's own format (see {@link #getFormat()}). */
	public static final int defaultPrecision = -1;

	public IDecimalSlider() {
		this(null, 0.0, 0.5, 1.0, null, null, null, 0.0, 0.0);
	}

	public IDecimalSlider(String title, double min, double mid, double max, String minLabel, String midLabel, String maxLabel, double initial) {
		this(title, min, mid, max, minLabel, midLabel, maxLabel, initial, 0.0);
	}

	public IDecimalSlider(String title, double min, double mid, double max, String minLabel, String midLabel, String maxLabel, double initial, boolean fireWhileAdjusting) {
		this(title, min, mid, max, minLabel, midLabel, maxLabel, initial, 0.0);
		this.fireWhileAdjusting = fireWhileAdjusting;
	}

	/**
	 * @param title the name of the value
	 * @param min the value at the left end
	 * @param mid the value at the centre
	 * @param max the value at the right end
	 * @param minLabel the label at the left end, or null
	 * @param midLabel the label at the centre, or null
	 * @param maxLabel the label at the right end, or null
	 * @param initial the value to start with, also the default
	 * @param step the step that values are rounded to, or 0 for none
	 */
	public IDecimalSlider(String title, double min, double mid, double max, String minLabel, String midLabel, String maxLabel, double initial, double step) {
		super(new DecimalRangeModel());
		getModel().slider = this;
		this.title = title;
		setName(title);
		reconfigure(min, mid, max, minLabel, midLabel, maxLabel, initial, initial, false);
		this.step = step;
	}

	/**
	 * As {@link #IDecimalSlider(String, double, double, double, String, String, String, double, double)}, with the
	 * decimals its values are written with ({@link #defaultPrecision}: the slider's own format) and whether it acts on
	 * its value while the value is still being dragged.
	 */
	public IDecimalSlider(String title, double min, double mid, double max, String minLabel, String midLabel, String maxLabel, double initial, double step, int precision, boolean fireWhileAdjusting) {
		this(title, min, mid, max, minLabel, midLabel, maxLabel, initial, step);
		this.precision = precision;
		this.fireWhileAdjusting = fireWhileAdjusting;
	}

	/**
	 * A slider whose track runs evenly over the curve's transformed values, which are rounded to 1/scale.
	 *
	 * @param scale the transformed values per unit that the slider tells apart (1 for whole numbers), or 0 for no rounding
	 * @param curve the curve between the values and the track, or null for an even track
	 */
	public IDecimalSlider(String title, double min, double mid, double max, String minLabel, String midLabel, String maxLabel, double initial, double scale, Curve curve, boolean fireWhileAdjusting) {
		this(title, min, mid, max, minLabel, midLabel, maxLabel, initial, fireWhileAdjusting);
		this.curve = curve;
		this.scale = scale;
		setDecimalValue(initial);
	}

	/**
	 * Set a new range, labels and values.
	 */
	public void reconfigure(double min, double mid, double max, String minLabel, String midLabel, String maxLabel, double defaultValue, double value, boolean fire) {
		this.minimum = min;
		this.maximum = max;
		this.middle = (mid > min && mid < max) ? mid : (min + max) / 2.0;
		this.minLabel = minLabel;
		this.midLabel = midLabel;
		this.maxLabel = maxLabel;
		this.defaultValue = defaultValue;
		final Hashtable<Integer, JLabel> labels = new Hashtable<Integer, JLabel>();
		if (minLabel != null) {
			labels.put(Integer.valueOf(0), new JLabel(minLabel));
		}
		if (midLabel != null) {
			labels.put(Integer.valueOf(RESOLUTION / 2), new JLabel(midLabel));
		}
		if (maxLabel != null) {
			labels.put(Integer.valueOf(RESOLUTION), new JLabel(maxLabel));
		}
		setLabelTable(labels.isEmpty() ? null : labels);
		setPaintLabels(!labels.isEmpty());
		if (!fire) {
			lastFired = value;
		}
		setDecimalValue(value);
	}

	/**
	 * Set the value at the left end; the centre is put in the middle of the new range.
	 */
	public void setMinimum(double min) {
		reconfigure(min, (min + maximum) / 2.0, maximum, minLabel, midLabel, maxLabel, defaultValue, getDecimalValue(), false);
	}

	/**
	 * Set the value at the right end; the centre is put in the middle of the new range.
	 */
	public void setMaximum(double max) {
		reconfigure(minimum, (minimum + max) / 2.0, max, minLabel, midLabel, maxLabel, defaultValue, getDecimalValue(), false);
	}

	/**
	 * Show or hide the labels at the ends and the centre (shown only where the slider has labels).
	 */
	public void setValueLabelVisible(boolean visible) {
		setPaintLabels(visible && getLabelTable() != null);
	}

	// --- value mapping

	/**
	 * The value at an int position of the track.
	 */
	public double toDecimal(int position) {
		if (curve != null) {
			double t = decimalAt(position, curve.forwardTransform(minimum), curve.forwardTransform(middle), curve.forwardTransform(maximum));
			if (scale > 0.0) {
				t = Math.round(t * scale) / scale;
			}
			return Math.max(minimum, Math.min(maximum, curve.inverseTransform(t)));
		}
		double v = decimalAt(position, minimum, middle, maximum);
		if (step > 0.0) {
			v = minimum + Math.round((v - minimum) / step) * step;
		}
		return Math.max(minimum, Math.min(maximum, v));
	}

	/**
	 * The int position of the track nearest a value.
	 */
	public int toPosition(double value) {
		if (Double.isNaN(value) || value <= minimum) {
			return 0;
		}
		if (value >= maximum) {
			return RESOLUTION;
		}
		if (curve != null) {
			return positionOf(curve.forwardTransform(value), curve.forwardTransform(minimum), curve.forwardTransform(middle), curve.forwardTransform(maximum));
		}
		return positionOf(value, minimum, middle, maximum);
	}

	/** The value at an int position of a track from low over middle to high. */
	private static double decimalAt(int position, double low, double middle, double high) {
		final int half = RESOLUTION / 2;
		if (position <= half) {
			return low + (middle - low) * position / half;
		}
		return middle + (high - middle) * (position - half) / half;
	}

	/** The int position of a value on a track from low over middle to high. */
	private static int positionOf(double value, double low, double middle, double high) {
		final int half = RESOLUTION / 2;
		if (value <= middle) {
			return (int) Math.round(half * (value - low) / (middle - low));
		}
		return half + (int) Math.round(half * (value - middle) / (high - middle));
	}

	/**
	 * The distance in pixels along the track from the middle value to the given value.
	 */
	public int getPixelsFor(float value) {
		return (int) Math.round(Math.abs(toPosition(value) - toPosition(this.middle)) * (double) trackLength() / RESOLUTION);
	}

	/**
	 * The distance in value from the middle value to the point the given number of pixels beyond it on the track
	 * (see {@link #getPixelsFor(float)}).
	 */
	public double getValueForPixels(int pixels) {
		final int length = trackLength();
		if (length <= 0) {
			return 0.0;
		}
		final int position = toPosition(this.middle) + (int) Math.round((double) pixels * RESOLUTION / length);
		return toDecimal(Math.max(0, Math.min(RESOLUTION, position))) - this.middle;
	}

	/** The length of the track in pixels: the slider's inner width or height, or its preferred one before layout. */
	private int trackLength() {
		final java.awt.Insets insets = getInsets();
		if (getOrientation() == VERTICAL) {
			final int h = getHeight() > 0 ? getHeight() : getPreferredSize().height;
			return h - insets.top - insets.bottom;
		}
		final int w = getWidth() > 0 ? getWidth() : getPreferredSize().width;
		return w - insets.left - insets.right;
	}

	public double getDecimalValue() {
		return toDecimal(getValue());
	}

	public void setDecimalValue(double value) {
		setValue(toPosition(value));
	}

	/** The value the slider stands at, on its own scale (ZoomSlider: 0 to 10000). */
	public double getSliderValue() {
		return getDecimalValue();
	}

	public void setSliderValue(double value) {
		setDecimalValue(value);
	}

	public double getDoubleValue() {
		return getDecimalValue();
	}

	public void setDoubleValue(double value) {
		setDecimalValue(value);
	}

	public void setValue(double value) {
		setDecimalValue(value);
	}

	/**
	 * Set the value and show it again.
	 */
	public void setValueAndRefresh(double value) {
		setDecimalValue(value);
		repaint();
	}

	public void setFloatValue(double value) {
		setDecimalValue(value);
	}

	/**
	 * Set the spacing of the slider's ticks: the step that values are rounded to, or 0 for none.
	 */
	public void setTickSpacing(double spacing) {
		this.step = spacing;
	}

	/**
	 * Set the spacing of the major ticks, in values: the number of track positions from the middle value to the
	 * value that far beyond it.
	 */
	public void setMajorTick(double spacing) {
		setMajorTickSpacing(Math.abs(toPosition(this.middle + spacing) - toPosition(this.middle)));
	}

	/**
	 * Set the spacing of the labels, in values: a label at the middle value and at every spacing beyond it, up to
	 * either end. A spacing of 0 or less keeps the labels as they are.
	 */
	public void setLabelSpacing(float spacing) {
		if (spacing <= 0) {
			return;
		}
		final Hashtable<Integer, JLabel> labels = new Hashtable<Integer, JLabel>();
		for (double v = this.middle; v <= this.maximum; v += spacing) {
			labels.put(Integer.valueOf(toPosition(v)), new JLabel(getFormat().get().format(v)));
		}
		for (double v = this.middle - spacing; v >= this.minimum; v -= spacing) {
			labels.put(Integer.valueOf(toPosition(v)), new JLabel(getFormat().get().format(v)));
		}
		setLabelTable(labels);
		setPaintLabels(true);
	}

	/**
	 * Set the labels and ticks: a label every {@code labelStep} from {@code from} to {@code to}, with
	 * {@code decimals} places (the slider's own format where negative), and {@code specialLabel} at
	 * {@code specialValue} (none where null); major and minor ticks every {@code majorTick} and {@code minorTick}
	 * values (none where 0 or less).
	 */
	public void configureLabels(double from, double to, int decimals, double specialValue, String specialLabel, double labelStep, double majorTick, double minorTick) {
		final NumberFormat format;
		if (decimals < 0) {
			format = getFormat().get();
		} else {
			format = NumberFormat.getNumberInstance();
			format.setMinimumFractionDigits(decimals);
			format.setMaximumFractionDigits(decimals);
		}
		final Hashtable<Integer, JLabel> labels = new Hashtable<Integer, JLabel>();
		if (labelStep > 0) {
			for (double v = from; v <= to; v += labelStep) {
				labels.put(Integer.valueOf(toPosition(v)), new JLabel(format.format(v)));
			}
		}
		if (specialLabel != null) {
			labels.put(Integer.valueOf(toPosition(specialValue)), new JLabel(specialLabel));
		}
		setLabelTable(labels.isEmpty() ? null : labels);
		setPaintLabels(!labels.isEmpty());
		if (majorTick > 0) {
			setMajorTick(majorTick);
		}
		if (minorTick > 0) {
			setMinorTickSpacing(Math.abs(toPosition(this.middle + minorTick) - toPosition(this.middle)));
		}
		setPaintTicks(majorTick > 0 || minorTick > 0);
	}

	/**
	 * A label that shows the slider's value (its owner sets the text) and, when clicked, shows the slider with its
	 * value field (see {@link #create}) below it; a disabled label shows nothing.
	 */
	public ValueLabel createValueLabel(String text, String tooltip, final boolean emptyAllowed, final boolean readOnly, final boolean sliderShrinks, final boolean emptyIsNull) {
		final ValueLabel label = new ValueLabel(this, text);
		label.setToolTipText(tooltip);
		label.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(java.awt.event.MouseEvent e) {
				if (!label.isEnabled()) {
					return;
				}
				final javax.swing.JPopupMenu popup = new javax.swing.JPopupMenu();
				popup.add(create(emptyAllowed, readOnly, sliderShrinks, emptyIsNull));
				popup.show(label, 0, label.getHeight());
			}
		});
		return label;
	}

	/**
	 * A drop-down button onto the slider with its value field (see {@link #create}); its owner sets the button's text
	 * to the slider's value (as DecimalSlider.createButton makes it).
	 */
	public TriangleMenuButton createField(String text, String tooltip, boolean emptyAllowed, boolean readOnly, boolean sliderShrinks, boolean emptyIsNull) {
		return new DecimalSliderPanel(this, text, tooltip, ArrowStyle.DROP_DOWN_TRIANGLE, null, emptyAllowed, readOnly, sliderShrinks, emptyIsNull);
	}

	/** A drop-down button onto the slider with its value field: editable, with no empty value (see {@link #createField}). */
	public TriangleMenuButton createValueButton(String text, String tooltip) {
		return createField(text, tooltip, false, false, false, false);
	}

	/** Puts the slider at the given track position, which becomes its default value. */
	public void setInitialValue(int position) {
		this.defaultValue = toDecimal(position);
		setValue(position);
	}

	public float floatValue() {
		return (float) getDecimalValue();
	}

	public Double getValueNumber() {
		return Double.valueOf(getDecimalValue());
	}

	protected double getCurrentValue() {
		return getDecimalValue();
	}

	/** The value that the slider shows, as a subclass writes it to its option. */
	public double getModelValue() {
		return getDecimalValue();
	}

	/**
	 * Called when the slider's option has changed; shows the slider again. Subclasses that
	 * keep an option read the new value here.
	 */
	public void onUpdate() {
		repaint();
	}

	/**
	 * Called when the model behind the slider has changed; shows the slider again.
	 */
	public void handleModelChange() {
		repaint();
	}

	public double getMinValue() {
		return minimum;
	}

	public double getMiddleValue() {
		return middle;
	}

	public double getMaxValue() {
		return maximum;
	}

	public double getDefaultValue() {
		return defaultValue;
	}

	@Override
	public DecimalRangeModel getModel() {
		return (DecimalRangeModel) super.getModel();
	}

	/**
	 * The track model of a decimal slider: the int positions of the track, which
	 * can be put back on the slider's default value.
	 */
	public static class DecimalRangeModel extends DefaultBoundedRangeModel {

		private static final long serialVersionUID = 1L;

		private IDecimalSlider slider;

		DecimalRangeModel() {
			super(RESOLUTION / 2, 0, 0, RESOLUTION);
		}

		/** Puts the slider back on its default value. */
		public void reset() {
			if (slider != null) {
				slider.setDecimalValue(slider.getDefaultValue());
			}
		}
	}

	private float fraction = 1.0f;

	/**
	 * Fades the slider: it is painted at the given opacity (0 to 1), as the step
	 * buttons beside it are.
	 */
	public void setFraction(final float fraction) {
		this.fraction = fraction;
		repaint();
	}

	@Override
	public void paint(final java.awt.Graphics g) {
		if (fraction < 1.0f && g instanceof java.awt.Graphics2D) {
			((java.awt.Graphics2D) g).setComposite(java.awt.AlphaComposite.getInstance(java.awt.AlphaComposite.SRC_OVER, Math.max(0.0f, fraction)));
		}
		super.paint(g);
	}

	public String getTitle() {
		return title;
	}

	/** Names the slider by the untranslated key its menu gives it (its component name, as the other named controls). */
	public void setLabel(String label) {
		setName(label);
	}

	/**
	 * The format of the slider's values: whole numbers where the slider steps
	 * by whole numbers, decimals otherwise.
	 */
	public ThreadLocalFormat<NumberFormat> getFormat() {
		final boolean whole = step >= 1.0 && step == Math.rint(step);
		final int decimals = precision;
		return new ThreadLocalFormat<NumberFormat>() {
			@Override
			protected NumberFormat create() {
				if (decimals >= 0) {
					final NumberFormat format = NumberFormat.getNumberInstance();
					format.setMinimumFractionDigits(decimals);
					format.setMaximumFractionDigits(decimals);
					return format;
				}
				return whole ? NumberFormat.getIntegerInstance() : NumberFormat.getNumberInstance();
			}
		};
	}

	/**
	 * The current value as the slider's text field shows it. The slider has
	 * no units of its own, so the value is shown in its plain format in the
	 * default units and in the sidebar alike.
	 */
	public String textFor(boolean useDefaultUnits, boolean inSidebar) {
		return getFormat().get().format(getDecimalValue());
	}

	/** Sets whether the user can move the slider. */
	public void setAdjustable(boolean adjustable) {
		setEnabled(adjustable);
	}

	/** Sets the size of the slider's text: its font and that of its labels. */
	public void setFontSize(float size) {
		setFont(getFont().deriveFont(size));
		final java.util.Dictionary<?, ?> labels = getLabelTable();
		if (labels != null) {
			for (java.util.Enumeration<?> e = labels.elements(); e.hasMoreElements();) {
				final Object label = e.nextElement();
				if (label instanceof Component) {
					((Component) label).setFont(((Component) label).getFont().deriveFont(size));
				}
			}
		}
	}

	public String getMinLabel() {
		return minLabel;
	}

	public String getMidLabel() {
		return midLabel;
	}

	public String getMaxLabel() {
		return maxLabel;
	}

	/**
	 * Go back to the default value.
	 */
	public void syncValue() {
		setDecimalValue(defaultValue);
	}

	// --- events

	/**
	 * A change that is told to the listeners later: marked while an event is
	 * held back (or the text field was edited), told when flushed.
	 */
	public final class PendingChange {
		private boolean changed;

		public void markChanged() {
			changed = true;
		}

		public void flush() {
			if (changed) {
				changed = false;
				notifyChanged();
			}
		}
	}

	/** The change held back while the slider is being adjusted. */
	public final PendingChange pendingChange = new PendingChange();

	/** The same pending change, as the text field's listener marks it. */
	public final PendingChange changeTracker = pendingChange;

	/** Whether the thumb is kept on the positions of the slider's rounded values (see {@link #setLocked(boolean)}). */
	private boolean locked;

	/**
	 * Locks the thumb to the slider's values: when the user lets go of it, it is put on the position of the value
	 * that the slider holds (rounded to its step), so that the track shows that value.
	 */
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	@Override
	public void setValueIsAdjusting(boolean adjusting) {
		if (locked && !adjusting && getValueIsAdjusting()) {
			setValue(toPosition(getDecimalValue()));
		}
		super.setValueIsAdjusting(adjusting);
	}

	@Override
	protected void fireStateChanged() {
		if (!fireWhileAdjusting && getValueIsAdjusting()) {
			pendingChange.markChanged();
			return;
		}
		super.fireStateChanged();
		if (!quietUpdate) {
			fireIfChanged();
		}
	}

	/** Whether a value is being set by the program (between {@link #beginUpdate()} and {@link #endUpdate()}). */
	private boolean quietUpdate;

	/** Starts setting a value without the slider acting on it ({@link #fireIfChanged()} stays quiet). */
	public void beginUpdate() {
		quietUpdate = true;
	}

	/** Ends {@link #beginUpdate()}: the value set is the one last acted on. */
	public void endUpdate() {
		quietUpdate = false;
		lastFired = getDecimalValue();
	}

	/** The same as {@link #beginUpdate()}. */
	public void prepare() {
		beginUpdate();
	}

	/** The same as {@link #endUpdate()}. */
	public void commit() {
		endUpdate();
	}

	/** The space, in pixels, kept between the slider's border and its track and labels. */
	public void setInnerMargin(double margin) {
		this.innerMargin = margin;
		updateMargins();
	}

	/** The space, in pixels, kept around the slider, outside its border. */
	public void setOuterMargin(double margin) {
		this.outerMargin = margin;
		updateMargins();
	}

	private void updateMargins() {
		final int inner = (int) Math.round(innerMargin);
		final int outer = (int) Math.round(outerMargin);
		setBorder(javax.swing.BorderFactory.createEmptyBorder(inner + outer, inner + outer, inner + outer, inner + outer));
	}

	/** Sets the value (as {@link #setDecimalValue(double)}); SliderParameterPanel sets its setting's value so. */
	protected void setCurrentValue(double value) {
		setDecimalValue(value);
	}

	/** The same as {@link #reconfigure}. */
	public void setRange(double min, double mid, double max, String minLabel, String midLabel, String maxLabel, double defaultValue, double value, boolean fire) {
		reconfigure(min, mid, max, minLabel, midLabel, maxLabel, defaultValue, value, fire);
	}

	/** The model of the slider's values ({@link #getModel()}). */
	public DecimalRangeModel getValueModel() {
		return getModel();
	}

	/**
	 * Called after each change event; subclasses act on a new value here.
	 */
	public void fireIfChanged() {
		lastFired = getDecimalValue();
	}

	/**
	 * Tell the listeners of a change that was made without an event.
	 */
	public void notifyChanged() {
		super.fireStateChanged();
	}

	/** Ends an adjustment that is still open and tells the change held back during it (when its window is disposed). */
	public void resetState() {
		setValueIsAdjusting(false);
		pendingChange.flush();
	}

	/**
	 * Whether the value has changed since the last event.
	 */
	public boolean isChangedSinceFire() {
		return Double.compare(lastFired, getDecimalValue()) != 0;
	}

	// --- the slider with its value field

	/** The field that shows the value and takes a typed one (made by {@link #create}); null until then. */
	private JTextField valueField;

	/** Whether an empty value field stands for the default value (else the value stays as it is). */
	private boolean emptyAllowed;

	/** Shows the slider's value in its value field again (where the field is made), after a value set without an event. */
	protected final DelayedRefresh peerName = new DelayedRefresh(this::refreshValueField);

	/**
	 * Runs a refresh at once while its delay is 0; with a delay set, runs it that many milliseconds after the last
	 * request, on the Swing timer (the requests made meanwhile are run as one), as {@link FocusDelayTimer} waits to commit.
	 */
	public static final class DelayedRefresh implements Refreshable4 {

		private final Runnable action;

		private final javax.swing.Timer timer;

		DelayedRefresh(Runnable action) {
			this.action = action;
			this.timer = TimerFactory.create(0, e -> action.run());
			this.timer.setRepeats(false);
		}

		@Override
		public void refresh() {
			if (timer.getInitialDelay() <= 0) {
				action.run();
			} else {
				timer.restart();
			}
		}

		/** The time in milliseconds that a refresh waits after the last request. */
		public void setDelay(int delay) {
			timer.setInitialDelay(delay);
			timer.setDelay(delay);
		}
	}

	private void refreshValueField() {
		if (valueField != null) {
			valueField.setText(textFor(true, false));
		}
	}

	/**
	 * The slider beside a field that shows its value; a value typed into the field is taken on Enter.
	 * A read-only field only shows the value. Where the slider shrinks, the field keeps its width and the
	 * slider takes what is left; else the slider keeps its own width. An empty field stands for the default
	 * value where empty values are allowed or stand for none.
	 */
	public JComponent create(boolean emptyAllowed, boolean readOnly, boolean sliderShrinks, boolean emptyIsNull) {
		this.emptyAllowed = emptyAllowed || emptyIsNull;
		valueField = new JTextField(textFor(true, false), 5);
		valueField.setEditable(!readOnly);
		valueField.setFont(getFont());
		if (!readOnly) {
			valueField.addActionListener(new DecimalSliderActionListener(this));
		}
		addChangeListener(e -> valueField.setText(textFor(true, false)));
		final JPanel panel = new JPanel(new BorderLayout(4, 0));
		panel.setOpaque(false);
		panel.add(this, sliderShrinks ? BorderLayout.CENTER : BorderLayout.WEST);
		panel.add(valueField, sliderShrinks ? BorderLayout.EAST : BorderLayout.CENTER);
		return panel;
	}

	/** The slider with its value field for a toolbar (see {@link #create}). */
	public JComponent createSlider(boolean emptyAllowed, boolean readOnly, boolean sliderShrinks, boolean emptyIsNull) {
		return create(emptyAllowed, readOnly, sliderShrinks, emptyIsNull);
	}

	/**
	 * The value typed into the value field: the default value where the field is empty and that is allowed,
	 * else the current value where the text is no number.
	 */
	public double getTypedValue() {
		final String text = valueField == null ? "" : valueField.getText().trim();
		if (text.length() == 0) {
			return emptyAllowed ? defaultValue : getDecimalValue();
		}
		try {
			return getFormat().get().parse(text).doubleValue();
		} catch (ParseException ex) {
			return getDecimalValue();
		}
	}

	/** The value typed into the value field: the same as {@link #getTypedValue()}. */
	public double getEnteredValue() {
		return getTypedValue();
	}

	/** Shows the slider's value again: in its value field (where it has one) and on its track. */
	public void updateComponents() {
		refreshValueField();
		repaint();
	}

	/**
	 * Takes the value typed into the value field, as Enter in the field does, and tells the listeners.
	 */
	public void applyValue() {
		setValue(getTypedValue());
		notifyChanged();
	}

	// --- layout and menus

	public void setSliderWidth(int width) {
		final Dimension d = getPreferredSize();
		setPreferredSize(new Dimension(width, d.height));
	}

	/**
	 * A menu item that holds this slider.
	 */
	public JMenuItem createMenuItem() {
		final JMenuItem item = new JMenuItem(title);
		item.setLayout(new java.awt.BorderLayout());
		item.add(this, java.awt.BorderLayout.CENTER);
		item.setPreferredSize(new Dimension(Math.max(getPreferredSize().width, 150), getPreferredSize().height + 8));
		if (helpKey != null)
			item.setToolTipText(Messages.get(helpKey));
		return item;
	}

	/** The key of the help text that the slider's menu item shows. */
	public void setHelpKey(String key) {
		this.helpKey = key;
	}

	/** The menu item of this slider (as {@link #createMenuItem()}), for a popup menu. */
	public JMenuItem getMenuComponent() {
		return createMenuItem();
	}

	public JMenuItem createMenuItem(Component parent) {
		return createMenuItem();
	}

	/** The menu item of this slider (as {@link #createMenuItem()}), under the given title. */
	public JMenuItem createMenuItem(String title, Component parent) {
		final JMenuItem item = createMenuItem();
		item.setText(title);
		return item;
	}

	public JMenuItem getMenuItem() {
		return createMenuItem();
	}

	/** The same as {@link #createMenuItem()}, under the names the menus call it by. */
	public JMenuItem asMenuItem() {
		return createMenuItem();
	}

	public JMenuItem toMenuItem() {
		return createMenuItem();
	}

	/** The menu item with the given title (as {@link #createMenuItem(String, Component)}). */
	public JMenuItem toMenuItem(String title, Component parent) {
		return createMenuItem(title, parent);
	}

	/** The menu item of a slider of angles (as {@link #createMenuItem()}). */
	public JMenuItem createAngleMenuItem() {
		return createMenuItem();
	}

	// --- static helpers

	/**
	 * A round step that splits the range into about the given number of steps.
	 */
	public static double computeStep(double min, double max, double steps) {
		final double range = Math.abs(max - min);
		if (range == 0.0 || steps <= 0.0) {
			return 1.0;
		}
		final double raw = range / steps;
		final double magnitude = Math.pow(10.0, Math.floor(Math.log10(raw)));
		final double[] factors = { 1.0, 2.0, 5.0, 10.0 };
		for (double f : factors) {
			if (f * magnitude >= raw) {
				return f * magnitude;
			}
		}
		return 10.0 * magnitude;
	}

	/**
	 * Whether sliders only give their value when the user lets go.
	 */
	public static boolean isAdjustOnly() {
		return adjustOnly;
	}

	public static void setAdjustOnly(boolean value) {
		adjustOnly = value;
	}

	/**
	 * Whether a scheduler that has just updated at once skips re-arming its timer.
	 */
	public static boolean isFixesEnabled() {
		return fixesEnabled;
	}

	public static void setFixesEnabled(boolean value) {
		fixesEnabled = value;
	}

	/**
	 * Whether values flow to listeners while the user drags.
	 */
	public static boolean flowFlag() {
		return !adjustOnly;
	}

	/** The shared state flag of the sliders; off until a panel sets it. */
	private static volatile boolean flag;

	public static boolean getFlag() {
		return flag;
	}

	public static void setFlag(boolean value) {
		flag = value;
	}

	public static boolean checkFlag() {
		return flag;
	}

	public static boolean isLimited() {
		return flag;
	}

	public static boolean isAlternateMode() {
		return flag;
	}

	/** A drop-down button whose menu holds this slider (the cycling panel's speed rows). */
	public TriangleMenuButton createMenuButton(String text, String tooltip) {
		final IDecimalSlider slider = this;
		return new TriangleMenuButton(text, tooltip, ArrowStyle.DROP_DOWN_TRIANGLE, null) {
			@Override
			protected void populate() {
				removeAll();
				add(slider);
			}
		};
	}
}
