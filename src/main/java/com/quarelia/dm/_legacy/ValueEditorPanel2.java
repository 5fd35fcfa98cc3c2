package com.quarelia.dm._legacy;

import com.quarelia.ButtonBarPanel;
import com.quarelia.DisplayEntry;
import com.quarelia.FontManager;
import com.quarelia.Form;
import com.quarelia.ListComboBox;
import com.quarelia.bean.Bean;
import com.quarelia.util.CodedException;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtils;
import com.quarelia.util.ValueUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

@SuppressWarnings("unchecked")
public class ValueEditorPanel2 extends ButtonBarPanel implements ItemListener {

	final Form form = new Form();

	private final static String[] strings = {
		new String("Kg\u0017b$mU1-.>,\u0018\"r>%"),
		new String("j\n+ny|jxd17+'\u007fhr<\u0002dnw`,okti+ e|hw\u0007o\u007f~w0f\u007fk`"),
		new String("/$?VN$>2+m$?gf+"),
		new String("hvp8vnmaCxp|k|am3!r{b17+'\u007fhr1\u0010gp1,s};t{{piW.+#&?>i3"),
		new String("Fe\bhq{|,'1"),
		new String("Bw{&P{a{(0J/ $ t"),
		new String("f~(\u0004b>v> e*\u001d"),
		new String("Cm,&{b|{,!'}/\u0002"),
		new String("O:$+5%\b`d{,!"),
		new String("X+bti1f&w:<*0X{7aovh\u001cg`4`nn05&8i\u0006;{{`A7 y|,"),
		new String(";50K!C!.!\u007fG"),
		new String("G/<8C:=.em,"),
		new String("X}JJV5\"7m\u0011$(0)+)@gon;)jokv3> / x>\u0000*-.?c\u0002+=)# }ak1gzt"),
		new String("D5? 2\\("),
		new String("Iw\u0000$}p{,'%y=rq\u0002p+w/rc`0z.!\"7c\u000b\u001b4?u\u0004<"),
		new String("k;\u007fvr}##H4hc6$$#,<6k~)$<\u0003`kk(;'-d}%5<.h\u0019"),
	};

	private static final DisplayEntry textItem = new DisplayEntry(
			Messages.getMessage(strings[13]),
            0,
            Messages.getMessage(strings[8]));

	private static final DisplayEntry numberItem = new DisplayEntry(
			Messages.getMessage(strings[7]),
            0,
            TextUtils.toKey(Messages.getMessage(strings[10])));

	private static final DisplayEntry booleanItem = new DisplayEntry(
			Messages.getMessage(strings[5]),
            0,
            Messages.getMessage(strings[6]));

    final ParameterPanel project;
    private final ListComboBox typeCombo;
    private String name;
    private JPanel publishPanel;
    private JCheckBox publishCheck;
    private ValueEditor editor;

    public ValueEditorPanel2(ParameterPanel project)
    {
    	super(project.table);

        setOpaque(false);
        
		this.project = project;

		typeCombo = new ListComboBox(textItem, numberItem, booleanItem);
		typeCombo.addItemListener(this);
		typeCombo.setVisibleRows(2);
		typeCombo.setMaxSize(new Dimension(50, Integer.MAX_VALUE));

		form.setFontAndMargins(FontManager.getFontSizeFloat(), 2, 2);

		pathField.getComponent().setMaximumSize(new Dimension(50, Integer.MAX_VALUE));

		cancelButton.setCancelEnabled(false);

		rebuildLayout();
    }

    
	@Override
	public void onChoice(String path, String owner, String value)
	{
		super.onChoice(path, owner, value);

		String name = TextUtils.makeKey(owner, path);

        boolean editing = this.getExpander().isExpanded();

		project.getParams().renameParameter(path, name);

		if (editing)
		{
			ValueEditorPanel2 row = project.findRow(name);

			if (row != null)
			{
	            row.getExpander().setExpanded(true);
				row.pathField.getComponent().requestFocus();
			}
		}

	}

	@Override
	public String getTitle() {
		return Messages.getMessage(strings[11]);
	}
    
