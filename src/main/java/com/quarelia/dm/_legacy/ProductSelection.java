package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.util.NetworkAdapterInfo;

import java.util.Collections;
import java.util.List;

/**
 * The parameter kind that names a thing of a running installation of a product: the installation is chosen from the
 * installations the program found ({@link ValueEditorPanel}'s list), the name in the name box. The parameter's value is
 * that name.
 */
public class ProductSelection extends Parameter<ProductSelection> {
	/** The name chosen in the installation; the value of the parameter. */
	public String externalName;
	/** The product of the chosen installation as text; kept where the installation itself is not at hand. */
	public String productName;
	/** The chosen installation, while it is at hand. */
	private transient NetworkAdapterInfo product;

	public ProductSelection() {
	}

	@Override
	public ValueType getType(EvaluationContext context) {
		return ValueType.TEXT;
	}

	@Override
	protected List<Object> computeResults(EvaluationContext context) {
		if (externalName == null) {
			return Collections.emptyList();
		}
		return Collections.<Object>singletonList(externalName);
	}

	public NetworkAdapterInfo getProduct() {
		return product;
	}

	public void setProduct(NetworkAdapterInfo product) {
		this.product = product;
		this.productName = product == null ? null : product.product.toString();
	}

	public String getProductName() {
		return productName;
	}

	public ProductSelection(ProductSelection copyFrom, ArgumentHolder marker) {
		super(copyFrom, (ArgumentHolder) null);
		externalName = copyFrom.externalName;
		productName = copyFrom.productName;
		product = copyFrom.product;
	}

	@Override
	public Bean copy() {
		return new ProductSelection(this, null);
	}
}
