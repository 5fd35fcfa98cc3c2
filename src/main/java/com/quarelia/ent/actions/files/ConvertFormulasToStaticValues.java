package com.quarelia.ent.actions.files;

import com.quarelia.BlockSource;
import com.quarelia.DataTable2;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeLabel;
import com.quarelia.ent.actions.FileAction;
import com.quarelia.pub.EditorFactory;

import java.io.PrintWriter;

/**
 * Turns the formula fields of the file's data into fields of static values: each keeps the values its formula gave
 * and loses its formula, as {@code ColumnFormula.createEraseField(field, eraseFormulas)} does for one field.
 * With {@link #eraseFormulas} the formulas are erased for good (ConvertFormulasSubAction).
 */
@TypeLabel("Convert Formulas To Static Values")
public class ConvertFormulasToStaticValues extends FileSubAction {

	public boolean eraseFormulas;

	@Override
	public String toString() {
		return super.toString() + (eraseFormulas ? " (erase)" : "");
	}

	@Override
	public void execute(PrintWriter out, PrintWriter err, EditorFactory factory) throws Exception {

		DataTable2 data = factory.getDataTable();
		BlockSource formulas = data == null ? null : data.getBlockSource();
		if (formulas == null || formulas.getRecordCount() <= 0) {
			out.println("No formula fields to convert.");
			return;
		}

		int count = 0;
		for (int column = 0; column < data.getColumnCount(); column++) {
			if (formulas.getFormula(column) != null) {
				formulas.setFormula(column, null, eraseFormulas);
				count++;
			}
		}

		out.println("Formula fields converted to static values: " + count);
	}

	@Override
	public void addDefaultAction(FileAction act) {
		ConvertFormulasToStaticValues a = new ConvertFormulasToStaticValues();
		a.actionName = "";
		act.subActions.add(a);
	}

	/**
	 * Compares eraseFormulas in addition to the inherited comparison.
	 */
	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean b, NullResultPolicy r) {
		return super.equalsNested(b, r) && eraseFormulas == ((ConvertFormulasToStaticValues) b).eraseFormulas;
	}

	/**
	 * Compares eraseFormulas in addition to the inherited comparison.
	 */
	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean b) {
		return super.equalsBean(b) && eraseFormulas == ((ConvertFormulasToStaticValues) b).eraseFormulas;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		return super.hashCode() * 31 + (eraseFormulas ? 1231 : 1237);
	}
}
