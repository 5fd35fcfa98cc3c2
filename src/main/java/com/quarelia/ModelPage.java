package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.restapi.AbstractEmptyBean;

/**
 * One page of the model list that the Gemini API answers: the models, and the token of the next page where the list
 * goes on.
 */
public class ModelPage extends AbstractEmptyBean {

	public ArrayList<GeminiModel> models = new ArrayList<GeminiModel>();

	public String nextPageToken;

	public ModelPage() {
	}
}
