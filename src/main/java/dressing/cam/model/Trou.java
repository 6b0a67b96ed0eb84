/*
 * Models a drilled hole as a machining operation: a center point, depth, diameter and a drilling
 * direction. From these it derives the hole's end point, the face it is drilled from
 * (getprimaryPlan, isSolid) and the faces where it runs sideways (isLateral). Its values
 * round-trip through the parametric equation system: getSystemEquation publishes keyed couples
 * from a UsinageTrou, and updateproperties reads the evaluated equations back under the same keys.
 * Every setter fires a property change, and updateproperties turns notification off for its batch
 * of sets and back on in a finally block.
 */
package dressing.cam.model;

import com.badlogic.gdx.math.Vector3;

import dressing.model.DesignException;
import dressing.model.Point3D;
import dressing.model.types.ParentDirection;
import dressing.model.types.ParentType;


import org.frs.debitage.cam.dxf.model.Rotationangle;
import org.frs.debitage.engine.core.evalutor.Couple;
import org.frs.debitage.engine.core.evalutor.Equation;
import org.frs.debitage.engine.core.evalutor.GeometricEngineException;

import param.UsinageTrou;

/**
 * Hole operation built on Usinage; isdrawable reports false, so it is not drawn directly.
 */
public class Trou extends Usinage  {
 
	/**
	 * Centers are in the hole's own frame until transformtoParentCords copies the inherited
	 * positions into them; the opposite values describe the matching hole on the other side and
	 * fall back to this hole's own depth and diameter.
	 */
	double xcenter,ycenter,zcenter,depth,oppositeTrouDepth,diameter,oppositeDiameter;
	String visualisationTrouLateralREctangle = "";
    Rotationangle          angRotation;  
	/**
	 * Must be set before getEnd, getEndPoint, getprimaryPlan or getOppositeDirection is called,
	 * because a switch on a null enum throws NullPointerException; only the Direction constructor
	 * and setDirection assign it.
	 */
	Direction  direction;
	ParentType motherType,fatherType;
	ParentDirection parentDirection;
	
	
	/**
	 * Leaves zcenter at 0 and direction null.
	 */
	public Trou(double xcenter, double ycenter, double depth, double diameter) {
		super();
		
		this.xcenter = xcenter;
		this.ycenter = ycenter;
		this.depth = depth;
		this.diameter = diameter;
	}
	
	public Trou(Direction direction) {
		super();
		this.direction = direction;
	}
	
	 
	
	public Trou() {
		super();
		 
	}

	

	/**
	 * Returns a new vector on each call, narrowed to float, so callers may change it freely.
	 */
	public Vector3 getStart() {
		
		Vector3 start = new Vector3();
		
		start.set((float)xcenter, (float)ycenter, (float)zcenter);
		
		return start; 
		
	}
	
	
	
	public Vector3 getEnd() {
		
		Vector3 end = new Vector3();
		
		// offset along the drilling direction, then shifted by the start point
		switch (direction) 		{
		case XPLUS:
			
			end.set((float)getDepth(), 0, 0);
			
			break;
			
			
		case XMINUS: 

			end.set(-(float)getDepth(), 0, 0);
				
		break;
	case YPLUS:
			
			end.set(0, (float)getDepth(), 0);
			
			break;
			
			
		case YMINUS: 

			end.set(0, -(float)getDepth(), 0);
				
		break;case ZPLUS:
			
			end.set(0, 0, (float)getDepth());
			
			break;
			
			
		case ZMINUS: 

			end.set(0, 0, -(float)getDepth());
				
		break;
		default:
			break;
		}
       
		// Example: XMINUS, depth 18, center (100,50,0) gives offset (-18,0,0), so the end is
		// (82,50,0); an unmatched direction keeps a zero offset and the end equals the start.
		end.add(getStart());
		
		return end; 
		
	}
	
	
	public double getXcenter() {
		
	    	return xcenter;
	    }

	    public double getYcenter() {

	    	return ycenter;
	    }
	    public double getZcenter() {

	    	return zcenter;
	    }
	    
	    public double getDepth() {

	    	return depth;
	    }

	    public double getDiameter() {

	    	return diameter;
	    }

	 

	    /**
	     * Each setter captures the old value before assigning it so the change event can carry
	     * both values.
	     */
	    public void setXcenter(double xcenter) {
	    double oldValue = this.xcenter;
	        this.xcenter = xcenter;
	         firePropertyChange("xcenter", oldValue, xcenter);
	    }

