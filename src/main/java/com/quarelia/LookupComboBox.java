/*
 * An editable combo box whose editor is a validated text field. The constructor points that field
 * at a validation context and name and adds a focus handler to it. Values pass through the editor
 * field, and the selection is then set to the editor's text so the two stay in step. Opening the
 * popup is handed to LookupComboBoxUI.populateList, and each paint asks that UI to check the
 * bounds. A static seed and a static string table are set up once in the static initializer.
 */
package com.quarelia;

import com.quarelia.bean.Bean;

public class LookupComboBox
extends FontComboBox
implements MarathonPreserveName
{
   private static final String label;


	protected com.quarelia.ComboOwner owner;
	protected final javax.swing.DefaultComboBoxModel comboModel;
	protected final com.quarelia.util.ThreadLocalFormat validationContext;
	protected final String validationName;

	private boolean popupAllowed = true;

	@Override
   public String getUIClassID() { return com.quarelia.LookupComboBox.strings[2]; }


	public boolean isPopupAllowed() {
		return popupAllowed;
	}


	/**
	 * Turning popups off also closes any popup that is already open.
	 */
	public void setPopupAllowed(boolean popupAllowed) {
		this.popupAllowed = popupAllowed;
		if (!popupAllowed) {
			hidePopup();
		}
	}


	public LookupComboBox(com.quarelia.ComboOwner owner) {
		this(owner, null, null);
	}


	public LookupComboBox(com.quarelia.ComboOwner owner, com.quarelia.util.ThreadLocalFormat validationContext, String validationName) {
		super(new javax.swing.DefaultComboBoxModel(new Object[0]));
		int seed = getSeed();
		// A non-null owner argument always wins; otherwise the box becomes its own owner if it
		// implements ComboOwner, else the owner is null.
		this.owner = (owner == null ? this instanceof com.quarelia.ComboOwner ? (com.quarelia.ComboOwner)this : null : owner);
		this.validationContext = validationContext;
		this.validationName = validationName;
		// This is the same DefaultComboBoxModel handed to super, cast back from getModel so
		// subclasses can edit the list directly.
		this.comboModel = ((javax.swing.DefaultComboBoxModel)getModel());

		setEditable(true);
		setPrototypeDisplayValue(com.quarelia.LookupComboBox.strings[1]);
		setSelectedItem("");

		// The cast requires the UI to supply an IValidatedTextField as the editor component; only
		// then are the validation settings and focus handler attached.
		if (getEditor() != null && ((com.quarelia.IValidatedTextField)getEditor().getEditorComponent()) != null) {
			((com.quarelia.IValidatedTextField)getEditor().getEditorComponent()).configure(this.validationContext, this.validationName);
			getEditor().getEditorComponent().addFocusListener(new com.quarelia.ComboFocusHandler(this));
   }
		if (seed == 0) {
			Bean.setKeys(new String[4]);
		}
	}


   public com.quarelia.ComboOwner getOwner() { return this.owner; }
	public void setEditorColumns(int columns) { ((javax.swing.JTextField)editor.getEditorComponent()).setColumns(columns); }
   public String getEditorText() { return ((javax.swing.text.JTextComponent)editor.getEditorComponent()).getText(); }
   /**
    * The selection is set first and the editor text written afterwards, so the field ends up
    * showing exactly this text whatever the selection change put there.
    */
   public void setEditorText(String text) { setSelectedItem(text); ((javax.swing.text.JTextComponent)editor.getEditorComponent()).setText(text); }
   public Object getValue() { return ((IValidatedTextField)editor.getEditorComponent()).getValue(); }


	public void setValue(Object value) {
		((IValidatedTextField)editor.getEditorComponent()).setValue(value);
		// The validated field turns the value into text first, and that text then becomes the
		// selected item.
		setSelectedItem(getEditorText());
	}


	protected void onReset() {}


	public static javax.swing.JTextField createEditorField() {
		return new LookupEditorField();
	}


	/**
	 * A hidden popup is not shown directly: LookupComboBoxUI fills the list, so this needs that UI
	 * installed.
	 */
	public void togglePopup() {
		if (isPopupVisible()) {
			hidePopup();
		}
		else {
			((LookupComboBoxUI)getUI()).populateList();
   }
	}


	@Override
   protected void applySuperFont(java.awt.Font font)
	{
		super.applySuperFont(font);

		// Setting the prototype to null and then back makes Swing register a change and recompute
		// the size for the new font; setting the same value again would register no change.
		Object proto = getPrototypeDisplayValue();
		setPrototypeDisplayValue(null);
		setPrototypeDisplayValue(proto);
 	}


	@Override
	protected void paintComponent(java.awt.Graphics graphics) {
		super.paintComponent(graphics);

		javax.swing.plaf.ComboBoxUI ui = getUI();
		if (ui instanceof LookupComboBoxUI) {
			((LookupComboBoxUI)ui).checkBoundsChanged(this);
 		}
 	}
	private static int seed;
   public static void setSeed(int seed) {
      LookupComboBox.seed = seed;
   }
   public static int getSeed() {
      return seed;
   }
   /**
    * Returns the same static seed as getSeed.
    */
   public static int firstRowOnlyFlag() {
      return seed;
   }
   public static int getSeedMarker() {
      // The static initializer sets seed to 95, so this gives 0 unless setSeed(0) is called later,
      // in which case it gives 104.
      final int m = com.quarelia.LookupComboBox.getSeed() == 0 ? 104 : 0;
      return m;
   }
   private static final String[] strings;
   
   // XOR-decodes one obfuscated string constant
   private static String decode(String s) {
      char[] array = s.toCharArray();
      int index = 0;
      do {
         array[index] ^= (char)(68 ^ (index % 7 == 0 ? 101 : (index % 7 == 1 ? 12 : (index % 7 == 2 ? 31 : (index % 7 == 3 ? 59 : (index % 7 == 4 ? 24 : (index % 7 == 5 ? 95 : 87)))))));
         ++index;
      } while (index < array.length);
      return new String(array).intern();
   }
	
	static {
      // The seed field has no initializer, so this 95 is the value that getSeed sees from class
      // load onward.
      setSeed(95);
      String[] str = new String[3];
      // each packed chunk is preceded by its length, except the first one
      String packed = "";
      int count = 0;
      // pos starts at -1 so that the pre-increment reads the first chunk from index 0, and that
      // chunk's length comes from the initial value of length.
      int pos = -1;
      int length = 16;
      if (packed.length() > 0) while (true) {
         ++pos;
         str[count++] = decode(packed.substring(pos, pos + length));
         pos += length;
         if (pos >= packed.length()) {
            break;
         }
         length = packed.charAt(pos);
      }
      strings = str;
      // label is taken from the first entry of the string table.
      label = strings[0];
   }
}
