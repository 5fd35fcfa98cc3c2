package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.DataSourceException;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class ListValuesPanel extends NamedItemEditor<StringValueType,EnumSetting,ListValuesPanel>{
    private final DataTable2 ait;
	private final DataSource3 ds;
	private SearchablePickerPanel vals;
	private StyledButton pickButton;
    private static final String[] strings6;
    // decodes the string table: chunks of two encoded segments, each segment with its own key
    static {
        String[] a = new String[9];
        int b = 0;
        String s = "";
        int len = "".length();
        char ch = '\u0018';
        int i = -1;
        int key = 8;
        boolean last = false;
        if (len > 0) while (true) {
            i++;
            char[] cc = s.substring(i, i + ch).toCharArray();
            int n = cc.length;
            int k = 0;
            do {
                int m;
                switch (k % 7) {
                    case 0:  m = 7; break;
                    case 1:  m = 46; break;
                    case 2:  m = 95; break;
                    case 3:  m = 45; break;
                    case 4:  m = 102; break;
                    case 5:  m = 84; break;
                    default: m = 75; break;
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
            ch = '\u0005';
            i = -1;
            key = 86;
            last = true;
        }
        strings6 = a;
    }
	public ListValuesPanel(Callback4 container, EnumSetting template,boolean hasUniqueId, boolean madeChanges, DataTable2 itemAccess, DataSource3 itemFilter) {
		super(container, template,hasUniqueId, madeChanges);
		ait = itemAccess;
		ds = itemFilter;
	}
	@Override
	public StringValueType getDefinition() {
		return StringValueType.INSTANCE;
	}
	@Override
	protected void buildLayout() throws DefaultsException{
		setLayout(new BorderLayout());
		HeaderPanel h = new HeaderPanel(this);
		h.bindTo(this);
		addTopPanel(h);
		String s1=StringValueType.getExtra();
		add(h,strings6[6]);
		String s3=s1;
		try {
			vals = new SearchablePickerPanel(this, SelectionMode2.SINGLE_DEFAULT);vals.attachTo(this);
			if (hasNameField) {
				vals.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY,1));
			}
		} catch (DefaultsException ex) {
			throw ex;
		}
		add(vals, strings6[8]);

		JPanel bp = new JPanel(new FlowLayout(FlowLayout.LEFT, gap, hasRemoteFile));
		bp.setOpaque(false);
		add(bp, strings6[7]);
		pickButton = createButton(Messages.get(strings6[3]));
		pickButton.addActionListener(this);
		bp.add(pickButton);
		if(s3!=null) {
			Bean.setValues(new String[2]);
		}
	}
	@Override
	protected void loadDescriptor(EnumSetting s) {
		super.loadDescriptor(s);
		if (s.vals != null) {
			vals.setItems(Arrays.asList(s.vals));
			if (s.defaultValue != null) {
				vals.selectItem(s.defaultValue);
			}
		}
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		String s=StringValueType.getExtra();
		if (e.getSource() == pickButton) {
			Component c = getParentComponent();
			DataTable2 i = ait;
			DataSource3 d = ds;
			NamedItems result = ValueDialogs.chooseNamedItems(c, i, d, Messages.get(strings6[1]), Messages.get(strings6[5]));
			if (result == null) {
				return;
			}
			StringBuilder sb = new StringBuilder();
			for (String a1 : result.items) {
				try {
					vals.addItem(a1);
				} catch (DataSourceException ex) {
					if (sb.length() > 0) {
						sb.append("\n");
					}
					sb.append(Messages.format(strings6[4], new Object[]{a1}) + " " + ex.getMessage());
				}
				if(s!=null) {
					break;
					}
			}
			if (sb.length() > 0) {
				Dialogs.showInformation(this.getParentComponent(), sb.toString());
			}
			if(s==null) {
				return;
			}
		}
		super.actionPerformed(e);
	}
	@Override
	protected EnumSetting createValue() throws DataSourceException {
		EnumSetting s = new EnumSetting();
		String s0=StringValueType.getExtra();
		
		List<String> itemList = vals.getItems();
		try {
			if (itemList.size() == 0) {
				throw new ValidationException(strings6[0]);
			}
		} catch (DataSourceException ex) {
			throw ex;
		}
		s.vals = itemList.toArray(new String[0]);
		
		String v = vals.getSelectedValue();
		try {
			if (v == null) {
				throw new ValidationException(strings6[2]);
			}
		} catch (DataSourceException ex) {
			throw ex;
		}
		s.defaultValue = v;
		if(Bean.getRegistryInstance()==null) {
			StringValueType.setExtra("");
			}
		return s;
	}
}
