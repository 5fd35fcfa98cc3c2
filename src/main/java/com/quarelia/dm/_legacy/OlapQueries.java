package com.quarelia.dm._legacy;

import com.quarelia.util.AuthHelper;
import com.quarelia.DataTable;
import com.quarelia.FieldValue;
import com.quarelia.PivotDefinition;
import com.quarelia.TableBuilder;
import com.quarelia.util.AuthCredentials;
import com.quarelia.util.CodedException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Errors;
import com.quarelia.util.Messages;
import com.quarelia.util.StringUtil;
import com.quarelia.util.TaskNode;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.olap4j.Cell;
import org.olap4j.CellSet;
import org.olap4j.CellSetAxis;
import org.olap4j.OlapConnection;
import org.olap4j.OlapException;
import org.olap4j.OlapStatement;
import org.olap4j.Position;
import org.olap4j.metadata.Catalog;
import org.olap4j.metadata.Cube;
import org.olap4j.metadata.Dimension;
import org.olap4j.metadata.Hierarchy;
import org.olap4j.metadata.Member;
import org.olap4j.metadata.Schema;

public class OlapQueries {
	public static OlapConnection openConnection(ServerUrlSettings serverUrl) throws ClassNotFoundException, SQLException {
		Class.forName(strings[4]);
		
		String cnx = strings[9] + serverUrl.serverURL + strings[2];
		
		final OlapConnection olapConnection = (OlapConnection)DriverManager.getConnection(cnx);
		
		AuthHelper.resetStaticField();
		AuthHelper.runWithFlags(new OlapCatalogPing(olapConnection), new AuthCredentials(serverUrl.username, serverUrl.password), false, true);
		Errors.enforceNoStall();
		return olapConnection;
	}
	
	public static Set<OlapCube> listCubes(OlapConnection connection) throws SQLException {
		LinkedHashSet<OlapCube> loadedCubes = new LinkedHashSet<OlapCube>();
		for (Catalog catalog : connection.getOlapCatalogs()) {
			connection.setCatalog(catalog.getName());
			
			for (Schema schema : catalog.getSchemas()) {
				for (Cube cube : schema.getCubes()) {
					loadedCubes.add(new OlapCube(catalog, schema, cube));
				}
			}
		}
		return loadedCubes;
	}
	
	public static DataTable runQuery(TaskNode task, FieldValue identity, OlapConnection connection, String mdx, boolean buildPivot, FormatSettings elementFormatData) throws Exception {
		TaskNode runQueryTask = (task!=null) ? task.addChild(Messages.get(strings[0])) : null;
		TaskNode fillTableTask = (task!=null) ? task.addChild(Messages.get(strings[7])) : null;
		
		CellSet cellSet = null;
		try {
			if (runQueryTask!=null) runQueryTask.setIndeterminate(Messages.get(strings[1]));
			cellSet = executeQuery(connection, mdx);
			if (runQueryTask!=null) runQueryTask.finish();
			DataTable table = fillTable(fillTableTask, identity, cellSet, buildPivot, elementFormatData);
			if (fillTableTask!=null) fillTableTask.finish();
			return table;
		} finally {
			if (cellSet != null) {
				try { connection.close(); } catch (Exception e) {}
			}
		}
	}
	
	public static CellSet executeQuery(OlapConnection connection, String mdx) throws OlapException {
		CellSet cellSet = null;
		
		try {
			// Execute the MDX string and store the results in cellSet
			OlapStatement statement = connection.createStatement();
			cellSet = statement.executeOlapQuery(mdx);
			
		} finally {
			
			// Close the connection and release its JDBC resources
			if (connection != null) {
				try { connection.close(); } catch (Exception e) {}
			}
			
		}
		
		return cellSet;
	}
	
	public static String buildMdx(OlapCube cube, OlapHierarchy[] members, OlapMeasure[] levels) {
		String cubeUniqueName = cube.uniqueName;
		
		List<String> memberUniqueNames = null;
		if (members!=null && members.length>0) {
			memberUniqueNames = new ArrayList<String>(members.length);
			for (OlapHierarchy member : members) {
				memberUniqueNames.add(member.uniqueName);
			}
		}
		
		List<String> levelUniqueNames = null;
		if (levels!=null && levels.length>0) {
			levelUniqueNames = new ArrayList<String>(levels.length);
			for (OlapMeasure level : levels) {
				levelUniqueNames.add(level.uniqueName);
			}
		}
		 
		return composeMdx(cubeUniqueName, memberUniqueNames, levelUniqueNames);
	}
	
	private static String composeMdx(String cubeUniqueName, List<String> memberUniqueNames, List<String> levelUniqueNames) {
		StringBuilder mdx = new StringBuilder();
		mdx.append(strings[11]);
		
		List<String> allUniqueNames = new ArrayList<String>();
		if (levelUniqueNames!=null && levelUniqueNames.size()>0) allUniqueNames.add(StringUtil.join(levelUniqueNames, ""));
		if (memberUniqueNames!=null) for (String uniqueName : memberUniqueNames) {
			allUniqueNames.add(uniqueName + strings[3]);
		}
		
		for (int i=0; i<allUniqueNames.size(); i++) {
			if (i!=0) mdx.append("");
			mdx.append("");
			mdx.append(allUniqueNames.get(i));
			mdx.append(strings[8] + i);
		}
		
		mdx.append(strings[6] + cubeUniqueName);
		
		return mdx.toString();
	}
	
