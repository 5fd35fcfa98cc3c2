/*
 * Builds a settings panel with two titled sections above a reset row. The layout section holds a
 * fixed/adaptive radio pair and a ratio slider bound to LayoutMode.ratioProperty. The sub-option
 * section holds three radios, each beside an icon and a label. The fixed/adaptive radios report to
 * separate listener objects, while the three sub-option radios report to actionPerformed, which
 * writes the chosen value into subOptionProperty on the document. refreshSelection copies state
 * from the document's delegate back into the radios, and resetDefaults clears the mode and ratio
 * properties inside one update batch. Message keys, icon names and BorderLayout positions are all
 * read from the strings table.
 */
package com.quarelia.standardviews;

import com.quarelia.DecimalSlider;
import com.quarelia.FontAwareButton2;
import com.quarelia.FontAwareRadioButton;
import com.quarelia.Fonts;
import com.quarelia.IDecimalSlider;
import com.quarelia.BaseLabel;
import com.quarelia.bean.Bean;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;
import com.quarelia.standardviews.common.LayoutMode;
import com.quarelia.pub.SessionView;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class SettingsPanel extends JPanel implements ActionListener {
	/**
	 * Every control in the panel reads and writes properties on this view.
	 */
	private final AlertsPanelView document;

	private JRadioButton fixedRadio;
	private JRadioButton adaptiveRadio;
	private JPanel subPanel;
	private JRadioButton primaryRadio;
	private JRadioButton secondaryRadio;
	private JRadioButton tertiaryRadio;
	
	public SettingsPanel(AlertsPanelView document) {
        this.document = document;
        super.setOpaque(false);
        super.setLayout(new BorderLayout());
        final JPanel content = new JPanel();
        content.setOpaque(false);
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
        // The content column is placed at a BorderLayout position taken from the strings table,
        // and the button row goes at another such position at the end of the constructor.
        super.add(content, strings[7]);
        final JLabel chartLabel = new BaseLabel(Messages.getString(strings[3]) + " "); //$NON-NLS-1$
        final JLabel layoutLabel = new BaseLabel(Messages.getString(strings[10]) + " "); //$NON-NLS-1$
        final JLabel borderLabel = new BaseLabel(Messages.getString(strings[8]));
        chartLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        // Every label in the left column takes the layout label's preferred size, so the
        // right-aligned texts and the radios after them line up in one column.
        chartLabel.setPreferredSize(layoutLabel.getPreferredSize());
        layoutLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        // Pins the layout label at its current preferred size, so later text changes do not resize
        // it relative to the other labels.
        layoutLabel.setPreferredSize(layoutLabel.getPreferredSize());
        borderLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        borderLabel.setPreferredSize(layoutLabel.getPreferredSize());
        final JPanel layoutPanel = new JPanel();
        layoutPanel.setOpaque(false);
        layoutPanel.setLayout(new BoxLayout(layoutPanel, BoxLayout.Y_AXIS));
        // Read before any control is built, and the copy in b decides the flag written back at the
        // end.
        final boolean initializing = ViewSettingsPanel2.isReady();
        final TitledBorder border = BorderFactory.createTitledBorder(Messages.getString(strings[4]));
        border.setTitleFont(Fonts.deriveSize(Font.BOLD));
        layoutPanel.setBorder(border);
        content.add(layoutPanel);
        // Fixed and adaptive share one group, so selecting one clears the other, and the
        // sub-option radios get a separate group below.
        final ButtonGroup radioGroup = new ButtonGroup();
        final JPanel fixedAdaptivePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        fixedAdaptivePanel.setOpaque(false);
        fixedAdaptivePanel.add(chartLabel);
        this.fixedRadio = new FontAwareRadioButton(Messages.getString(strings[12]));
        fixedAdaptivePanel.add(this.fixedRadio);
        this.fixedRadio.setOpaque(false);
        radioGroup.add(this.fixedRadio);
        this.fixedRadio.addActionListener(new ActionRunner(this, this.document));
        this.adaptiveRadio = new FontAwareRadioButton(Messages.getString(strings[1]));
        fixedAdaptivePanel.add(this.adaptiveRadio);
        this.adaptiveRadio.setOpaque(false);
        this.adaptiveRadio.addActionListener(new ViewActionListener(this, this.document));
        radioGroup.add(this.adaptiveRadio);
        layoutPanel.add(fixedAdaptivePanel);
        final JPanel ratioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        ratioPanel.setOpaque(false);
        ratioPanel.add(layoutLabel);
        // The slider writes the ratio property on the document and starts from that property's
        // default value.
        final IDecimalSlider ratioSlider = new DecimalSlider(Messages.getString(strings[13]), this.document, LayoutMode.ratioProperty, 0.0D, 0.5D, 1.0D, "", strings[17], strings[15], LayoutMode.ratioProperty.getDefaultValue().doubleValue()); //$NON-NLS-1$
        ratioSlider.setToolTipText(Messages.getString(strings[14]));
        ratioPanel.add(ratioSlider);
        layoutPanel.add(ratioPanel);
        final boolean b = initializing;
        // Kept as a field because refreshSelection shows it only when the display mode is 2.
        this.subPanel = new JPanel();
        this.subPanel.setOpaque(false);
        this.subPanel.setLayout(new BoxLayout(this.subPanel, BoxLayout.Y_AXIS));
        final TitledBorder subBorder = BorderFactory.createTitledBorder(Messages.getString(strings[9]));
        subBorder.setTitleFont(Fonts.deriveSize(Font.BOLD));
        this.subPanel.setBorder(subBorder);
        content.add(this.subPanel);
        final ButtonGroup subGroup = new ButtonGroup();
        final JPanel primaryPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        primaryPanel.setOpaque(false);
        primaryPanel.add(borderLabel);
        this.primaryRadio = new FontAwareRadioButton();
        this.primaryRadio.setOpaque(false);
        this.primaryRadio.addActionListener(this);
        primaryPanel.add(this.primaryRadio);
        primaryPanel.add(new BaseLabel(IconLoader.getIcon(strings[11])));
        // The option objects supply the label text, and actionPerformed and refreshSelection
        // compare against the same objects' values.
        primaryPanel.add(new BaseLabel(StandardViewPanel3.primaryOption.getLabel()));
        this.subPanel.add(primaryPanel);
        subGroup.add(this.primaryRadio);
        final JPanel secondaryPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        secondaryPanel.setOpaque(false);
        final JLabel spacer2 = new BaseLabel();
        // Spacers the size of the border label keep the second and third radios under the first,
        // which sits after that label.
        spacer2.setPreferredSize(borderLabel.getPreferredSize());
        secondaryPanel.add(spacer2);
        this.secondaryRadio = new FontAwareRadioButton();
        this.secondaryRadio.setOpaque(false);
        this.secondaryRadio.addActionListener(this);
        secondaryPanel.add(this.secondaryRadio);
        secondaryPanel.add(new BaseLabel(IconLoader.getIcon(strings[5])));
        secondaryPanel.add(new BaseLabel(StandardViewPanel3.secondaryOption.getLabel()));
        this.subPanel.add(secondaryPanel);
        subGroup.add(this.secondaryRadio);
        final JPanel tertiaryPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        tertiaryPanel.setOpaque(false);
        final JLabel spacer3 = new BaseLabel();
        spacer3.setPreferredSize(borderLabel.getPreferredSize());
        tertiaryPanel.add(spacer3);
        this.tertiaryRadio = new FontAwareRadioButton();
        this.tertiaryRadio.setOpaque(false);
        this.tertiaryRadio.addActionListener(this);
        tertiaryPanel.add(this.tertiaryRadio);
        tertiaryPanel.add(new BaseLabel(IconLoader.getIcon(strings[2])));
        tertiaryPanel.add(new BaseLabel(StandardViewPanel3.tertiaryOption.getLabel()));
        this.subPanel.add(tertiaryPanel);
        subGroup.add(this.tertiaryRadio);
        final JPanel buttonRow = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonRow.setOpaque(false);
        final JButton resetButton = new FontAwareButton2(Messages.getString(strings[0]));
        resetButton.setOpaque(false);
        resetButton.setToolTipText(Messages.getString(strings[16]));
        // The reset button's listener receives this panel rather than the document.
        resetButton.addActionListener(new ClickListener2(this));
        buttonRow.add(resetButton);
        super.add(buttonRow, strings[6]);
        // The initializing flag changes only when there is no current Bean, and it is set to the
        // opposite of the readiness read at the start.
        if (Bean.getCurrent() == null) {
            ViewSettingsPanel2.setInitializing(!b);
        }
	}
	
    @Override
    public void actionPerformed(final ActionEvent e) {
        // Read on every event, b is true when the panel is not initializing.
        boolean b = !ViewSettingsPanel2.isInitializing();
        if (e.getSource() == this.primaryRadio) {
            StandardViewPanel3.subOptionProperty.setValue(this.document, StandardViewPanel3.primaryOption.getValue());
            // The early return only skips the comparisons below. An event has one source, so at
            // most one branch writes the property, whether initializing or not.
            if (b) {
                return;
            }
        }
        if (e.getSource() == this.secondaryRadio) {
            StandardViewPanel3.subOptionProperty.setValue(this.document, StandardViewPanel3.secondaryOption.getValue());
            if (b) {
                return;
            }
        }
        if (e.getSource() == this.tertiaryRadio) {
            StandardViewPanel3.subOptionProperty.setValue(this.document, StandardViewPanel3.tertiaryOption.getValue());
        }
    }
    
    protected void refreshSelection() {
        // Each radio's selection comes from an equals comparison with the delegate's current
        // value. setSelected fires no ActionEvent, so refreshing does not write back through
        // actionPerformed.
        this.fixedRadio.setSelected(this.document.getDelegate().layoutMode.get().equals(StandardViewPanel3.fixedOption.getValue()));
        this.adaptiveRadio.setSelected(this.document.getDelegate().layoutMode.get().equals(StandardViewPanel3.adaptiveOption.getValue()));
        // The sub-option section shows with display mode 2 and is hidden with any other mode,
        // though its radios are still updated below.
        this.subPanel.setVisible(this.document.getDelegate().displayMode.get().intValue() == 2);
        this.primaryRadio.setSelected(this.document.getDelegate().subOption.get().equals(StandardViewPanel3.primaryOption.getValue()));
        this.secondaryRadio.setSelected(this.document.getDelegate().subOption.get().equals(StandardViewPanel3.secondaryOption.getValue()));
        this.tertiaryRadio.setSelected(this.document.getDelegate().subOption.get().equals(StandardViewPanel3.tertiaryOption.getValue()));
    }
    
    final void resetDefaults() {
        // Both writes happen inside one update batch. The finally block closes the batch even if a
        // write throws, so begin and end always pair up.
        this.document.getSession().getUpdateManager().beginUpdate();
        try {
            // Null is written for the mode and the ratio, and the sub-option property is left as
            // it is.
            LayoutMode.modeProperty.setValue((SessionView)this.document, (String)null);
            LayoutMode.ratioProperty.setValue((SessionView)this.document, (Double)null);
        }
        finally {
        	this.document.getSession().getUpdateManager().endUpdate();
        }
    }
    
	
	
    private static final String[] strings;
    
    // Decodes the encoded string table
    static {
        // Eighteen slots, filled from two blobs in turn.
        final String[] decoded = new String[18];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        int segmentLength = 19;
        int position = -1;
        int mask = 67;
        boolean lastBlob = false;
        if (blob.length() != 0) while (true) {
            position++;
            final char[] chars = blob.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int keyPart;
                switch (index % 7) {
                    case 0:
                        keyPart = 11;
                        break;
                    case 1:
                        keyPart = 66;
                        break;
                    case 2:
                        keyPart = 86;
                        break;
                    case 3:
                        keyPart = 124;
                        break;
                    case 4:
                        keyPart = 120;
                        break;
                    case 5:
                        keyPart = 49;
                        break;
                    default:
                        keyPart = 29;
                        break;
                }
                // Each char is XORed with the current mask combined with a key part that cycles
                // every seven positions, and the mask differs between the two blobs.
                chars[index] = (char) (chars[index] ^ (mask ^ keyPart));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += segmentLength;
            if (position < blobLength) {
                // The char after a segment gives the next segment's length.
                segmentLength = blob.charAt(position);
                continue;
            }
            if (lastBlob) {
                break;
            }
            // When the first blob runs out, decoding restarts on the second with its own first
            // length and mask, and lastBlob ends the loop after that one.
            blob = "";
            blobLength = blob.length();
            segmentLength = 43;
            position = -1;
            mask = 79;
            lastBlob = true;
        }
        strings = decoded;
    }
}
