/*
 * Defines a report block that accepts any number of optional inputs and runs as a ReportJob2; a
 * single shared INSTANCE serves every caller. Titles, descriptions, parameter names and message
 * keys come from a string table by index. Validation warns when every input is null. It then
 * rejects more than one input unless the licence allows multi-source reports, and isAvailable
 * applies the same licence flag. createDashboard checks the licence and registers each new output
 * with the current runner.
 */
package com.quarelia.datamodel;

import com.quarelia.BlockRunner;
import com.quarelia.Output2;
import com.quarelia.LicenceFeatures;
import com.quarelia.LicenceManager;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiSourceReport extends BlockDefinition<ReportOptions> {

/**
 * Filled once by the static initializer; getters and getVariants read entries by fixed index, so
 * reordering the table shifts every title, key and name.
 */
private static final String[] strings;

static {
	// Decodes the packed string table
	String[] decoded = new String[33];
	int count = 0;
	String packed = "";
	int packedLength = packed.length();
	int chunkLength = 28;
	int offset = -1;
	int key = 30;
	boolean secondPart = false;
	// Each pass reads chunks: the first chunk's length is preset, and after each chunk the char at
	// the next offset gives the following chunk's length, so the pre-increment at the loop top
	// skips that length char.
	while (packedLength > 0) {
		offset++;
		char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 62;
				break;
			case 1:
				mask = 75;
				break;
			case 2:
				mask = 5;
				break;
			case 3:
				mask = 61;
				break;
			case 4:
				mask = 95;
				break;
			case 5:
				mask = 43;
				break;
			default:
				mask = 25;
				break;
			}
			// Each char is XORed with the pass key combined with a mask picked by position modulo
			// seven; for example the char at index 8 uses the same mask as index 1.
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		decoded[count++] = new String(chars).intern();
		if ((offset += chunkLength) < packedLength) {
			chunkLength = packed.charAt(offset);
			continue;
		}
		// When the first sequence is used up the loop restarts once on a second sequence with its
		// own chunk length and key; the flag ends the loop after that pass.
		if (secondPart) {
			break;
		}
		packed = "";
		packedLength = packed.length();
		chunkLength = 44;
		offset = -1;
		key = 27;
		secondPart = true;
	}
	strings = decoded;
}

/**
 * Sole instance; the private constructor prevents others.
 */
public static final MultiSourceReport INSTANCE = new MultiSourceReport();

private MultiSourceReport() {
}

@Override
public String getTitle() {
	return strings[16];
}

@Override
public String getDescription() {
	return strings[13];
}

@Override
public String getGroup() {
	return strings[8];
}

@Override
public String getInternalName() {
	return strings[27];
}

@Override
public Class<ReportOptions> getParamsClass() {
	return ReportOptions.class;
}

@Override
public ReportOptions createDefaultOptions() {
	return new ReportOptions();
}

@Override
public BlockContent createService() {
	return createDashboard();
}

@Override
public boolean supportsEnvironment() {
	return false;
}

@Override
public String getCategory() {
	return BlockCategories.REPORTS;
}

@Override
public boolean isMultiInput() {
	return true;
}

@Override
public List<ConnectorParameter> getParameters(ReportOptions params) {

	List<ConnectorParameter> list = new ArrayList<>(1);

	// One optional var-arg parameter, unnumbered and with the same name for first and later
	// entries, lets the block take any number of inputs.
	ConnectorParameter vak = new ConnectorParameter();
	vak.name = strings[30];
	vak.description = Messages.getText(strings[0]);
	vak.optional = true;
	vak.isVarArg = true;
	vak.varArgNumbered = false;
	vak.varArgNameFirst = strings[6];
	vak.varArgNameSubsequent = strings[6];
	list.add(vak);

	return list;
}

/**
 * These deprecated input-count and legacy-parameter queries always throw IllegalStateException;
 * inputs are described by getParameters.
 */
@Deprecated
@Override
public int getMinInputs() {
	throw new IllegalStateException();
}

