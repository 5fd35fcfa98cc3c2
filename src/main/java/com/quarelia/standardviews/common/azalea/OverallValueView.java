/*
 * Shows one label panel whose visibility and override text follow the signed measures in the
 * current view state and data table. applyViewState stores the state and calls refreshLabel, and
 * the ValueChangeListener registered in bindModel calls refreshLabel again on each data change, so
 * the label tracks both option edits and data edits. A static initializer fills the string table
 * used for the panel text and sets the class-wide Bean array that refreshLabel checks.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.DataTable2;
import com.quarelia.LabelPanel;
import com.quarelia.PopupSupport;
import com.quarelia.PosNegType;
import com.quarelia.bean.Bean;
import com.quarelia.util.MessageFormatter;

import javax.swing.JComponent;

public class OverallValueView extends BaseStandardView {
	private static final String optionsKey;
    /**
     * Holds the last state passed to applyViewState; it is null until then, which makes
     * refreshLabel do nothing.
     */
    private SharedView viewState;
    PosNegFilterPanel editor;
    private LabelPanel panel;
    PopupSupport content;
    private static Bean[] sharedBeans;
    private static final String[] strings;

    public OverallValueView() {
        super();
        // The editor is handed the view state on every refresh.
        this.editor = new ResettableView(this);
        final String[] a = strings;
        this.panel = new LabelPanel(MessageFormatter.format(a[6]), MessageFormatter.format(a[6]), false, a[7]);
        this.panel.setLabel(a[0], MessageFormatter.format(a[3]));
        this.content = new HeaderPopupHandler(this, this.panel);
        // When no registry instance exists, the class-wide array is replaced by a fresh three-slot
        // array.
        if (Bean.getRegistryInstance() == null) {
        	OverallValueView.setSharedBeans(new Bean[3]);
        }
    }
    
    @Override
    public void bindModel(ViewContext viewContext) {
        this.editor.setViewModel(controller);
        super.bindModel(viewContext);
        // Attaches the listener that re-runs refreshLabel whenever the data changes.
        viewContext.getModel().addListener(new ValueChangeListener(this));
    }
    
    @Override
    public JComponent getComponent() {
        return this.panel;
    }
    
    final void notifyReady() {
    }
    
    @Override
    public boolean applyViewState(SharedView viewState) {
        this.viewState = viewState;
        // Whatever refreshLabel returns is passed straight back.
        return this.refreshLabel();
    }
    
    public boolean refreshLabel() {
    	final Bean[] beans = OverallValueView.getSharedBeans();
        if (this.viewState == null) {
            // There is nothing to show before any state arrives.
            return true;
        }
        this.editor.setState(this.viewState);
        final boolean hasSigned = PosNegMeasureUtils.hasSignedMeasure(this.viewState, this.getDataSource());
        final boolean hasAbs = PosNegMeasureUtils.findAbsValue(this.viewState, this.getDataSource());
        final boolean signChanged = PosNegMeasureUtils.isSignChanged(hasSigned, hasAbs, this.viewState, this.getDataSource());
        final boolean visible = this.panel.isVisible();
        // Panel visibility follows signChanged, whatever the later branches do.
        this.panel.setVisible(signChanged);
        this.panel.setRaised(signChanged);
        // visible was read before setVisible, so this compares the previous visibility with
        // hasAbs; when they differ, the text is left unchanged and true is returned.
        if (visible != hasAbs) {
            return true;
        }
        if (hasSigned) {
            PosNegType posNegType = PosNegMeasureUtils.findPosNegType(this.viewState.measures.measures, this.getDataSource());
            // When the shared bean array is present, the first case matching posNegType sets the
            // text and leaves the block, so the method returns false without reaching the default
            // text below.
            labelSet: {
                if (posNegType == null) {
                    this.panel.setOverrideText(MessageFormatter.format(strings[4]));
                    if (beans != null) {
                        break labelSet;
                    }
                }
                if (PosNegType.ALL.equals(posNegType)) {
                    this.panel.setOverrideText(MessageFormatter.format(strings[1]));
                    if (beans != null) {
                        break labelSet;
                    }
                }
                if (PosNegType.POSITIVE.equals(posNegType)) {
                    this.panel.setOverrideText(MessageFormatter.format(strings[8]));
                    if (beans != null) {
                        break labelSet;
                    }
                }
                if (PosNegType.NEGATIVE.equals(posNegType)) {
                    this.panel.setOverrideText(MessageFormatter.format(strings[9]));
                }
            }
            if (beans != null) {
                return false;
            }
        }
        // This default text is used when there is no signed measure.
        this.panel.setOverrideText(MessageFormatter.format(strings[5]));
        return false;
    }
    
    protected final DataTable2 getDataSource() {
        return this.viewContext.getModel();
    }
    
    @Override
    public boolean isAcceptable(final EditEvent editEvent) {
        // Only events flagged as relevant are accepted.
        return editEvent.relevant;
    }
    
    public static void setSharedBeans(final Bean[] sharedBeans) {
        OverallValueView.sharedBeans = sharedBeans;
    }
    
    public static Bean[] getSharedBeans() {
        return OverallValueView.sharedBeans;
    }
    
    static {
        String[] values = new String[10];
        int count = 0;
        Bean[] initialBeans = new Bean[4];
        String encoded = "";
        int encodedLength = encoded.length();
        // The shared array is set before the strings are built, so getSharedBeans returns a
        // non-null array from class load until setSharedBeans is called again.
        setSharedBeans(initialBeans);
        // two string tables of length-prefixed chunks, each XOR-masked with its own key
        char chunkLength = '\u0016';
        int key = 88;
        boolean secondTable = false;
        int pos = -1;
        // Each pass reads a chunk whose length is the character just before it, XORs every
        // character with key ^ mask, where the mask cycles through seven values by index, and
        // interns the result; after the first table is read, the second starts with its own length
        // and key, and the loop ends after it.
        if (encoded.length() != 0) while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 22;
                        break;
                    case 1:
                        mask = 38;
                        break;
                    case 2:
                        mask = 50;
                        break;
                    case 3:
                        mask = 113;
                        break;
                    case 4:
                        mask = 8;
                        break;
                    case 5:
                        mask = 64;
                        break;
                    default:
                        mask = 66;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            values[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < encodedLength) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            if (secondTable) {
                break;
            }
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = '\b';
            key = 17;
            secondTable = true;
            pos = -1;
        }
        strings = values;
        // optionsKey is taken from entry 2 of the table.
        optionsKey = strings[2];
    }
}