	public static DataTable fillTable(TaskNode task, FieldValue identity, CellSet cellSet, boolean buildPivot, FormatSettings elementFormatData) throws Exception {
		List<String> columnHeaders = new ArrayList<String>();
		
		String measures = null;
		for (CellSetAxis cellSetAxis : cellSet.getAxes()) {
			String name = Messages.get(strings[10]);
			final List<Hierarchy> hierarchies = cellSetAxis.getAxisMetaData().getHierarchies();
			if (hierarchies.size()==1) {
				final Hierarchy hierarchy = hierarchies.get(0);
				name = hierarchy.getUniqueName();
				if (hierarchy.getDimension().getDimensionType() == Dimension.Type.MEASURE) {
					measures = name;
				}
			}
			columnHeaders.add(name);
		}
		
		TableBuilder tableBuilder = new TableBuilder(elementFormatData);
		tableBuilder.addRow(columnHeaders);
		
		int cellIndex = 0;
		
		List<?> coords = null;
		ArrayList<String> row = null;
		
		for (int ni=countCells(cellSet); cellIndex<ni; cellIndex++) {
			if (task!=null && cellIndex%20==0) {
				Errors.enforceNoStall();
				task.setProgress(cellIndex, ni);
			}
			
			Cell cell = cellSet.getCell(cellIndex);
			if (cell.getValue()!=null) {
				row = new ArrayList<String>();
				coords = cellSet.ordinalToCoordinates(cellIndex);
				
				List<?> axes = cellSet.getAxes();
				for (int i = 0; i < axes.size(); i++) {
					CellSetAxis axis = (CellSetAxis) axes.get(i);
					int positionIndex = (Integer) coords.get(i);
					Position position = axis.getPositions().get(positionIndex);
					
					List<?> members = position.getMembers();
					
					if (members.size()==1) {
						row.add(((Member) members.get(0)).getName());
					} else {
						row.add(null);
					}
				}
				row.add(cell.getFormattedValue());
				
				tableBuilder.addRow(row);
			}
		}
		
		Errors.enforceNoStall();
		DataTable newTable = tableBuilder.build(identity, null);
		
		if (buildPivot) {
			Errors.enforceNoStall();
			
			PivotDefinition pivotDefn = new PivotDefinition();
			if (measures==null) throw new CodedException(strings[5]);
			pivotDefn.keyField = measures;
			pivotDefn.valueFields = new String[] { newTable.getColumn(newTable.getColumnCount()-1).getName() };
			
			newTable.pivot(pivotDefn, null, null, null);
		}
		
		return newTable;
	}
	
	/**
	 * Count the number of rows in the result cell set.
	 * (This works by performing a query for each filter member to be 
	 * applied, and multiplying together the number of members 
	 * in each filter's result set)
	 * 
	 * @param filters members to be counted
	 * @return number of rows in result set for the combination of filter members
	 * @throws OlapException 
	 */
	public static int countResultRows(TaskNode task, OlapConnection connection, OlapCube cube, OlapHierarchy[] filters) throws OlapException {
		int rowCount = 1;
		
		for (int i=0; i<filters.length; i++) {
			OlapHierarchy filter = filters[i];
			
			if (task!=null) task.setProgress(i, filters.length);
			
			String mdx = buildMdx(cube, new OlapHierarchy[] { filter }, null);
			
			CellSet cellSet = null;
			
			try {
				cellSet = executeQuery(connection, mdx);
				int filterRowCount = countCells(cellSet);
				
				rowCount *= filterRowCount;
			} finally {
				if (cellSet!=null) try { cellSet.close(); } catch (Exception e) {}
			}
		}
		
		return rowCount;
	}
	
	private static int countCells(CellSet cellSet) throws OlapException {
		// Count the number of cells
		int cellCount = 1;
		for (CellSetAxis axis: cellSet.getAxes())
		{
			int count = axis.getPositionCount();
			cellCount *= count;
		}
		return cellCount;
	}

	private static String[] cachedStrings = null;
	public static void setCachedStrings(String[] strings) {
		OlapQueries.cachedStrings = strings;
	}
	public static String[] getCachedStrings() {
		return OlapQueries.cachedStrings;
	}
	
	private final static String[] strings;
	
	// Decode the string table from its length-prefixed, XOR-masked chunks
	static {
		String[] decoded = new String[12];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u001b';
		String[] cache = new String[2];
		int offset = -1;
		setCachedStrings(cache);
		int key = 66;
		boolean secondPart = false;
		if (encoded.length() > 0) while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
					case 0:
						mask = 122;
						break;
					case 1:
						mask = 101;
						break;
					case 2:
						mask = 102;
						break;
					case 3:
						mask = 121;
						break;
					case 4:
						mask = 105;
						break;
					case 5:
						mask = 32;
						break;
					default:
						mask = 18;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(offset);
				continue;
			}
			if (secondPart) {
				break;
			}
			encoded = "";
			encodedLength = "".length();
			chunkLength = '\u0005';
			offset = -1;
			key = 35;
			secondPart = true;
		}
		strings = decoded;
	}
}