	    public void setYcenter(double ycenter) {
	    	 double oldValue = this.ycenter;
		        this.ycenter = ycenter;
		         firePropertyChange("ycenter", oldValue, ycenter);
	    }

	    public void setZcenter(double zcenter) {
	    	double oldValue = this.zcenter;
	        this.zcenter = zcenter;
	         firePropertyChange("zcenter", oldValue, zcenter);
	    }
	 
	    public void setDepth(double depth) {
	    	double oldValue = this.depth;
	        this.depth = depth;
	         firePropertyChange("depth", oldValue, depth);
	    }
	    

	    public double getOppositeTrouDepth() {
			return oppositeTrouDepth;
		}

		public void setOppositeTrouDepth(double oppositeTrouDepth) {
			double oldValue = this.oppositeTrouDepth;
	        this.oppositeTrouDepth = oppositeTrouDepth;
	         firePropertyChange("oppositeTrouDepth", oldValue, oppositeTrouDepth);
		}
		
		public void setDiameter(double diameter) {
			 double oldValue = this.diameter;
		        this.diameter = diameter;
		         firePropertyChange("diameter", oldValue, diameter);
	    }
	    
	    public double getOppositeDiameter() {
			return oppositeDiameter;
		}

		public void setOppositeDiameter(double oppositeDiameter) {
			double oldValue = this.oppositeDiameter;
	        this.oppositeDiameter = oppositeDiameter;
	         firePropertyChange("oppositeDiameter", oldValue, oppositeDiameter);
		}
	
		public void setDirection(Direction direction) {
		    
			Direction oldValue = this.direction;
	        this.direction = direction;
	         firePropertyChange("direction", oldValue, direction);
	    	
		}
		public Direction getDirection() {
			return direction;
		}
		
		public ParentType getMotherType() {
			return motherType;
		}

		public void setMotherType(ParentType motherType) {
			ParentType oldValue = this.motherType;
	        this.motherType = motherType;
	         firePropertyChange("motherType", oldValue, motherType);
		}

		public ParentType getFatherType() {
			return fatherType;
		}

		public void setFatherType(ParentType fatherType) {
			ParentType oldValue = this.fatherType;
	        this.fatherType = fatherType;
	         firePropertyChange("fatherType", oldValue, fatherType);
		}

		public ParentDirection getParentDirection() {
			return parentDirection;
		}

		public void setParentDirection(ParentDirection parentDirection) {
			ParentDirection oldValue = this.parentDirection;
	        this.parentDirection = parentDirection;
	         firePropertyChange("parentDirection", oldValue, parentDirection);
		}
		/**
		 * Builds the copy through the setters, which fire change events on the new object, then
		 * passes it to the inherited copy for the base Usinage state.
		 */
		@Override
		public Trou clone()  {
			
			Trou tr =new Trou(getDirection());
			
			tr.setXcenter(getXcenter());
			tr.setYcenter(getYcenter());
			tr.setZcenter(getZcenter());
			tr.setDepth(getDepth());
			tr.setDiameter(getDiameter());
			
			 
			tr.setFatherType(getFatherType());
			tr.setMotherType(getMotherType());
			tr.setParentDirection(getParentDirection());
			 
				try {
					// The object returned by copy replaces tr, so the caller gets whatever copy
					// hands back.
					tr = (Trou) super.copy(tr);
				} catch (DesignException | GeometricEngineException |CloneNotSupportedException e) {
					 
					// The checked copy exceptions are wrapped in IllegalStateException because
					// clone declares none.
					throw new IllegalStateException(e);
				}
            			
			 
			return tr;  
		}

		@Override
		public boolean isdrawable() {
			return false;
		}

