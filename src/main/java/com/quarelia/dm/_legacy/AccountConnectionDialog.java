/*
 * Dialog that collects an account identifier and a date period for a connection, on top of the
 * fields the base dialog supplies. buildFields creates both inputs, fillFields copies a saved
 * AccountConnectionDetails into them, and createData reads them back into a new details object.
 * buildResult hands that object to Settings2 to produce the FlagHelper result. Field labels and
 * the remember key come from the static STRINGS table.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BorderedPanel3;
import com.quarelia.DateRangePanel2;
import com.quarelia.EditMode;
import com.quarelia.SetupException;
import com.quarelia.bean.Bean;
import com.quarelia.datamodel.ConnectionDialogBase;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValidationException;

public class AccountConnectionDialog extends ConnectionDialogBase<AccountConnectionDetails, FlagHelper>
{
	public AccountConnectionDialog(com.quarelia.ResponseHandler h)
	{
		super(h);
	}
	@Override
	protected void buildFields()
	{
		// The base fields are built first, so the account and date inputs are added after them.
		super.buildFields();
		// The account field reports edits through the base class's fieldListener, like the other
		// fields.
		accountIdField = new BorderedPanel3(this);
		accountIdField.addListener(fieldListener);
		addField(STRINGS[1], accountIdField);
		// The date range panel starts from Settings2's default period and is created with
		// EditMode.FIXED_HIDDEN.
		datePeriodField = new DateRangePanel2(this, STRINGS[0], false, Settings2.defaultDatePeriod(), EditMode.FIXED_HIDDEN);
		datePeriodField.setOwner(this);
		// A registration failure is only logged, so the dialog still opens and the panel is still
		// added below.
		try
		{
			datePeriodField.registerWith(this);
		}
		catch (SetupException ex)
		{
			ErrorLogger.log(ex);
		}
		add(datePeriodField, STRINGS[3]);
	}
	@Override
	protected String getRememberKey()
	{
		return STRINGS[2];
	}
	@Override
	protected void fillFields(AccountConnectionDetails value)
	{
		super.fillFields(value);
		// With no saved value, the account and date inputs keep their defaults and only the base
		// fields are filled.
		if (value != null)
		{
			accountIdField.setText(value.accountId);
			datePeriodField.setSelection(value.datePeriod);
		}
	}
	@Override
	protected AccountConnectionDetails createData() throws ValidationException
	{
		boolean flagged = FlagHelper.isFlagSet();
		AccountConnectionDetails data = new AccountConnectionDetails();
		// An empty account text leaves accountId at whatever AccountConnectionDetails gives it by
		// default, rather than storing "".
		String value = new String(accountIdField.getText());
		if (value.length() > 0) data.accountId = value;
		data.datePeriod = datePeriodField.getSelection();
		if (flagged) Bean.check(new String[4]);
		return data;
	}
	@Override
	public FlagHelper buildResult(TaskNode task, AccountConnectionDetails data)
			throws Exception
	{
		// The result is built only from the details object; the task argument is not used here.
		return Settings2.buildResult(data);
	}
	private BorderedPanel3 accountIdField;
	private DateRangePanel2 datePeriodField;
	private static final String[] STRINGS;
	// Decodes the encoded string table
	static
	{
		String[] strings = new String[4];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 11;
		int pos = -1;
		if (data.length() == 0) { STRINGS = strings; } else decode:
		while (true)
		{
			int key = 36;
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true)
			{
				char[] chars = chunk.toCharArray();
				int j = 0;
				do
				{
					int mask;
					switch (j % 7)
					{
						case 0: mask = 104; break;
						case 1: mask = 80; break;
						case 2: mask = 55; break;
						case 3: mask = 80; break;
						case 4: mask = 16; break;
						case 5: mask = 85; break;
						default: mask = 114; break;
					}
					chars[j] = (char) (chars[j] ^ (key ^ mask));
					j++;
				}
				while (j < chars.length);
				String decoded = new String(chars).intern();
				switch (stage)
				{
					case 0:
						strings[count++] = decoded;
						if ((pos += chunkLength) < dataLength)
						{
							chunkLength = data.charAt(pos);
							break;
						}
						STRINGS = strings;
						break decode;
					default:
						strings[count++] = decoded;
						if ((pos += chunkLength) < dataLength)
						{
							chunkLength = data.charAt(pos);
							continue decode;
						}
						data = "";
						dataLength = data.length();
						chunkLength = 27;
						pos = -1;
						break;
				}
				key = 74;
				pos++;
				chunk = data.substring(pos, pos + chunkLength);
				stage = 0;
			}
		}
	}
}
