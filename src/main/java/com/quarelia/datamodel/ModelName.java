package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader3;

/**
 * The named-entity models of the entity finder (Apache OpenNLP name finders): one for each kind of
 * name that it finds. The options keep the internal names of the chosen models; each model is read
 * from its binary file in the models folder, which is not shipped with the program.
 */
public enum ModelName {
	PERSON("person"),
	LOCATION("location"),
	ORGANIZATION("organization"),
	DATE("date"),
	TIME("time"),
	MONEY("money"),
	PERCENTAGE("percentage");

	/** The folder of the program's resources that the model files are read from. */
	private static final String MODEL_FOLDER = "models/opennlp/";

	/** The name that the options keep. */
	public final String internalName;
	/** The name that is shown and that the options list. */
	public final String name;
	/** The kind of names that the model finds, as the results name it. */
	public final String value;
	/** The message key of the model's label. */
	public final String labelKey;

	ModelName(String kind) {
		this.internalName = kind;
		this.name = kind;
		this.value = kind;
		this.labelKey = "entityModel." + kind;
	}

	/** The model's file, in the given folder, or in the program's models folder where it is null. */
	public Resource openResource(Resource folder) {
		String fileName = "en-ner-" + internalName + ".bin";
		return folder == null ? ResourceLoader3.getResource(MODEL_FOLDER + fileName) : folder.getChild(fileName);
	}

	/** The model of the given internal name, or null. */
	public static ModelName fromName(String name) {
		for (ModelName model : values()) {
			if (model.internalName.equalsIgnoreCase(name)) {
				return model;
			}
		}
		return null;
	}

	/** The models of the given internal names, in their order; unknown names are skipped. */
	public static List<ModelName> fromNames(List<String> names) {
		List<ModelName> models = new ArrayList<ModelName>();
		if (names != null) {
			for (String name : names) {
				ModelName model = fromName(name);
				if (model != null) {
					models.add(model);
				}
			}
		}
		return models;
	}
}
