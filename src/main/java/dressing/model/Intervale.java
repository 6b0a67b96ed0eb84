/*
 * Represents a numeric range with min and max bounds and inclusion flags, with intersection,
 * containment, length and point tests. The flags are stored and printed, but every test here
 * treats both bounds as included.
 */
package dressing.model;

public class Intervale {
	double mininter;
	double maxinter;
	boolean ismaxIncluded = false;
	boolean isminIncluded = false;
	/**
	 * isPoint uses this tolerance so that bounds differing only by rounding still count as one
	 * point.
	 */
	private static double EPSILON = 0.000001;

	public double getMininter() {
		return mininter;
	}

	public void setMininter(double mininter) {
		this.mininter = mininter;
	}

	public double getMaxinter() {
		return maxinter;
	}

	public void setMaxinter(double maxinter) {
		
		this.maxinter = maxinter;
	}


	public Intervale(double mininter, boolean isminIncluded, double maxinter, boolean ismaxIncluded) {
		super();
		this.mininter = mininter;
		this.maxinter = maxinter;
		this.ismaxIncluded = ismaxIncluded;
		this.isminIncluded = isminIncluded;		
	}

	
	
	public Intervale() {
		super();
	}


	//calcule l'intersection d'un intervalle avec un autre
	public Intervale getintersection(Intervale inter) {
		//cas ou les deux intervals n'ont aucun point en commun
		if (((getMaxinter() < inter.getMininter()) || (inter.getMaxinter() < getMininter())))
			return null;
		
		// Ends that touch, compared with exact double equality, give a one-point interval: [0,5]
		// with [5,9] gives [5,5]. Disjoint ranges already returned null, which callers must
		// handle.
		if (getMaxinter()== inter.getMininter())
			return new Intervale(getMaxinter(), true, getMaxinter(), true);
		
		if (inter.getMaxinter()== getMininter())
			return new Intervale(inter.getMaxinter(), true, inter.getMaxinter(), true);
		
		// On overlap, max is the upper bound lying inside the other range and min the lower bound
		// that does. For [0,10] with [5,20], 10 lies in [5,20], so max=10; 5 lies in [0,10], so
		// min=5, giving [5,10].
		double max =0;
		double min =0;
		
		if (getMaxinter() >= inter.getMininter() && getMaxinter() <= inter.getMaxinter())
			max = getMaxinter();
		else if (inter.getMaxinter() >= getMininter() && inter.getMaxinter() <= getMaxinter())
			max = inter.getMaxinter();
		
		if (getMininter()>= inter.getMininter() && getMininter() <= inter.getMaxinter())
			min = getMininter();
		else if (inter.getMininter()>= getMininter() && inter.getMininter() <= getMaxinter())
			min = inter.getMininter();
		
		return new Intervale(min, true, max, true);
	
	}
	
	@Override
	public String toString() {

		return "Intervale [mininter=" + mininter + ", maxinter=" + maxinter + ", ismaxIncluded=" + ismaxIncluded
				+ ", isminIncluded=" + isminIncluded + "]";
	}

	
	public boolean isPoint()
	{
		if (Math.abs(getMaxinter()- getMininter())<=EPSILON)
			return true;
		return false;
			
	}
	public double getlong()
	{
		return Math.abs(getMaxinter() - getMininter());
	}
	
	public boolean contains(double position)
	{
		if (getMininter()<= position && position <= getMaxinter() )
			return true;
		return false;
	}
	
	
	/**
	 * True when the given range lies wholly within this one, with equal bounds counting as inside.
	 */
	public boolean contains(Intervale inter)
	{
		if (inter.getMininter()>= getMininter() && inter.getMaxinter() <= getMaxinter())
			return true;
		return false;
	}
	
	public double size()
	{
		return getlong();
	}

	
}
