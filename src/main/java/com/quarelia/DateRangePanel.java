package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.DataSourceException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;
import java.util.Date;

public class DateRangePanel extends NamedItemEditor<DatePanelKind,DateSetting,DateRangePanel>{

    private final FormatSettings fs;
    private DatePicker minP;
    private DatePicker maxP;
    private DatePicker defP;
    private static final String[] strings7;
    // decodes the string table: chunks of two encoded segments, each segment with its own key
    static {
        String[] a = new String[5];
        int b = 0;
        String s = "";
        int len = "".length();
        char ch = '\u0007';
        int i = -1;
        int key = 116;
        boolean last = false;
        if (s.length() != 0) while (true) {
            i++;
            char[] cc = s.substring(i, i + ch).toCharArray();
            int n = cc.length;
            int k = 0;
            do {
                int m;
                switch (k % 7) {
                  case 0: m = 2; break;
                  case 1: m = 52; break;
                  case 2: m = 110; break;
                  case 3: m = 6; break;
                  case 4: m = 115; break;
                  case 5: m = 100; break;
                  default: m = 2; break;
                }
                cc[k] = (char) (cc[k] ^ (key ^ m));
                k++;
            } while (k < n);
            a[b++] = new String(cc).intern();
            if ((i += ch) < len) {
                ch = s.charAt(i);
                continue;
            }
            if (last) {
                break;
            }
            s = "";
            len = "".length();
            ch = '\u0007';
            i = -1;
            key = 63;
            last = true;
        }
        strings7 = a;
    }
	
	public DateRangePanel(Callback4 ipContainer, DateSetting templateSetting,boolean hasNameField, boolean madeChanges, FormatSettings fs) {
		super(ipContainer, templateSetting,hasNameField, madeChanges);
		this.fs = fs;
	}

	@Override
	public DatePanelKind getDefinition() {
		return DatePanelKind.INSTANCE;
	}
	
	@Override
	protected void buildLayout() throws EditorException {
		super.buildLayout();
		
		minP = new DatePicker(this, DateMode.DATE_ONLY,fs.timeZone);
		minP.setBean(bean);
		boolean bl=DatePanelKind.isEnabled();
		addField(Messages.get(strings7[0]) + "", minP);  //$NON-NLS-1$
		try {
			maxP = new DatePicker(this, DateMode.DATE_ONLY,fs.timeZone);
			maxP.setBean(bean);
			addField(Messages.get(strings7[3]) + "", maxP);  //$NON-NLS-1$
			defP = new DatePicker(this, DateMode.DATE_ONLY,fs.timeZone);
			defP.setBean(bean);
			addField(Messages.get(strings7[1]) + "", defP);  //$NON-NLS-1$
			if(!bl) {
				Bean.setValues(new String[4]);
				}
			
		} catch (DefaultsException ex) {
			throw ex;
		}
	}

	@Override
	protected void loadDescriptor(DateSetting setting) {
		super.loadDescriptor(setting);
		
		minP.setDate(new Date(setting.minimumValue));
		maxP.setDate(new Date(setting.maximumValue));
		defP.setDate(new Date(setting.defaultValue));
	}

	@Override
	protected DateSetting createValue() throws DataSourceException {
		boolean bl=DatePanelKind.isEnabled();
		DateSetting result = new DateSetting();
		
		result.minimumValue = minP.getDate().getTime();
		result.maximumValue = maxP.getDate().getTime();
		Date time = defP.getDate();
		
		try {
			result.defaultValue = time.getTime();
			if (result.minimumValue >= result.maximumValue) {
				throw new ValidationException(strings7[2]);  
			}
		} catch (DataSourceException ex) {
			throw ex;
		}
		try {
			if (result.defaultValue < result.minimumValue || result.defaultValue > result.maximumValue) {
				throw new ValidationException(strings7[4]);  
			}
		} catch (DataSourceException ex) {
			throw ex;
		}
		if(Bean.getRegistryInstance()==null) {
			DatePanelKind.setEnabled(!bl);
			}
		return result;
	}
}
