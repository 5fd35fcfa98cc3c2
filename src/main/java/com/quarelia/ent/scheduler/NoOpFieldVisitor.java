/*
 * Implements the object field visitor with both methods left empty, so visiting a parameter or
 * binding a field to a bean has no effect and never throws.
 */
package com.quarelia.ent.scheduler;

import com.quarelia.AppParameter;
import com.quarelia.ValueText;
import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;

import java.lang.reflect.Field;

/*
 * A field visitor that does nothing.
 */
class NoOpFieldVisitor implements com.quarelia.ObjectFieldVisitor  {
	
	@Override
	public void visit(AppParameter fieldInfo) throws ValueText {
		// NoOp
	}


	@Override
	public void bindField(AppParameter fieldInfo, Field field, Bean bean) throws ContextException {
		// NoOp
	}

}
