package com.quarelia.util;

import com.quarelia.DebugFlags3;
import com.quarelia.AppInfo;
import com.quarelia.BaseLabel;
import com.quarelia.Clipboard3;
import com.quarelia.ComponentUtil;
import com.quarelia.FeatureGuard;
import com.quarelia.FontAwareButton2;
import com.quarelia.MessageDialogs;
import com.quarelia.ManagedTextArea;
import com.quarelia.OptionsGrid;
import com.quarelia.PlainButton;
import com.quarelia.KeyValueStore;
import com.quarelia.ScrollPaneWithFont;
import com.quarelia.Settings3;
import com.quarelia.StringGridBagLayout;
import com.quarelia.ThemedCheckBox;
import com.quarelia.UiColors;
import com.quarelia.UiFonts;
import com.quarelia.WindowPositioner;
import com.quarelia.bean.Bean;
import com.quarelia.pub.KeyBindings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.RepaintManager;
import javax.swing.RootPaneContainer;
import javax.swing.border.TitledBorder;

public class BugReportPanel extends JPanel {

    private final JEditorPane infoEditor = new FixedWidthScrollable(this);
    private final JScrollPane infoScroll;

    private final JPanel optionsPanel;
    private final JCheckBox logCheckBox, detailsCheckBox;
    private final JPanel detailsPanel;
    String detailsText;
    private final JEditorPane detailsPane;
    private final JScrollPane detailsScroll;
    private final JButton viewLogButton;

    static RepaintManager previousRepaintManager;

    private final JPanel formPanel;
    private final JLabel nameLabel;
    private final JTextField nameField;
    private final JLabel emailLabel;
    private final JTextField emailField;
    private final JLabel subjectLabel;
    private final JTextField subjectField;
    private final JLabel descriptionLabel;
    final JTextArea descriptionArea;
    private final JScrollPane descriptionScroll;

    public static final String SEND_FILE_DEFAULT_KEY = "BH_SEND_FILE_DEFAULT";
    public static final String SCRAMBLE_FILE_DEFAULT_KEY = "BH_SCRAMBLE_FILE_DEFAULT";
    public static final String SEND_SCREENSHOT_DEFAULT_KEY = "BH_SEND_SCREENSHOT_DEFAULT";

    private PlainButton attachButton;
    private boolean canAttach;
    private boolean canSend;
    private boolean sendFileDefault;
    private boolean scrambleFileDefault;
    private boolean sendScreenshotDefault;
    final JCheckBox sendFileCheck, scrambleFileCheck, sendScreenshotCheck;
    private final JCheckBox obscureScreenshotCheck;

    final JCheckBox reportCheck, noReportCheck;
    private final JCheckBox privacyCheck;
    String sourceText;
    ErrorReporter2 reportData;
    final JButton sendButton, cancelButton;
    private boolean suppressSend;
    final Window window;


    private static int[] flags = null;

    private static final String[] strings;

    static {
        // Decodes the string table from two encoded blocks, each with its own key.
        String[] table = new String[116];
        int count = 0;
        setFlags(null);
        String[] blocks = {"", ""};
        int[] keys = {25, 78};
        for (int block = 0; block < blocks.length; block++) {
            String source = blocks[block];
            int key = keys[block];
            char chunkLength = '\u0003';
            int position = -1;
            while (!source.isEmpty()) {
                position++;
                char[] chars = source.substring(position, position + chunkLength).toCharArray();
                int j = 0;
                do {
                    int mask;
                    switch (j % 7) {
                        case 0:
                            mask = 17;
                            break;
                        case 1:
                            mask = 112;
                            break;
                        case 2:
                            mask = 69;
                            break;
                        case 3:
                            mask = 53;
                            break;
                        case 4:
                            mask = 63;
                            break;
                        case 5:
                            mask = 87;
                            break;
                        default:
                            mask = 122;
                            break;
                    }
                    chars[j] = (char) (chars[j] ^ (key ^ mask));
                    j++;
                } while (j < chars.length);
                table[count++] = new String(chars).intern();
                position += chunkLength;
                if (position >= source.length()) {
                    break;
                }
                chunkLength = source.charAt(position);
            }
        }
        strings = table;
    }

    public static void setFlags(int[] flags) {
       BugReportPanel.flags = flags;
    }
    public static int[] getFlags() {
       return flags;
    }

