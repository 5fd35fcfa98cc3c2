package com.quarelia.pub;

import com.quarelia.BorderedPanel3;
import com.quarelia.Callback4;
import com.quarelia.StringGridBagLayout;
import com.quarelia.StyledButton;
import com.quarelia.ThemedCheckBox;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;
import com.quarelia.FormPanel;
import com.quarelia.FormException;

import javax.swing.JButton;
import javax.swing.JPanel;

class StartPagePanel extends FormPanel {

    ThemedCheckBox enabledCheckBox;
    BorderedPanel3 urlField;
    private JPanel urlPanel;
    ThemedCheckBox welcomeCheckBox;
    private JPanel welcomePanel;
    
    public StartPagePanel(Callback4 callback) {
        super(callback);
    }

    protected boolean isOptional() {
        return false;
    }
    
    private String decorate(String s) {
        if (isOptional()) {
            return s + "";
        }
        return s;
    }
    
    @Override
    protected void initComponents() throws FormException {
        enabledCheckBox = createCheckBox();
        addCheckBoxRow(decorate(Messages.get(strings[7])), enabledCheckBox);
        
        
        addDescription(Messages.get(strings[4]));
        {
            JPanel p2 = new JPanel(new StringGridBagLayout());
            p2.setOpaque(false);
            urlPanel = addLabeled(decorate(Messages.get(strings[11])), p2);
            urlField = new BorderedPanel3(this);
            p2.add(urlField, strings[9]);
            {
                JButton b = createButton(Messages.get(strings[8]));
                b.setOpaque(false);
                b.addActionListener(new LabelResetListener(this));
                p2.add(b, strings[0]);
            }
            {
                JButton b = createButton(Messages.get(strings[12]));
                b.setOpaque(false);
                b.addActionListener(new ClearTextListener(this));
                p2.add(b, strings[5]);
            }
            
            Bean[] beans = FileSecurityPanel.getBeanCache();
            StyledButton b = createLinkButton(Messages.get(strings[6]), ServerPermissioningInfo.buildPermissionsUrl());
            b.setToolTipText(Messages.get(strings[1]));
            urlPanel.add(b);
            
            welcomeCheckBox = createCheckBox(Messages.get(strings[10]));
            welcomePanel = addLabeled(decorate(Messages.get(strings[3])), welcomeCheckBox);
                    
        }
        
        
        fireStateChanged();
               
        if (Bean.getRegistryInstance() == null) {
            FileSecurityPanel.setBeanCache(new Bean[5]);
        }
    }
    
    @Override
    public void activate() {
        fireStateChanged();
        
        super.activate();
    }
    
    @Override
    protected void updateState() {
        super.updateState();
        boolean visible = enabledCheckBox.isSelected();
        urlPanel.setVisible(visible);
        welcomePanel.setVisible(visible);
    }
    
    public void validateUrl() throws ValidationException {
        if (urlField.getText().trim().length() == 0) {
            throw new ValidationException(strings[2]);
        }
    }
    
    void loadSettings(ServerPermissioningInfo i) {
        enabledCheckBox.setSelected(i.url!=null);
        urlField.setText(i.url==null?"":i.url);
        welcomeCheckBox.setSelected( i.showWelcomePage == null ? false : i.showWelcomePage.booleanValue() );
    }
    
    ServerPermissioningInfo getSettings() {
        String url = urlField.getText().trim();
        if (url.length() == 0) url = null;
        
        Boolean show_welcome = (Boolean)welcomeCheckBox.isSelected();
        
        return new ServerPermissioningInfo(url,  show_welcome );
    }
    
    private static final String[] strings;

    // Decodes the packed string table.
    static {
        String[] decoded = new String[13];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0004';
        int position = -1;
        if (packed.isEmpty()) { strings = decoded; } else outer: while (true) {
            int keySeed = 81;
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
                                    chunkLength = '\n';
                                    position = -1;
                                    break;
                            }
                            keySeed = 72;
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
                                key = 12;
                                break;
                            case 1:
                                key = 17;
                                break;
                            case 2:
                                key = 30;
                                break;
                            case 3:
                                key = 46;
                                break;
                            case 4:
                                key = 124;
                                break;
                            case 5:
                                key = 20;
                                break;
                            default:
                                key = 19;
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
