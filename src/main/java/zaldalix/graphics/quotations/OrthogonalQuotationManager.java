/*
 * Builds dimension annotations (quotations) for a camera view and writes them, with a background
 * image and numbered element markers, into an SVG string. Callers set sources, camera and buffer
 * before generateQuotations, and imageURL before exportSVG. generateQuotations gathers the
 * quotations, projects them into buffer pixel space and drops short ones. It then splits them into
 * top, bottom, left and right groups, and rearrange stacks overlapping ones of each group into
 * offset rows. exportSVG reads the resulting quots list together with sources. sort is a separate
 * entry that appends recentered quotations to the same list.
 */
package zaldalix.graphics.quotations;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;

import dressing.mathutils.MathUtilities;

import melrorio.object3d.KitchenElement;
import melrorio.object3d.Object3D;
import melrorio.object3d.WorldObject;
import melrorio.quotation.Object3DQuotation;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.frs.svg.Line;
import org.frs.svg.LineSegment;

public class OrthogonalQuotationManager {
	/**
	 * Used twice, as the quotation source in generateQuotations and as the marker source in
	 * exportSVG.
	 */
	public List<Object3D> sources;
	public Camera camera;
	public List<Object3DQuotation> quots = new ArrayList<Object3DQuotation>();
	public ShapeRenderer shapeRenderer;
	
	/**
	 * Set by generateQuotations. Index 0 anchors the bottom and left reference lines, and index 1
	 * anchors the top and right ones.
	 */
	public Vector3[] boundaries;
	/* render target whose size defines the screen space and the SVG dimensions */
	private FrameBuffer buffer;
	/**
	 * Endpoints of the kept quotations, used only to compute boundaries. The list is cleared on
	 * each run.
	 */
	private List<Vector3> points = new ArrayList<Vector3>();

	/* background image path referenced by the exported SVG */
	private String imageURL;
	private int interline = 10;	
	
	public void generateQuotations()
	{
		points.clear();
		quots.clear();
		
		for(Object3D source : sources) {
			// A MODELED object contributes only when it is a constraint. Objects of every other
			// type always contribute.
			if(source.getWorldObject().getType() == WorldObject.ObjectType.MODELED && !source.getWorldObject().isConstraint())
				continue;
			quots.addAll(source.getQuotations());
		}
		
		/* omit quotations that have the length less than 10 in screen space */
		/* generate the points */
		ArrayList<Object3DQuotation> toRemove = new ArrayList<>();
		for(Object3DQuotation quot : quots) {
			/* transform the quotation to screen space */
			quot.transformToCameraSpace(camera, buffer.getWidth(), buffer.getHeight());
			
			System.out.println("quotation length " + quot.getLength());
			// The length is tested after the projection, so the threshold is in pixels. An edge
			// seen nearly end-on can project under 10 and be dropped even if it is long in the
			// world.
			if(quot.getLength() < 10) {
				toRemove.add(quot);
			} else {
				points.add(quot.getO0());
				points.add(quot.getO1());
			}
			System.out.println("quotation length " + quot.getLength());
		}
		
		// The removal is deferred until after the loop, because removing inside the for-each would
		// throw ConcurrentModificationException.
		quots.removeAll(toRemove);
		
		//get an enclosing bound box of the layout
		boundaries = MathUtilities.getBoundaries(points);
		System.out.println("boundaries: " + boundaries);
		
		/* sort to four groups; top, bottom, left, and right dimensions */
		ArrayList<Object3DQuotation> hQuots = new ArrayList<>();
        ArrayList<Object3DQuotation> vQuots = new ArrayList<>();
       
        
        for(Object3DQuotation quot : quots) {
        	Vector3 dir = quot.getDirection(false);
        	// Classification uses the larger absolute screen component. An exact diagonal, where
        	// abs(x) equals abs(y), goes to the vertical group.
        	if(Math.abs(dir.x) > Math.abs(dir.y)) hQuots.add(quot);
        	else vQuots.add(quot);
        }
        
        ArrayList<Object3DQuotation> leftQuots = new ArrayList<>();
        ArrayList<Object3DQuotation> rightQuots = new ArrayList<>();
        // The midpoint of the two boundary corners, used to split each group into its two sides.
        Vector3 center = boundaries[0].cpy().add(boundaries[1]).scl(0.5f);
        
        for(Object3DQuotation quot : vQuots) {
        	// A center exactly on center.x goes to the right side.
        	if(quot.getCenter().x < center.x) leftQuots.add(quot);
        	else rightQuots.add(quot);
        }
        
        ArrayList<Object3DQuotation> topQuots = new ArrayList<>();
        ArrayList<Object3DQuotation> bottomQuots = new ArrayList<>();
        for(Object3DQuotation quot : hQuots) {
        	// A center exactly on center.y goes to the top side.
        	if(quot.getCenter().y < center.y) bottomQuots.add(quot);
        	else topQuots.add(quot);
        }
        
        // Top and bottom lines run along X, and left and right lines run along Y. Each
        // sortingDirection points outward, so stacked rows move away from the layout.
        Line line = new Line(boundaries[1].cpy(), Vector3.X);
        rearrange(topQuots, line, new Vector3(0, 1, 0));
        
        line = new Line(boundaries[0].cpy(), Vector3.X);
        rearrange(bottomQuots, line, new Vector3(0, -1, 0));
        
        line = new Line(boundaries[0].cpy(), Vector3.Y);
        rearrange(leftQuots, line, new Vector3(-1, 0, 0));
        
        line = new Line(boundaries[1].cpy(), Vector3.Y);
        rearrange(rightQuots, line, new Vector3(1, 0, 0));
        // rearrange replaced each group's contents with new projected copies, so quots is rebuilt
        // from the groups instead of keeping the originals.
        quots.clear();

		float textSpacing = 5;
        // Vertical dimensions rotate their text, -90 on the left and 90 on the right, and shift it
        // 5 units sideways.
        leftQuots.forEach(quotation -> { quotation.setTextRotation(-90); quotation.setTextTranslation(new Vector3(-textSpacing, 0, 0));});
        rightQuots.forEach(quotation -> { quotation.setTextRotation(90); quotation.setTextTranslation(new Vector3(textSpacing, 0, 0));});
        topQuots.forEach(quotation -> quotation.setTextTranslation(new Vector3(0, -textSpacing, 0)));
        bottomQuots.forEach( quotation -> quotation.setTextTranslation(new Vector3(0, -textSpacing, 0)));
        
        // This order is the order in which exportSVG draws them.
        quots.addAll(topQuots);
        quots.addAll(bottomQuots);
        quots.addAll(leftQuots);
        quots.addAll(rightQuots);
	}
	