		/**
		 * Does nothing when debitage is null. Missing this-keys throw GeometricEngineException,
		 * which is printed and rethrown; setters that already ran keep their new values, so a
		 * missing posy leaves diameter, depth and xcenter updated.
		 */
		@Override
		protected void updateproperties() throws GeometricEngineException {
			
			setNotificationon(false);
			Equation eq = null;
			try {
				
				if(debitage!=null)
				{
				 eq = Equation.FIND_EQUATION("@this.troudiametre@", debitage.getEquations());
				if(eq==null) throw new GeometricEngineException("@this.troudiametre@ not found to update");
				// Each equation is evaluated with a null argument, and its numeric result is
				// applied directly.
				setDiameter(eq.getEvaluation(null));
				 
				
				
				
				
				 eq = Equation.FIND_EQUATION("@this.troudepth@", debitage.getEquations());
				if(eq==null) throw new GeometricEngineException("@this.troudepth@ not found to update");
				setDepth(eq.getEvaluation(null));
				 
				 // opposite values fall back to this hole's own values when missing
				 eq = Equation.FIND_EQUATION("@opposite.troudepth@", debitage.getEquations());
				 if(eq!=null) setOppositeTrouDepth(eq.getEvaluation(null));
				 else {
					 System.err.println("@opposite.troudepth@ not found to update");
					 // Uses depth, which was refreshed just above, so a hole of depth 12 with no
					 // opposite equation gets opposite depth 12.
					 setOppositeTrouDepth(depth);
				 }

				 

				 eq = Equation.FIND_EQUATION("@opposite.troudiametre@", debitage.getEquations());
				 if(eq!=null) setOppositeDiameter(eq.getEvaluation(null));
				 else {
					 System.err.println("@opposite.troudiametre@ not found to update");
					 setOppositeDiameter(diameter);
				 }
				 

				 
				 eq = Equation.FIND_EQUATION("@this.posx@",  debitage.getEquations());
					if(eq==null) throw new GeometricEngineException("@this.posx@ not found to update");
					// One position equation feeds both the center and the inherited position, so
					// the two agree until transformtoParentCords rewrites the centers.
					setXcenter(eq.getEvaluation(null));
					setXpos(eq.getEvaluation(null));
				
				
					 eq = Equation.FIND_EQUATION("@this.posy@",  debitage.getEquations());
					if(eq==null) throw new GeometricEngineException("@this.posy@ not found to update");
					setYcenter(eq.getEvaluation(null));
					setYpos(eq.getEvaluation(null));
				
				
					 eq = Equation.FIND_EQUATION("@this.posz@",  debitage.getEquations());
					if(eq==null) throw new GeometricEngineException("@this.posz@ not found to update");
					setZcenter(eq.getEvaluation(null));
					setZpos(eq.getEvaluation(null));
				
				
				
					 
				 
				}
				
				
			} catch (GeometricEngineException e) {
				e.printStackTrace();
				throw e;
			}finally {
				
				setNotificationon(true);
				
			}
			
			
		}
		
		@Override
		public String toString() {
			return "Trou"+getName()+"[xcenter=" + xcenter + ", ycenter=" + ycenter + ", zcenter=" + zcenter + ", depth=" + depth
					+ ", diameter=" + diameter + ", direction=" + direction + "]";
		}

		/**
		 * True only for the face the hole is drilled from, using the same pairs as getprimaryPlan:
		 * for example, ZMINUS is solid on FRONT and XPLUS is solid on LEFT.
		 */
		@Override
		public boolean isSolid(PlanUsinage pl) {
			
			switch (pl) {
			case FRONT:
				if(getDirection()==Direction.ZMINUS) return true;
				return false;
			case BACK:
				if(getDirection()==Direction.ZPLUS) return true;
				return false;
			case LEFT:
				if(getDirection()==Direction.XPLUS) return true;
				return false;
			case RIGHT:

				if(getDirection()==Direction.XMINUS) return true;
				return false;
			case TOP:
				if(getDirection()==Direction.YMINUS) return true;
				return false;
			case DOWN:
				if(getDirection()==Direction.YPLUS) return true;
				return false;
				
			default:
				return false;
			}
		}

		/**
		 * Maps each drilling direction to the entry face: X directions to LEFT or RIGHT, Y
		 * directions to DOWN or TOP, Z directions to BACK or FRONT.
		 */
		@Override
		public PlanUsinage getprimaryPlan() {
			switch (getDirection()) {
			case XPLUS:
				
				return PlanUsinage.LEFT;
				 
			case XMINUS:
				 
				return PlanUsinage.RIGHT;
				
			case YPLUS:
				 
				return PlanUsinage.DOWN;
				
			case YMINUS:
				 
				return PlanUsinage.TOP;
			case ZPLUS:
				 
				return PlanUsinage.BACK;
				
			case ZMINUS:
				 
				return PlanUsinage.FRONT;
			     
				
			// Any other direction value is treated as a FRONT hole.
			default: return PlanUsinage.FRONT;
			}
		}
		
