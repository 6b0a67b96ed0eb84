/*
 * Fills the equations for a door in a 600 x 720 cabinet with an 18 mm base material and a 5 mm
 * back material, then evaluates them. The design element comes from make, and its existence
 * expression sets the door's EXIST. An unreadable existence expression must throw DesignException
 * and still mark the door absent.
 */
package dressing.model.debitage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static param.Params.make;

import java.util.ArrayList;
import java.util.List;

import org.frs.debitage.engine.core.evalutor.Equation;
import org.junit.jupiter.api.Test;

import dressing.model.DesignException;
import dressing.model.Piece2D;
import dressing.model.Space3D;
import param.CondtionalEquation;
import param.Material;
import param.MechanicDesignElment;
import param.MechanicPublicParam;

class GenericDebitageFormulaTest {
	Space3D cabinet = new Space3D();
	Piece2D door = new Piece2D();
	List<MechanicPublicParam> publicParams = List.of(make(MechanicPublicParam.class, "key", "porte_nb", "defaultvalue", "2"));

	GenericDebitageFormulaTest() {
		cabinet.setLongeurext(600);
		cabinet.setHauteurext(720);
		cabinet.setBasematerial(make(Material.class, "epaisseur", 18.0));
		cabinet.setBackmaterial(make(Material.class, "epaisseur", 5.0));
	}

	@Test
	void equationsReferToTheParentAndTheParameters() throws Exception {
		// One key is written without @ marks and one with them, yet both are found below as
		// @this.l@ and @this.h@.
		MechanicDesignElment element = make(MechanicDesignElment.class, "existexpression", "porte_nb > 0", "equation",
				List.of(make(param.Equation.class, "key", "this.l", "expression",
						"@Parent.l@ / @porte.nb@ - @Parent.epaisseurprincipale@"),
						make(param.Equation.class, "key", "@this.h@", "expression", "@Parent.h@", "condtionalequation",
								List.of(make(CondtionalEquation.class, "whenexpression", "porte_nb == '1'",
										"expression", "@Parent.h@ - 10")))));
		ArrayList<Equation> equations = new ArrayList<>();

		GenericDebitageFormula.filldebitagesequations(cabinet, door, element, new ArrayList<>(), publicParams,
				equations);

		// Here 600 / 2 - 18 = 282.
		assertEquals(282, Equation.FIND_EQUATION("@this.l@", equations).getEvaluation(null));
		// porte_nb is 2, not '1', so the conditional expression is skipped and h stays the
		// parent's 720.
		assertEquals(720, Equation.FIND_EQUATION("@this.h@", equations).getEvaluation(null));
		// porte_nb > 0 holds, so the door's EXIST is set to true.
		assertEquals(true, door.get("EXIST"));
	}

	@Test
	void anInvalidExistenceExpressionIsADesignException() {
		// The existence expression stops right after its operator.
		MechanicDesignElment element = make(MechanicDesignElment.class, "existexpression", "porte_nb >");

		DesignException e = assertThrows(DesignException.class, () -> GenericDebitageFormula
				.filldebitagesequations(cabinet, door, element, new ArrayList<>(), publicParams, new ArrayList<>()));

		assertEquals(" Existence expression cannot be evaluated null", e.getMessage());
		// Even though the evaluation failed, the door's EXIST is set to false.
		assertEquals(false, door.get("EXIST"));
	}
}