	/**
	 * Replaces regionGrp's contents with copies of its quotations projected onto referenceLine.
	 * Overlapping copies are pushed outward along sortingDirection in 20-unit rows.
	 */
	void rearrange(ArrayList<Object3DQuotation> regionGrp, Line referenceLine, Vector3 sortingDirection) {
		
		/* project the quotations onto the reference line */
        ArrayList<Object3DQuotation> tmpList = new ArrayList<>();
        for(Object3DQuotation quot : regionGrp) {
        	// Projecting both ends puts every copy on the same line. The copies carry over the
        	// source and value.
        	Vector3 p0 = referenceLine.prj(quot.getO0());
        	Vector3 p1 = referenceLine.prj(quot.getO1());
        	Object3DQuotation q = new Object3DQuotation(p0, p1, quot.getSource(), quot.getValue());
        	tmpList.add(q);
        }
        
        if(tmpList.size() < 1) return;
        
        /* drop duplicates: same value, same center and same length */
        boolean noMoreEquals = false;
        // Each pass removes the first quotation that has a later match within tolerance (value
        // within 0.1, centers within 1, lengths within 1). It then restarts, because indices
        // shift. The loop ends after a full pass with no match.
        do
        {
        	noMoreEquals = true;
        	for(int i = 0; i < tmpList.size() - 1; i++)
        	{
        		Object3DQuotation current = tmpList.get(i);
        		boolean hasEqual = false;
        		for(int j = i + 1; j < tmpList.size(); j++)
        		{
        			Object3DQuotation other = tmpList.get(j);
	        		if(Math.abs(current.getValue() - other.getValue()) < 0.1f &&  other.getCenter().dst(current.getCenter()) < 1 && Math.abs(other.getLength() - current.getLength()) < 1)
	        		{
	        			hasEqual = true;
	        			break;
	        		}
        		}
        		if(hasEqual)
        		{
        			noMoreEquals = false;
        			// Removing index i keeps the later duplicate of the pair.
        			tmpList.remove(i);
        			break;
        		}
        	}
        }
        while(tmpList.size() > 0 && !noMoreEquals);
        
        /* sort based on length */
        tmpList.sort(new Comparator<Object3DQuotation>() {

			@Override
			public int compare(Object3DQuotation o1, Object3DQuotation o2) {
				// Sorts longest first. Using signum instead of truncating keeps small gaps
				// ordered: 30.4 vs 30.1 gives signum(30.1-30.4) = -1, so 30.4 comes first.
				return (int) Math.signum(o2.getLength() - o1.getLength());
			}
		});
        
        /* now group overlapped */
        ArrayList<List<Object3DQuotation>> levels = new ArrayList<>();
        boolean stop = true;
        // Each pass takes the first remaining quotation that overlaps any later one. Because of
        // the sort, this is the longest such quotation. It goes into the first level it does not
        // overlap, or into a new level. The loop ends when no remaining pair overlaps or at most
        // one remains.
        while(tmpList.size() > 1)
        {
	        stop = true;
	        for(int c = 0; c < tmpList.size() - 1; c++)
	        {
	        	boolean overlaps = false;
	        	Object3DQuotation current = tmpList.get(c);
	        	for(int i = c + 1; i < tmpList.size(); i++)
	        	{
	        		if(overlapOnScreen(current , tmpList.get(i)) ) {
	        			/* find the level */
	        			List<Object3DQuotation> grp = null;
	        			for(List<Object3DQuotation> level : levels) {
	        				if(!overlapOnScreen(current, level)) {
	        					grp = level;
	        					break;
	        				}
	        			}
	        			
	        			if(grp == null) {
	        				grp = new ArrayList<>();
	        				levels.add(grp);
	        			}
	        			grp.add(current);
	        			// Removal is by object. The breaks that follow keep the shifted indices
	        			// from being used.
	        			tmpList.remove(current);
	        			
	        			overlaps = true;
	        		}
	        		if(overlaps) break;
	        	}
	        	if(overlaps) {
	        		stop = false;
	        		break;
	        	}
	        }
	        if(stop) break;
        }
        
        // With 3 levels the offsets are 60, 40 and 20 for the levels in creation order. Quotations
        // left in tmpList stay on the reference line.
        int h = levels.size() * 20;
        regionGrp.clear();
        for(List<Object3DQuotation> level : levels) {
        	
        	for(Object3DQuotation quot : level)
        	{
        		quot.translate(sortingDirection.cpy().scl(h));
        	}
        	regionGrp.addAll(level);
        	h -= 20;
        }
        
        
        // The remaining quotations, which have no mutual overlap, are appended after the stacked
        // levels.
        regionGrp.addAll(tmpList);
	}
	
