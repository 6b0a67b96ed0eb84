/*
 * Checks how the accessory group of one unit splits its article lines into pages and totals their
 * quantities. A free space gets thirty-seven accessories, one of them with a long name, and the
 * group built from it must split them thirty-five and two across two pages.
 */
package dressing.reporting.data.handle;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import dressing.model.Space3DFree;
import dressing.model.stock.ModelAccessoire;

class AccessoireGroupCoupeTest {

	private static ModelAccessoire accessoire(String name) {
		ModelAccessoire accessoire = new ModelAccessoire(null);
		accessoire.setName(name);
		// Every accessory gets quantity 2, so the expected total is twice the number of lines.
		accessoire.setNumber(2);
		return accessoire;
	}

	@Test
	void aLineThatNoLongerFitsOnAPageStartsTheNext() {
		// 35 lines of 30 px fill 1050 of the page's 1080 px; a name wrapping on 2 lines takes 60 px
		Space3DFree unit = new Space3DFree();
		for (int i = 0; i < 35; i++)
			unit.getAccessoires().add(accessoire("Vis " + i));
		// This is the 36th line; at 60 px it would reach 1110 px, past 1080, so it opens the
		// second page and "Pied" follows it there.
		unit.getAccessoires().add(accessoire("Coulisse à sortie totale avec amortisseur intégré, 500 mm"));
		unit.getAccessoires().add(accessoire("Pied"));

		AccessoireGroupCoupe group = new AccessoireGroupCoupe(unit, true);

		List<List<ArticleCoupe>> pages = group.getArticlespaginated();
		assertEquals(List.of(35, 2), pages.stream().map(List::size).toList());
		assertEquals(37, pages.get(1).get(0).getOrder() + 1);
		// 37 lines at 2 each gives 74.
		assertEquals(74, group.getTotalNumber());
	}
}
