/*
 * A Swing panel for building a FieldCompareCondition that compares a field of the first source
 * with a field of the second through a chosen operator. buildComponents lays out a chooser and
 * preview label for each side around an operator chooser. Both choosers also offer defaultChoice,
 * which stands for FieldCompareCondition.TYPE_KEY. setFieldNames pushes a condition into the
 * widgets, builds the operator editor and refreshes the previews, and getCondition reads the
 * widgets back into a new condition. The editor is assigned in setupEditor, which is reached
 * through setFieldNames, so previews and getCondition need that call to have run first.
 */
package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import com.quarelia.util.CollectionUtils2;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtils;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.ValidationException;
import com.quarelia.util.ValueUtils;

public class OwnerForm extends BasePanel implements BaseSource, Owner2 {
	/**
	 * Shared marker entry offered by both field choosers. It is compared by identity in
	 * getCondition, so it must stay the single instance built in the static block.
	 */
	public final static FieldChoice defaultChoice;

	private final FormOwner owner;
	private BaseItem leftChooser;
	private PreviewLabel leftPreview;
	private BaseValueItem treeModel;
	private DataSplitSettings nameField;
	/**
	 * Operator-specific editor, replaced on each setupEditor call. onChildChanged recognizes its
	 * change events by reference.
	 */
	AbstractEditorPanel editor;
	private BaseItem rightChooser;
	private PreviewLabel rightPreview;
	private DataSplitSettings doneButton;
	private static final String[] strings;

	public OwnerForm( FormOwner parent) {
		super( parent);
		this.owner=parent;
		Accessibility.showModalMessage( this, strings[12]);
	}

