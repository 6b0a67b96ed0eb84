package reporting;

/** The spacing of the dimensions of a piece face, in mm. */
public class CotationPreferences {
	/** the gap between two stacked dimension lines, and between the piece and the first */
	public float ALIGN_DST = 30;
	/** the slanted part of a diameter leader */
	public float DIAMETER_DIAG_LEN = 40;
	/** the level part of a diameter leader, under its text */
	public float DIAMETER_HOR_LEN = 50;
}
