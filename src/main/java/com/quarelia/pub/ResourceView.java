package com.quarelia.pub;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.SaxBuilderCache;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.ServiceException2;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.JDOMException;

/**
 * The view that a link file opens: the address of the file it shows and the parameters that override the values
 * of the file's own parameters. A link file holds it as its XML.
 */
public class ResourceView extends Bean<ResourceView> {
	public URL url;
	public List<ParameterOverride> dmParamOverrides = new ArrayList<ParameterOverride>();

	public ResourceView() {
	}

	public ResourceView(ResourceView orig, ArgumentHolder arg) {
		this.url = orig.url;
		if (orig.dmParamOverrides != null) {
			this.dmParamOverrides = new ArrayList<ParameterOverride>();
			for (ParameterOverride p : orig.dmParamOverrides) {
				this.dmParamOverrides.add(p == null ? null : new ParameterOverride(p, arg));
			}
		} else {
			this.dmParamOverrides = null;
		}
	}

	/**
	 * Reads a view from the XML text of a link file; fails when the text is no such XML.
	 */
	public static ResourceView parse(String xml) throws ServiceException2 {
		try {
			return (ResourceView) BeanXml.createBean(new SerializerOptions(),
					SaxBuilderCache.getBuilder().build(new StringReader(xml)).getRootElement(), ResourceView.class);
		} catch (JDOMException | IOException e) {
			throw new ServiceException2();
		}
	}

	/**
	 * Returns this view as the XML text of a link file.
	 */
	public byte[] serialize() {
		return BeanXml.beanToBytesFormatted(new SerializerOptions(), this, true, true);
	}

	/** The content of the link file that this view is: its XML text ({@link #serialize()}). */
	public byte[] getValue() {
		return serialize();
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean o) {
		ResourceView other = (ResourceView) o;
		if ((this.url != other.url) && ((this.url == null) || (other.url == null) || (!this.url.toString().equals(other.url.toString()))))
			return false;
		if ((this.dmParamOverrides != other.dmParamOverrides) && ((this.dmParamOverrides == null)
				|| (other.dmParamOverrides == null) || (!this.dmParamOverrides.equals(other.dmParamOverrides))))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hashCode = 1;
		hashCode = (31 * hashCode) + ((this.url == null) ? 0 : this.url.toString().hashCode());
		hashCode = (31 * hashCode) + ((this.dmParamOverrides == null) ? 0 : this.dmParamOverrides.hashCode());
		return hashCode;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ResourceView(this, null);
	}
}
