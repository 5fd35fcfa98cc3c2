/*
 * A scaled text area for the content view. initView takes its base text style from the
 * application's content style and installs cursor handling, and createUI supplies a BasicRenderer.
 */
package com.quarelia.standardviews.content;

import com.quarelia.AppSettings;
import com.quarelia.BasicRenderer;
import com.quarelia.CursorHelper;
import com.quarelia.ParameterListener;
import com.quarelia.ParameterSpec;
import com.quarelia.ProjectAccess;
import com.quarelia.Renderer;
import com.quarelia.ScaledTextArea;
import com.quarelia.TextStyleBinding;

import javax.swing.text.JTextComponent;

class ContentTextView extends ScaledTextArea {
	final ContentViewFactory owner;
	ContentTextView(ContentViewFactory owner, ProjectAccess projectAccess, TextStyleBinding controller, ParameterSpec parameter, ParameterListener parameterListener) {
		super(projectAccess, controller, parameter, parameterListener);
		// The superclass receives the other constructor arguments unchanged.
		this.owner = owner;
	}
	
	@Override
	public void initView() {
		getTextStyle().setBase(AppSettings.contentStyle.get());
		CursorHelper.install((JTextComponent) this);
	}

	@Override
	public Renderer createUI() {
		return new BasicRenderer();
	}
}
