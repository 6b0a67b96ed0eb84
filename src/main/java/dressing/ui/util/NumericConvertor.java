package dressing.ui.util;

import org.eclipse.core.databinding.conversion.Converter;

/** A number of the model shown as text. */
public class NumericConvertor extends Converter<Object, String> {

	public NumericConvertor() {
		super(Double.class, String.class);
	}

	@Override
	public String convert(Object fromObject) {
		return fromObject == null ? "" : String.valueOf(fromObject);
	}
}