@Deprecated
@Override
public int getMaxInputs() {
	throw new IllegalStateException();
}

@Deprecated
@Override
public List<ConnectorParameter> getLegacyParameters() {
	throw new IllegalStateException();
}

@Override
public ArrayList<ConnectorParameter> getFilterOptions(ReportOptions args) {
	return null;
}

@Override
protected void validateInputs(Block<ReportOptions> block) throws ValidationException {
	// Having no non-null input only shows a notice; validation continues instead of failing.
	if (!block.inputs.stream().anyMatch(input -> input != null)) {
		MessageDialogs.showNoticeDefault(Messages.getMessage(strings[5]), Messages.getMessage(strings[31]));
	}

	if (LicenceManager.getLicence().canUseMultiSourceInReports) {
		return;
	}

	// The size counts null slots too, so two slots with one of them empty still fail without the
	// multi-source licence.
	if (block.inputs.size() > 1) {
		String licenceTerm = Messages.getMessage(strings[14]);
		String licenceSummary = LicenceManager.getLicenceSummary();
		throw new ValidationException(strings[25] + licenceTerm + " " + licenceSummary);
	}
}

@Override
public ValueResolver2<ReportOptions> createSettings(ReportOptions args) {
	return null;
}

@Override
public boolean isIgnored(ReportOptions args) {
	return false;
}

@Override
public AbstractQueryRunner<ReportOptions> create(ExecutionContext2<ReportOptions> holder) {
	return new ReportJob2<>(holder);
}

@Override
public boolean isReusable(Block<ReportOptions> block) {
	return false;
}

/** Whether the given block is a block of this definition. */
public boolean matchesBlock(Block<?> block) {
	// Null-safe match on the definition's internal name.
	return block != null && getInternalName().equals(block.definitionName);
}

@Override
public ChartLayout createRequirements(Block<ReportOptions> block) {
	return EmptyDimension.INSTANCE;
}

public static Output2 createDashboard() {
	Output2 dashboard = new Output2();
	// Without a current runner the output is returned unregistered, a case asserted to occur only
	// in standalone mode; otherwise the licence is checked before registration.
	if (BlockRunner.current == null) {
		assert LicenceManager.isStandalone();
		return dashboard;
	}
	LicenceManager.checkLicence();
	BlockRunner.current.register(dashboard);
	return dashboard;
}

@Override
public List<BaseDefinition<?>> getVariants() {
	// Each variant takes this definition for both leading arguments; some titles go through
	// Messages while others use the table entry directly, and the multi-source block gets a list
	// of six entries.
	return Arrays.asList( //
			new ApiResultView(this, this, Messages.getText(strings[4]), Messages.getText(strings[1]))//
			, new SectionOutputA(this, this, Messages.getText(strings[24]), Messages.getText(strings[20])) //
			, new MultiSourceBlock(this, this, Messages.getText(strings[2]), Messages.getText(strings[29]), null, false, //
					new ArrayList<>(Arrays.asList(strings[21], strings[9], strings[17], strings[22], strings[28], strings[3]))) //
			, new SectionOutputB(this, this, strings[12], Messages.getText(strings[10])) //
			, new OptionsPage(this, this, strings[19], Messages.getText(strings[23])) //
			, new ApiResultBlock(this, this, strings[26], Messages.getText(strings[7])) //
			, new ResultOptionsPage(this, this, strings[15], Messages.getText(strings[18])) //
			, new MultiSourceReport2(this, this, strings[11], Messages.getText(strings[32]), null, true) //
	);
}

@Override
protected boolean isAvailable(LicenceFeatures features) {
	// Requires both the base checks and the multi-source licence flag.
	return super.isAvailable(features) && features.canUseMultiSourceInReports;
}

@Override
public boolean isCacheable(Block<ReportOptions> block) {
	return false;
}

@Override
public boolean supportsEnvironment2(LicenceFeatures features) {
	return true;
}

}
