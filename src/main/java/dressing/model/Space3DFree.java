package dressing.model;

import java.util.ArrayList;
import java.util.List;

import dressing.cam.model.Usinage;
import dressing.model.stock.ModelAccessoire;
import dressing.model.stock.ModelQuincaillerie;

/** A kitchen element: a cabinet standing in the kitchen, with its accessories and hardware. */
public class Space3DFree extends Space3D {
	private final List<ModelAccessoire> accessoires = new ArrayList<>();
	private final List<ModelQuincaillerie> quincailleries = new ArrayList<>();

	@Override
	public Space3DFree clone() {
		Space3DFree space = new Space3DFree();
		try {
			copy(space);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return space;
	}

	public List<ModelAccessoire> getAccessoires() {
		return accessoires;
	}

	public List<ModelQuincaillerie> getQuincailleries() {
		return quincailleries;
	}

	/** every machining of design and its descendants */
	public List<Usinage> getUsinages(DesignObject3D design) {
		List<Usinage> usinages = new ArrayList<>();
		for (DesignObject3D child : design.getChilds()) {
			if (child instanceof Usinage)
				usinages.add((Usinage) child);
			usinages.addAll(getUsinages(child));
		}
		return usinages;
	}

	/** re-evaluates the element from its current parameters */
	public void update() throws Exception {
		update(true);
	}

	/** recomputes the element and its pieces from the definitions */
	public void refresh() throws Exception {
		update(true);
	}
}
