/*
 * Builds and runs a Swing dialog that collects connection settings for one of the supported ArcGIS
 * products and turns them into a query parameter. layoutContent adds a product selector, a server
 * URL row with a note, an authentication checkbox, the base class content and an extra provider
 * component, then calls updateVisibility to show or hide the URL and authentication rows for the
 * selected product. startConnection validates, refreshes visibility and remembers input before
 * handing over to the base class. createData turns the form into a ServerConnection, fillFields
 * writes one back into the form, and buildResult passes it to ArcGisRestUtil to obtain the result.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BorderedPanel3;
import com.quarelia.BaseValueItem;
import com.quarelia.ResponseHandler;
import com.quarelia.ThemedCheckBox;
import com.quarelia.SelectorUtil;
import com.quarelia.bean.BeanSupport;
import com.quarelia.datamodel.ConnectionDialogBase;
import com.quarelia.ComponentProvider2;
import com.quarelia.util.InvalidValueException;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.ValidationException;

import java.awt.Component;

import javax.swing.JPanel;

import org.apache.commons.lang.ArrayUtils;

public class ArcGisConnectionDialog extends ConnectionDialogBase<ServerConnection, QueryParameter> {

	/**
	 * Products offered in the selector; the constructor rejects an empty array.
	 */
	private final ArcGisProduct[] products;
	private BaseValueItem productModel;
	private JPanel serverPanel;
	private BorderedPanel3 urlField;
	private ThemedCheckBox authCheckBox;
	private JPanel urlPanel;
	private JPanel authPanel;

	/**
	 * Whether the form authentication option is offered for ArcGIS for Server connections.
	 */
	private final boolean allowAuthentication;

	/**
	 * Initialised before the constructor body runs, and receives this dialog as its owner.
	 */
	private ComponentProvider2 extraProvider = new ArcGisComponentProvider(this, Messages.get(strings17[0]));
	
	/**
	 * Uses the default product list, with form authentication allowed.
	 */
	public ArcGisConnectionDialog(ResponseHandler handler) {
		this(handler, ArcGisProduct.defaultProducts());
	}

	public ArcGisConnectionDialog(ResponseHandler handler, ArcGisProduct... products) {
		this(handler, true, products);
	}
	
	public ArcGisConnectionDialog(ResponseHandler handler, boolean allowAuthentication, ArcGisProduct... products) {
		super(handler);
		this.allowAuthentication = allowAuthentication;
		// An empty product list throws IllegalArgumentException, because the selector model and
		// getProduct need at least one entry.
		if (products.length==0) throw new IllegalArgumentException();
		this.products = products;
	}

	@Override
	protected void layoutContent(Component c) {
		String sharedValue = getSharedValue();
		this.productModel = createValueItem(products);
		// With only one product the selector row is omitted, but productModel is still created so
		// getProduct and updateVisibility can read it.
		if (products.length>1) {
			addRow(Messages.get(strings17[1])+"", wrapWidget(productModel));
		}
		urlField = new BorderedPanel3(this);
		urlField.setFontSize(textSize);
		this.serverPanel = addRow(Messages.get(strings17[7])+"", urlField);
		urlPanel = addNote(Messages.get(strings17[6])+strings17[3]);
		this.authCheckBox = createCheckBox(""); //$NON-NLS-1$
		authPanel = addRow(Messages.get(strings17[8])+"", authCheckBox);
		super.layoutContent(c);
		addRow(extraProvider.getComponent());
		// Runs last because it touches serverPanel, urlPanel and authPanel, which exist only after
		// the rows above are added.
		updateVisibility();
		if (sharedValue==null) {
			BeanSupport.launch(new String[3]);
		}
	}

	@Override
	public void startConnection() {
		// Invalid input stops here, so nothing is remembered and the base connection is not
		// started.
		if (!validateInput()) return;
		updateVisibility();
		rememberInput();
		super.startConnection();
	}
	
	@Override
	protected void onShown() {
		super.onShown();
		urlField.getSource().load();
	}

	@Override
	protected String getRememberKey() {
		return strings17[5];
	}

	@Override
	protected void fillFields(ServerConnection p) {
		super.fillFields(p);
		if (p==null) return;
		// A saved connection for a product this dialog does not offer leaves the fields as the
		// base class filled them.
		if (!ArrayUtils.contains(products, p.product)) {
			return;
		}
		SelectorUtil.select(productModel, p.product, false);
		// A stored URL is restored only for products other than ARCGIS_ONLINE; createData never
		// sets one for online connections.
		if (p.product!=ArcGisProduct.ARCGIS_ONLINE && p.customServerUrl!=null) {
			urlField.setText(p.customServerUrl);
		}
		// The box is ticked only when the stored product is ARCGIS_FOR_SERVER and its flag is
		// true; any other stored connection clears it.
		authCheckBox.setSelected( p.product==ArcGisProduct.ARCGIS_FOR_SERVER && p.requiresAuthentication );
	}

	public ArcGisProduct getProduct() {
		return (ArcGisProduct) productModel.getSelectedValue();
	}
	
	@Override
	protected void updateVisibility() {
		super.updateVisibility();
		boolean online = ArcGisProduct.ARCGIS_ONLINE==getProduct();
		serverPanel.setVisible(!online);
		urlPanel.setVisible(!online);
		authPanel.setVisible(allowAuthentication && ArcGisProduct.ARCGIS_FOR_SERVER==getProduct());
		// For ARCGIS_FOR_SERVER the form panel follows the checkbox; for every other product it
		// stays visible.
		formPanel.setVisible(ArcGisProduct.ARCGIS_FOR_SERVER==getProduct() ? authCheckBox.isSelected() : true);
		if (BeanSupport.getInstance()==null) {
			setSharedValue("");
		}
	}

	@Override
	protected ServerConnection createData() throws ValidationException {
		ServerConnection p = new ServerConnection();
		p.product = getProduct();
		// Online connections carry no URL; any other product needs trimmed text that
		// UrlUtil.parseUrl accepts, so blank or unparsable text throws InvalidValueException.
		if (p.product!=ArcGisProduct.ARCGIS_ONLINE) {
			String url = urlField.getText().trim();
			if (UrlUtil.parseUrl(url)==null) {
				throw new InvalidValueException(strings17[4]);
			}
			p.customServerUrl = url;
		}
		// Only ARCGIS_FOR_SERVER lets the user opt out through the checkbox; every other product
		// is marked as requiring authentication.
		p.requiresAuthentication = ArcGisProduct.ARCGIS_FOR_SERVER==p.product ?
				authCheckBox.isSelected() : 
					true;
		return p;
	}
	
	@Override
	protected boolean shouldCollectCredentials() {
		// For ARCGIS_FOR_SERVER, credentials are collected only when authentication is allowed and
		// the box is ticked; other products always collect them.
		return getProduct()==ArcGisProduct.ARCGIS_FOR_SERVER ?
				allowAuthentication && authCheckBox.isSelected() : 
					true;
	}

	@Override
	public QueryParameter buildResult(TaskNode node, ServerConnection connection) throws Exception {
		ArcGisProduct product = connection.product;
		String token = ArcGisRestUtil.fetchValue(connection);
		// A null value from fetchValue becomes a ValidationException whose message is formatted
		// with the product's display name.
		if (token==null) {
			throw new ValidationException(Messages.format(strings17[2], new Object[]{product.getDisplayName()}));
		}
		return ArcGisRestUtil.generateToken(connection);
	}
	
	/**
	 * Static, so the value is shared by every instance of this dialog.
	 */
	private static String value17;

	public static void setSharedValue(String value) {
		value17 = value;
	}
	
	public static String getSharedValue() {
		return value17;
	}
	
	private static final String[] strings17;
	// decodes the string table: two blocks of length-prefixed chunks, each XORed with its own key
	static{
		final String[] values = new String[9];
		int count = 0;
		setSharedValue("");
		final String[] blocks = { "", "" };
		final int[] keys = { 24, 114 };
		final int[] firstLengths = { '\u0013', '\n' };
		for (int block=0; block<blocks.length; block++) {
			final String data = blocks[block];
			final int length = data.length();
			int chunkLength = firstLengths[block];
			int pos = 0;
			// An empty block adds no entries to the table.
			if (data.length() > 0) while (true) {
				final char[] chars = data.substring(pos, pos+chunkLength).toCharArray();
				int y = 0;
				do {
					chars[y]=(char)(chars[y]^(keys[block]^(y%7==0?0x69:y%7==1?0x4D:y%7==2?0x1D:y%7==3?0x40:y%7==4?0x3D:y%7==5?0x43:0x6E)));
					y++;
				} while (y<chars.length);
				values[count++] = new String(chars).intern();
				pos += chunkLength;
				if (pos>=length) break;
				// After each chunk, the next character gives the length of the following chunk.
				chunkLength = data.charAt(pos);
				pos++;
			}
		}
		strings17 = values;
	}
}
