/*
 * A non-modal, fixed-size settings dialog for an AlertsPanelView with five tabs, each panel built
 * from the same model. Both constructors call buildLayout, which reads the title pattern, tab
 * labels, icon names and a layout constraint from the static array b; the static initializer fills
 * b before any constructor runs. selectTab switches tabs, refreshes all five panels and repacks.
 * dispose walks the component tree and resets sliders before the window is released.
 */
package com.quarelia.standardviews;


import com.quarelia.OptionsPanel;
import com.quarelia.BaseDialog;
import com.quarelia.ContentWrapper;
import com.quarelia.DialogSupport;
import com.quarelia.IDecimalSlider;
import com.quarelia.pub.Refreshable;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;
import com.quarelia.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class SettingsDialog extends BaseDialog implements Refreshable {
	
	/**
	 * The constants select the 2nd to 5th tabs; the first tab has none. Other values leave the
	 * selection unchanged but still refresh and pack.
	 */
	public static final int TAB_ONE = 1;
	public static final int TAB_TWO = 2;
	public static final int TAB_THREE = 3;
    public static final int TAB_FOUR = 4;
	
	private final AlertsPanelView model;

	private JTabbedPane tabs;
	private SettingsPanel generalPanel;
	private OptionsPanel displayPanel;
    private TileSettingsPanel ioPanel;
    private ViewSettingsPanel editPanel;
    private ViewSettingsPanel2 aboutPanel;
	
	public SettingsDialog(final AlertsPanelView model, final Frame owner) {
		// The empty title is replaced in buildLayout.
		super(owner, "", false);
		this.model = model;
		buildLayout();
	}

	public SettingsDialog(final AlertsPanelView model, final Dialog owner) {
		super(owner, "", false);
		this.model = model;
		buildLayout();
	}

	private void buildLayout() {
                        String[] b=SettingsDialog.b;
		// The title pattern is filled with the name of the model's options.
		setTitle(Messages.format(b[4], new Object[]{model.getOptions().getName()}));
		setModal(false);
		setResizable(false);
		setBackground(Color.WHITE);

		// A transparent, vertically stacked panel wrapped in a ContentWrapper holds the tab pane.
		JPanel aContent = new JPanel();
		aContent.setOpaque(false);
		aContent.setLayout(new BoxLayout(aContent, BoxLayout.Y_AXIS));
        ContentWrapper about = new ContentWrapper(aContent);
        add(about);

		tabs = new JTabbedPane();
		generalPanel = new SettingsPanel(model);
		displayPanel = new OptionsPanel(model);
        ioPanel = new TileSettingsPanel(model);
        editPanel = new ViewSettingsPanel(model);
        aboutPanel = new ViewSettingsPanel2(model);

		// Each tab pairs a message key with an icon name from b. The insertion order fixes the tab
		// order that selectTab relies on.
		tabs.addTab(Messages.get(b[6]), IconLoader.load(b[1]), generalPanel);
		tabs.addTab(Messages.get(b[0]), IconLoader.load(b[8]), displayPanel);
        tabs.addTab(Messages.get(b[9]), IconLoader.load(b[7]), ioPanel);
        tabs.addTab(Messages.get(b[2]), IconLoader.load(b[3]), editPanel);
        tabs.addTab(Messages.get(b[10]), IconLoader.load(b[11]), aboutPanel);


		aContent.add(tabs, b[5]);
		
		// This runs last, once the content pane holds the full component tree.
		DialogSupport.install(this, (JComponent)getContentPane());
	}

	public void selectTab(int tabNumber) {
		switch (tabNumber) {
		case TAB_ONE:
			tabs.setSelectedComponent(displayPanel);
			break;
		case TAB_TWO:
			tabs.setSelectedComponent(ioPanel);
			break;
		case TAB_THREE:
			tabs.setSelectedComponent(editPanel);
			break;
		case TAB_FOUR:
			tabs.setSelectedComponent(aboutPanel);
			break;
		}
		// All panels are refreshed whatever tab was chosen; pack then resizes the dialog to their
		// new content.
		generalPanel.refreshSelection();
		displayPanel.refreshState();
        ioPanel.updateEnabledState();
        editPanel.updateEnabledState();
        aboutPanel.refreshState();
		pack();
	}

	public void refresh3() {
		// The repack is posted through SwingUtil.invokeLater2 instead of running in this call.
		SwingUtil.invokeLater2(new PackRunnable(this));
	}

    public void dispose() {
        // Components are processed before super.dispose, while the tree is still attached.
        disposeComponents(this);
        super.dispose();
    }

    /**
     * Visits the tree depth first and calls resetState on each IDecimalSlider it reaches.
     */
    private void disposeComponents(Component comp) {
                boolean ready=ViewSettingsPanel2.isReady();

        if (comp instanceof IDecimalSlider) {
			IDecimalSlider slider = (IDecimalSlider) comp;
        	slider.resetState();
        }
        if (comp instanceof Container) {
        	for (int i = 0; i < ((Container)comp).getComponentCount(); i++) {
            	disposeComponents(((Container)comp).getComponent(i));
                                if(!ready)
                                    break;
        	}
        }
    }

                /**
                 * Twelve strings, indexed directly in buildLayout.
                 */
                private static final String[] b;

                static {
                    String[] strings = new String[12];
                    int count = 0;
                    String data = "";
                    int dataLength = data.length();
                    int segmentLength = 5;
                    int pos = -1;
                    int mask = 4;
                    boolean lastBlock = false;
                    // each segment is XOR-decoded with a rotating key
                    if (data.length() == 0) b = strings; else while (true) {
                        pos++;
                        // The first segment is 5 characters long. After that, the character just
                        // past each segment gives the next segment's length.
                        char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
                        int index = 0;
                        do {
                            int key;
                            switch (index % 7) {
                                case 0:
                                    key = 102;
                                    break;
                                case 1:
                                    key = 113;
                                    break;
                                case 2:
                                    key = 119;
                                    break;
                                case 3:
                                    key = 67;
                                    break;
                                case 4:
                                    key = 115;
                                    break;
                                case 5:
                                    key = 100;
                                    break;
                                default:
                                    key = 47;
                                    break;
                            }
                            // Each character is XORed with the mask combined with a key chosen by
                            // position modulo 7.
                            chars[index] = (char) (chars[index] ^ (mask ^ key));
                            index++;
                        } while (index < chars.length);
                        strings[count++] = new String(chars).intern();
                        pos += segmentLength;
                        if (pos < dataLength) {
                            segmentLength = data.charAt(pos);
                            continue;
                        }
                        if (lastBlock) {
                            b = strings;
                            break;
                        }
                        // When the data runs out, the state is reset for one final pass with mask
                        // 8 and a starting length of 6; after that pass, b is assigned.
                        data = "";
                        dataLength = data.length();
                        segmentLength = 6;
                        pos = -1;
                        mask = 8;
                        lastBlock = true;
                    }
                }
	
}
