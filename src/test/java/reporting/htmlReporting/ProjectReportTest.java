package reporting.htmlReporting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.jupiter.api.Test;

import dressing.config.ReportingPreferences;
import dressing.model.DesignObject3D;
import dressing.model.Space3D;
import dressing.model.ZaldaLixProject;
import dressing.reporting.data.handle.ProjectCoupeTest;
import dressing.ui.util.PriceToTextConverter;
import tech.dranevik.j3d.DressingDrawer;
import tech.dranevik.j3d.Mesure;
import tech.dranevik.solids.Solide3D;

class ProjectReportTest {

	@Test
	void theQuoteListsTheAccessoriesOnlyWhenThePreferenceIsOn() throws Exception {
		ZaldaLixProject project = ProjectCoupeTest.project("Element Haut simple");
		ReportingPreferences preferences = ReportingPreferences.getInstance();
		// The preferences are a shared singleton; finally restores true so later tests find
		// accessories listed.
		try {
			preferences.setProperty("report.accessoire", true);
			// A wall unit is expected to list its wall hanger with quantity 2.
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
		// 1.05 reads "zéro cinq" from its written digits, not "cinq centièmes".
		assertEquals("un virgule cinq", PriceToTextConverter.convertPriceToText(1.5, false));
		assertEquals("un virgule zéro cinq", PriceToTextConverter.convertPriceToText(1.05, false));
		assertEquals("douze virgule vingt-cinq", PriceToTextConverter.convertPriceToText(12.25, false));
	}

	@Test
	@SuppressWarnings("unchecked")
	void theFrontOfAUnitIsMeasuredBetweenItsShelves() throws Exception {
		// the oven column, 2100 high, its shelves at 782 and 1400, in a frame as the unit's sheet draws it
		DesignObject3D column = ProjectCoupeTest.project("Element Colonne four").getCurrentKitchen().getElements().get(0);
		// The space's only child is the column, so the drawer measures that unit alone.
		DressingDrawer drawer = new DressingDrawer(new Space3D() {
			@Override
			public List<Solide3D> getChildren() {
				return List.of(column);
			}
		});
		// The 1×1 image only provides a Graphics2D; the measures stay in the drawer.
		drawer.draw(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics());

		// mesuresY is private and read by reflection, so renaming the field breaks this test. With
		// 18 mm panels: 782 - 18 = 764 below, 1400 - (782 + 18) = 600 between, and (2100 - 18) -
		// (1400 + 18) = 664 above.
		Field heights = DressingDrawer.class.getDeclaredField("mesuresY");
		heights.setAccessible(true);
		// between the shelves, above and below them (inside the 18 mm top and bottom), then the whole height a level out
		assertEquals(List.of("600@0", "664@0", "764@0", "2100@1"), ((List<Mesure>) heights.get(drawer)).stream()
				.map(measure -> Math.round(measure.getValue()) + "@" + measure.getLevel()).toList());
	}
}
