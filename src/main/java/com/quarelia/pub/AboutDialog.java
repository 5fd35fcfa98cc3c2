package com.quarelia.pub;

import com.quarelia.BaseAction;
import com.quarelia.BaseLabel;
import com.quarelia.ContextMenuOwner;
import com.quarelia.FontAwareButton2;
import com.quarelia.MessageDialogs;
import com.quarelia.ScrollPaneWithFont;
import com.quarelia.StringGridBagLayout;
import com.quarelia.TextDialog;
import com.quarelia.WindowPositioner;
import com.quarelia.bean.StateHolder;
import com.quarelia.util.ActionOwner;
import com.quarelia.util.CapturingStream;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.LogSink;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.WindowConstants;

public class AboutDialog extends JDialog implements ActionListener, ContextMenuOwner {
    private static final AbstractAction closeAction;
    private static AboutDialog instance;
    // actions set by the application, run by the debug and settings buttons
    public static Action debugAction;
    public static Action clearAction;
    private final JPanel buttonPanel = new JPanel(new StringGridBagLayout());
    private final JButton aboutButton;
    private final JButton reportButton;
    private final JButton logButton;
    private final JButton exportButton;
    private final JButton saveButton;
    private final JButton flushButton;
    private final JButton debugButton;
    private final JButton sessionButton;
    private final JButton statsButton;
    private final JButton infoButton;
    private final JButton settingsButton;
    private final JButton exitButton;
    private RefreshDialog sessionDialog;
    private ExportDialog2 statsDialog;
    private static String currentText;
    private static final String[] strings;

    // builds the string table from two encoded blocks of length-prefixed segments
    static {
        String[] decoded = new String[30];
        int count = 0;
        String data = "";
        int length = data.length();
        setCurrentText("");
        char segmentLength = '\u000b';
        int offset = -1;
        int key = 91;
        boolean lastPart = false;
        if (data.length() > 0) while (true) {
            offset++;
            decoded[count++] = decode(data.substring(offset, offset + segmentLength), key);
            offset += segmentLength;
            if (offset < length) {
                segmentLength = data.charAt(offset);
            } else if (lastPart) {
                break;
            } else {
                lastPart = true;
                data = "";
                length = data.length();
                segmentLength = '\u0011';
                offset = -1;
                key = 125;
            }
        }
        strings = decoded;
        closeAction = new VoidAction();
        instance = null;
    }

