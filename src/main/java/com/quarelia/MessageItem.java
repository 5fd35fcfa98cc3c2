package com.quarelia;

import com.quarelia.bean.Enumerated;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.RestFieldOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A message item of a model conversation (typed MESSAGE): its role and its content, which is either plain text
 * or a list of parts (input text, output text, images, files, refusals).
 */
public class MessageItem extends AbstractEmptyBean implements ContentFormatter {
	@Enumerated
	@FieldTagThree
	public MessageRole2 role;
	@FieldTagThree
	@RestFieldOptions({ TextInput.class, OutputText.class, InputImage.class, InputFile2.class, Refusal.class })
	public Object content;
	@Enumerated
	@FieldTagThree
	public ItemType type;
	public String id;
	public ItemStatus2 status;

	public MessageItem() {
		this.type = ItemType.MESSAGE;
	}

	/** The parts of the content; plain text content is one text part. */
	@SuppressWarnings("unchecked")
	public List<Object> getItems() {
		if (this.content == null)
			return Collections.emptyList();
		if (this.content instanceof String)
			return Collections.singletonList(new TextInput((String) this.content));
		return (List<Object>) this.content;
	}

	public boolean hasContent() {
		return !getItems().isEmpty();
	}

	/** Adds a text part; the first text of an empty message stays plain text. */
	public void addText(String text) {
		if (this.content == null)
			this.content = text;
		else
			add(new TextInput(text));
	}

	public void addOutputText(OutputText text) {
		add(text);
	}

	public void addFile(InputFile2 file) {
		add(file);
	}

	public void addImage(InputImage image) {
		add(image);
	}

	@SuppressWarnings("unchecked")
	private void add(Object part) {
		if (!(this.content instanceof ArrayList))
			this.content = new ArrayList<Object>(getItems());
		((ArrayList<Object>) this.content).add(part);
	}

}
