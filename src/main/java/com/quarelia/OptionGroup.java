/*
 * Models a named group of option rows for a view's configuration UI, with equality, hashing and
 * copying over its name and row list. A helper also turns a group into a Swing submenu. The
 * no-argument constructor starts with an empty row list, but the copy paths keep a null list as
 * null. Row lists are compared through BeanUtils3.getField, with or without the caller's null
 * policy, and only after their runtime classes match.
 */
package com.quarelia;

import java.util.ArrayList;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ReflectiveBean;

@ApiNameAnnotation("Allows you to group options together for UI purposes. When you configure your view the options are then grouped according to what you specify here. Any options that are not in group are grouped together in the end in the end in a special group. A group is rendered like a table i.e. it has rows which consists of cells. Each option in the manifest is represented by a cell. You cannot have two options sharing the same cell.")
@TypeInfo(group = "CustomViewApi", value = "OptionGroup")
@BeanOptions(exposure = Visibility.EXCLUDE)
public class OptionGroup extends ReflectiveBean {

	@ApiNameAnnotation("The name of the group which must be unique and is shown in the UI. Must be specified and must be unique among all other groups. Group names are case insensitive.")
	@FieldTagThree
	public String displayName;

	@ApiNameAnnotation("A group contains a list of rows, and each row is shown in a new line in the UI. The \"rows\" contain one or more \"cells\". Each cell in a row is represented by an option. Some options may take up entire row if you have several cells on the same row. If this happens then subsequent cells will automatically wrap to the next line.")
	public ArrayList<OptionGroupRow> rows;

	/**
	 * A new group therefore has a non-null, empty rows list, so buildSubMenu and equality see an
	 * empty list rather than null unless a caller assigns null.
	 */
	public OptionGroup() {
		this.rows = new ArrayList<OptionGroupRow>();
	}

	@Override
	@MethodAnnotation
	public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
		OptionGroup other = (OptionGroup) obj;
		if (this.displayName != other.displayName && (this.displayName == null || other.displayName == null || !this.displayName.equals(other.displayName)))
			return false;
		// A null list and an empty list are unequal here. Only a same-reference pair, or two
		// non-null lists of the same class, reach the element comparison.
		if (this.rows != other.rows && (this.rows == null || other.rows == null || this.rows.getClass() != other.rows.getClass() || !BeanUtils3.getField(this.rows, other.rows, filterForNested)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		OptionGroup other = (OptionGroup) obj;
		if (this.displayName != other.displayName && (this.displayName == null || other.displayName == null || !this.displayName.equals(other.displayName)))
			return false;
		// This is the same row-list check as in isEqualToNested, except that getField is called
		// without a null policy.
		if (this.rows != other.rows && (this.rows == null || other.rows == null || this.rows.getClass() != other.rows.getClass() || !BeanUtils3.getField(this.rows, other.rows)))
			return false;
	return true;
}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// The rows are hashed through ArrayList.hashCode, which combines each row's own hashCode
		// in list order, so reordering rows changes the result.
		int hash = 1;
	hash = hash * 31 + (this.displayName == null ? 0 : this.displayName.hashCode());
hash = hash * 31 + (this.rows == null ? 0 : this.rows.hashCode());
return hash;
	}

	public OptionGroup(OptionGroup copyFrom, ArgumentHolder marker) {
		this.displayName = copyFrom.displayName;
		// The row list goes through ListCopier.copyList. A null source list stays null instead of
		// becoming empty, as it would in the no-argument constructor.
		this.rows = copyFrom.rows == null ? null : ListCopier.copyList(copyFrom.rows);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(OptionGroup copyFrom) {
		this.displayName = copyFrom.displayName;
		this.rows = copyFrom.rows == null ? null : ListCopier.copyList(copyFrom.rows);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new OptionGroup(this, null);
	}

	/**
	 * The group as a submenu: the group's name, with one item for each of its rows.
	 */
	public static JMenu buildSubMenu(OptionGroup group) {
		// The group's display name becomes the menu text.
		JMenu menu = new JMenu(group.displayName);
		// Rows are added in list order, each as a plain JMenuItem labelled with the row's title. A
		// null row list gives an empty submenu, but a null element inside the list throws
		// NullPointerException when row.title is read.
		if (group.rows != null) {
			for (OptionGroupRow row : group.rows) {
				menu.add(new JMenuItem(row.title));
			}
		}
		return menu;
	}
}