	@Override protected Component createContent() {
		return form;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		Bean[] beans = ValueEditor.getBeans();

		if (e.getSource() == typeCombo.model)
		{
			Object value = typeCombo.getSelectedItem();

			Parameter setting = null;
			
			if (value == textItem) setting = new TypedValues();
			else if (value == numberItem) setting = new NumberSetting();
			else if (value == booleanItem) setting = new ProductSelection();

			if (setting != null)
			{
				setting.publishedPublicly = publishCheck.isSelected();
				project.getParams().updateParameter(getParameterName(), setting); // refresh parameter definition
			}

			if (beans != null) return;
		}

		if (e.getSource() == publishCheck)
		{
			saveValue();
		}

	}

	private void buildForm() {
        form.removeAll();
        form.clearLayout();

        JPanel panel = form.addPanel(Messages.getMessage(strings[0]));
		panel.add(typeCombo, strings[12]);
        if (editor != null) form.add(editor, strings[14]);

		publishCheck = form.addCheckBox(Messages.getMessage(strings[3]));
		publishCheck.setToolTipText(Messages.getMessage(strings[1]));

		publishPanel = form.addSection(Messages.getMessage(strings[4]) + "");
		publishPanel.add(publishCheck);

		form.finishLayout();
    }

	/** The form that edits the parameter's value. */
	public Form getForm() {
		return form;
	}

	/** Opens the row and puts the keyboard focus in its name field. */
	public void focus() {
		getExpander().setExpanded(true);
		pathField.getComponent().requestFocus();
	}

	public void setName2(String name) {
		setPath(name);
		this.name = name;
	}

	public String getParameterName() {
		return name;
	}

	@Override
	protected void checkSelection(String value) throws ContextException {

		super.checkSelection(value);

		// reject names already used by other parameters, ignoring case
		Set<String> all = new TreeSet(String.CASE_INSENSITIVE_ORDER);
		all.addAll(project.getNames());
		all.remove(name);

		if (all.contains(value)) throw new CodedException(strings[9]);
	}

    public void setValue(Parameter<?> setting) {
		Bean[] beans = ValueEditor.getBeans();

		if (ValueUtils.equalObjects(setting, getValue())) return;

		if (editor != null && editor.accepts(setting))
		{
			editor.setValue(setting);
		}
		else
		{
			if (editor != null) form.remove(editor);
			editor = createEditor(this, setting);
			buildForm();
			if (beans == null) editor.setValue(setting);
		}

		typeCombo.removeItemListener(this);
		publishCheck.removeItemListener(this);
		try {
			select: {
				if (setting instanceof TypedValues) { 
					typeCombo.setSelectedItem(textItem);
					if (beans != null) break select;
				}
				if (setting instanceof NumberSetting) {
					typeCombo.setSelectedItem(numberItem);
					if (beans != null) break select;
				}
				if (setting instanceof ProductSelection) { 
					typeCombo.setSelectedItem(booleanItem);
				}
			}

			if (setting instanceof ProductSelection)
			{
				publishPanel.setVisible(false);
				publishCheck.setSelected(false);
				if (beans != null) return;
			}
			publishPanel.setVisible(true);
			publishCheck.setSelected(setting.publishedPublicly);
		} finally {
			typeCombo.addItemListener(this);
			publishCheck.addItemListener(this);
		}
    }

    public Parameter<?> getValue() {
		if (editor == null) return null;
		
        Parameter setting = editor.getValue();

		if (publishPanel.isVisible())
		{
			setting.publishedPublicly = publishCheck.isSelected();
		}
		
		return setting;
    }

    private static <T extends Parameter> ValueEditor<T> createEditor(ValueEditorPanel2 parent, T setting)
	{
		if (setting instanceof TypedValues) {
			return (ValueEditor<T>) (ValueEditor) new ComboItemPanel(parent, (TypedValues)setting);	
		}
		if (setting instanceof NumberSetting) {
			return (ValueEditor<T>) (ValueEditor) new NumberValueEditor(parent, (NumberSetting)setting);
		}
		if (setting instanceof ProductSelection) {
			return (ValueEditor<T>) (ValueEditor) new ValueEditorPanel(parent, (ProductSelection)setting);	
		}
		String message = strings[2] + setting == null ? null : setting.getClass().toString();
		throw new UnsupportedOperationException(message);
	}

	public void saveValue() {
		project.getParams().updateParameter(getParameterName(), getValue());
	}
}
