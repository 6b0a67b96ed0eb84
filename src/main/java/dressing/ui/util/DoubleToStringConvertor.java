package dressing.ui.util;

import org.eclipse.core.databinding.conversion.Converter;

/** The text of a field read as a double (0 when it is not a number). */
public class DoubleToStringConvertor extends Converter<Object, Double> {

	public DoubleToStringConvertor() {
		super(String.class, Double.class);
	}

	@Override
	public Double convert(Object fromObject) {
		try {
			return Double.valueOf(String.valueOf(fromObject).trim().replace(',', '.'));
		} catch (NumberFormatException e) {
			return 0d;
		}
	}
}
