/*
 * Insert action that opens the stream through the parent type and then attaches it to the target's
 * open document. It skips attaching when there is no document, when the behaviour is overwrite, or
 * when the document is not ready within the wait. The stream is returned in every case.
 */
package com.quarelia;

import java.io.IOException;

import com.quarelia.datamodel.InsertBehaviour;
import com.quarelia.util.res.ResourceStream;

public abstract class TargetInsertAction<T extends InsertOptions> extends InsertAction<T> {

	private static IOException passThrough( final IOException e ) {
		return e;
	}

	@Override protected ResourceStream openStream( final T o, final InsertContent content ) throws IOException {
		final ResourceStream r = super.openStream(o, content);

		try {

			// Nothing to do without a target document
			if( o.target.openDocument() == null ) return r;

			// Nothing to do when overwriting
			if( o.insertBehaviour == InsertBehaviour.OVERWRITE ) return r;
			if( !o.target.openDocument().waitUntilReady(5000) ) return r;

			o.target.openDocument().attach( r, null, true );

		}catch( final IOException e ) {
			// passThrough returns the same exception, so it is rethrown unchanged.
			throw passThrough(e);
		}

		return r;
	}


}
