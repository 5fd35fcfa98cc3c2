package com.quarelia.pub;

import com.quarelia.StyledButton;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.TextMarkup;
import com.quarelia.FormPanel;
import com.quarelia.FormException;

import java.awt.EventQueue;
import java.awt.event.ActionListener;

import javax.swing.JTextPane;

public class RestrictionsPanel extends FormPanel {

    FileSecuritySettings config;
    FuzzyMatch context;
    private static final int paneSize = 165;
    private JTextPane summaryPane;
    private StyledButton actionButton;
    private ActionListener buttonListener;

    public RestrictionsPanel(FuzzyMatch x) {
        actionButton=createButton(Messages.get(strings[2])+strings[1]);
        buttonListener = new SummaryActionListener(this);
        context = x;
        reload();
        try {
            initialize(context);
        }
        catch (FormException f) {
            ErrorReporter2.report(f);
        }
    }
    
    public FileSecuritySettings getConfig() {
        return config;
    }
    
    public void reload() {
        applyConfig(FileSecuritySettings.fromSettings(context.model.getSettings()), false);
    }
    
    private void applyConfig(FileSecuritySettings config, boolean isSaveAs) {
        this.config = config;
        EventQueue.invokeLater(new ValidateRunnable(this));
    }

    @Override
    protected void initComponents() throws FormException {
        summaryPane=createTextPane("", paneSize);
        actionButton.addActionListener(buttonListener);
        setColumnCount(3);
        getArea(buttonArea, 0).add(actionButton);
        refreshSummary();
    }
    
    final void refreshSummary() {
        buildSummary(summaryPane, context.model.getLicence());
    }

    private void buildSummary(JTextPane p, LicenceGuard lic) {
        StringBuilder b = new StringBuilder();
        boolean need_br = false;
        if (config.ownerLocked) {
            b.append(Messages.get(strings[0]));
            need_br = true;
        }
        if (config.filePassword != null) {
            if (need_br) {
                b.append(strings[8]);
            }
            b.append(Messages.get(strings[12]));
            need_br = true;
        }
        
        if(config.expiryConfig != null) {
            if (need_br) {
                b.append(strings[3]);
            }
            String format = DateFormatCache.forKey(context.model.getSettings().getFormatKey()).getDateTimeFormat().format(config.expiryConfig.date);
            String message = Messages.get(strings[4]);
            message += strings[7] + format + "";
            b.append(message);
            need_br = true;
        }
        
        if (lic.isRunnable() && config.walledGardenGroup != null) {
            if (need_br) {
                b.append(strings[3]);
            }
            String message = Messages.get(strings[5]);
            message += strings[11] + config.walledGardenGroup + "";
            b.append(message);
            need_br = true;
        }
        if (config.serverPerms.url != null) {
            if (need_br) {
                b.append(strings[3]);
            }
            b.append(Messages.get(strings[10]));
            need_br = true;
        }
        
        if (config.domains != null) {
            if (need_br) {
                b.append(strings[3]);
            }
            b.append(Messages.get(strings[6]));
            need_br = true;
        }
        
        String s = b.toString();
        if (s.trim().length() == 0) {
            s = Messages.get(strings[9]);
        }
        p.setText(TextMarkup.toHtml(s, Locales.DEFAULT));
    }
    
    private static final String[] strings;

    // Decodes the packed string table.
    static {
        String[] decoded = new String[13];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\f';
        int position = -1;
        if (packedLength == 0) strings = decoded; else outer: while (true) {
            int keySeed = 29;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int pass = -1;
            while (true) {
                int phase = pass;
                int phaseCopy = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int limit = charCount;
                char[] buffer = chars;
                int seed = keySeed;
                int ready;
                if (charCount <= 1) {
                    ready = 0;
                } else {
                    ready = 1;
                }
                while (true) {
                    if (ready != 0) {
                        int remaining = limit;
                        char[] bufferCopy = buffer;
                        int seedCopy = seed;
                        limit = remaining;
                        if (remaining <= charIndex) {
                            String value = new String(buffer).intern();
                            int limitCopy = limit;
                            switch (phase) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u0002';
                                    position = -1;
                                    break;
                            }
                            keySeed = 88;
                            position++;
                            chunk = packed.substring(position, position + chunkLength);
                            pass = 0;
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    int mixSeed = seed;
                    char[] source = buffer;
                    int sourceIndex = charIndex;
                    while (true) {
                        char[] target = source;
                        int targetIndex = sourceIndex;
                        int mix = mixSeed;
                        char encoded = source[sourceIndex];
                        int key;
                        switch (charIndex % 7) {
                            case 0:
                                key = 92;
                                break;
                            case 1:
                                key = 92;
                                break;
                            case 2:
                                key = 62;
                                break;
                            case 3:
                                key = 99;
                                break;
                            case 4:
                                key = 109;
                                break;
                            case 5:
                                key = 124;
                                break;
                            default:
                                key = 70;
                                break;
                        }
                        target[targetIndex] = (char) (encoded ^ (mix ^ key));
                        charIndex++;
                        if (seed != 0) {
                            ready = 1;
                            break;
                        }
                        mixSeed = seed;
                        source = buffer;
                        sourceIndex = seed;
                    }
                }
            }
        }
    }
}
