/*
 * Tree node for one Resource2, keyed by its resource key, showing the same icon, loaded from the
 * resource's localized label, whether open or closed. loadChildren first adds a block item for the
 * source as plainly resolved. It then resolves the source again under the project's licence guard.
 * When that yields a file data source that has a registered text format, and the legacy file model
 * applies under the guard, it adds a publish block that wraps a LegacyFile publisher.
 */
package com.quarelia.dm._legacy;

import com.quarelia.LegacyFile;
import com.quarelia.FileDataSource;
import com.quarelia.TextType;
import com.quarelia.Resource2;
import com.quarelia.SourceRegistry;
import com.quarelia.FieldValue;
import com.quarelia.ResolverRegistry;
import com.quarelia.ElementType2;
import com.quarelia.FormatRegistry;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanClass;
import com.quarelia.bean.BeanType;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.pub.LicenceGuard;
import com.quarelia.util.ContextualException;
import com.quarelia.util.IconLoader;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

@BeanType @BeanClass public class ResourceNode extends ItemNode {

	/**
	 * Resource whose key, label and resolved values drive this node.
	 */
	private Resource2 source;
	
	public ResourceNode(Resource2 s) {
		super(s.getResourceKey());
		this.source = s;
	}

	@Override public Icon getOpenIcon() {
		return getIconFromSource();
	}

	@Override public Icon getClosedIcon() {
		return getIconFromSource();
	}

	public Icon getIconFromSource() {
		return IconLoader.load(this.source.getLocalizedLabel());
	}

	@Override public String getKind() {
		return null;
	} // getKind
	
	
	
	@Override public List loadChildren(ItemTree sc) throws ContextualException {
		List results = new ArrayList();
		
		// The first child is always the block item built from the plain resolution and its
		// registered element type.
		FieldValue v = ResolverRegistry.resolveSource(this.source);
		ElementType2 type = SourceRegistry.lookup(v);
		results.add(new BlockItem(type, v));
		
		//add publishables
		LicenceGuard lg = sc.project.getConnectionInfo().getLicenceGuard();
		// Resolution under the licence guard may differ from the plain one above, and only this
		// result decides whether a publisher is added.
		FieldValue v_ = ResolverRegistry.resolveSourceWith(this.source, lg);
		
		//legacy text file publishing
		if (v_ instanceof FileDataSource) {
			// Without a registered format, no publish block is added.
			TextType format = FormatRegistry.formatFor(this.source);
			if (format!=null) {
				LegacyFile pt = new LegacyFile();
				// The publisher is attached only when the model accepts this licence guard, so the
				// list has either one or two entries.
				if (pt.getModel().isApplicableTo(lg))  {
					pt.fileSource = (FileDataSource) v_;
					pt.target = format;
					PublishBlock gridItem = new PublishBlock(pt.getModel());
					gridItem.publisher = pt;
					results.add(gridItem);
				}
			}
		}
		
		return results;
	}
	
	
	
	public ResourceNode(ResourceNode copyFrom, com.quarelia.bean.ArgumentHolder marker) {
		super(copyFrom, null);
	}

	@MethodAnnotation protected void copyFieldsFrom(ResourceNode copyFrom) {
		super.copyFieldsFrom(copyFrom);
	}

	@Override @MethodAnnotation public TreeElement copy() {	return new ResourceNode(this, null); }
	
}
