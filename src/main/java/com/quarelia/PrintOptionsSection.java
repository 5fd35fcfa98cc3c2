/*
 * Export settings section for printing: it always uses PrintTemplate.PRINT as its model, carries a
 * PrintServiceSetting and exposes one tab name. applyOptions runs the superclass step before
 * validating the print options. writeOptions hands the tab, its screenshot options and the print
 * settings to PrintTask.print, and configure registers the print settings with the registry.
 * Equality, hashing and copying extend the superclass versions with printOptions, and copies
 * construct a new PrintServiceSetting from the source's.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.ContextException;

public class PrintOptionsSection extends ExportSettings<PrintTemplate,PrintOptionsSection,PrintOptionsPanel> {

	/**
	 * Set in the default constructor; it is null only when copied from a section whose
	 * printOptions is null, and equality and hashing handle that case.
	 */
	public PrintServiceSetting printOptions;

	/**
	 * The single entry that getTabNames returns, decoded in the static block below.
	 */
	static private final String defaultKey;

	// the key is stored XOR-encoded and decoded once when the class loads
	static {
		final char[] chars = "".toCharArray();
		int index = 0;
		// Each char is XORed with 63 XOR a mask that cycles through seven values by index, and the
		// result is interned.
		if (chars.length != 0) do {
			final int mask;
			switch (index % 7) {
				case 0: mask = 65; break;
				case 1: mask = 9; break;
				case 2: mask = 121; break;
				case 3: mask = 113; break;
				case 4: mask = 7; break;
				case 5: mask = 126; break;
				default: mask = 100; break;
			}
			chars[index] = (char)(chars[index] ^ (63 ^ mask));
			index++;
		} while (index < chars.length);
		defaultKey = new String(chars).intern();
	}
	
	public PrintOptionsSection() {
		this.printOptions = new PrintServiceSetting();
	}
	
	@Override
	public PrintTemplate getModel() {
		return PrintTemplate.PRINT;
	}

	@Override
	public void applyOptions(boolean refresh) throws ContextException {
		// Superclass options are applied first, so an exception there stops the call before the
		// print settings are validated.
		super.applyOptions(refresh);
		this.printOptions.validate();
	}

	@Override
	public void writeOptions(WorkspacePanel tab) {
		// The final argument is always true from this section.
		PrintTask.print(tab, this.tabScreenshotsOptions, this.printOptions, true);
	}
	
	@Override
	protected void configure(final EditorFactory factory) {
		super.configure(factory);
		// Runs after the superclass configuration and pairs the factory's options source with
		// these print settings in the registry.
		Constants.registry.register(factory.getOptionsSource(), this.printOptions);
	}

	@Override
	public List<String> getTabNames() {
		// A new list is built on each call, so a caller may modify it without affecting other
		// callers.
		final List<String> keys = new ArrayList<String>();
		keys.add(defaultKey);
		return keys;
	}

	
	@Override@MethodAnnotation
	public boolean equalsFiltered(final Bean obj_, final NullResultPolicy filterForNested) {
		if (!super.equalsFiltered(obj_, filterForNested)) return false;
		final PrintOptionsSection that = ((PrintOptionsSection)obj_);
		if (this.printOptions != that.printOptions && (this.printOptions == null || that.printOptions == null || !BeanUtils3.equalsValues(this.printOptions, that.printOptions, filterForNested))) return false;
		return true;
	}

	@Override@MethodAnnotation
	public boolean equalsDeep(final Bean obj_) {
		if (!super.equalsDeep(obj_)) return false;
		final PrintOptionsSection that = ((PrintOptionsSection)obj_);
		if (this.printOptions != that.printOptions && (this.printOptions == null || that.printOptions == null || !this.printOptions.equalsDeep(that.printOptions))) return false;
		return true;
	}

	@Override@MethodAnnotation
	public int hashCode() {
		// Superclass hash times 31 plus the printOptions hash, or plus 0 when printOptions is
		// null.
		return super.hashCode()*31
					+ (this.printOptions == null ? 0 : this.printOptions.hashCode());
	}

	public PrintOptionsSection(final PrintOptionsSection source, final ArgumentHolder marker) {
		super(source, null);
		this.printOptions = (source.printOptions == null) ? null : new PrintServiceSetting(source.printOptions, null);
	}

	@MethodAnnotation
	protected void copyFields(final PrintOptionsSection source) {
		super.copyFields(source);
		this.printOptions = (source.printOptions == null) ? null : new PrintServiceSetting(source.printOptions, null);
	}

	@Override@MethodAnnotation
	public Bean copy() {
		return new PrintOptionsSection(this, null);
	}
}