    private static String decode(String segment, int key) {
        char[] chars = segment.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 79;
                    break;
                case 1:
                    mask = 92;
                    break;
                case 2:
                    mask = 80;
                    break;
                case 3:
                    mask = 101;
                    break;
                case 4:
                    mask = 66;
                    break;
                case 5:
                    mask = 37;
                    break;
                default:
                    mask = 29;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public AboutDialog() {
        super(JOptionPane.getRootFrame(), strings[27], false);
        buttonPanel.add(new BaseLabel(strings[10]), strings[19]);
        aboutButton = createButton(strings[29], strings[1], KeyBindings.INSTANCE.f3Key);
        reportButton = createButton(strings[23], "", KeyBindings.INSTANCE.shiftAltEKeys);
        logButton = createButton(strings[21], strings[9], KeyBindings.INSTANCE.shiftAltMKeys);
        exportButton = createButton(strings[6], "", KeyBindings.INSTANCE.shiftAltUKeys);
        saveButton = createButton(strings[11], strings[9], KeyBindings.INSTANCE.shiftAltOKeys);
        flushButton = createButton(strings[2], "");
        String text = getCurrentText();
        debugButton = createButton(strings[4], strings[9], KeyBindings.INSTANCE.shiftAlt520Keys);
        sessionButton = createButton(strings[16], strings[9]);
        statsButton = createButton(strings[14], "");
        infoButton = createButton(strings[24], strings[9]);
        settingsButton = createButton(strings[17], strings[9]);
        exitButton = createButton(strings[20], "");
        exitButton.setForeground(new Color(8912896));
        setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        setContentPane(buttonPanel);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        BaseAction.install(this, getRootPane());
        pack();
        if (text == null) {
            StateHolder.setState(new String[3]);
        }
    }

    private JButton createButton(String title, String tooltip, KeyStroke... keys) {
        JButton b = new FontAwareButton2(title);
        buttonPanel.add(b, strings[3] + tooltip);
        b.addActionListener(this);
        KeyStrokeUtil.bindKeys(keys, b, title + strings[15], new ShortcutAction(this, title, b));
        return b;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String text = getCurrentText();
        Object source = e.getSource();
        Frame rootFrame = JOptionPane.getRootFrame();
        if (source == reportButton) {
            ErrorReporter2.showDialog(rootFrame);
            if (text != null) {
                return;
            }
        }
        if (source == logButton) {
            MemoryMonitorDialog.show(rootFrame);
            if (text != null) {
                return;
            }
        }
        if (source == exportButton) {
            EstimateDialog.showFor(rootFrame);
            if (text != null) {
                return;
            }
        }
        if (source == saveButton) {
            ActionOwner.show(rootFrame);
            if (text != null) {
                return;
            }
        }
        if (source == aboutButton) {
            SystemReport.showReport(this, true);
            if (text != null) {
                return;
            }
        }
        if (source == flushButton) {
            if (LogSink.defaultInstance != null) {
                LogSink.defaultInstance.flush();
            }
            if (LogSink.currentInstance == null) {
                return;
            }
            LogSink.currentInstance.flush();
            if (text != null) {
                return;
            }
        }
        if (source == debugButton) {
            if (debugAction == null) {
                MessageDialogs.showInformation(this, strings[7]);
                if (text != null) {
                    return;
                }
            }
            debugAction.actionPerformed(e);
            if (text != null) {
                return;
            }
        }
        if (source == infoButton) {
            showSystemInfo((Component) this);
            if (text != null) {
                return;
            }
        }
        if (source == sessionButton) {
            if (sessionDialog == null || !sessionDialog.isShowing()) {
                sessionDialog = new RefreshDialog(rootFrame);
                WindowPositioner.showNear(this, sessionDialog);
                if (text != null) {
                    return;
                }
            }
            sessionDialog.toFront();
            if (text != null) {
                return;
            }
        }
        if (source == statsButton) {
            if (statsDialog == null || !statsDialog.isShowing()) {
                statsDialog = new ExportDialog2(rootFrame);
                WindowPositioner.showNear(this, statsDialog);
                if (text != null) {
                    return;
                }
            }
            statsDialog.toFront();
            if (text != null) {
                return;
            }
        }
        if (source == settingsButton) {
            if (clearAction == null) {
                MessageDialogs.showInformation(this, strings[12]);
                if (text != null) {
                    return;
                }
            }
            clearAction.actionPerformed(e);
            if (text != null) {
                return;
            }
        }
        if (source == exitButton) {
            if (JOptionPane.showConfirmDialog(this, strings[25], strings[8], JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                System.exit(0);
            }
        }
    }

    public static synchronized void showDialog() {
        String text = getCurrentText();
        if (instance == null || !instance.isShowing()) {
            instance = new AboutDialog();
            WindowPositioner.showNear(instance.getOwner(), instance);
            if (text != null) {
                return;
            }
        }
        instance.toFront();
    }

    public static void bindShortcuts(RootPaneContainer container) {
        JRootPane rootPane = container.getRootPane();
        KeyStrokeUtil.bindKeys(KeyBindings.INSTANCE.shiftAltEKeys, rootPane, strings[18], new LocaleSource(rootPane));
        KeyStrokeUtil.bindKeys(KeyBindings.INSTANCE.shiftAltF12Keys, rootPane, strings[5], closeAction);
    }

    public static void showSystemInfo(Component owner) {
        showTextDialog(owner, buildSystemInfo());
    }

    public static String buildSystemInfo() {
        StringBuilder sb = new StringBuilder();
        String text = getCurrentText();
        sb.append(strings[26]);
        if (System.out instanceof CapturingStream) {
            sb.append(((CapturingStream) System.out).toString());
            if (text == null)
                sb.append(strings[13]);
        } else
            sb.append(strings[13]);
        sb.append(strings[28]);
        if (System.err instanceof CapturingStream) {
            sb.append(((CapturingStream) System.err).toString());
            if (text == null)
                sb.append(strings[0]);
        } else
            sb.append(strings[0]);
        return sb.toString();
    }

    public static void showTextDialog(Component owner, String text) {
        JTextArea textArea = new JTextArea(text);
        textArea.setColumns(80);
        textArea.setLineWrap(true);
        JScrollPane scrollPane = new ScrollPaneWithFont(textArea);
        scrollPane.setPreferredSize(new Dimension(800, 600));
        TextDialog dialog = new TextDialog(JOptionPane.getRootFrame(), strings[22], true);
        dialog.setCloseable(true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dialog.setContentPane(scrollPane);
        dialog.pack();
        dialog.setLocationRelativeTo(JOptionPane.getRootFrame());
        dialog.setVisible(true);
        if (StateHolder.getState() == null) {
            setCurrentText("");
        }
    }

    public static void setCurrentText(String text) {
        AboutDialog.currentText = text;
    }

    public static String getCurrentText() {
        return currentText;
    }
}
