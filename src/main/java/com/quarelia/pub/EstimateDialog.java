/*
 * Estimates a storage size in bytes from five numeric inputs: two column counts, a total count, a
 * unique-value count and an average size. Any edit to an input reaches this dialog as a document
 * listener and makes recalculate rewrite the read-only result field. populate fills the inputs
 * from the table of the current editor frame, running two progress tasks in turn to gather the
 * unique values and then their summed length. showFor keeps one dialog in the static instance
 * field, and the static initializer builds the strings table used for every label, title and
 * layout constraint.
 */
package com.quarelia.pub;

import com.quarelia.BaseAction;
import com.quarelia.BaseDialog;
import com.quarelia.BaseLabel;
import com.quarelia.DataTable2;
import com.quarelia.IValidatedTextField;
import com.quarelia.StringGridBagLayout;
import com.quarelia.StyledTextField;
import com.quarelia.TextBlock;
import com.quarelia.WindowPositioner;
import com.quarelia.bean.Bean;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.Messages;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.WrappedException;

import java.awt.Font;
import java.awt.Frame;
import java.util.HashSet;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Dialog that estimates a byte size from column counts, the total count and
 * the unique values of the current table.
 */
public class EstimateDialog extends BaseDialog implements DocumentListener {
	
	private final JPanel contentPanel = new JPanel(new StringGridBagLayout());
	
	private final JLabel tokenLabel;
	
	private final JLabel countALabel;
	private final IValidatedTextField<Long> countA;
	
	private final JLabel countBLabel;
	private final IValidatedTextField<Long> countB;
	
	private final JLabel totalCountLabel;
	private final IValidatedTextField<Long> totalCount;
	
	private final JLabel uniqueCountLabel;
	private final IValidatedTextField<Long> uniqueCount;
	
	private final JLabel totalSizeLabel;
	private final IValidatedTextField<Number> totalSize;
	
	private final JLabel resultLabel;
	private final JTextField resultField;
	
	private final TextBlock progressBar;
	
	/**
	 * Holds the dialog that showFor last created; showFor disposes it before making a new one.
	 */
	private static EstimateDialog instance;
	
	public EstimateDialog(final Frame frame) {
		super(frame, Messages.getMessage(strings[11]), false);
		
		this.tokenLabel = new BaseLabel(strings[18] + Messages.getMessage(strings[2]));
				
		this.countALabel = new BaseLabel(Messages.getMessage(strings[0]));
		this.countA = new IValidatedTextField<Long>(LocaleNumberFormats.getDefault().integer, null);
		
		this.countBLabel = new BaseLabel(Messages.getMessage(strings[10]));
		this.countB = new IValidatedTextField<Long>(LocaleNumberFormats.getDefault().integer, null);
		
		this.totalCountLabel = new BaseLabel(Messages.getMessage(strings[17]));
		this.totalCount = new IValidatedTextField<Long>(LocaleNumberFormats.getDefault().integer, null);
		
		this.uniqueCountLabel = new BaseLabel(Messages.getMessage(strings[13]));
		this.uniqueCount = new IValidatedTextField<Long>(LocaleNumberFormats.getDefault().integer, null);		
		
		// The static token is read once here and checked again at the end of the constructor.
		final int[] flowToken = getToken();
		
		this.totalSizeLabel = new BaseLabel(Messages.getMessage(strings[6]));
		this.totalSize = new IValidatedTextField<Number>(LocaleNumberFormats.getDefault().numberFormat, null);

		this.resultLabel = new BaseLabel(Messages.getMessage(strings[4]));
		this.resultField = new StyledTextField();

		this.progressBar = new TextBlock(Messages.getMessage(strings[7]));
		
		WindowPositioner.excludeFromModality(this);
		
		setContentPane(contentPanel);
		
		progressBar.setMaxLines(100);
		
		countA.setColumns(15);
		countB.setColumns(15);
		totalCount.setColumns(15);
		uniqueCount.setColumns(15);
		totalSize.setColumns(15);
		
		resultField.setColumns(15);
		
		contentPanel.add(tokenLabel,      strings[14]);
		
		contentPanel.add(countALabel,     strings[19]);
		contentPanel.add(countA,          strings[8]);
		
		contentPanel.add(countBLabel,     strings[16]);
		contentPanel.add(countB,          strings[5]);
		
		contentPanel.add(totalCountLabel, strings[9]);
		contentPanel.add(totalCount,      strings[15]);
		
		contentPanel.add(uniqueCountLabel,strings[9]);
		contentPanel.add(uniqueCount,     strings[15]);
		
		contentPanel.add(totalSizeLabel,  strings[9]);
		contentPanel.add(totalSize,       strings[15]);
		
		contentPanel.add(resultLabel,     strings[9]);
		contentPanel.add(resultField,     strings[15]);			

		contentPanel.add(progressBar,    strings[1]);
		
		// result field
		resultField.setEditable(false);
		resultField.setFont(resultField.getFont().deriveFont(Font.BOLD));
		// This runs after the bold font is derived on the line above, so the label takes on the
		// same bold font as the result field.
		resultLabel.setFont(resultField.getFont());
		
		// update listeners
		countA.getDocument().addDocumentListener(this);
		// With countA above, all five input fields share this dialog as their document listener,
		// so an edit to any of them recomputes the result.
		countB.getDocument().addDocumentListener(this);
		totalCount.getDocument().addDocumentListener(this);
		uniqueCount.getDocument().addDocumentListener(this);
		
		totalSize.getDocument().addDocumentListener(this);
				
		addWindowListener(new DialogWindowListener(this));
		BaseAction.install(this, this.contentPanel);
		
		if (flowToken == null) {
			Bean.setToken(new String[3]);
		}
	}

