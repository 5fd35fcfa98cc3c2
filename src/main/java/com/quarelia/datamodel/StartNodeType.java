package com.quarelia.datamodel;

import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;

import java.util.ArrayList;
import java.util.List;

public class StartNodeType extends AbstractDataReader<CompareBlockOptions> {
	
	public static final StartNodeType INSTANCE;

	private static final String[] TEXT;

	static {
		String[] table = new String[11];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\u0006';
		int key = 93;
		boolean secondPart = false;
		int offset = -1;
		while (dataLength > 0) {
			offset++;
			char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			// Each char is masked with the part key and a repeating seven-value pattern
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 67;
						break;
					case 1:
						mask = 1;
						break;
					case 2:
						mask = 105;
						break;
					case 3:
						mask = 123;
						break;
					case 4:
						mask = 69;
						break;
					case 5:
						mask = 2;
						break;
					default:
						mask = 61;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < dataLength) {
				chunkLength = data.charAt(offset);
				continue;
			}
			if (secondPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = '\u0007';
			key = 34;
			secondPart = true;
			offset = -1;
		}
		TEXT = table;
		INSTANCE = new StartNodeType();
	}
	
	private StartNodeType() {}

	@Override
	public String getTitle() {
		return TEXT[9];
	}
	
	@Override
	public String getIconName() {
		return TEXT[1];
	}
	
	@Override
	public String getCategory() {
		return TEXT[10];
	}
	
	@Override
	public String getDescription() {
		return TEXT[3];
	}
	
	@Override
	public boolean isRootNode() {
		return true;
	}
	
	@Override
	public List<ConnectorParameter> getParameters(CompareBlockOptions state) {
		List<ConnectorParameter> result = new ArrayList<ConnectorParameter>(1);
		ConnectorParameter keyFieldParam = new ConnectorParameter();
		keyFieldParam.name = TEXT[0];
		keyFieldParam.label = Messages.get(TEXT[2]);
		keyFieldParam.title = Messages.get(TEXT[4]);
		keyFieldParam.optional = false;
		keyFieldParam.isVarArg = false;
		result.add(keyFieldParam);
		ConnectorParameter keyFieldParam2 = new ConnectorParameter();
		keyFieldParam2.name = TEXT[8];
		keyFieldParam2.label = Messages.get(TEXT[6]);
		keyFieldParam2.title = Messages.get(TEXT[5]);
		keyFieldParam2.optional = false;
		keyFieldParam2.isVarArg = false;
		result.add(keyFieldParam2);
		return result;
	}
	
	@Override
	@Deprecated
	public List<ConnectorParameter> getLegacyParameters() {
		throw new IllegalStateException();
	}
	
	@Override
	@Deprecated
	public int getMinInputs() {
		throw new IllegalStateException();
	}
	
	@Override
	@Deprecated
	public int getMaxInputs() {
		throw new IllegalStateException();
	}
	
	@Override
	public List<ConnectorParameter> getOutputConnectors(CompareBlockOptions state) {
		List<ConnectorParameter> result = new ArrayList<ConnectorParameter>();
		ConnectorParameter keyFieldParam = new ConnectorParameter(TEXT[7], null, null, null);
		keyFieldParam.title = Messages.get(TEXT[4]);
		keyFieldParam.label = Messages.get(TEXT[4]);
		result.add(keyFieldParam);
		return result;
	}
	
	@Override
	public AbstractReader<CompareBlockOptions> create(ExecutionContext2<CompareBlockOptions> options) {
		return new DataComparer(options, false);
	}
	
	@Override
	protected void validateInputs(Block<CompareBlockOptions> model) throws ValidationException {
	}
	
	@Override
	public boolean isCacheable(Block<CompareBlockOptions> state) {
		return true;
	}
	
	@Override
	public Class<CompareBlockOptions> getParamsClass() {
		return CompareBlockOptions.class;
	}
	
	@Override
	public CompareBlockOptions createDefaultOptions() {
		return new CompareBlockOptions();
	}

	@Override
	public Controller2<CompareBlockOptions> createSettings(CompareBlockOptions value) {
		return new StartNodeController(this);
	}
	
	@Override
	public ChartLayout createRequirements(Block<CompareBlockOptions> model) {
		return ChartLayouts.of(TemplateInfo.defaultFieldOptions());
	}
}
