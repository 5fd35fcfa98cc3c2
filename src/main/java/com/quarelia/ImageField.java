package com.quarelia;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import com.quarelia.util.res.Resource;

/**
 * A field of a table whose cells name images: the files and links that a details view shows for an item.
 */
public class ImageField {

	private final String name;

	public ImageField(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * The files and links in the field's cell at the row, in the order the cell names them: one to a line
	 * (or separated by semicolons). None where the table has no such field or the cell is empty.
	 *
	 * @param placeInto how the view places them: 1 wrapped, 2 side by side
	 */
	public List<Resource> getResources(DataTable2 table, int row, int placeInto) {
		final List<Resource> out = new ArrayList<Resource>();
		final int column = table == null ? -1 : table.getColumnIndex(name);
		if (column < 0 || row < 0 || row >= table.getRowCount()) {
			return out;
		}
		final Object value = table.getValue(column, row);
		if (value instanceof Resource) {
			out.add((Resource) value);
		} else if (value instanceof File) {
			out.add(new Resource((File) value));
		} else if (value instanceof URL) {
			out.add(new Resource((URL) value));
		} else if (value != null) {
			for (final String part : value.toString().split("[\\r\\n;]+")) {
				final String target = part.trim();
				if (target.length() > 0) {
					out.add(toResource(target));
				}
			}
		}
		return out;
	}

	private static Resource toResource(String target) {
		if (target.indexOf("://") > 0) {
			try {
				return new Resource(new URL(target));
			} catch (MalformedURLException e) {
				// not a link: a file name
			}
		}
		return new Resource(new File(target));
	}

	@Override
	public String toString() {
		return name;
	}
}
