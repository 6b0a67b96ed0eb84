package reporting.htmlReporting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import dressing.config.ReportingPreferences;
import dressing.model.ZaldaLixProject;
import dressing.reporting.data.handle.ProjectCoupeTest;
import dressing.ui.util.PriceToTextConverter;

class ProjectReportTest {

	@Test
	void theQuoteListsTheAccessoriesOnlyWhenThePreferenceIsOn() throws Exception {
		ZaldaLixProject project = ProjectCoupeTest.project("Element Haut simple");
		ReportingPreferences preferences = ReportingPreferences.getInstance();
		try {
			preferences.setProperty("report.accessoire", true);
			assertTrue(new ProjectReport(true, project).toHtml().contains("<td>Suspension murale</td><td class=\"n\">2</td>"));

			preferences.setProperty("report.accessoire", false);
			assertFalse(new ProjectReport(true, project).toHtml().contains("Accessoires"));
		} finally {
			preferences.setProperty("report.accessoire", true);
		}
	}

	/** without the currency, the decimals are read as written after "virgule", not as thousandths */
	@Test
	void anAmountWithoutTheCurrencyReadsItsDecimalsAsWritten() {
		assertEquals("un virgule cinq", PriceToTextConverter.convertPriceToText(1.5, false));
		assertEquals("un virgule zéro cinq", PriceToTextConverter.convertPriceToText(1.05, false));
		assertEquals("douze virgule vingt-cinq", PriceToTextConverter.convertPriceToText(12.25, false));
	}
}
