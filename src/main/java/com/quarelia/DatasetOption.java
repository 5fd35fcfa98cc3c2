package com.quarelia;

import com.quarelia.pub.FieldEditors;
import java.awt.Component;

import javax.swing.Action;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.CodedException;
import com.quarelia.util.LocalizedException;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;

public class DatasetOption extends Bean implements ActionOption 
{
    static private final String[] strings;
    static {
        String[] strs = new String[2];
        int count=0;
        String s="";
        int lim=s.length();
        // first chunk is 15 chars long, each later chunk length is stored before it
        char len='\u000f';
        int off=-1;
        if (s.length() != 0) while (true)
        {
            off++;
            char[] cArr=s.substring(off, off+len).toCharArray();
            int pos=0;
            do {
                int xor;
                switch(pos%7){
                        case 0:xor=51;break;
                        case 1:xor=14;break;
                        case 2:xor=33;break;
                        case 3:xor=107;break;
                        case 4:xor=62;break;
                        case 5:xor=31;break;
                        default:xor=98;
                }
                cArr[pos]=(char)(cArr[pos]^(10^xor));
                pos++;
            } while (pos<cArr.length);
            strs[count++]=new String(cArr).intern();
            if ((off+=len) < lim) {
                len=s.charAt(off);
                continue;
            }
            break;
        }
        strings=strs;
    }
    
	public XmlDataset xmlDataset;

	public DatasetOption() {}
	
	@Override
    public String getLabel() {
        return Messages.get(strings[0]);
    }

    @Override
    public String getFieldName() {
    	return getLabel();
    }
	
	@Override
	public boolean isEditable() {
        return xmlDataset!=null;
    }
	@Override
	public boolean isVisible() {
		if (!AppSettings.debugMode.isEnabled() && !AppSettings.testMode.isEnabled()) return false;
		if (!FeatureFlags.isEnabled()) return false;
		return true;
	}
	
	@Override
	public boolean isRequired()   { return false; }
	
	@Override
	public void validate() throws LocalizedException {
		if (xmlDataset==null) throw new CodedException(strings[1]);
	}

    @Override
    public DataLoaderFactory getDataType() {
		return new DatasetProviderImpl();
	}


	@Override
	public Executable derive(boolean run) {
		return null;
	}

    @Override
    public Resource getPath() {
        return null;
    }
    
	@Override
	public boolean isNullable() {
		return false;
	}

    @Override
    public ActionOption editIn(Component gui) throws LocalizedException {
        return FieldEditors.edit(this, gui);
    }
    
	@Override
	public Action[] createActions(final Component gui) {
		return null;
	}
	
	@Override
	@MethodAnnotation
	public boolean isEqualToFiltered(Bean obj, NullResultPolicy filterForNested) {
		final DatasetOption f=(DatasetOption)obj;
		if (this.xmlDataset==f.xmlDataset) return true;
		if (this.xmlDataset==null) return false;
		if (f.xmlDataset==null) return false;
		return BeanUtils3.isEqual(this.xmlDataset, f.xmlDataset, filterForNested);
	}
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		final DatasetOption f=(DatasetOption)obj;
		if (this.xmlDataset==f.xmlDataset) return true;
		if (this.xmlDataset==null) return false;
		if (f.xmlDataset==null) return false;
		if (!this.xmlDataset.isEqualTo((Bean)f.xmlDataset)) return false;
		return true;
	}
	@Override
	@MethodAnnotation
	public int hashCode() {
		final int PRIME=31;
		int result=1;
		result=PRIME*result+((xmlDataset==null)?0:xmlDataset.hashCode());
		return result;
	}
	/**
	 * Copy constructor that copies field data from an existing object.
	 * The duplicate() method calls this.
 	 */
	public DatasetOption(DatasetOption copyFrom,ArgumentHolder marker) {
		super();
		ReportFactory.currentKey();
		this.xmlDataset=(copyFrom.xmlDataset==null)?null:new XmlDataset(copyFrom.xmlDataset,null);
		if(getRegistryInstance()==null)
			ReportFactory.setCurrentKey("");
	}
	/**
	 * Copies the fields of this class from another instance.
	 */
	@MethodAnnotation
	protected void copyFields(DatasetOption copyFrom) {
		this.xmlDataset=(copyFrom.xmlDataset==null)?null:new XmlDataset(copyFrom.xmlDataset,null);
	}
	/**
	 * Returns a new instance of this class with fields having the same values.
	 */
	@Override
	@MethodAnnotation
	public Bean duplicate() {
		return new DatasetOption(this,null);
	}
	
	
		
	
	
}