	/**
	 * Each of the three document callbacks does a full recalculation, so the reason for the change
	 * does not matter.
	 */
	@Override
	public void changedUpdate(final DocumentEvent e) {
		recalculate();
	}

	@Override
	public void insertUpdate(final DocumentEvent e) {
		recalculate();
	}

	@Override
	public void removeUpdate(final DocumentEvent e) {
		recalculate();
	}

	/**
	 * Blanks the result unless every field holds a valid value that is zero or more; otherwise it
	 * adds a per-count data term to a per-unique-value overhead term.
	 */
	private void recalculate() {		
		if (countA.isValueValid() && countB.isValueValid() &&
			totalCount.isValueValid() && uniqueCount.isValueValid() &&
			totalSize.isValueValid()) {

			final double valueA = countA.getValue();
			final double valueB = countB.getValue();
			final double total = totalCount.getValue();
			final double unique = uniqueCount.getValue();
			
			final double avgSize = totalSize.getValue().doubleValue();

			if (valueA >= 0 && valueB >= 0 && total >= 0 && unique >= 0 && avgSize >= 0) {
				
				// estimated byte size from the column counts, the total count and the unique values
				double dataSize  = 0;
				// Example: countA 2, countB 1, total 1000 gives 8000 + 8000 + 500 = 16500 before
				// the overhead is added.
				dataSize += valueA * total * 4.0;
				dataSize += valueB * total * 8.0;
				dataSize += total * 4.0 / 8.0;
								
				// size added per unique value
				double overhead = 0.;
				// With an average size of 6 the overhead is 12 + 40 + 4 = 56, and with 10 unique
				// values 560 is added, so 16500 becomes 17060.
				overhead += avgSize * 2.;
				overhead += 8 * 5.;
				overhead += 4.;
				
				dataSize += overhead * unique;   

				// The cast to long drops any fraction before the byte formatter shows the value.
				resultField.setText(SizeAndTimeFormatter.getCurrent().formatBytes((long)dataSize));	
			} else {
				resultField.setText("");
			}
		} else {
			resultField.setText("");
		}
	}
	
