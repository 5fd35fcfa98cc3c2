package com.quarelia.dm._legacy;

import com.quarelia.BaseDialog;
import com.quarelia.BaseLabel;
import com.quarelia.ComponentUtil;
import com.quarelia.ComponentUtils;
import com.quarelia.DecimalSlider;
import com.quarelia.DelayedRepaintPanel;
import com.quarelia.FontAwareButton;
import com.quarelia.util.Messages;
import com.quarelia.util.ShapeGeometry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;

public class FlowPanelPopup extends BaseDialog implements ActionListener {

    FlowPanel flowPanel;

    /** The view of the model that the popup shows (its document opens in a dialog). */
    final DocumentView view;

    private DecimalSlider slider;

    private FontAwareButton scrollUpButton;

    private FontAwareButton scrollLeftButton;

    private FontAwareButton scrollDownButton;

    private FontAwareButton scrollRightButton;

    private static final String[] STRINGS;

    // decodes the string table
    static {
        String[] decoded = new String[20];
        int index = 0;
        String encoded = "";
        int length = ""
                .length();
        char chunkLength = '\u0005';
        int position = -1;
        if (encoded.length() == 0) STRINGS = decoded;
        else outer: while (true) {
            int key = 23;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int savedMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int limit = charCount;
                char[] buffer = chars;
                int chunkKey = key;
                int state;
                if (charCount <= 1) {
                    state = 0;
                } else {
                    state = 1;
                }
                while (true) {
                    if (state != 0) {
                        int remaining = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = chunkKey;
                        limit = remaining;
                        if (remaining <= charIndex) {
                            String value = new String(buffer).intern();
                            int limitCopy = limit;
                            switch (currentMode) {
                                case 0:
                                    decoded[index++] = value;
                                    if ((position += chunkLength) < length) {
                                        chunkLength = encoded.charAt(position);
                                        break;
                                    }
                                    STRINGS = decoded;
                                    break outer;
                                default:
                                    decoded[index++] = value;
                                    if ((position += chunkLength) < length) {
                                        chunkLength = encoded.charAt(position);
                                        continue outer;
                                    }
                                    encoded = "";
                                    length = ""
                                            .length();
                                    chunkLength = '\t';
                                    position = -1;
                                    break;
                            }
                            key = 9;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        state = 0;
                        continue;
                    }
                    int keyValue = chunkKey;
                    char[] source = buffer;
                    int sourceIndex = charIndex;
                    while (true) {
                        char[] target = source;
                        int targetIndex = sourceIndex;
                        int mixKey = keyValue;
                        char ch = source[sourceIndex];
                        int salt;
                        switch (charIndex % 7) {
                            case 0:
                                salt = 108;
                                break;
                            case 1:
                                salt = 120;
                                break;
                            case 2:
                                salt = 25;
                                break;
                            case 3:
                                salt = 9;
                                break;
                            case 4:
                                salt = 97;
                                break;
                            case 5:
                                salt = 102;
                                break;
                            default:
                                salt = 124;
                                break;
                        }
                        target[targetIndex] = (char) (ch ^ (mixKey ^ salt));
                        charIndex++;
                        if (chunkKey != 0) {
                            state = 1;
                            break;
                        }
                        keyValue = chunkKey;
                        source = buffer;
                        sourceIndex = chunkKey;
                    }
                }
            }
        }
    }

    public FlowPanelPopup(final Frame parent, final FlowPanel newFlowPanel) {
        super(parent, Messages.getString(STRINGS[18]), false);
        flowPanel = newFlowPanel;
        view = newFlowPanel.getConfig();
        buildLayout();
    }

    public FlowPanelPopup(final Dialog parent, final FlowPanel newFlowPanel) {
        super(parent, Messages.getString(STRINGS[8]), false);
        flowPanel = newFlowPanel;
        view = newFlowPanel.getConfig();
        buildLayout();
    }

