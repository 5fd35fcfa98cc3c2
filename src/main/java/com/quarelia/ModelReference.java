package com.quarelia;

/**
 * A reference into the object model (a name bean). It renders as the name that it points at directly: its
 * {@link #toDirect()} form.
 */
public interface ModelReference extends RenderableSource {

	CaseInsensitiveName toDirect();

	@Override
	default CaseInsensitiveName getRenderable() {
		return toDirect();
	}
}
