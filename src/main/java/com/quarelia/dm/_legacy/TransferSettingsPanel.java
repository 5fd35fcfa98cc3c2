package com.quarelia.dm._legacy;

import com.quarelia.AbstractFormPanel;
import com.quarelia.BuildException;
import com.quarelia.Callback4;
import com.quarelia.ColorPairConsumer;
import com.quarelia.ComponentFactory5;
import com.quarelia.DefinitionEditorPanel;
import com.quarelia.util.DefinitionException;
import com.quarelia.ExprMarker;
import com.quarelia.LoadableSpec;
import com.quarelia.SortedValueSource;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.SortableName;
import com.quarelia.util.ValidationException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.List;

public class TransferSettingsPanel 
extends DefinitionEditorPanel<DataSourceType2, DatasetView, TransferSettingsPanel> 
implements ExprMarker, ColorPairConsumer, ComponentFactory5 {

	private AbstractFormPanel editorHelper = new DelegatingInitTask(this,this);

	private UploadSourcePanel uploadPanel;
    private TransferParametersPanel parametersPanel;
    private ServerParametersPanel serverPanel;
    private DownloadSourcePanel downloadPanel;

	private static final String[] strings;

	// decodes the encoded string table
	static {
		String[] decoded = new String[5];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int segmentLength = '\u0006';
		int offset = -1;
		int key = 52;
		boolean lastPart = false;
		if (data.length() > 0) while (true) {
			offset++;
			char[] chars = data.substring(offset, offset + segmentLength).toCharArray();
			for (int index = 0; index < chars.length; index++) {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 70;
						break;
					case 1:
						mask = 113;
						break;
					case 2:
						mask = 115;
						break;
					case 3:
						mask = 81;
						break;
					case 4:
						mask = 62;
						break;
					case 5:
						mask = 113;
						break;
					default:
						mask = 16;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
			}
			decoded[count++] = new String(chars).intern();
			offset += segmentLength;
			if (offset < dataLength) {
				segmentLength = data.charAt(offset);
			} else if (lastPart) {
				break;
			} else {
				data = "";
				dataLength = data.length();
				segmentLength = '\u0006';
				offset = -1;
				key = 48;
				lastPart = true;
			}
		}
		strings = decoded;
	}
	
	public TransferSettingsPanel(Callback4 manager, EditorFactory editorFactory, List<LoadableSpec> inputSpecs, SortedValueSource values, boolean isLibrary) {
		super(manager, editorFactory, inputSpecs, values, isLibrary);
	}

	@Override
	public DataSourceType2 getDefinition() {
		return DataSourceType2.LEGACY;
	}

	@Override
	public <T extends Component> Component createPanelComponent(SortableName name, String description, T component, boolean hasLabel) {
		return editorHelper.createPanelComponent(name, description, component, hasLabel);
	}
	
	@Override
	public <T extends Component> Component createLabelledComponent(SortableName name, String description, T component, boolean hasLabel) {
		return editorHelper.createLabelledComponent(name, description, component, hasLabel);
	}

	@Override
	public void apply(Color color, Color widgetColor) {
		editorHelper.apply(color, widgetColor);
	}

	@Override
	protected void apply() throws DefinitionException, BuildException {
		setOpaque(false);
		setLayout(new BorderLayout());
		editorHelper.init(context, parentWindow, theme);
		editorHelper.setOwner((Component) this);
		add(editorHelper,strings[0]);
	}

	final void buildSubPanels() {

	    uploadPanel = new UploadSourcePanel(this,manager,inputSpecs,values);
	    uploadPanel.init(context,parentWindow,theme);
	    uploadPanel.setParentForm(this);
	    createPanelComponent(new SortableName(strings[1]),null,uploadPanel,true);
	    
        parametersPanel = new TransferParametersPanel(this);
        parametersPanel.init(context,parentWindow,theme);
        parametersPanel.setParentForm(this);
        createPanelComponent(new SortableName(strings[3]),null,parametersPanel,true);
	    
        serverPanel = new ServerParametersPanel(this);
        serverPanel.init(context,parentWindow,theme);
        serverPanel.setParentForm(this);
        createPanelComponent(new SortableName(strings[4]),null,serverPanel,false);

	    downloadPanel = new DownloadSourcePanel(this,manager,inputSpecs,values);
	    downloadPanel.init(context,parentWindow,theme);
	    downloadPanel.setParentForm(this);
	    createPanelComponent(new SortableName(strings[2]),null,downloadPanel,true);

	}
	
    @Override
    protected void setValue(DatasetView op) {
        uploadPanel.setSource(op.context._uploadSource);
        parametersPanel.load(op);
        serverPanel.setParameters(op.context.serverParameters);
        downloadPanel.setSource(op.context.getDownloadSourceOrDefault());
    }

    @Override
    public DatasetView getCurrentValue() throws ValidationException {
        DatasetView op = new DatasetView();
        op.context._uploadSource = uploadPanel.getSelectedSource();
        parametersPanel.store(op);
        op.context.serverParameters = serverPanel.getParameters();
        op.context._downloadSource = downloadPanel.getSelectedSource();
        return op;
    }
}
