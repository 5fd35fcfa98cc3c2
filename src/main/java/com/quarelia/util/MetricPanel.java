/*
 * Dialog panel for choosing a kind of metric from a selector and entering two double values.
 * showDialog builds the panel, preloads it from an existing metric through applyValue, shows it
 * with OK and Cancel, and on OK returns the metric built by buildResult. Whenever the state
 * changes, updateVisibility shows or hides the value rows for the selected kind and tries
 * buildResult. If that fails, it stores the exception in lastError and shows its message in a link
 * row, and showError later reads that same field.
 */
package com.quarelia.util;

import com.quarelia.BaseAction2;
import com.quarelia.BaseSelector;
import com.quarelia.ComponentUtil;
import com.quarelia.DelayedUpdateValidatedTextField;
import com.quarelia.DialogConstants;
import com.quarelia.Dialogs;
import com.quarelia.FormBuildException;
import com.quarelia.FormPanel;
import com.quarelia.IValidatedTextField;
import com.quarelia.LinkStyle;
import com.quarelia.StyledButton;
import com.quarelia.bean.Bean;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class MetricPanel extends ValueDialog {

	private BaseSelector holder;
	private IValidatedTextField<Double> firstValueField;
	private IValidatedTextField<Double> secondValueField;
	private JPanel firstRowPanel;
	private JPanel secondRowPanel;
	private StyledButton errorLink;
	private JPanel errorPanel;
	/**
	 * Last failure from buildResult, or null when the current input is valid.
	 */
	private InvalidValueException lastError;
	private static final String[] STRINGS;

	static {
		String[] strings = new String[14];
		// The second call resumes at the index the first returned, so both fill one array in
		// order.
		int count = unpack("", 6, 100, strings, 0);
		unpack("", 25, 112, strings, count);
		STRINGS = strings;
	}

	// Splits the packed text into chunks; the first chunk has the given length,
	// every later chunk is preceded by a char holding its length.
	private static int unpack(String packed, int firstLength, int key, String[] target, int index) {
		int length = firstLength;
		int pos = 0;
		if (packed.isEmpty()) return index;
		while (true) {
			target[index++] = decode(packed.substring(pos, pos + length), key);
			pos += length;
			if (pos >= packed.length()) {
				return index;
			}
			length = packed.charAt(pos);
			pos++;
		}
	}

	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	private static int mask(int index) {
		switch (index % 7) {
			case 0:
				return 21;
			case 1:
				return 68;
			case 2:
				return 18;
			case 3:
				return 111;
			case 4:
				return 98;
			case 5:
				return 40;
			default:
				return 111;
		}
	}
	
	/**
	 * Private, so instances are only created by showDialog.
	 */
	private MetricPanel() {
		
	}
	
	@Override
	protected void initContent() throws FormBuildException {
		
		// heading
		addTitle(Messages.format(STRINGS[3], new Object[] { Long.valueOf(70L) }), titleStyle);
		// The mode is read once here and decides the extra step at the end.
		int mode = BaseItem.getMode();
	
		// content
		add(Box.createVerticalStrut(5), STRINGS[1]);
		
		// type
		holder = createSelector(ConnectionSettings.getAllKinds()); 
		addField(Messages.get(STRINGS[7]) + "", createSelectorView(holder));

		// first value field
		firstValueField = createValueField();
		// The row panels are kept so updateVisibility can hide or change them later.
		firstRowPanel = addField(Messages.get(STRINGS[2]) + STRINGS[8], firstValueField);

		// second value field
		secondValueField = createValueField();
		secondRowPanel = addField(Messages.get(STRINGS[10]) + STRINGS[9], secondValueField);
		
		// error message button
		errorLink = new StyledButton(STRINGS[12]);		
		errorLink.setHorizontalAlignment(SwingConstants.LEFT);
		errorLink.setStyle(LinkStyle.LINK);
		errorLink.setForeground(ColorUtil.interpolate(Color.RED, Color.BLACK, 0.5f));
		errorLink.setMarginAll(0);
		errorLink.addActionListener(new DelegatingActionListener(this));	
		
		finishContent();
		
		// error panel
		errorPanel = addFullRow((Component) errorLink);

		// mode-dependent extra step
		if (mode != 0) {
			Bean.load(new String[3]);
		}
		
	}
	
	@Override
	public void refresh() {
		super.refresh();
		BaseItem value = getValue();
		// Only a ProxyTypeAdapter selection reloads the fields from its ProxyType, which replaces
		// any values the user typed.
		if (value instanceof ProxyTypeAdapter) {
			ProxyType ptb = ((ProxyTypeAdapter)value).getProxyType();
			firstValueField.setValue(ptb.getFirstValue());
			secondValueField.setValue(ptb.getSecondValue());
		}
		updateState();
	}

	protected BaseItem getValue() {
		// The selector must hold a BaseItem; anything else makes the cast throw.
		return (BaseItem)holder.getSelection();
	}

	/** Brings the rows and the error text up to date with the chosen kind of metric (see {@link #updateVisibility()}). */
	@Override
	public void updateState() {
		updateVisibility();
	}

	@Override
	protected void updateVisibility() {

		// determine what the current value
		BaseItem value = getValue();	
		
		// hide/show value info
		firstRowPanel.setVisible(!(value instanceof NullOperation));
		secondRowPanel.setVisible(!(value instanceof NullOperation));

		// update field state for interval bounds
		ComponentUtil.setState((Component) firstRowPanel, value instanceof IntervalBounds);
		ComponentUtil.setState((Component) secondRowPanel, value instanceof IntervalBounds);
		
		// display error
		try {
			// The error is cleared before building, so a successful build leaves the row hidden.
			// The finally block sets the row's visibility on both paths.
			lastError = null;
			errorLink.setText(STRINGS[4]);
			errorLink.setToolTipText(null);
			buildResult();
		}
		catch (InvalidValueException ex) {
			lastError = ex;
			errorLink.setText(ex.getMessage());
			errorLink.setToolTipText(ex.getMessage());
		}
		finally {
			errorPanel.setVisible(lastError != null);
		}
			
	}
	
	private IValidatedTextField<Double> createValueField() {
		DelayedUpdateValidatedTextField<Double> result = new DelayedUpdateValidatedTextField<Double>(this, Validators.getInstance().doubleValidator, STRINGS[11]);
		result.setColumns(5);
		return result;
	}
	
	Metric2 buildResult() throws InvalidValueException {
		BaseItem type = getValue();
		Double first = firstValueField.getValue();
		Double second = secondValueField.getValue();
		// Either value may be null when its field holds no valid number; the selected kind decides
		// what to build from them.
		Metric2 metric = type.createMetric(first, second);
		if (metric != null) {
			// Only a non-null metric is validated. Its InvalidValueException propagates to
			// updateVisibility or showDialog.
			metric.validate();
		}
		return metric;
	}
	
	private void applyValue(Metric2 metric) {
		int mode = BaseItem.getMode();
		BaseItem type;
		double first;
		double second;
		// In mode 0 each matching case breaks out of the block. For example, an active
		// PositiveDimensions selects IntervalBounds with the metric's own two values. An inactive
		// or null metric selects NullOperation with the _3G_AVERAGE defaults.
		choose: {
			if (metric == null || !metric.isActive()) {
				type = NullOperation.INSTANCE;
				first = ProxyType._3G_AVERAGE.getFirstValue();
				second = ProxyType._3G_AVERAGE.getSecondValue();
				if (mode == 0) {
					break choose;
				}
			}
			if (metric instanceof PositiveDimensions) {
				type = IntervalBounds.INSTANCE;
				first = metric.getFirstValue();
				second = metric.getSecondValue();
				if (mode == 0) {
					break choose;
				}
			}
			// Any other active metric must be a WrappedRange, or the cast throws; showDialog
			// catches that and reports it.
			WrappedRange range = (WrappedRange)metric;
			type = new ProxyTypeAdapter(range.getProxyType());
			first = metric.getFirstValue();
			second = metric.getSecondValue();
		}
		// The selection is set before the values, and updateState then refreshes the rows and the
		// error text.
		holder.setSelection(type);
		firstValueField.setValue(first);
		secondValueField.setValue(second);
		updateState();
	}

	
	// ---- actions ----
	
	void showError() {
		// Does nothing while the input is valid.
		if (lastError == null) return;
		ErrorInfo.showError(this, lastError);
	}
	
	public static ValueHolder2 showDialog(Component parent, Metric2 metric) {
	
		// create panel
		MetricPanel panel = new MetricPanel();
		panel.setParentComponent(parent);

		// initialize it with data
		try {
			// If preloading fails, the error is reported and the dialog is still shown.
			panel.applyValue(metric);
		}
		catch (Exception ex) {
			ErrorInfo.showException(panel, Messages.get(STRINGS[5]), ex);
		}
		
		// show dialog
		BaseAction2[] actions = new BaseAction2[] {
			new ActionCallback(Messages.get(STRINGS[6]), DialogConstants.OK, true, false, panel),
			new BaseAction2(Messages.get(STRINGS[0]), DialogConstants.CANCEL, false, true),
		};
		BaseAction2 result = Dialogs.show(parent, Messages.get(STRINGS[13]), panel, actions);
		// Any result other than the OK action, including closing the dialog, returns null.
		if (!actions[0].equals(result)) return null;
		
		// return result
		ValueHolder2 holder = new ValueHolder2();
		try {
			// If the final build fails, the holder is returned without its value being set.
			holder.value = panel.buildResult();
		}
		catch (InvalidValueException ex) {
		}
		return holder;

	}
	
}
