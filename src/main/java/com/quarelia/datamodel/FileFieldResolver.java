/*
 * Produces the file location options for a data source, either from the first file listed in its
 * settings or, when useFileField is set, from a path read out of a named field in another block's
 * preview data. evaluate picks the route. The field route finds the project owning the source,
 * locates the workflow block given by workflowId and the upstream block feeding its first input,
 * takes the first non-null value in that field, loads it as a resource and hands it to
 * ProviderRegistry. Each failure on the way throws an exception carrying one of the messages in
 * strings.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.WorkflowUtils;
import com.google.common.base.Objects;
import com.quarelia.BlockEntry;
import com.quarelia.FieldMeta;
import com.quarelia.FileLocationOptions2;
import com.quarelia.ItemRegistry3;
import com.quarelia.Project;
import com.quarelia.ProviderRegistry;
import com.quarelia.bean.Bean;
import com.quarelia.util.FlagException;
import com.quarelia.util.LocalizedException;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class FileFieldResolver implements DataSource {

	private final BlockEntry source;
	private final String workflowId;
	private final SourceOptions settings;
	
	private static Bean[] cache;
	
	/**
	 * Message patterns picked by index for the exceptions thrown below; assigned once by the
	 * static initializer.
	 */
	private static final String[] strings;
	
	// Decodes the message strings.
	static {
	    final String[] decoded = new String[9];
	    int count = 0;
	    String data = "";
	    int dataLength = "".length();
	    char chunkLength = '3';
	    setCache(new Bean[2]);
	    int pos = -1;
	    int key = 69;
	    boolean lastPart = false;
	    if (data.length() > 0) while (true) {
	        pos++;
	        final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
	        int j = 0;
	        do {
	            final int mask;
	            switch (j % 7) {
	                case 0:
	                    mask = 56;
	                    break;
	                case 1:
	                    mask = 115;
	                    break;
	                case 2:
	                    mask = 122;
	                    break;
	                case 3:
	                    mask = 50;
	                    break;
	                case 4:
	                    mask = 5;
	                    break;
	                case 5:
	                    mask = 30;
	                    break;
	                default:
	                    mask = 72;
	                    break;
	            }
	            chars[j] = (char) (chars[j] ^ (key ^ mask));
	            j++;
	        } while (j < chars.length);
	        decoded[count++] = new String(chars).intern();
	        if ((pos += chunkLength) < dataLength) {
	            chunkLength = data.charAt(pos);
	        } else if (lastPart) {
	            break;
	        } else {
	            data = "";
	            dataLength = "".length();
	            chunkLength = '&';
	            pos = -1;
	            key = 21;
	            lastPart = true;
	        }
	    }
	    strings = decoded;
	}

	public FileFieldResolver(BlockEntry source, String workflowId, SourceOptions settings) {
		this.source = source;
		this.workflowId = workflowId;
		this.settings = settings;
	}

	@Override
	public FileLocationOptions2 evaluate() throws LocalizedException {
	    try {
	        if (!this.settings.useFileField) {
	            return getFirstFileOptions();
	        } else {
	            return resolveFileOptions();
	        }
	    }  catch (com.quarelia.util.LocalizedException tmpException) {
	        throw unwrap(tmpException);
	    }
		
	}

	/**
	 * Uses the first configured file only, and an empty files list is an error. configure receives
	 * the same options instance from settings that is then returned.
	 */
	private FileLocationOptions2 getFirstFileOptions() throws LocalizedException {
	    try {
	        if (this.settings.files.isEmpty())
	            throw new FlagException(strings[1]);
	    }  catch (com.quarelia.util.LocalizedException tmpException) {
	        throw unwrap(tmpException);
	    }
		
		final FileLocationOptions2 options = this.settings.files.get(0).locationOptions;
		
		options.getTarget().configure(options);

		return options;
	}

	/**
	 * Requires a project for the source, then loads the extracted path as a resource. A null path,
	 * which extractFirstFileValue returns when the upstream preview has no rows, gets its own
	 * message, apart from a path whose resource is missing or unavailable.
	 */
	private FileLocationOptions2 resolveFileOptions() throws LocalizedException {
		final Project project = ItemRegistry3.instance.findItem(this.source);
		try {
    		if (project == null)
        		throw new FlagException(strings[3]);
		}  catch (com.quarelia.util.LocalizedException tmpException) {
	            throw unwrap(tmpException);
		}
				
		
		final String filePath = extractFirstFileValue(project);

		final Resource resource = ResourceLoader2.load(filePath);

		try {
    		if ((resource == null) || (!resource.isAvailable())) {
    			if (filePath == null)
    				throw new LocalizedException(Messages.format(strings[6], filePath));
    			else
    				throw new LocalizedException(Messages.format(strings[4], filePath));
    		}
		}  catch (com.quarelia.util.LocalizedException tmpException) {
			        throw unwrap(tmpException);
			}
						

		return ProviderRegistry.resolve(resource);
	}

	/**
	 * Looks up, in the project's workflows, the block named workflowId and the block its first
	 * input refers to; the lambda yields [null, null] when that block is absent or has no inputs.
	 */
	private String extractFirstFileValue(Project project) throws LocalizedException {
	    Bean[] cache = this.getCache();
        ArrayList<Block> blocks = project.mapWorkflows(dm -> {
    		Block block = BlockGraph.findBlockIn(dm.workflow, this.workflowId);
    		if ((block == null) || (block.inputs.isEmpty()))
    			return new ArrayList<Block>(Arrays.asList(null, null));

    		BlockInput ref = (BlockInput) block.inputs.get(0);
    		Block parent = BlockGraph.findBlockIn(dm.workflow, ref.blockName);

			return new ArrayList<Block>(Arrays.asList(block, parent));
    	});

        Bean[] cacheRef = cache;
        {
        	assert blocks.size() == 2;
        }

        // The block must exist and be of FileInputType before its first input is read below.
        Block importFilesBlock = blocks.get(0);
        try {
            if (importFilesBlock == null)
                throw new LocalizedException(Messages.format(strings[2], this.workflowId));
            
        }  catch (com.quarelia.util.LocalizedException tmpException) {
            throw unwrap(tmpException);
        }
        		
        try {
            if (!DefinitionRegistry.getType(importFilesBlock).equals(FileInputType.INSTANCE))
                throw new LocalizedException(Messages.format(strings[5], this.workflowId, FileInputType.INSTANCE.getTitle()));
        }  catch (com.quarelia.util.LocalizedException tmpException) {
                        throw unwrap(tmpException);
        }
		
        BlockInput firstInput = (BlockInput) importFilesBlock.inputs.get(0);
        Block datasetBlock = blocks.get(1);
        try {
            if (datasetBlock == null)
                throw new LocalizedException(Messages.format(strings[8], firstInput.blockName));
            
        }  catch (com.quarelia.util.LocalizedException tmpException) {
                        throw unwrap(tmpException);
        }
        		
        
        // No output metadata, no preview or a preview with zero rows gives null here instead of an
        // error; resolveFileOptions reports that case.
        final OutputMeta output = WorkflowUtils.findOutputMeta(datasetBlock, firstInput.outputName);
        
        if ((output == null) || (output.previewData == null) || (output.previewData.rowCount() == 0))
            return null;
		
		// Objects.equal compares names null-safely, so a null fileField matches a field whose name
		// is null.
		final Optional<FieldMeta> field = output.fields.stream().filter(f -> Objects.equal(f.name, this.settings.fileField)).findAny();

		try {
		    if (!field.isPresent())
		        throw new LocalizedException(Messages.format(strings[7], this.settings.fileField, firstInput.blockName));
		}  catch (com.quarelia.util.LocalizedException tmpException) {
		    throw unwrap(tmpException);
		}
		
		// Scans preview rows in order and returns the first non-null value in that column as a
		// string: fields [id, path] with fileField path give index 1, and rows [1, null], [2,
		// a.csv] return a.csv. If every row is null there, an exception is thrown.
		final int index = output.fields.indexOf(field.get());

		for (List<?> row: output.previewData.getRows()) {
		    if (row.get(index) != null)
		        return String.valueOf(row.get(index));
			
		    if (cacheRef == null)
		        break;
		}
		
		throw new LocalizedException(Messages.format(strings[0], this.settings.fileField, firstInput.blockName));
	}

	@Override
	public BlockEntry getOptions() {
		return this.source;
	}
	
	public static void setCache(Bean[] cache) {
	    FileFieldResolver.cache = cache;
	}
	
	public static Bean[] getCache() {
	    return cache;
	}
	
	/**
	 * Returns the exception it is given, so each catch block above rethrows the same exception
	 * object.
	 */
	private static LocalizedException unwrap(LocalizedException lex) {
	    return lex;
	}
}
