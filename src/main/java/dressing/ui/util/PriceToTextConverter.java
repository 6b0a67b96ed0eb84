package dressing.ui.util;

/** Writes an amount in French words, as a quote or an invoice states its total. */
public class PriceToTextConverter {
	private static final String[] UNITS = { "zéro", "un", "deux", "trois", "quatre", "cinq", "six", "sept", "huit",
			"neuf", "dix", "onze", "douze", "treize", "quatorze", "quinze", "seize", "dix-sept", "dix-huit",
			"dix-neuf" };
	/**
	 * 70s and 90s reuse "soixante" and "quatre-vingt" followed by 10–19, as belowHundred adds 10
	 * to their units.
	 */
	private static final String[] TENS = { "", "", "vingt", "trente", "quarante", "cinquante", "soixante",
			"soixante", "quatre-vingt", "quatre-vingt" };

	/**
	 * the amount in words; with the currency, "... dinars et ... millimes" (the thousandths), else the decimals (up to
	 * three) after "virgule", read as written: 1.5 "un virgule cinq", 1.05 "un virgule zéro cinq"
	 */
	public static String convertPriceToText(double price, boolean withCurrency) {
		// Rounded once to the millime before splitting, so 1.9996 reads "deux dinars" and never
		// "un dinar et mille millimes".
		long millimes = Math.round(Math.abs(price) * 1000);
		long dinars = millimes / 1000;
		millimes %= 1000;
		String text = (price < 0 ? "moins " : "") + toWords(dinars);
		if (withCurrency) {
			// Singular for 0 and 1.
			text += dinars > 1 ? " dinars" : " dinar";
			if (millimes > 0)
				text += " et " + toWords(millimes) + (millimes > 1 ? " millimes" : " millime");
		} else if (millimes > 0) {
			text += " virgule";
			// One "zéro" for each leading zero of the three decimals: 50 millimes (0.05) gives
			// one, 5 (0.005) gives two.
			for (long decimals = millimes; decimals < 100; decimals *= 10)
				text += " zéro";
			// Trailing zeros are dropped: 500 millimes read "cinq". This ends because millimes >
			// 0.
			while (millimes % 10 == 0)
				millimes /= 10;
			text += " " + toWords(millimes);
		}
		return text;
	}

	/** a whole number in French words */
	private static String toWords(long n) {
		if (n == 0)
			return UNITS[0];
		StringBuilder text = new StringBuilder();
		long[] scales = { 1_000_000_000L, 1_000_000L, 1000L };
		String[] names = { "milliard", "million", "mille" };
		for (int i = 0; i < scales.length; i++) {
			long count = n / scales[i];
			n %= scales[i];
			if (count == 0)
				continue;
			// "mille" takes no s and no "un": 1000 "mille", 2000 "deux mille".
			if (i == 2)
				text.append(count == 1 ? "" : belowThousand(count, false) + " ").append("mille");
			else
				text.append(belowThousand(count, false)).append(' ').append(names[i]).append(count > 1 ? "s" : "");
			text.append(' ');
		}
		if (n > 0)
			text.append(belowThousand(n, true));
		return text.toString().trim();
	}

	/** last: the number ends the whole, where "cent" and "quatre-vingt" take their plural s */
	private static String belowThousand(long n, boolean last) {
		StringBuilder text = new StringBuilder();
		long hundreds = n / 100, rest = n % 100;
		if (hundreds > 0) {
			// 100–199 say "cent", never "un cent"; 200 ending the number is "deux cents".
			text.append(hundreds > 1 ? UNITS[(int) hundreds] + " cent" : "cent");
			if (hundreds > 1 && rest == 0 && last)
				text.append('s');
			if (rest > 0)
				text.append(' ');
		}
		if (rest > 0 || hundreds == 0)
			text.append(belowHundred((int) rest, last));
		return text.toString();
	}

	private static String belowHundred(int n, boolean last) {
		if (n < 20)
			return UNITS[n];
		int tens = n / 10, units = n % 10;
		// 75 is "soixante" plus "quinze", giving "soixante-quinze"; 71 gives "soixante et onze";
		// 91 gives "quatre-vingt-onze".
		if (tens == 7 || tens == 9)
			units += 10;
		String text = TENS[tens];
		if (units == 0)
			return tens == 8 && last ? text + "s" : text;
		// "et" is used only below 80: 21 "vingt et un", but 81 "quatre-vingt-un".
		if ((units == 1 || units == 11) && tens < 8)
			return text + " et " + UNITS[units];
		return text + "-" + UNITS[units];
	}
}
