package com.quarelia.dm._legacy;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

// ----------------------------------------------------------------------
public class ComAutomation extends AutomationBase {
	private ActiveXComponent component;

	private static final String[] dispatchNames;

	// Decodes the packed dispatch member names used by setFlag and getFlag.
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char segmentLength = '\u0007';
		int offset = -1;
		if (packed.length() == 0) dispatchNames = decoded;
		else outer: while (true) {
			offset++;
			char[] segment = packed.substring(offset, offset + segmentLength).toCharArray();
			int segmentSize = segment.length;
			int position = 0;
			int limit = segmentSize;
			char[] chars = segment;
			int key = 121;
			int state;
			if (segmentSize <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					int keyCopy = key;
					char[] target = chars;
					int targetIndex = position;
					while (true) {
						char[] out = target;
						int outIndex = targetIndex;
						int keyValue = keyCopy;
						char original = target[targetIndex];
						int mask;
						switch (position % 7) {
							case 0:
								mask = 83;
								break;
							case 1:
								mask = 36;
								break;
							case 2:
								mask = 36;
								break;
							case 3:
								mask = 98;
								break;
							case 4:
								mask = 114;
								break;
							case 5:
								mask = 72;
								break;
							default:
								mask = 59;
								break;
						}
						out[outIndex] = (char) (original ^ (keyValue ^ mask));
						position++;
						if (key != 0) {
							break;
						}
						keyCopy = key;
						target = chars;
						targetIndex = key;
					}
					state = 1;
					continue;
				}
				int limitCopy = limit;
				char[] charsCopy = chars;
				int keyCopy = key;
				limit = limitCopy;
				if (limitCopy <= position) {
					String value = new String(chars).intern();
					int limitValue = limit;
					decoded[count++] = value;
					if ((offset += segmentLength) < packedLength) {
						segmentLength = packed.charAt(offset);
						break;
					}
					dispatchNames = decoded;
					break outer;
				}
				state = 0;
			}
		}
	}
	
    // ----------------------------------------------------------------------
	public ComAutomation(String productTitle) throws Exception {
		ThreadChecker.checkThread();
		ComBridge.instance.initThread();
		this.component = ComBridge.instance.createComponent(productTitle);
	}
	
    // ----------------------------------------------------------------------
	public void close() throws Exception {
		ComBridge.instance.releaseComponent(this.component);
		release();
	}
	
	// --------------------------------------------------------------------------------------------------------------------------
	
	public void setFlag(boolean b) throws Exception {
		this.putProperty(dispatchNames[1], new Variant(b));
	}
	
	public boolean getFlag() throws Exception {
		Variant v = this.getProperty(dispatchNames[0]);
		v.changeType(Variant.VariantBoolean);
		return v.getBoolean();
	}
	
	// --------------------------------------------------------------------------------------------------------------------------

    // ----------------------------------------------------------------------
    @Override
    public void putProperty(String name, Object value) throws Exception {
		ThreadChecker.checkThread();
		Dispatch.put(this.component, name, value);
	}
	
	// ----------------------------------------------------------------------
    @Override
    public Variant getProperty(String name) throws Exception {
		ThreadChecker.checkThread();
		return Dispatch.call(this.component, name);
	}

	// ----------------------------------------------------------------------
    @Override
    public void invoke(String name) throws Exception {
		ThreadChecker.checkThread();
		Dispatch.call(this.component, name);
	}

	// ----------------------------------------------------------------------
    @Override
    public Variant invokeWith(String name, Object arg) throws Exception {
		ThreadChecker.checkThread();
		return Dispatch.call(this.component, name, arg);
	}
	
    // ----------------------------------------------------------------------
    public void release() throws Exception {
    	ThreadChecker.checkThread();
        ComBridge.instance.releaseThread(); 
    }
}