	/**
	 * Does nothing unless the root frame is an EditorFrame that has an editor factory. The counts
	 * and total are set first, and the fields that depend on scanning are reset to zero before the
	 * slow scans start.
	 */
	final void populate() {
		final int[] flowToken = getToken();

		// return if not in an editor window
		if (!(JOptionPane.getRootFrame() instanceof EditorFrame))
			return;
		
		final EditorFactory factory = ((EditorFrame) JOptionPane.getRootFrame()).getEditorFactory();
		if (factory==null)
			return;
		
		final DataTable2 table = factory.getTable();

		// count match-typed columns and all others
		int matchColumns=0, otherColumns=0;
		
		// Columns whose type is MATCH_TYPE go into countA, and all others go into countB.
		for (int col=0; col < table.getRowCount(); col++) {
			if (table.getTypeAt(col) == TypeTokens.MATCH_TYPE) {
				matchColumns++;
				if (flowToken == null) {
					otherColumns++;
				}
			} else {
				otherColumns++;
			}
			if (flowToken == null) {
				break;
			}
		}
		
		countA.setValue((long)matchColumns);
		countB.setValue((long)otherColumns);
		
		// set total count
		totalCount.setValue((long)table.getTotalCount());
		
		// reset other
		uniqueCount.setValue(0l);			
		totalSize.setValue(0);
		
		// try to calc. more 
		try {
			
			// Calc. both unique values and sum length		
			final HashSet<String> idSet = new HashSet<String>();		
			
			final String waitMsg = Messages.getMessage(strings[3]);
			
			// Each progress task runs to completion before the next step reads its output: idSet
			// is filled here, then read for the unique count.
			FileDialogs.runWithProgress(EstimateDialog.this, waitMsg, new LogStatsTask(EstimateDialog.this, table, idSet), true);
			
			// set unique count
			uniqueCount.setValue((long)idSet.size());
			
			// The length sum is computed only when at least one unique value was found; otherwise
			// totalSize stays at the zero set above.
			if (idSet.size() > 0) {
			
				// The one-element array is passed to the task, and its first slot is read back
				// after the task returns.
				final double[] lengthSum = new double[1];
				lengthSum[0] = 0;
				
				final String sumWaitMsg = Messages.getMessage(strings[12]);
				
				FileDialogs.runWithProgress(EstimateDialog.this, sumWaitMsg, new Config2(EstimateDialog.this, idSet, lengthSum), true);
				
				totalSize.setValue(lengthSum[0]);
			}
			
		} catch (WrappedException e) {
			// leave the fields as they are
		}
	}
	
	/**
	 * @param frame to show near
	 */
	public static void showFor(final Frame frame) {
		// If the dialog is already showing it is brought to the front and kept when the token is
		// set; otherwise any old dialog is disposed and a new one is shown near the frame.
		final int[] flowToken = getToken();
		
		if (instance != null && instance.isShowing()) {
			instance.toFront();
			if (flowToken != null) {
				return;
			}
		}
			
		if (instance != null) instance.dispose();

		instance = new EstimateDialog(frame);
		WindowPositioner.showNear(frame, instance);
	}
	
	/**
	 * Static token shared by the constructor, populate and showFor; the static initializer sets it
	 * to a one-element array.
	 */
	private static int[] token;
	public static void setToken(int[] t) {EstimateDialog.token = t;}
	public static int[] getToken() {return EstimateDialog.token;}

	private static final String[] strings;
	static {
		// Decodes up to twenty entries into the strings table, which the constructor indexes.
		final String[] decoded = new String[20];
		int count = 0;
		setToken(new int[1]);
		
		// decode the string table, stored in two parts with different keys
		String encoded = "";
		int length = encoded.length();
		char partLength = 21;
		int pos = -1;
		int key = 84;
		boolean secondPart = false;
		// Each pass takes one part of the encoded text, XORs each character with the key combined
		// with a mask, and stores the interned result.
		if (encoded.length() > 0) while (true) {
			pos++;
			final char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask repeats through seven values according to the position of the character
				// within the part.
				switch (index % 7) {
					case 0:
						mask = 63;
						break;
					case 1:
						mask = 27;
						break;
					case 2:
						mask = 58;
						break;
					case 3:
						mask = 62;
						break;
					case 4:
						mask = 114;
						break;
					case 5:
						mask = 32;
						break;
					default:
						mask = 18;
				}
				chars[index] = (char)(chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			
			// The character that follows a part gives the length of the next part; when the text
			// runs out, decoding switches once to the second source with key 62, and it stops
			// after that source is used up.
			if ((pos += partLength) < length) {
				partLength = encoded.charAt(pos);
			} else if (!secondPart) {
				secondPart = true;
				encoded = "";
				length = encoded.length();
				partLength = '\t';
				pos = -1;
				key = 62;
			} else {
				break;
			}
		}
		
		strings = decoded;
		instance = null;
	}
	}
