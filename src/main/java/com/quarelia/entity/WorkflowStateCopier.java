package com.quarelia.entity;

import com.quarelia.Output2;
import com.quarelia.TableData;
import com.quarelia.ProjectModel3;
import com.quarelia.TabNode;
import com.quarelia.ViewConfiguration;
import com.quarelia.TabConfig;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils4;
import com.quarelia.bean.ObjectWalker;
import com.quarelia.bean.PropertyPath;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockContent;
import com.quarelia.datamodel.BlockOutputMeta;
import com.quarelia.pub.FieldMarker;
import com.quarelia.util.ValueUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class WorkflowStateCopier extends BeanUtils4 {

	/**
	 * Copies workflow state and related things from source to target.
	 * Inserted fields are added into the given set of property paths.
	 * 
	 * Includes:
	 *   - Fields marked with FieldMarker
	 *   - Workflow Block output meta
	 *   - Workflow Block fingerprints, storage info and bookmarks
	 *   
	 * @param target Can be null
	 */
	public static void copyProjectState(ProjectModel3 source, ProjectModel3 target, Set<String> insertedFieldPaths) {
		String rootPath = s[2];
		
		// Do top-level fields
		copyFields(source, target, rootPath, insertedFieldPaths);
		
		String workflowRootPath = PropertyPath.appendField(rootPath, getField(source, s[8]));
		copyFields(source.workflow, target == null ? null : target.workflow, workflowRootPath, insertedFieldPaths);
		
		// Do blocks
		if (source != null && source.workflow != null) {
			String blocksPath = PropertyPath.appendField(
					PropertyPath.appendField(
							rootPath, 
							getField(source, s[3])),
					getField(source.workflow, s[4]));
			copyBlocks(source.workflow.blocks, target == null || target.workflow == null ? null : target.workflow.blocks, blocksPath, insertedFieldPaths);
		}
		
		// Do views
		int i = 0;
		for (String viewKey : sortedKeys(source.viewTypesByName)) {
			String viewRootPath = PropertyPath.appendIndexOpen(
					PropertyPath.appendField(
							rootPath, 
							getField(source, s[9])),
					i);
			copyFields(
					source.viewTypesByName.get(viewKey),
					target == null ? null : target.viewTypesByName.get(viewKey),
					viewRootPath,
					insertedFieldPaths);
			i++;
		}
	}

	private static void copyBlocks(ArrayList<Block<?>> source, ArrayList<Block<?>> target, 
			String blocksRootPath,
			Set<String> insertedFieldPaths) {
		
		for (int i = 0; i < source.size(); i++) {
			Block sourceBlock = source.get(i);
			Block targetBlock = target == null ? null : target.stream().filter(e -> ValueUtils.equalIgnoreCase(e.name, sourceBlock.name)).findFirst().orElse(null);
			String blockRootPath = PropertyPath.appendIndex(blocksRootPath, i);
			copyBlock(sourceBlock, targetBlock, blockRootPath, insertedFieldPaths);
		}
	}
	
	/**
	 * Copies a block's content, output meta, fingerprint, storage info and bookmark.
	 */
	private static void copyBlock(Block source, Block target, String blockRootPath, Set<String> insertedFieldPaths) {
		BlockContent sourceContent = (BlockContent) source.getContent();
		BlockContent targetContent = target == null ? null : (BlockContent) target.getContent();
		
		// Fill content
		copyDataSource(sourceContent, targetContent, blockRootPath + s[1], insertedFieldPaths);

		// Copy output meta
		if (source.meta != null && source.meta.outputMeta != null) {
			for (int i = 0; true; i++) {
				if (i >= source.meta.outputMeta.size()) {
					break;
				}
				String outputMetaRootPath = PropertyPath.appendIndex(blockRootPath + s[7], i);
				BlockOutputMeta sourceOut = source.meta.outputMeta.get(i);
				BlockOutputMeta targetOut = target != null && target.meta != null && target.meta.outputMeta != null ? target.meta.findOutputMeta(sourceOut.outputName) : null;
				copyFields(sourceOut, targetOut, outputMetaRootPath, insertedFieldPaths);
			}
		}
		
		// Copy FP
		if (target != null) target.sourceFingerprint = source.sourceFingerprint;
		
		// Copy storageInfo
		if (target != null) target.storageInfo = source.storageInfo;
		
		// Copy bookmarkToAdd
		if (target != null) target.bookmarkToAdd = source.bookmarkToAdd;
	}

	private static void copyDataSource(BlockContent source, BlockContent target, 
			String contentRootPath, Set<String> insertedFieldPaths) {
		
		// SOURCE CAN BE NULL
		if (source instanceof Output2 && target instanceof Output2) {
			copyDatabase((Output2)source, (Output2)target, contentRootPath, insertedFieldPaths);
		}
	}
	
	private static void copyDatabase(Output2 source, Output2 target, 
			String databaseRootPath, Set<String> insertedFieldPaths) {
		
		// Own fields
		copyFields(source, target, databaseRootPath, insertedFieldPaths);
		
		// Tables
		for (int i = 0; true; i++) {
			if (i < source.tables.size()) {
				String tablesRootPath = PropertyPath.appendIndex(PropertyPath.appendField(databaseRootPath, getField(source, s[6])), i);
				TableData sourceTable = source.tables.get(i);
				TableData targetTable = target == null ? null : target.tables.stream().filter(e -> e.ref.equals(sourceTable.ref)).findFirst().orElse(null);
				copyFields(sourceTable, targetTable, tablesRootPath, insertedFieldPaths);
			}
			else {
				break;
			}
		}
		source.checkTableRefs();
		if (target != null) target.checkTableRefs();
		
		// Views
		String viewsRootPath = PropertyPath.appendField(databaseRootPath, getField(source, s[0]));
		copyTreeNode(source.rootTab, target == null ? null : target.rootTab, viewsRootPath, insertedFieldPaths);
	}

	/**
	 * WARN: Target can be null.
	 */
	private static void copyTreeNode(TabNode source, TabNode target, String current, Set<String> insertedFieldPaths) {
		
		// ROOT CAN BE NULL
		if (source == null) return;

		// myself
		copyFields(source, target, current, insertedFieldPaths);
		
		// content
		if (source.content != null) {
			String contentRootPath = PropertyPath.appendField(current, getField(source, s[10]));
			TabConfig sourceVC = source.content;
			TabConfig targetVC = target == null ? null : target.content;
			copyViews(sourceVC, targetVC, contentRootPath, insertedFieldPaths);
		}
		
		// Copy children
		if (source.children == null) return;
		for (int i = 0; true; i++) {
			if (i >= source.children.size()) break;
			
			String parentRootpath = PropertyPath.appendIndex(PropertyPath.appendField(current, getField(source, s[5])), i);
			TabNode sourceChild = source.children.get(i);
			TabNode targetChild = target == null ? null : target.children.stream().filter(e -> e.name.equals(sourceChild.name)).findFirst().orElse(null);
			
			copyTreeNode(sourceChild, targetChild, parentRootpath, insertedFieldPaths);
		}
	}
	
	/** WARN: Target can be null */
	private static void copyViews(TabConfig source, TabConfig target, String current, Set<String> insertedFieldPaths) {
		// SOURCE CAN BE NULL
		if (source == null) return;
		
		// Copy myself
		copyFields(source, target, current, insertedFieldPaths);
		
		// Copy views
		int i = 0;
		for (Integer key : sortedKeys(source.views)) {
			String viewsRootPath = PropertyPath.appendIndexOpen(PropertyPath.appendField(current, getField(source, s[11])), i);
			copyRecord(source.views.get(key), target == null ? null : target.views.get(key), viewsRootPath, insertedFieldPaths);
			i++;
		}
	}
	
	/** WARN: Target can be null */
	private static void copyRecord(ViewConfiguration source, ViewConfiguration target, String current, Set<String> insertedFieldPaths) {
		copyBeanTree(source, target, current, insertedFieldPaths);
	}

	/** WARN: Target can be null */
	private static void copyFields(Bean source, Bean target, String current, Set<String> insertedFieldPaths) {
		// SOURCE CAN BE NULL
		if (source == null) return;
		
		Set<Field> sourceFields = new HashSet(source.getBeanFields());
        Set<Field> targetFields = target == null ? null : new HashSet(target.getBeanFields());
        for (Field sourceField : sourceFields) {
        	if (sourceField.isAnnotationPresent(FieldMarker.class)) {
            	insertedFieldPaths.add(PropertyPath.appendField(current, sourceField));
            	if (target != null && targetFields.contains(sourceField)) target.setFieldValue(sourceField, source.getFieldValue(sourceField));
            }
        }
	}

	/** WARN: Target can be null */
	private static void copyBeanTree(Bean source, Bean target, String rootPath, Set<String> insertedFieldPaths) {
		// SOURCE CAN BE NULL
		if (source == null) return;
		
		ObjectWalker.walkImpl(source, target, new AnnotatedFieldCollector(insertedFieldPaths), new PropertyPath(rootPath), true);
	}
	
	private final static String[] s;

	// Decodes the string table: two encoded blocks, each made of length-prefixed segments
	static {
		String[] decoded = new String[12];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char segmentLength = '\u0007';
		int key = 82;
		boolean lastBlock = false;
		int position = -1;
		if (encoded.length() != 0) while (true) {
			position++;
			char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0: mask = 27; break;
				case 1: mask = 64; break;
				case 2: mask = 1; break;
				case 3: mask = 53; break;
				case 4: mask = 62; break;
				case 5: mask = 89; break;
				default: mask = 34; break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += segmentLength) < encodedLength) {
				segmentLength = encoded.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			lastBlock = true;
			encoded = "";
			encodedLength = encoded.length();
			segmentLength = '\u0007';
			key = 66;
			position = -1;
		}
		s = decoded;
	}
	
}
