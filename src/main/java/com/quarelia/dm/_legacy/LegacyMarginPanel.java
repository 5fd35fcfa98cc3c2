package com.quarelia.dm._legacy;

import com.quarelia.InsertOptionsEditor;
import com.quarelia.BaseSelector;
import com.quarelia.BuildException;
import com.quarelia.Callback4;
import com.quarelia.FontTextField;
import com.quarelia.TextLabelDisplay;
import com.quarelia.MarginFormat;
import com.quarelia.UiBinder;
import com.quarelia.bean.Bean;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ContextualException;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;

import java.util.List;

public class LegacyMarginPanel extends InsertOptionsEditor<WriterOptions> {

    private BaseSelector methodSelector;
    private FontTextField marginField;

    public LegacyMarginPanel(Callback4 callback, EditorFactory editorFactory, boolean editable, boolean hasOutputFile) {
        super(callback, editorFactory, Messages.getString(strings[3]), FileFilterType.TYPE_PRIMARY, FileFilterType.TYPE_SECONDARY, hasOutputFile);
    }

    @Override
    protected void buildComponents() throws BuildException {

        this.methodSelector = new CleanupTask3(this);
        Bean[] beans = ExporterBase.getCachedSettings();
        this.methodSelector.setValues(ExporterType.values());
        TextLabelDisplay methodLabel = createLabelView(this.methodSelector);
        methodLabel.setFontSize(textSize);
        addLabeledRow(Messages.getString(strings[2]) + "", methodLabel);

        super.buildComponents();

        this.marginField = new FontTextField();
        this.marginField.setFontSize(textSize);
        addField(Messages.getString(strings[1]) + "", this.marginField, true);

        if (beans != null) {
            Bean.setValues(new String[5]);
        }
    }

    @Override
    public boolean supportsPreview() {
        return ExporterBase.createExporter(getWriteMethod()).supportsPreview();
    }

    @Override
    public boolean isStreaming() {
        return ExporterBase.createExporter(getWriteMethod()).isStreaming();
    }

    @Override
    public void setTarget(WriterOptions settings) {
        UiBinder.bind(this.methodSelector, settings.writeMethod, false);
        this.marginField.setText(MarginFormat.format(settings.margin));
        super.setTarget(settings);
    }

    public ExporterType getWriteMethod() {
        return (ExporterType) this.methodSelector.getSelectedItem();
    }

    @Override
    protected int resolvePosition(Resource source) throws Exception {
        return ExporterBase.createExporter(getWriteMethod()).countPages(source);
    }

    @Override
    protected int parsePosition(String pageName) throws Exception {
        return ExporterBase.createExporter(getWriteMethod()).countPagesNamed(pageName);
    }

    @Override
    public List listOptions() throws Exception {
        return ExporterBase.createExporter(getWriteMethod()).listNames();
    }

    public WriterOptions getSettings() throws ContextualException {
        WriterOptions settings = new WriterOptions();

        settings.writeMethod = getWriteMethod();
        settings.margin = (int) MarginFormat.parse(Messages.getString(strings[0]), this.marginField.getText().trim());

        // Fill in the settings handled by the parent panel
        applyTo(settings);

        return settings;
    }

    static void fireChanged(LegacyMarginPanel panel) {
        panel.fireChanged();
    }

    // Decodes the packed string table
    static {
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\u000b';
        int offset = -1;
        int key = 46;
        boolean secondBlock = false;
        if (packed.length() > 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + partLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 5;
                        break;
                    case 1:
                        mask = 48;
                        break;
                    case 2:
                        mask = 24;
                        break;
                    case 3:
                        mask = 97;
                        break;
                    case 4:
                        mask = 103;
                        break;
                    case 5:
                        mask = 3;
                        break;
                    default:
                        mask = 94;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += partLength) < packedLength) {
                partLength = packed.charAt(offset);
                continue;
            }
            if (secondBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            partLength = '\u0006';
            offset = -1;
            key = 97;
            secondBlock = true;
        }
        strings = decoded;
    }
    private static final String strings[];
}