    private void buildLayout() {
        flowPanel.addHierarchyBoundsListener(new AncestorBoundsListener(this));
        flowPanel.addComponentListener(new ComponentChangeListener(this));

        setFocusableWindowState(false);

        setUndecorated(true);
        final JPanel mainPanel = new JPanel(new BorderLayout(0, 0));
        mainPanel.setBackground(Color.white);
        mainPanel.setBorder(BorderFactory.createLineBorder(Color.gray));
        final Container contentPane = getContentPane();
        contentPane.add(mainPanel, STRINGS[2]);
        setContentPane(mainPanel);

        // title
        final JPanel titleBar = new JPanel(new BorderLayout());
        titleBar.setBackground(new Color(0xD0D0F0));
        final JPanel titleBarLeft = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        titleBarLeft.setBackground(titleBar.getBackground());
        final BaseLabel titleLabel = new BaseLabel(Messages.getString(STRINGS[18]));
        titleLabel.setBackground(Color.white);
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        titleBarLeft.add(titleLabel);
        final JLabel rightLabel = new BaseLabel(STRINGS[6]);
        rightLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        rightLabel.setVisible(false);
        titleBarLeft.add(rightLabel);
        titleBar.add(titleBarLeft, STRINGS[12]);
        final FontAwareButton openInDialogButton = new FontAwareButton(null, STRINGS[15], Messages.getString(STRINGS[11]));
        openInDialogButton.addActionListener(new ActionRelay(this));
        openInDialogButton.setAuxVisible(false);
        titleBar.add(openInDialogButton, STRINGS[9]);
        mainPanel.add(titleBar, STRINGS[7]);

        // chart
        final JPanel chartPanel = new JPanel(new BorderLayout());
        chartPanel.setOpaque(false);
        chartPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, Color.GRAY));
        chartPanel.add(flowPanel.getCanvas());
        mainPanel.add(chartPanel, STRINGS[12]);

        final JPanel controlPanel = new JPanel(new BorderLayout());
        controlPanel.setOpaque(false);
        mainPanel.add(controlPanel, STRINGS[1]);

        slider = LegacyDataManagerView.createSlider(flowPanel.getConfig());
        slider.setValueAndRefresh(100);
        controlPanel.add(slider, STRINGS[0]);

        final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        buttonPanel.setOpaque(true);
        buttonPanel.setBackground(Color.white);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 1, 1, 1));
        scrollLeftButton = new FontAwareButton(null, STRINGS[16], Messages.getString(STRINGS[19]));
        scrollLeftButton.addActionListener(this);
        buttonPanel.add(scrollLeftButton);
        scrollRightButton = new FontAwareButton(null, STRINGS[14], Messages.getString(STRINGS[10]));
        scrollRightButton.addActionListener(this);
        buttonPanel.add(scrollRightButton);
        scrollUpButton = new FontAwareButton(null, STRINGS[13], Messages.getString(STRINGS[5]));
        scrollUpButton.addActionListener(this);
        buttonPanel.add(scrollUpButton);
        scrollDownButton = new FontAwareButton(null, STRINGS[4], Messages.getString(STRINGS[17]));
        scrollDownButton.addActionListener(this);
        buttonPanel.add(scrollDownButton);
        scrollLeftButton.setMarginAll(5);
        scrollRightButton.setMarginAll(5);
        scrollUpButton.setMarginAll(5);
        scrollDownButton.setMarginAll(5);
        controlPanel.add(buttonPanel, STRINGS[3]);

        // drag functionality
        final Point mouseOffset = new Point();
        ComponentUtils.addInputListener((Component) titleBar, (MouseInputListener) new PanelDragListener2(this, mouseOffset, titleBar, rightLabel));
        ComponentUtils.addMouseListener(rightLabel, new HideOnReleaseListener(this, rightLabel));
    }

    @Override
    public void setVisible(final boolean b) {
        super.setVisible(b);
        updateLocation();
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        final String[] strings = FlowPanel.getStrings();
        final int offset = 100;
        final Rectangle bounds = ComponentUtil.getVisibleBounds(flowPanel);
        if (e.getSource() == scrollUpButton) {
            bounds.setLocation(bounds.x, bounds.y - offset);
            if (strings == null) {
                ShapeGeometry.moveInside(bounds, flowPanel.getCanvas().getContentBounds());
                flowPanel.scrollRectToVisible(bounds);
                return;
            }
        }
        if (e.getSource() == scrollDownButton) {
            bounds.setLocation(bounds.x, bounds.y + offset);
            if (strings == null) {
                ShapeGeometry.moveInside(bounds, flowPanel.getCanvas().getContentBounds());
                flowPanel.scrollRectToVisible(bounds);
                return;
            }
        }
        if (e.getSource() == scrollLeftButton) {
            bounds.setLocation(bounds.x - offset, bounds.y);
            if (strings == null) {
                ShapeGeometry.moveInside(bounds, flowPanel.getCanvas().getContentBounds());
                flowPanel.scrollRectToVisible(bounds);
                return;
            }
        }
        if (e.getSource() == scrollRightButton)
            bounds.setLocation(bounds.x + offset, bounds.y);
        ShapeGeometry.moveInside(bounds, flowPanel.getCanvas().getContentBounds());
        flowPanel.scrollRectToVisible(bounds);
    }

    boolean suppressLayout = false;

    void updateLocation() {
        if (suppressLayout)
            return;

        if (!isShowing())
            return; // only if visible

        pack();
        setLocation(computeLocation());
    }

    final Point computeLocation() {
        final int x, y;
        final Point p = new Point(flowPanel.model.getWidth() - 1, 0);
        SwingUtilities.convertPointToScreen(p, flowPanel.model);

        final GraphicsConfiguration gc = DelayedRepaintPanel.getGraphicsConfigAt(p);
        final Rectangle screenBounds = DelayedRepaintPanel.getScreenBounds(gc);

        x = Math.min(p.x, screenBounds.x + screenBounds.width - getWidth());
        y = p.y;
        return new Point(x, y);
    }

}
