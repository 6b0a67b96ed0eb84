package reporting.htmlReporting;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import dressing.config.ReportingPreferences;
import dressing.model.ZaldaLixProject;
import dressing.reporting.data.handle.ProjectCoupeTest;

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
}