	/**
	 * check whether the two quotations overlap on screen:
	 * the end points of both are projected onto the direction of q0, and they
	 * overlap when the covered range is more than 5 units shorter than the sum of their lengths
	 * @param q0 the quotation to check
	 * @param q1 the quotation to check
	 * @return true if overlapped, false otherwise
	 */
	boolean overlapOnScreen(Object3DQuotation q0, Object3DQuotation q1) {
		
		LineSegment seg0 = new LineSegment(q0.getO0(), q0.getO1());
		LineSegment seg1 = new LineSegment(q1.getO0(), q1.getO1());
		Vector3 dir = q0.getDirection(true);
		
		ArrayList<Float> points = new ArrayList<Float>();
		points.add(seg0.getV0().dot(dir));
		points.add(seg0.getV1().dot(dir));
		
		points.add(seg1.getV0().dot(dir));
		points.add(seg1.getV1().dot(dir));
		
		points.sort(new Comparator<Float>() {

			@Override
			public int compare(Float o1, Float o2) {
				// signum keeps sub-unit differences from truncating to 0.
				return (int) Math.signum(o1 - o2);
			}
		});
		
		// Example along dir: q0 covers 0..10 and q1 covers 3..20, so range = 20 and sum = 27. 20 -
		// 27 = -7, so they overlap. If q1 covers 8..20, the sum is 22 and -2 is not below -5, so
		// no overlap.
		float min = points.get(0);
		float max = points.get(3);
		
		float sumOfLength = q0.getLength() + q1.getLength();
		float range = max - min;
		
		System.out.println("range: " + range + "sum of length" + sumOfLength);
		if(range - sumOfLength < -5)
			return true;
		else
		 	return false;	 
	}
	
	/** check whether a quotation overlaps any of the elements in a group
	 * @param quot the input quotation
	 * @param overlappingGrp the input group
	 * @return true if overlapped, false otherwise
	 */
	boolean overlapOnScreen(Object3DQuotation quot,  List<Object3DQuotation> overlappingGrp) {
		
		// Returns true on the first overlap. An empty group gives false.
		for(Object3DQuotation candidate : overlappingGrp) {
			if(overlapOnScreen(quot, candidate)) return true;
		}
		return false;
		
	}
	