    void setReportData(ErrorReporter2 reportData, String source) {
        this.reportData = reportData;
        this.sourceText = source != null ? source : "";
        setDetails(source);
    }

    Window getWindow() {
        return window;
    }

    BugReportPanel() {

        infoEditor.setOpaque(false);
        infoEditor.setContentType(strings[98]);
        infoEditor.setEditable(false);
        infoEditor.setBorder(BorderFactory.createEmptyBorder());
        infoEditor.addHyperlinkListener(LinkHandler.hyperlinkListener);
        infoScroll = new ScrollPaneWithFont(infoEditor);
        infoScroll.getViewport().setOpaque(false);
        infoScroll.setBorder(BorderFactory.createEmptyBorder());
        infoScroll.setOpaque(false);
        infoScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        optionsPanel = new JPanel(new StringGridBagLayout());
        optionsPanel.setOpaque(false);
        logCheckBox = new ThemedCheckBox(Messages.getString(strings[92]), true);
        logCheckBox.setOpaque(false);
        detailsCheckBox = new ThemedCheckBox(Messages.getString(strings[19]), true);
        detailsCheckBox.setOpaque(false);
        detailsCheckBox.addItemListener(new ItemChangeListener(this));

        int[] currentFlags = getFlags();

        detailsPanel = new JPanel(new GridBagLayout());
        detailsPanel.setOpaque(false);
        detailsPane = new FixedWidthScrollable(this);
        detailsPane.addHyperlinkListener(LinkHandler.hyperlinkListener);
        detailsScroll = new FixedHeightScrollPane(detailsPane);
        detailsScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        viewLogButton = new FontAwareButton2(Messages.getString(strings[34]));

        detailsPane.setContentType(strings[98]);
        detailsPane.setEditable(false);
        detailsPane.setBorder(BorderFactory.createEmptyBorder());
        detailsScroll.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY), BorderFactory.createEmptyBorder(1, 1, 1, 1)));
        detailsPane.setOpaque(false);
        detailsScroll.setOpaque(false);
        detailsScroll.getViewport().setOpaque(false);

        viewLogButton.addActionListener(new CopyTextListener(this));
        viewLogButton.setVisible(Clipboard3.isAvailable());
        viewLogButton.setOpaque(false);

        formPanel = new JPanel();
        formPanel.setOpaque(false);
        formPanel.setLayout(new StringGridBagLayout());
        formPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.GRAY), Messages.getString(strings[42]), TitledBorder.LEADING, TitledBorder.TOP, UiFonts.getFont(1)));
        nameLabel = new BaseLabel(Messages.getString(strings[95]) + "");
        nameField = new FixedSizePanel(this, 30);
        emailLabel = new BaseLabel(Messages.getString(strings[72]) + "");
        emailField = new PreferredSizePanel(this, 30);
        subjectLabel = new BaseLabel(Messages.getString(strings[52]) + "");
        subjectField = new PreferredSizePanel2(this, 30);

        String descr = Messages.getString(strings[48]);
        String opt = Messages.getString(strings[108]);
        descriptionLabel = new MarkableLabel(this, strings[115] + descr + strings[79] + opt);

        descriptionArea = new ManagedTextArea();
        descriptionScroll = new ScrollPaneWithFont(descriptionArea);

        nameLabel.setLabelFor(nameField);
        emailLabel.setLabelFor(emailField);
        subjectLabel.setLabelFor(subjectField);
        descriptionLabel.setLabelFor(descriptionArea);

        descriptionScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        descriptionArea.setBorder(BorderFactory.createEmptyBorder());
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setRows(6);
        descriptionScroll.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY), BorderFactory.createEmptyBorder(1, 1, 1, 1)));
        descriptionScroll.setBackground(Color.white);
        descriptionScroll.getViewport().setBackground(Color.white);

        attachButton = new PlainButton(Messages.getString(strings[53]));
        attachButton.setToolTipText(Messages.getString(strings[4]));
        attachButton.addActionListener(new OptionsSaveListener(this));

        canAttach = false;
        canSend = false;
        sendFileDefault = KeyValueStore.getBoolean(strings[75], false);
        scrambleFileDefault = KeyValueStore.getBoolean(strings[85], false);
        sendScreenshotDefault = KeyValueStore.getBoolean(strings[113], false);

        sendFileCheck = new ThemedCheckBox(Messages.getString(strings[86]), sendFileDefault);
        sendFileCheck.setOpaque(false);
        sendFileCheck.addItemListener(new EnabledToggleListener(this));
        scrambleFileCheck = new ThemedCheckBox(Messages.getString(strings[106]), scrambleFileDefault);
        scrambleFileCheck.setOpaque(false);
        sendScreenshotCheck = new ThemedCheckBox(Messages.getString(strings[112]), sendScreenshotDefault);
        sendScreenshotCheck.setOpaque(false);
        sendScreenshotCheck.setToolTipText(Messages.getString(strings[13]));
        sendScreenshotCheck.addItemListener(new ItemStateForwarder(this));

        String head = strings[0];
        String obscureStr = Messages.getString(strings[70]);
        obscureScreenshotCheck = new ThemedCheckBox(head + obscureStr, FeatureGuard.isPrimaryFlagSet());
        obscureScreenshotCheck.setOpaque(false);
        obscureScreenshotCheck.setMargin(new Insets(0, 20, 0, 0));
        obscureScreenshotCheck.setToolTipText(Messages.getString(strings[61]));

        reportCheck = new ThemedCheckBox(Messages.getString(strings[88]), true);
        reportCheck.setOpaque(false);
        reportCheck.addItemListener(new DeselectOnSelectListener(this));
        noReportCheck = new ThemedCheckBox(Messages.getString(strings[58]), true);
        noReportCheck.setOpaque(false);
        noReportCheck.addItemListener(new SelectionListener(this));
        privacyCheck = new ThemedCheckBox(Messages.format(strings[45], new Object[]{AppInfo.getProductName()}), false);
        privacyCheck.setOpaque(false);

        sourceText = null;
        reportData = null;

        sendButton = new FontAwareButton2(Messages.getLabel(strings[57]));
        sendButton.setOpaque(false);
        sendButton.setForeground(UiColors.POSITIVE);
        sendButton.setFont(sendButton.getFont().deriveFont(Font.BOLD));
        sendButton.addActionListener(new ConfirmListener(this));
        cancelButton = new FontAwareButton2(Messages.getLabel(strings[36]));
        cancelButton.setOpaque(false);
        cancelButton.setForeground(UiColors.NEGATIVE);
        cancelButton.setFont(cancelButton.getFont().deriveFont(Font.BOLD));
        cancelButton.addActionListener(new DialogCloseListener(this));
        suppressSend = false;

        Frame owner = JOptionPane.getRootFrame();
        if (owner == null) {
            window = new MainFrame(this);
            if (currentFlags == null) {
                buildLayout();
                return;
            }
            Bean.launch(new String[4]);
        } else {
            window = owner instanceof Frame
                ? new RepaintManagerFix2(this, owner, false)
                : new RepaintManagerFix2(this, (Dialog) (Object) owner, false);
        }
        buildLayout();
    }

    BugReportPanel(Component parent) {

        infoEditor.setOpaque(false);
        infoEditor.setContentType(strings[84]);
        infoEditor.setEditable(false);
        infoEditor.setBorder(BorderFactory.createEmptyBorder());
        infoEditor.addHyperlinkListener(LinkHandler.hyperlinkListener);
        infoScroll = new ScrollPaneWithFont(infoEditor);
        infoScroll.getViewport().setOpaque(false);
        infoScroll.setBorder(BorderFactory.createEmptyBorder());
        infoScroll.setOpaque(false);
        infoScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        optionsPanel = new JPanel(new StringGridBagLayout());
        optionsPanel.setOpaque(false);
        logCheckBox = new ThemedCheckBox(Messages.getString(strings[23]), true);
        logCheckBox.setOpaque(false);
        detailsCheckBox = new ThemedCheckBox(Messages.getString(strings[33]), true);
        detailsCheckBox.setOpaque(false);
        detailsCheckBox.addItemListener(new ItemChangeListener(this));

        detailsPanel = new JPanel(new GridBagLayout());
        detailsPanel.setOpaque(false);
        detailsPane = new FixedWidthScrollable(this);
        detailsPane.addHyperlinkListener(LinkHandler.hyperlinkListener);
        detailsScroll = new FixedHeightScrollPane(detailsPane);
        detailsScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        viewLogButton = new FontAwareButton2(Messages.getString(strings[10]));

        detailsPane.setContentType(strings[98]);
        detailsPane.setEditable(false);
        detailsPane.setBorder(BorderFactory.createEmptyBorder());
        detailsScroll.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY), BorderFactory.createEmptyBorder(1, 1, 1, 1)));
        detailsPane.setOpaque(false);
        detailsScroll.setOpaque(false);
        detailsScroll.getViewport().setOpaque(false);

        viewLogButton.addActionListener(new CopyTextListener(this));
        viewLogButton.setVisible(Clipboard3.isAvailable());
        viewLogButton.setOpaque(false);

        formPanel = new JPanel();
        formPanel.setOpaque(false);
        formPanel.setLayout(new StringGridBagLayout());
        formPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.GRAY), Messages.getString(strings[41]), TitledBorder.LEADING, TitledBorder.TOP, UiFonts.getFont(1)));
        nameLabel = new BaseLabel(Messages.getString(strings[81]) + "");
        nameField = new FixedSizePanel(this, 30);
        emailLabel = new BaseLabel(Messages.getString(strings[78]) + "");
        emailField = new PreferredSizePanel(this, 30);
        subjectLabel = new BaseLabel(Messages.getString(strings[82]) + "");
        subjectField = new PreferredSizePanel2(this, 30);

        String descr = Messages.getString(strings[31]);
        String opt = Messages.getString(strings[91]);
        descriptionLabel = new MarkableLabel(this, strings[20] + descr + strings[90] + opt);

        descriptionArea = new ManagedTextArea();
        descriptionScroll = new ScrollPaneWithFont(descriptionArea);

        nameLabel.setLabelFor(nameField);
        emailLabel.setLabelFor(emailField);
        subjectLabel.setLabelFor(subjectField);
        descriptionLabel.setLabelFor(descriptionArea);

        descriptionScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        descriptionArea.setBorder(BorderFactory.createEmptyBorder());
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setRows(6);
        descriptionScroll.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY), BorderFactory.createEmptyBorder(1, 1, 1, 1)));
        descriptionScroll.setBackground(Color.white);
        descriptionScroll.getViewport().setBackground(Color.white);

        attachButton = new PlainButton(Messages.getString(strings[7]));
        attachButton.setToolTipText(Messages.getString(strings[64]));
        attachButton.addActionListener(new OptionsSaveListener(this));

        canAttach = false;
        canSend = false;
        sendFileDefault = KeyValueStore.getBoolean(strings[43], false);
        scrambleFileDefault = KeyValueStore.getBoolean(strings[105], false);
        sendScreenshotDefault = KeyValueStore.getBoolean(strings[27], false);

        sendFileCheck = new ThemedCheckBox(Messages.getString(strings[49]), sendFileDefault);
        sendFileCheck.setOpaque(false);
        sendFileCheck.addItemListener(new EnabledToggleListener(this));
        scrambleFileCheck = new ThemedCheckBox(Messages.getString(strings[111]), scrambleFileDefault);
        scrambleFileCheck.setOpaque(false);
        sendScreenshotCheck = new ThemedCheckBox(Messages.getString(strings[56]), sendScreenshotDefault);
        sendScreenshotCheck.setOpaque(false);
        sendScreenshotCheck.setToolTipText(Messages.getString(strings[93]));
        sendScreenshotCheck.addItemListener(new ItemStateForwarder(this));

        String head = strings[94];
        String obscureStr = Messages.getString(strings[101]);
        obscureScreenshotCheck = new ThemedCheckBox(head + obscureStr, FeatureGuard.isPrimaryFlagSet());
        obscureScreenshotCheck.setOpaque(false);
        obscureScreenshotCheck.setMargin(new Insets(0, 20, 0, 0));
        obscureScreenshotCheck.setToolTipText(Messages.getString(strings[37]));

        reportCheck = new ThemedCheckBox(Messages.getString(strings[38]), true);
        reportCheck.setOpaque(false);
        reportCheck.addItemListener(new DeselectOnSelectListener(this));
        noReportCheck = new ThemedCheckBox(Messages.getString(strings[97]), true);
        noReportCheck.setOpaque(false);
        noReportCheck.addItemListener(new SelectionListener(this));
        privacyCheck = new ThemedCheckBox(Messages.format(strings[25], new Object[]{AppInfo.getProductName()}), false);
        privacyCheck.setOpaque(false);

        sourceText = null;
        reportData = null;

        sendButton = new FontAwareButton2(Messages.getLabel(strings[69]));
        sendButton.setOpaque(false);
        sendButton.setForeground(UiColors.POSITIVE);
        sendButton.setFont(sendButton.getFont().deriveFont(Font.BOLD));
        sendButton.addActionListener(new ConfirmListener(this));
        cancelButton = new FontAwareButton2(Messages.getLabel(strings[36]));
        cancelButton.setOpaque(false);
        cancelButton.setForeground(UiColors.NEGATIVE);
        cancelButton.setFont(cancelButton.getFont().deriveFont(Font.BOLD));
        cancelButton.addActionListener(new DialogCloseListener(this));
        suppressSend = false;

        Window w;
        w = WindowPositioner.getWindowOf(parent);
        this.window = w instanceof Frame
            ? new RepaintManagerFix2(this, (Frame) w, true)
            : new RepaintManagerFix2(this, (Dialog) w, true);

        buildLayout();
    }

    @Override
    protected void paintComponent(Graphics g) {
        GradientPaint gp = new GradientPaint(0, 0, new Color(236, 240, 246), 0.0f, getHeight(), new Color(222, 228, 239));
        Graphics2D g2d = (Graphics2D) g;
        g2d.setPaint(gp);
        ColorUtil.refreshPaint(g2d);
        g2d.fill(new Rectangle(getSize()));
    }

    private void buildLayout() {
        ((RootPaneContainer) this.window).setContentPane(this);
        window.addWindowListener(new ShapeRecord(this));

        GridBagConstraints gridbag = new GridBagConstraints(
                0, GridBagConstraints.RELATIVE, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(1, 1, 1, 1), 0, 0);
        JPanel butts = new JPanel(new GridBagLayout());
        butts.setOpaque(false);
        gridbag.weighty = 0.2;
        gridbag.weightx = 1.0;
        gridbag.anchor = GridBagConstraints.CENTER;
        gridbag.fill = GridBagConstraints.BOTH;
        setLayout(new GridBagLayout());
        add(butts, gridbag);

        addInfoPane(gridbag, butts);
        addSendOptions(gridbag, butts);
        addDetailsSection(gridbag);
        addFormFields(gridbag);
        addOptionsSection(gridbag);
        addButtonRow(gridbag);

        resetForm();
        updateButtons();
        updateDetailsVisibility();

        String actionName = strings[99];
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
            .put(KeyBindings.INSTANCE.escapeKey, actionName);
        getRootPane().getActionMap().put(actionName, new CancelAction(this, actionName));
    }

    final void installRepaintManager() {
        try {
            RepaintManager current = RepaintManager.currentManager(window);
            if (current instanceof RootPaneRepaintManager) {
                return;
            }
            try {
                if (previousRepaintManager == null) {
                    previousRepaintManager = current;
                }
            } catch (Throwable e3) {
                throw passThrough(e3);
            }
            RepaintManager.setCurrentManager(new RootPaneRepaintManager());
        } catch (Throwable e) {
            System.err.println(strings[50]);
            e.printStackTrace();
        }
    }

    final void restoreRepaintManager() {
        EventQueue.invokeLater(new RepaintManagerFix(this));
    }

    public static boolean isAnyFrameShowing() {
        int[] currentFlags = getFlags();
        for (Frame frame : Frame.getFrames()) {
            if (isWindowShowing(frame)) {
                return true;
            }
            if (currentFlags != null) {
                break;
            }
        }
        return false;
    }

    static boolean isWindowShowing(Window w) {
        int[] currentFlags = getFlags();
        if (isOwnWindow(w)) {
            return w.isVisible();
        }
        for (Window owned : w.getOwnedWindows()) {
            if (isWindowShowing(owned)) {
                return true;
            }
            if (currentFlags != null) {
                break;
            }
        }
        return false;
    }

    public static boolean isOwnWindow(Window w) {
        return w instanceof MainFrame || w instanceof RepaintManagerFix2;
    }

    void addButtonRow(GridBagConstraints gridbag) {
        gridbag.insets.top = 1;
        JPanel panel = new JPanel(new StringGridBagLayout());
        panel.setOpaque(false);
        panel.add(privacyCheck, strings[114]);
        panel.add(Box.createGlue(), strings[60]);
        if (TempFileCache.isAvailable()) {
            panel.add(noReportCheck, strings[74]);
        }
        panel.add(reportCheck, strings[9]);
        panel.add(sendButton, strings[76]);
        panel.add(cancelButton, strings[5]);
        add(panel, gridbag);
    }

    void addOptionsSection(GridBagConstraints gridbag) {
        gridbag.insets.top = 1;
        OptionsGrid options = new OptionsGrid();
        options.setOpaque(false);
        options.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.GRAY), Messages.getString(strings[32]), TitledBorder.LEADING, TitledBorder.TOP, UiFonts.getFont(1)));

        String head = strings[15];
        String tail = strings[24];
        options.addNote(head + Messages.getString(tail), 400);
        options.addPair(sendFileCheck, scrambleFileCheck);
        options.addPair(sendScreenshotCheck, attachButton);
        if (isLogAvailable()) {
            options.addSingle(obscureScreenshotCheck);
        }
        options.finish();
        add(options, gridbag);
    }

    void addSendOptions(GridBagConstraints gridbag, JPanel panel) {
        gridbag.insets.bottom = 1;
        gridbag.anchor = GridBagConstraints.EAST;
        gridbag.fill = GridBagConstraints.BOTH;
        gridbag.weighty = 0.0;
        gridbag.weightx = 1.0;
        optionsPanel.add(detailsCheckBox, strings[62]);
        optionsPanel.add(Box.createGlue(), strings[54]);
        optionsPanel.add(logCheckBox, strings[44]);
        panel.add(optionsPanel, gridbag);
    }

    void addInfoPane(GridBagConstraints gridbag, JPanel panel) {
        gridbag.weighty = 0.2;
        gridbag.weightx = 1.0;
        gridbag.insets.bottom = 10;
        panel.add(infoScroll, gridbag);
    }

    private void addDetailsSection(GridBagConstraints gridbag) {
        int anchor = gridbag.anchor;
        int fill = gridbag.fill;
        add(detailsPanel, gridbag);
        gridbag.anchor = GridBagConstraints.EAST;
        gridbag.fill = GridBagConstraints.BOTH;
        gridbag.weighty = 1.0;
        gridbag.weightx = 1.0;
        detailsPanel.add(detailsScroll, gridbag);
        gridbag.fill = GridBagConstraints.NONE;
        gridbag.weighty = 0.0;
        detailsPanel.add(viewLogButton, gridbag);
        gridbag.anchor = anchor;
        gridbag.fill = fill;
    }

    private void addFormFields(GridBagConstraints gridbag) {
        formPanel.add(nameLabel, strings[26]);
        formPanel.add(nameField, strings[80]);
        formPanel.add(emailLabel, strings[89]);
        formPanel.add(emailField, strings[11]);
        formPanel.add(subjectLabel, strings[89]);
        formPanel.add(subjectField, strings[11]);
        formPanel.add(descriptionLabel, strings[77]);
        formPanel.add(descriptionScroll, strings[17]);

        FieldChangeListener fieldListener = new FieldChangeListener(this);
        ComponentUtil.attachListener(descriptionArea, true, fieldListener);
        ComponentUtil.attachListener(emailField, false, fieldListener);
        ComponentUtil.attachListener(subjectField, false, fieldListener);
        ComponentUtil.attachListener(nameField, false, fieldListener);
        gridbag.insets.bottom = 1;
        gridbag.weighty = 1.0;
        gridbag.insets.top = 10;
        add(formPanel, gridbag);
    }

    final void updateDetailsVisibility() {
        detailsPanel.setVisible(detailsCheckBox.isSelected());
        detailsCheckBox.setText(detailsCheckBox.isSelected() ? Messages.getString(strings[51]) : Messages.getString(strings[19]));
        detailsCheckBox.setFont(detailsCheckBox.getFont().deriveFont(detailsCheckBox.isSelected() ? Font.BOLD : Font.PLAIN));
        packWindow();
    }

    final void updateButtons() {
        boolean shown = reportCheck.isSelected() || noReportCheck.isSelected();
        formPanel.setVisible(shown);
        sendButton.setVisible(shown);
        cancelButton.setText(shown ? Messages.getLabel(strings[12]) : Messages.getLabel(strings[21]));
        cancelButton.setForeground(shown ? UiColors.NEGATIVE : UiColors.NEUTRAL);
        sendButton.setText(reportCheck.isSelected() ? Messages.getString(strings[29]) : Messages.getString(strings[6]));
        updateCheckStates();
        packWindow();
    }

    void packWindow() {
        this.window.pack();
    }

    public void setAttachmentsEnabled(boolean canAttach, boolean canSend) {
        this.canAttach = canAttach;
        this.canSend = canSend;
        updateCheckStates();
    }

    void updateCheckStates() {
        boolean sendNow, attachNow;
        sendNow = canAttach;
        attachNow = canSend;
        if (noReportCheck.isSelected()) {
            sendNow = false;
            attachNow = false;
        }
        sendFileCheck.setEnabled(attachNow);
        scrambleFileCheck.setEnabled(attachNow && sendFileCheck.isSelected());
        sendScreenshotCheck.setEnabled(sendNow);
        sendFileCheck.setSelected(sendFileDefault && attachNow);
        scrambleFileCheck.setSelected(scrambleFileDefault && attachNow);
        sendScreenshotCheck.setSelected(sendScreenshotDefault && sendNow);
        updateScreenshotOption();
        attachButton.setEnabled(sendNow || attachNow);
        packWindow();
    }

    final void updateScreenshotOption() {
        obscureScreenshotCheck.setEnabled(sendScreenshotCheck.isEnabled() && sendScreenshotCheck.isSelected());
    }

    boolean validateInput() {
        int[] currentFlags = getFlags();
        if (isNoReportSelected() || isReportEnabled()) {
            String email2 = emailField.getText().trim();
            while (email2.length() == 0) {
                String fn = Messages.getString(strings[47]);
                String supportEmail = AppInfo.getSupportContact();
                String mailto = Messages.format(strings[63], new Object[]{supportEmail});
                String text = strings[102] + fn + strings[100] + mailto;
                String email3 = JOptionPane.showInputDialog(this,
                    text,
                    Messages.getString(strings[22]),
                    JOptionPane.QUESTION_MESSAGE);
                if (email3 == null) {
                    return false;
                }
                email2 = email3.trim();
                if (currentFlags != null) {
                    break;
                }
            }
            emailField.setText(email2);
            return true;
        }
        return true;
    }

    void resetForm() {
        setMessage(Messages.getString(strings[1]), Messages.getString(strings[28]), true);
        detailsCheckBox.setSelected(false);
        setFormVisible(false);
        setPrivacySelected(false);
        descriptionArea.setText("");
        suppressSend = false;
    }

    void setMessage(String actionText, String userMessage, boolean showAuthInfo) {
        String authInfo = "";
        if (showAuthInfo) {
            String fontFamily = UiFonts.getFamily();

            String authText = Messages.getString(strings[2]);
            String format2 = strings[104];

            String h = Message2.INSTANCE.getValue();
            String s = strings[8];
            String s2 = s + h + strings[30];
            String format3 = Messages.format(format2, new Object[]{s2});

            String s3 = strings[68];
            String s4 = s3 + fontFamily + strings[73];
            String s5 = s4 + authText + " " + format3;
            authInfo = s5 + strings[16];
        }

        String headFamily = UiFonts.getFamily();
        String s01 = strings[40];
        String bodyFamily = UiFonts.getFamily();
        String s02 = s01 + headFamily + strings[39];
        String s03 = s02 + actionText + strings[83];
        String s04 = s03 + bodyFamily + strings[3];
        String s05 = s04 + userMessage + strings[59];
        String s06 = s05 + authInfo;
        String text = s06 + strings[87];
        infoEditor.setText(text);
    }

    void setDetails(String details) {
        if (details != null && details.length() != 0) {
            detailsCheckBox.setVisible(true);
            this.detailsText = details;
            String html = strings[103] + details + strings[66];
            detailsPane.setText(html);
            detailsPane.setCaretPosition(0);
            return;
        }
        detailsCheckBox.setVisible(false);
        detailsPane.setText("");
        this.detailsText = null;
    }

    void setFormVisible(boolean show) {
        logCheckBox.setVisible(show);
        logCheckBox.setSelected(true);
        reportCheck.setSelected(true);
        noReportCheck.setSelected(false);
        reportCheck.setVisible(true);
        noReportCheck.setVisible(true);
        descriptionArea.setText("");
        detailsCheckBox.setVisible(true);
        privacyCheck.setVisible(true);
    }

    void showUnexpectedError() {
        String contactLink = "";
        if (AppResources.getContactEmail() != null) {
            String color = ColorUtil.toHex(Palette.HIGHLIGHT);

            String subject = Messages.getString(strings[55]);
            String body = AppResources.getContactEmail();
            String subj = MessageDialogs.makeHyperlink(subject, body);
            String text = Messages.format(strings[18], new Object[]{subj});

            String s = strings[46];
            String s2 = s + color + strings[35];
            String s3 = s2 + text;
            contactLink = s3 + strings[14];
        }
        String unexpectedTitle = Messages.getString(strings[107]);
        String format = Messages.format(strings[109], new Object[]{strings[71] + Message2.INSTANCE.getValue() + strings[67], AppInfo.getProductName()});

        String s4 = format + " ";
        String unexpectedMsg = s4 + contactLink;
        setMessage(unexpectedTitle, unexpectedMsg, false);
        setTitle2(Messages.getString(strings[96]));
        reportCheck.setSelected(true);
        reportCheck.setVisible(false);
        noReportCheck.setSelected(false);
        noReportCheck.setVisible(false);
        detailsCheckBox.setVisible(false);
        privacyCheck.setVisible(false);
    }

    void setMinimalMode() {
        reportCheck.setSelected(true);
        reportCheck.setVisible(false);
        noReportCheck.setSelected(false);
        noReportCheck.setVisible(false);
        detailsCheckBox.setVisible(true);
        privacyCheck.setVisible(false);
    }

    void setPrivacySelected(boolean selected) {
        privacyCheck.setSelected(selected);
        setTitle2(selected ? Messages.getString(strings[110]) : Messages.getString(strings[65]));
    }

    void setTitle2(String title) {
        if (window instanceof Frame) {
            ((Frame) window).setTitle(title);
        } else {
            ((Dialog) window).setTitle(title);
        }
    }

    void setFields(String name, String email, String subject) {
        nameField.setText(name != null ? name : "");
        emailField.setText(email != null ? email : "");
        subjectField.setText(subject != null ? subject : "");
    }

    boolean isLogIncluded() {
        return logCheckBox.isVisible() && logCheckBox.isSelected();
    }

    boolean isPrivacyChecked() {
        return privacyCheck.isSelected();
    }

    /** An edit of the form lets the report be sent again (FieldChangeListener). */
    void allowSend() {
        suppressSend = false;
    }

    boolean isReportEnabled() {
        return formPanel.isVisible() && !suppressSend && reportCheck.isSelected();
    }

    void setReportSelected(boolean selected) {
        reportCheck.setSelected(selected);
    }

    boolean isNoReportSelected() {
        return noReportCheck.isSelected();
    }

    void setNoReportSelected(boolean selected) {
        noReportCheck.setSelected(selected);
    }

    boolean isSendFileSelected() {
        return sendFileCheck.isEnabled() && sendFileCheck.isSelected();
    }

    boolean isScrambleSelected() {
        return scrambleFileCheck.isEnabled() && scrambleFileCheck.isSelected();
    }

    boolean isScreenshotSelected() {
        return sendScreenshotCheck.isEnabled() && sendScreenshotCheck.isSelected();
    }

    boolean isObscureSelected() {
        return isLogAvailable()
                && obscureScreenshotCheck.isEnabled()
                && obscureScreenshotCheck.isSelected();
    }

    String getReporterName() {
        return nameField.getText();
    }

    String getEmail() {
        return emailField.getText();
    }

    String getSubject() {
        return subjectField.getText();
    }

    String getDescription() {
        return descriptionArea.getText();
    }

    @Override
    public void setVisible(boolean visible) {
        this.window.setVisible(visible);
        if (visible) {
            installRepaintManager();
        } else {
            restoreRepaintManager();
        }
    }

    @Override
    public boolean isShowing() {
        return this.window.isShowing();
    }

    void bringToFront() {
        this.window.toFront();
    }

    void sendToBack() {
        this.window.toBack();
    }

    void showDialog() {
        packWindow();
        Window owner = null;
        if (window instanceof RepaintManagerFix2) {
            owner = ((RepaintManagerFix2) window).getOwner();
        }
        if (owner == null) {
            owner = JOptionPane.getRootFrame();
        }
        window.setAlwaysOnTop(true);
        window.setLocationRelativeTo(owner);
        window.setVisible(true);
        installRepaintManager();
    }

    private static boolean isLogAvailable() {
        return Settings3.INSTANCE.isAdvancedMode()
                || DebugFlags3.isEnabled()
                || FeatureGuard.isPrimaryFlagSet();
    }



    private static Throwable passThrough(Throwable e) {
        return e;
    }
}
