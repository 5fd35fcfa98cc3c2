/*
 * Keeps an ordered list of writers and an ordered list of named objects, with one key set shared
 * by both, so a writer name may not repeat another writer name or any object display name. Objects
 * arrive through addObject or addOutputs, and writers arrive through addWriter. Writers are
 * usually made by createWriterAt, which asks the subclass factory createWriter for a writer built
 * from an input's name and chunk provider. collectRows and collectNames read columns and names
 * back in writer order.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.util.ContextError;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

public abstract class AbstractDocumentWriter<OBJECT extends AbstractNamedPair, WRITER extends AbstractReportReader, OUTPUT extends AbstractDataProcessor> {
	
	/**
	 * Shared by writers and objects; registerKey checks and adds here before the item is appended,
	 * so a rejected key leaves both lists unchanged.
	 */
	protected HashSet<String> keys = new HashSet<>();
	
	protected List<WRITER> writers = new ArrayList<>();

	protected List<OBJECT> objects = new ArrayList<>();

	/**
	 * Appended to the repeated key to form the duplicate-registration error message.
	 */
	private static final String duplicateSuffix;

	static {
		// Decodes the suffix, XORed with a per-position key
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int key;
			switch (i % 7) {
			case 0:
				key = 109;
				break;
			case 1:
				key = 84;
				break;
			case 2:
				key = 62;
				break;
			case 3:
				key = 90;
				break;
			case 4:
				key = 89;
				break;
			case 5:
				key = 19;
				break;
			default:
				key = 23;
				break;
			}
			chars[i] = (char) (chars[i] ^ (49 ^ key));
			i++;
		} while (i < chars.length);
		duplicateSuffix = new String(chars).intern();
	}

	public List<WRITER> getWriters() {
	    return writers;
    }
	
	public List<OBJECT> getObjects() {
	    return objects;
	}
	
	public List<List<FieldMeta>> collectRows() {
	    return writers.stream().map(writer -> writer.getColumns()).collect(Collectors.toList());
	}
	
	public List<String> collectNames() {
        return writers.stream().map(writer -> writer.name).collect(Collectors.toList());
    }

    protected void registerObject(OBJECT obj) {
        registerKey( obj.getDisplayName() );
    }

    protected void registerKey(String key) {
		// A repeat throws an unchecked RuntimeException rather than a ContextError, so callers
		// need not declare it.
		if (keys.contains(key))
			throw new RuntimeException(key+duplicateSuffix);
        keys.add(key);
	}
    
	public void addObject(OBJECT obj) {
        registerObject(obj);
		objects.add(obj);
	}

	@SuppressWarnings("unchecked")
	public void addOutputs(OUTPUT outputs) {
		if (outputs==null) return;
		// Each item is cast unchecked and passes through addObject, so a duplicate part way
		// through throws after the earlier items were already added.
		outputs.getItems().forEach(o -> addObject((OBJECT) o));
	}

	public abstract String render(AbstractPipeline g) throws Exception;

	public abstract void load(AbstractPipeline root) throws Exception;

	public abstract void close();
	
    protected void addWriter(WRITER dw) throws ContextError {
        // The name is registered first, so a writer with a repeated name is never appended.
        registerKey(dw.getName());
        writers.add(dw);
    }

    protected WRITER createWriterAt(ExecutionContext2 settings, int i) throws Exception
    {
        // The writer takes the name of the input's item and the chunk provider for input i, both
        // taken at the same index.
        WRITER w = createWriter(settings.getItem(i).name, settings.fields.getChunkProviderForInput(i));
        addWriter(w);
        return w;
    }
    
    protected abstract WRITER createWriter(String name, Reader2 reader) throws Exception;

    public List<WRITER> createWriters(ExecutionContext2 settings) throws Exception
    {
        // A null input gets a null slot, so the result stays aligned with input indices: inputs
        // [a, null, c] give [wa, null, wc].
        List<WRITER> writers = new ArrayList<>(settings.getInputs().size());
            
        for (int i=0; i<settings.getInputs().size(); i++)
        {
            if (settings.getInput(i)!=null)
            {
                WRITER w = createWriterAt(settings, i);
                writers.add(w);
            }
            else
            {
                writers.add(null);
            }
        }
        return writers;
    }
    
	
}
