package dressing.ui.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** The number formats the windows and the reports share: amounts in dinars (3 decimals) and percentages. */
public class StaticUiObjects {
	private static final DecimalFormatSymbols SYMBOLS = DecimalFormatSymbols.getInstance(Locale.FRENCH);

	public static final DecimalFormat decimalMoneyFormat = new DecimalFormat("#,##0.000", SYMBOLS);
	public static final DecimalFormat decimalMoneyTotalFormat = new DecimalFormat("#,##0.000 'DT'", SYMBOLS);
	public static final DecimalFormat decimalPOURCENTFormat = new DecimalFormat("0.## '%'", SYMBOLS);
}