	@Override
	protected void buildComponents()throws FormBuildException {
		int scrollPaneBorderWidth;
		// Only the side edges depend on borderless: a borderless owner gets a matte of (1,0,1,0),
		// otherwise (1,1,1,1).
		scrollPaneBorderWidth =  owner.borderless ? 0 : 1;
		this.setBorder( BorderFactory.createMatteBorder( 1, scrollPaneBorderWidth,1,scrollPaneBorderWidth, Color.LIGHT_GRAY));
		this.setBackground( new Color( 0xFA,0xFA,0xFF));
		this.setLayout( new BorderLayout());

		// Top panel
		JPanel helpPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT,horizontalGap,verticalGap));
		helpPanel.setOpaque(false);
		helpPanel.setBorder( BorderFactory.createMatteBorder( 0,0,1,0, Color.LIGHT_GRAY));
		this.add( helpPanel, strings[4]);

		// Add button to top panel
		doneButton = new DataSplitSettings("", strings[1]);
		doneButton.addActionListener( this);
		helpPanel.add( doneButton);

		// Create form panel, add to this panel, give form panel reference to this panel
		FormPanel form = new FormPanel();
		form.setParentPanel( this);
		form.setOpaque( false);
		this.add( form, strings[6]);

		// Populate form
		List<LoadableSpec> items = owner.getSpecs();
		// Both choosers receive this same one-element list, so the marker is their only extra
		// entry besides the loaded values.
		List data = Collections.singletonList( defaultChoice);
		// Spec 0 feeds the left chooser and spec 1 the right one. These indexes line up with
		// source 0 and source 1 used in updateLeft and updateRight.
		leftChooser = new RefreshItem( this, items.get( 0).load(), data);
		CheckBoxWidget box = createItemView( leftChooser);
		form.addRow( Messages.format( strings[0], new Object[]{ Integer.valueOf( 1) })+"", box)
			.add( createItemLabel( items, 0));
		leftPreview = new PreviewLabel( createLabel( " "));
		form.addRow( "", leftPreview);

		treeModel = new OperatorChooser( this);
	    ItemLoader.populate( treeModel, OperatorRegistry.getAll(), true);
		CheckBoxWidget operatorChooserView = createValueItemView( treeModel);
		nameField = new DataSplitSettings( Messages.get( strings[2]));
		form.addRow( Messages.get( strings[9])+"", combineWithButton( operatorChooserView, nameField, true));
		new DataContextPopupMenu( this, nameField);

		// Add right side
		rightChooser = new ResettingItem( this, items.get( 1).load(), data);
		box = createItemView( rightChooser);
		form.addRow( Messages.format( strings[8], new Object[]{ Integer.valueOf( 2) })+"", box)
			.add( createItemLabel( items, 1));
		rightPreview = new PreviewLabel( createLabel( " "));
		form.addRow( "", rightPreview);

		form.finishLayout();
	}

	private BaseLabel createItemLabel(List<LoadableSpec> items, int col) {
		// The spec name is cut to 25 characters before formatting, so a long name cannot widen the
		// row.
		String columnLabel = Messages.format( strings[3], new Object[]{ ""+TextUtils.truncate( items.get( col).name, 25)+""});
		String columnNumber = Messages.format( strings[13], new Object[]{ Integer.valueOf( items.get( col).index) });
		return createCaption( columnLabel+strings[5]+columnNumber+"");
	}

	public void setFieldNames( FieldCompareCondition condition) {

		if (condition==null) {
			condition = new FieldCompareCondition();
			// Called with false, this reads the right chooser's names. The loop below walks the
			// left chooser's names in order.
			List<String> fieldsA = getFieldNames( false);
			for (String fieldName: getFieldNames( true)) {
		
				// The first left name with a case-insensitive match on the right wins. For
				// example, left "Id" and right "ID" give leftFieldName "Id" and rightFieldName
				// "ID". With no match, both names stay null and neither chooser's selection is
				// changed.
				String matchingFieldFound = CollectionUtils2.findIgnoreCase( fieldsA, fieldName);
				if (matchingFieldFound!=null) {
					condition.leftFieldName = fieldName;
					condition.rightFieldName = matchingFieldFound;
					break;
				}
			}
			this.setFieldNames( condition);
		}

		// The internal-name flag is accepted only together with the TYPE_KEY name. It maps back to
		// the marker entry, mirroring getCondition.
		if (condition.leftFieldUsesInternalName) {
			if (!ValueUtils.equal( condition.leftFieldName, FieldCompareCondition.TYPE_KEY.getName())) {
				throw new IllegalArgumentException( strings[10]+condition.leftFieldName);
			}
			leftChooser.select( defaultChoice);
		} else if (condition.leftFieldName!=null) {
			leftChooser.select( (Object)condition.leftFieldName);
		}

		// The operator must be selected before setupEditor, because setupEditor reads the
		// chooser's current selection to pick the editor.
		treeModel.setSelectedValue( condition.getOperator().getToken());
		setupEditor( condition.getOperator());

		if (condition.rightFieldUsesInternalName) {
			if (!ValueUtils.equal( condition.rightFieldName, FieldCompareCondition.TYPE_KEY.getName())) {
				throw new IllegalArgumentException( strings[11]+condition.rightFieldName);
			}
			rightChooser.select( defaultChoice);
		} else if (condition.rightFieldName!=null) {
			rightChooser.select( (Object)condition.rightFieldName);
		}

		updatePreviews();
	}

	private void setupEditor( BaseFilter storedFilter) {

		Object selectedData = treeModel.getSelectedValue();
		AbstractToken node = (AbstractToken)selectedData;
		editor = node.createNode( this);

		editor.setParentPanel( this);
		editor.setSource( this);
		// Without a stored filter, the operator token supplies a fresh default handler for the
		// editor.
		if (storedFilter==null) {
			storedFilter = node.createHandler();
		}

		editor.setConfig( storedFilter);
		editor.setRules( (SearchMode[]) null);
		editor.setType(TypeTokens.DEFAULT_TYPE);
	}

	private List<String> getFieldNames( boolean b) {
		
		List<String> list = new ArrayList<String>();
		// true selects the left chooser and false the right. Only String entries are kept, so the
		// marker entry is skipped.
		List<?> objects = b ? leftChooser.getValues( true) : rightChooser.getValues( true);
		for (Object object: objects) {
			if (object instanceof String) {
				list.add( (String)object);
			}
		}

		return list;
	}

	@Override
	public void actionPerformed( ActionEvent e) {
		// Only the Done button is handled here. Every other event goes to the base panel.
		if (e.getSource() == doneButton) {
			owner.onFormDone( this);
		} else {
			super.actionPerformed( e);
		}
	}

	@Override
	public void onChildChanged( FormPanel child) {
		// Previews are rebuilt only for changes from the operator editor. The base class is told
		// of every child change.
		if (child==editor) {
			updatePreviews();
		}
		super.onChildChanged( child);
	}

	/** An edit of the operator's editor (its Owner2): the previews are made again, as for a change of its panel. */
	@Override
	public void accept(EditValue value) {
		updatePreviews();
	}

	final void updatePreviews() {
		updateLeft();
		updateRight();
	}

	/** A field chooser's selection was edited: the condition of the form changed, its listeners are told. */
	final void notifyEdited() {
		fireChanged();
	}

	/** The left field chooser's selection was edited: as for the right one ({@link #notifyEdited()}), the form's listeners are told. */
	public final void refreshView() {
		notifyEdited();
	}

	final void updateLeft() {
		BaseFilter crit;
		try {
			// When the editor's settings fail validation, the left preview keeps its previous
			// contents instead of being cleared.
			crit = editor.getConfig();
		} catch(ValidationException ex) {
			return;
		}
		// The cast assumes source 0 is a DataTable2. The preview gets the selected field, the
		// operator settings and the owner's context together.
		leftPreview.submit( (DataTable2)owner.getSources().get( 0), leftChooser.getSelected(), crit, owner.getContext());
	}

	final void updateRight() {
		BaseFilter crit;
		try {
			crit = editor.getConfig();
		} catch(ValidationException ex) {
			return;
		}
		// Same as updateLeft, but with source 1 and the right chooser.
		rightPreview.submit( (DataTable2)owner.getSources().get(1), rightChooser.getSelected(), crit, owner.getContext());
	}

	public FieldCompareCondition getCondition() throws ValidationException {

		FieldCompareCondition condition = new FieldCompareCondition();
		Object name = leftChooser.getSelected();
		// The marker selection is recorded as the TYPE_KEY name plus the internal-name flag. Any
		// other selection is assumed to be a field name String.
		if (name == defaultChoice) {
			condition.leftFieldUsesInternalName = true;
			condition.leftFieldName = FieldCompareCondition.TYPE_KEY.getName();
		} else {
			condition.leftFieldName = (String)name;
		}

		// A ValidationException from the editor propagates to the caller, so no partial condition
		// is returned.
		condition.setOperator( editor.getConfig());

		name = rightChooser.getSelected();
		if (name == defaultChoice) {
			condition.rightFieldUsesInternalName = true;
			condition.rightFieldName = FieldCompareCondition.TYPE_KEY.getName();
		} else {
			condition.rightFieldName = (String)name;
		}

		return condition;
	}

	// Decodes the string table
	static {
		String[] as = new String[14];
		int i = 0;
		String s = "";
		int j = "".length();
		char c = '\t';
		int pos = -1;
		int mask = 45;
		boolean lastPart = false;
		if (j > 0) while (true) {
			pos++;
			char[] chars = s.substring(pos, pos + c).toCharArray();
			int k = chars.length;
			int l = 0;
			do {
				int key;
				switch (l % 7) {
				case 0:
					key = 76;
					break;
				case 1:
					key = 126;
					break;
				case 2:
					key = 106;
					break;
				case 3:
					key = 84;
					break;
				case 4:
					key = 6;
					break;
				case 5:
					key = 127;
					break;
				default:
					key = 36;
					break;
				}
				chars[l] = (char) (chars[l] ^ (mask ^ key));
				l++;
			} while (l < k);
			as[i++] = new String(chars).intern();
			if ((pos += c) < j) {
				c = s.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			s = "";
			j = "".length();
			c = '\b';
			pos = -1;
			mask = 39;
			lastPart = true;
		}
		strings = as;
		// Built after strings is assigned, because its label reads strings[7].
		defaultChoice = new FieldChoice(FieldCompareCondition.TYPE_KEY, 2, Messages.get(strings[7]));
	}
}