		/**
		 * Clears and refills the shared systemesequations list and returns that same instance, so
		 * an earlier result changes on the next call. Any argument that is not a UsinageTrou
		 * yields an empty list. The keys match the ones updateproperties looks up.
		 */
		@Override
		public java.util.List<Couple> getSystemEquation(Object emf) {
			systemesequations.clear();
			
			if(emf instanceof UsinageTrou) {
			if(emf==null) return systemesequations ;
			
			UsinageTrou utr = (UsinageTrou) emf;
			
			 
			systemesequations.add(new Couple("@this.posx@",utr.getX()));
			systemesequations.add(new Couple("@this.posy@",utr.getY()));
			systemesequations.add(new Couple("@this.posz@",utr.getZ()));
			systemesequations.add(new Couple("@this.troudiametre@",utr.getDiameter()));
			systemesequations.add(new Couple("@this.troudepth@",utr.getProfondeur()));
			
			
			systemesequations.add(new Couple("@opposite.troudepth@",utr.getOppositeProfondeur()));
			systemesequations.add(new Couple("@opposite.troudiametre@",utr.getOppositeDiameter()));
			   return this.systemesequations;
			}
			
			
			return systemesequations;
		}

		/**
		 * Unlike getEnd, starts from the absolute positions rather than the local centers, in
		 * double precision. Example: YPLUS, absolute y 40, depth 10 gives y 50, with x and z
		 * unchanged.
		 */
		public Point3D getEndPoint() {
			
			Point3D point = new Point3D();
			
			double x =getXPosABS();
			double y= getYPosABS();
			double z =getZPosABS();
			
			Direction direction=	getDirection();
     		switch (direction) {
			
			case XPLUS:
				x=getXPosABS()+getDepth();
				break;
			case XMINUS:
				x=getXPosABS()-getDepth();
				break;
			case YPLUS:
				y=getYPosABS()+getDepth();
				break;
			case YMINUS:
				y=getYPosABS()-getDepth();
				break;
			case ZPLUS:
				z=getZPosABS()+getDepth();
				break;
			case ZMINUS:
				z=getZPosABS()-getDepth();
				break;
			}
			
     		 point.setX(x);
     		point.setY(y);
     		point.setZ(z);
     		
			return point;
		}

		/**
		 * After the base transform, the centers are copied from the transformed positions, so
		 * getStart and getEnd follow the parent frame.
		 */
		@Override
		public void transformtoParentCords() {
			super.transformtoParentCords();
			xcenter =getXpos();
			ycenter=getYpos();
			zcenter=getZpos();
			
			
		}
		
		/**
		 * Reverses the sign on the same axis; a direction outside the six cases falls back to
		 * XPLUS.
		 */
		public Direction getOppositeDirection() {
			Direction direction=	getDirection();
     		switch (direction) {
			
			case XPLUS:
				 return Direction.XMINUS;
				 
			case XMINUS:
			return Direction.XPLUS;
			
			case YPLUS:
			return Direction.YMINUS;
			
			
			case YMINUS:
				 return Direction.YPLUS;
			case ZPLUS:
				 return Direction.ZMINUS;
				 
				case ZMINUS:
				 return Direction.ZPLUS;
				 
			}
			return Direction.XPLUS;
			
		}
		
		/**
		 * True when the hole runs parallel to the face, meaning its axis is not the face's normal.
		 * FRONT and BACK accept X and Y directions, LEFT and RIGHT accept Z and Y, and TOP and
		 * DOWN accept Z and X. For example, an XPLUS hole is lateral on TOP but not on LEFT.
		 */
		public boolean isLateral(PlanUsinage pl) {
			 
			switch (pl) {
			case FRONT:
				if(getDirection()==Direction.XMINUS||getDirection()==Direction.XPLUS||getDirection()==Direction.YPLUS||getDirection()==Direction.YMINUS) return true;
				return false;
			case BACK:
				if(getDirection()==Direction.XMINUS||getDirection()==Direction.XPLUS||getDirection()==Direction.YPLUS||getDirection()==Direction.YMINUS) return true;
				return false;
			case LEFT:
				if(getDirection()==Direction.ZMINUS||getDirection()==Direction.ZPLUS||getDirection()==Direction.YPLUS||getDirection()==Direction.YMINUS) return true;
				return false;
			case RIGHT:

				if(getDirection()==Direction.ZMINUS||getDirection()==Direction.ZPLUS||getDirection()==Direction.YPLUS||getDirection()==Direction.YMINUS) return true;
				return false;
			case TOP:
				if(getDirection()==Direction.ZMINUS||getDirection()==Direction.ZPLUS||getDirection()==Direction.XMINUS||getDirection()==Direction.XPLUS ) return true;
				return false;
			case DOWN:
				if(getDirection()==Direction.ZMINUS||getDirection()==Direction.ZPLUS||getDirection()==Direction.XMINUS||getDirection()==Direction.XPLUS) return true;
				return false;
				
			default:
				return false;
			}
		}

}
