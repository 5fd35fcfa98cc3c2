package com.quarelia.bean.restapi;

import com.quarelia.bean.SerializerOptions;

/**
 * A model whose secret values (such as passwords) leave the program only as references: saving it
 * for the REST API puts each secret into a reference store and writes its external reference in its
 * place, loading it takes the secret back for each reference. Copies for a serializer pass the
 * secrets through the serializer's handlers.
 */
public interface ApiModel {

	/** Replaces each external reference of the model with the secret that the store holds for it. */
	void loadFrom(ReferenceStore store, ReferenceMapper mapper) throws ApiProblem;

	/** Replaces each secret of the model with the external reference under which the store keeps it. */
	void saveTo(ReferenceStore store, ReferenceMapper mapper) throws ApiProblem;

	/** A copy of the model whose secrets have passed through the serializer's handlers. */
	ApiModel transformCopy(SerializerOptions options);

	/** Takes the secrets of the model back through the serializer's handlers. */
	void transform(SerializerOptions options);
}
