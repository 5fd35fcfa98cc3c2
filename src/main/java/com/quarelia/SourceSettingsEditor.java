package com.quarelia;

import java.util.List;

import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;

public class SourceSettingsEditor extends BaseEditorPanel2<FileDataSource> {

    ProviderSelectionPanel listPanel;
    ViewSettingsTab detailPanel;


    // $NON-NLS-*$
    private static final String[] strings;

    // decodes the encoded string table of length-prefixed segments
    static {
        final String[] decoded = new String[3];
        int count = 0;
        final String encoded = "";
        final int encodedLength = "".length();
        char segmentLength = '\u000b';
        int position = -1;
        if (encodedLength != 0) while (true) {
            position++;
            final char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0:
                        mask = 40;
                        break;
                    case 1:
                        mask = 96;
                        break;
                    case 2:
                        mask = 43;
                        break;
                    case 3:
                        mask = 96;
                        break;
                    case 4:
                        mask = 21;
                        break;
                    case 5:
                        mask = 25;
                        break;
                    default:
                        mask = 66;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (12 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += segmentLength) < encodedLength) {
                segmentLength = encoded.charAt(position);
                continue;
            }
            break;
        }
        strings = decoded;
    }

    public SourceSettingsEditor(Callback4 taskRunner, com.quarelia.pub.EditorFactory editorRegistry, SortedValueSource source, boolean canEdit) {
        super(taskRunner, editorRegistry, source, canEdit);
    }

    @Override
    protected ElementType2<FileDataSource> getTemplate() {
        return ElementTypes.SOURCE_SETTINGS;
    }

    @Override
    protected void buildUi() throws BuildException {

        // Title
        setTitle(Messages.translate(strings[2]));

        this.listPanel = new ChangeNotifyingEditor(this, this, this.printer, this.modifiable, this.context, false, (List) ProductRegistry.listInstalled());
        this.listPanel.addChangeListener(this);
        this.listPanel.addEditorListener(this);
        add(this.listPanel, strings[0]);

        this.detailPanel = createDetailPanel();
        this.detailPanel.addChangeListener(this);
        this.detailPanel.addEditorListener(this);
        add(this.detailPanel, strings[1]);
    }

    protected ViewSettingsTab createDetailPanel() {
        return new ViewSettingsTab(this, this, this.printer, this.context, this.modifiable);
    }

    @Override
    protected void bindValue(FileDataSource t) {
        this.listPanel.loadValue(t.getLocation());
        this.detailPanel.load(t);
        this.updateState();
    }

    public void setSettings(Resource2 source) {
        this.listPanel.loadValue(source);
        this.detailPanel.update();
    }

    @Override
    protected void onShown() {
        super.onShown();
        try {
            listPanel.reload();
        }
        catch (ValidationException x) {
        }
    }

    @Override
    protected FileDataSource createValue() throws ValidationException {
        return this.detailPanel.buildValue();
    }

}
