package com.quarelia;

import java.awt.FontMetrics;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;

final class ValueRenderer2 extends
        RequestWorkerPanel<ValueRequest, Object> {

    private final Controller2 panel;

    /** Decoded text constants: message keys and separators. */
    private static final String[] STRINGS;

    static {
        final String[] strings = new String[12];
        final int count = unpack("", '\u0002', 66, strings, 0);
        unpack("", '\u0012', 112, strings, count);
        STRINGS = strings;
    }

    ValueRenderer2(final Controller2 panel) {
        this.panel = panel;
    }

    /*
     * Retrieves the value of the requested field, for the requested row when
     * the panel is row based.
     */
    @Override
    protected Object fetchValue(final com.quarelia.util.Worker worker,
            final ValueRequest reqInfo) throws TransientDataException {
        return panel.isRowBased() ? reqInfo.field.getValueAt(reqInfo.table, reqInfo.row)
                : reqInfo.field.getValue();
    }

    /** Shows the fetched value or the error, and updates the layout. */
    @Override
    protected void onResult(final ValueRequest reqInfo, final Object value,
            final Exception exception) {
        if (exception != null) {
            panel.renderer.showError(exception);
        } else {
            panel.renderer.showValue(value);
        }
        setContent(panel.valuePanel);
        panel.updateLayout();
    }

    @Override
    protected void onBeforeStart() {
        // Clear any earlier responses
        panel.valueLabel.setText("");
        // Put a space in the label so that it has the correct height (according
        // to the font)
        panel.infoLabel.setText(" ");

        panel.setStatus(com.quarelia.util.Messages.get(STRINGS[9]),
                true);
        panel.updateLayout();
    }

    /**
     * Cancels the work.
     */
    @Override
    protected synchronized void cancelWork() {
        super.cancelWork();
        // Clear any current interrupt
        clearInterrupt();
    }

    /** checks the validity of the row selection and resubmits request */
    void refreshState2() {
        if (panel.lastError != null && panel.lastError instanceof TransientDataException) {
            panel.lastError = null;
        }
        if (panel.lastError != null) {
            return;
        }

        panel.currentValue = null;
        panel.valueLabel.setText("");
        panel.setStatus(null, false);
        panel.detailPanel.refresh();

        // No need to calculate if not needed
        setVisible(panel.showValueCheck.isSelected());
        panel.placeholderPanel.setVisible(!panel.showValueCheck.isSelected());
        if (!panel.showValueCheck.isSelected()) {
            return;
        }

        if (panel.isRowBased() && panel.table.needsRowSync()) {
            panel.table.syncRow(panel.getSelectedRow());
        }

        if (panel.isRowBased() && panel.getSelectedRow() < 0) {
            // No row selected
            panel.valueLabel.setText("");
            panel.infoLabel.setText(" ");
            setContent(panel.valuePanel);

            panel.setStatus(com.quarelia.util.Messages.get(STRINGS[10]),
                    true);
            return;
        }

        if (!panel.isShowing() || panel.lastError != null) {
            return;
        }
        panel.currentValue = null;

        if (panel.field == null) {
            panel.valueLabel.setText("");
            panel.infoLabel.setText(" ");
            setContent(panel.valuePanel);
            return;
        }

        panel.setStatus(null, false);
        final ValueRequest wi = new ValueRequest();
        wi.table = panel.table;
        wi.field = panel.field;
        wi.row = panel.getSelectedRow();

        // Send a request for background processing.
        submit(wi);
    }

    void showValue(final Object value) {
        panel.currentValue = value;

        panel.infoLabel.setText(panel.describe(panel.currentValue));

        final FontMetrics fm = panel.getFontMetrics(panel.valueLabel.getFont());
        final double maxWidth = panel.valueLabel.getMaximumSize().getWidth();

        try {
            ConversionException conversionError = null;
            if (panel.isConversionEnabled()) {
                try {
                    // Switch the interpretation of a value according to combo box
                    final Class<? extends Object> valueDataType = Controller2
                            .getValueClass((com.quarelia.bean.restapi.DataType2) panel.typeCombo
                                    .getSelectedItem());
                    DateFormat df = null;

                    if (panel.displayFormat instanceof DateFormat) {
                        df = (DateFormat) panel.displayFormat;
                    }

                    panel.currentValue = ValueConverter.create(
                            valueDataType,
                            com.quarelia.util.SizeAndTimeFormatter.forLocale(panel.settings.locale),
                            com.quarelia.util.DateFormats.forSettings(panel.settings),
                            panel.settings, df,
                            new ErrorFactory()).convert(panel.currentValue);
                } catch (final ConversionException e) {
                    // Keep the unconverted value; the conversion error is shown
                    // in the status line.
                    conversionError = e;
                }
            }

            panel.valueLabel.setText(panel.renderer.formatValue(panel.currentValue,
                    fm, maxWidth));

            if (conversionError != null) {
                final String formattedValue = panel.valueLabel.getText();

                if (panel.isRowBased()) {
                    panel.setStatus(
                            com.quarelia.util.Messages.format(STRINGS[2],
                                    new Object[] {Integer.valueOf(panel.getSelectedRow() + 1)})
                                    + STRINGS[3]
                                    + conversionError.getMessage(),
                            true);
                } else {
                    panel.setStatus(com.quarelia.util.Messages.get(STRINGS[4])
                            + STRINGS[0]
                            + conversionError.getMessage(), true);
                }
                // Revert cell label
                panel.valueLabel.setText(formattedValue);

                return;
            }
            panel.setStatus(com.quarelia.util.Messages.get(STRINGS[6]),
                    false);
        } catch (final Exception e) {
            if (panel.isRowBased()) {
                panel.setStatus(
                        com.quarelia.util.Messages.format(STRINGS[8],
                                new Object[] {Integer.valueOf(panel.getSelectedRow() + 1)})
                                + STRINGS[0]
                                + e.getMessage(),
                        true);
            } else {
                panel.setStatus(com.quarelia.util.Messages.get(STRINGS[5])
                        + STRINGS[0]
                        + e.getMessage(), true);
            }
            panel.valueLabel.setText(panel.renderer.formatFallback(panel.currentValue,
                    fm, maxWidth));
        }
    }

    void showError(final Throwable exception) {

        // Prevent thread termination exceptions from showing up here
        if (exception instanceof ThreadDeath) {
            throw (ThreadDeath) exception;
        }

        if (exception instanceof DataException) {
            panel.lastError = (DataException) exception;
        }
        final boolean debugMode = com.quarelia.util.AppResources.isDebugMode();
        final com.quarelia.util.ErrorInfo exInfo = com.quarelia.util.ErrorInfo
                .of(exception);
        final boolean ex = exInfo != null && !debugMode;
        if ((debugMode || !(exception instanceof DataException)) && !ex) {
            com.quarelia.util.ErrorLog.report(exception);
        }
        String errMessage = exception.getMessage();
        if (ex) {
            errMessage = exInfo.getUserMessage();
        }
        if (panel.isRowBased()) {
            panel.setStatus(com.quarelia.util.Messages.format(STRINGS[7],
                    new Object[] {Integer.valueOf(panel.getSelectedRow() + 1)}) + STRINGS[0]
                    + errMessage, true);
            // Clear cell
            panel.infoLabel.setText(" ");
            panel.detailPanel.refresh();
            return;
        }

        panel.setStatus(com.quarelia.util.Messages.get(STRINGS[1])
                + STRINGS[0]
                + errMessage, true);
        // Clear cell
        panel.infoLabel.setText(" ");
        panel.detailPanel.refresh();
    }

    String formatValue(final Object obj, final FontMetrics fm,
            final double maxWidth) {
        // No exception (render always return a "reasonable" string, possibly
        // empty)
        if (obj == null) {
            return "";
        }

        if (obj instanceof Number) {
            NumberFormat nf;
            if (panel.displayFormat instanceof NumberFormat) {
                nf = (NumberFormat) panel.displayFormat;
            } else {
                nf = com.quarelia.util.LocaleNumberFormats.getDefault().decimal.get();
            }

            final String formattedNumber = nf.format(obj);

            if (fm != null) {
                final com.quarelia.util.ScientificNumber decobj = new com.quarelia.util.ScientificNumber(
                        (Number) obj);
                if (decobj.exponent >= 0) {
                    // Check the width of the integer part; let NumberFormat do
                    // the rounding, work on formatted number
                    if (fm
                            .stringWidth(com.quarelia.util.TextUtils.format(nf,
                                    Math.rint(((Number) obj).doubleValue()))) > maxWidth) {
                        // Fall back to the scientific format
                        return com.quarelia.util.LocaleNumberFormats.getDefault().scientific.get()
                                .format(obj);
                    }
                }

                if (decobj.exponent < -5) {
                    // Check number of digits
                    if (fm.stringWidth(formattedNumber) > maxWidth) {
                        // Fall back to the scientific format
                        return com.quarelia.util.LocaleNumberFormats.getDefault().scientific.get()
                                .format(obj);
                    }
                }
            }
            return formattedNumber;
        }

        if (obj instanceof Date) {
            if (panel.displayFormat instanceof DateFormat) {
                return panel.displayFormat.format(obj);
            }
            return com.quarelia.util.DateFormats.forSettings(panel.settings)
                    .getDateFormat().format(obj);
        }

        // No exception (render always return a "reasonable" string, possibly
        // empty)
        return com.quarelia.util.ValueFormatter.format6(obj,
                panel.settings);
    }

    String formatFallback(final Object obj, final FontMetrics fm,
            final double maxWidth) {
        try {
            if (obj instanceof Number) {
                final NumberFormat nf = com.quarelia.util.LocaleNumberFormats.getDefault()
                        .decimal.get();
                final String formattedNumber = nf.format(obj);
                if (fm != null && fm.stringWidth(formattedNumber) > maxWidth) {
                    return com.quarelia.util.LocaleNumberFormats.getDefault().scientific.get()
                            .format(obj);
                }
                return formattedNumber;
            }

            // Simple case: Not a Number
            return String.valueOf(obj);
        } catch (final Exception e1) {
            return com.quarelia.util.Messages
                    .get(STRINGS[11]);
        }
    }

    /**
     * Decodes the length-prefixed segments of a packed string into the target
     * array, starting at the given index.
     *
     * @return The index after the last decoded segment.
     */
    private static int unpack(final String packed, final int firstLength, final int key,
            final String[] target, final int start) {
        int count = start;
        int length = firstLength;
        int offset = 0;
        if (packed.length() == 0) return count;
        while (true) {
            final char[] chars = packed.substring(offset, offset + length).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
            }
            target[count++] = new String(chars).intern();
            offset += length;
            if (offset >= packed.length()) {
                return count;
            }
            length = packed.charAt(offset);
            offset++;
        }
    }

    private static int mask(final int index) {
        switch (index % 7) {
            case 0:
                return 4;
            case 1:
                return 114;
            case 2:
                return 20;
            case 3:
                return 41;
            case 4:
                return 81;
            case 5:
                return 44;
            default:
                return 88;
        }
    }
}
