/*
 * Collects four-column report rows (name, title, field, text) into a list that is shared with
 * every item made through withReference. Each row is labelled by the schema table its item refers
 * to.
 */
package com.quarelia.datamodel;

import com.quarelia.Output2;
import com.quarelia.TableData;
import com.quarelia.DataTableRef;
import com.quarelia.ProjectModel3;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.List;

class ReportItem {

	final ProjectModel3 table;
	final String name;
	final Output2 schema;
	final DataTableRef reference;
	final List<List> rows;
	private String title = null;

	public ReportItem(ProjectModel3 table, String name, Output2 schema, List<List> rows) {
		this(table, name, schema, null, rows);
	}

	private ReportItem(ProjectModel3 table, String name, Output2 schema, DataTableRef reference, List<List> rows) {
		this.table = table;
		this.name = name;
		this.schema = schema;
		this.reference = reference;
		this.rows = rows;

		//get related table and label
		
		for (int i=0; i<schema.tables.size(); i++) {
			// The title is the 1-based position of the first table whose ref equals the reference,
			// followed by any custom title; for example, a match at index 2 gives "3". With no
			// match it stays null.
			TableData dsm = schema.tables.get(i);
			if (ValueUtils.equalObjects(dsm.ref, reference)) {
				
				this.title = "" + (i+1);
				if (dsm.customTitle != null) {
					this.title += "" + dsm.customTitle +"";
				}
				break;
			}
				
		}
		
	}

	public void addRow(String field, String text) {
		if(field==null) return; // we don't write rows if there is no field
		List item = new ArrayList();
		item.add(name);
		item.add(title);
		item.add(field);
		item.add(text);
		rows.add(item);
	}

	public ReportItem withReference(DataTableRef newRef) {
		return new ReportItem(table, name, schema, newRef, rows);
	}
}