	/**
	 * sort quotations by length, move each one onto the center of the key segment
	 * and add them to the managed quotations
	 */
	public void sort(LineSegment key, ArrayList<Object3DQuotation> quots) {
		// Ascending by rounded difference. Lengths 10.3 and 10.6 give round(-0.3) = 0, so they
		// compare equal and keep their relative order.
		quots.sort((o1, o2) ->{ return Math.round(o1.getLength() - o2.getLength()); } );
		for(Object3DQuotation quotation : quots) {	
			// Moves each quotation so its center lands on the key segment's center.
			Vector3 translation = key.getCenter().cpy().sub(quotation.getCenter());
			quotation.translate(translation);
			System.err.println("translation: " + translation);
		}
		
		// Appended without clearing. generateQuotations clears this list on its next run.
		this.quots.addAll(quots);
	}
	
	public String exportSVG(){
		// A random, URL-safe pattern id that links the background rect to its pattern.
		String bgID = Base64.getUrlEncoder().encodeToString(UUID.randomUUID().toString().getBytes());
		StringBuilder stringBuilder = new StringBuilder();
		// The canvas matches the buffer size, the same pixel space the quotations were projected
		// into.
		stringBuilder.append(String.format("<svg width=\"%d\" height=\"%d\" xmlns=\"http://www.w3.org/2000/svg\" style=\"border:1px solid black\">\r\n" , buffer.getWidth(), buffer.getHeight()));
		
		String imageLink = "\t\t<defs>\n" + 
				"\t\t  <pattern id=\"%s\" patternUnits=\"userSpaceOnUse\" width=\"%d\" height=\"%d\">\n" + 
				"\t\t\t\t  <image href=\"%s\" x=\"0\" y=\"0\" width=\"%d\" height=\"%d\" />\n" + 
				"\t\t  </pattern>\n" + 
				"\t\t</defs>\n";
		// imageURL must be set here, since replace is called on it. Backslashes become forward
		// slashes in the href.
		stringBuilder.append(String.format(imageLink, bgID, buffer.getWidth(), buffer.getHeight(), imageURL.replace("\\", "/"), buffer.getWidth(), buffer.getHeight()));
		
		String background = "<rect xmlns=\"http://www.w3.org/2000/svg\" width=\"%d\" height=\"%d\" fill=\"url(#%s)\"/>";
		// The background rect is appended before the quotations, so they paint on top of it.
		stringBuilder.append(String.format(background, buffer.getWidth(), buffer.getHeight(), bgID));
		
		for(Object3DQuotation quot : quots) {
			stringBuilder.append(quot.drawSVG() + "\r\n");
		}
		/* draw kitchen elements */

		String svg = "\t<circle cx=\"$x\" cy=\"$y\" r=\"18\" fill=\"$color\" stroke=\"none\" />\n" + 
					"\t<circle cx=\"$x\" cy=\"$y\" r=\"13\" fill=\"white\" stroke=\"none\" />\n" + 
					"\t<text x=\"$x\" y=\"$y\" fill=\"black\" text-anchor=\"middle\" dominant-baseline=\"central\">$d</text>\n";
		
		for(Object3D source : sources) {
			WorldObject worldObject = source.getWorldObject();
			// Markers are drawn only for KitchenElement objects, red when isFausseFacade is true
			// and gray otherwise.
			if(worldObject instanceof KitchenElement) {
				boolean fausseFacade = ((KitchenElement)worldObject).getDesignObject().isFausseFacade();
				String color = fausseFacade ? "red" : "gray";
				Vector3 position = worldObject.getRealWorldPosition().cpy();
				// Projects to buffer pixels, then flips y to SVG's top-down axis: with height 600,
				// a projected y of 100 becomes 500. z is zeroed.
				camera.project(position, 0, 0, buffer.getWidth(), buffer.getHeight()).scl(1, -1, 0).add(0, buffer.getHeight(), 0);
				// The placeholders are filled by plain text replacement. The label is the
				// element's design object scene index.
				String s = svg.replace("$color", color).replace("$x", String.format("%.0f", position.x)).replace("$y", String.format("%.0f", position.y)).replace("$d", String.format("%d", ((KitchenElement)worldObject).getDesignObjectSceneIndex()));
				stringBuilder.append(s + "\r\n");
			}
		}
		stringBuilder.append("</svg>");
		
		return stringBuilder.toString();
	}
	
	
	public List<Object3D> getSources() {
		return sources;
	}

	/**
	 * The list is stored as given, without a copy.
	 */
	public void setSources(List<Object3D> sources) {
		this.sources = sources;
	}

	public Camera getCamera() {
		return camera;
	}

	public void setCamera(Camera camera) {
		this.camera = camera;
	}

	public FrameBuffer getBuffer() {
		return buffer;
	}

	/**
	 * Its width and height drive both the projection in generateQuotations and the SVG size.
	 */
	public void setBuffer(FrameBuffer buffer) {
		this.buffer = buffer;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}


	
}
