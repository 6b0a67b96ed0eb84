/*
 * Computes a placement matrix for a profile piece along one edge of a facade belonging to a
 * kitchen element. bind loads shared facts into a FactsRealm: the facade, the element, the facade
 * size in the facade's own frame, an element type read from the caisson type text, and the porte
 * direction key. The rule executor then picks which side of the facade takes the profile.
 * calculateProfileTransform turns that side and the sizes into translation, rotation and scale.
 * init must run first, because it creates the realm, the rules and the executor.
 */
package melrorio.object3d;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;

import dressing.model.DesignObject3D;
import dressing.model.Piece2D;

import java.util.ArrayList;

import org.frs.rule_engin.FactsRealm;
import org.frs.rule_engin.NaiveRuleExecutor;
import org.frs.rule_engin.Rule;

import param.MechanicPublicParam;
import param.TypeDefElement;

public class ProfilePositioner {
    private FactsRealm facts;
    private NaiveRuleExecutor ruleExecutor;
    private Rule existenceRule;
    private Rule basRule;
    private Rule hautRule;
    private Rule btRule;
    private Rule columnRule;

    /**
     * Must run before bind or calculateProfileTransform. Calling it again replaces the realm and
     * every rule.
     */
    public void init()
    {
         facts = new FactsRealm();
         createExistenceRule();
         createBasRule();
         createHautRule();
         createBtRule();
         createColumnRule();
         ruleExecutor = new NaiveRuleExecutor();
         ruleExecutor.addRules(existenceRule, basRule, hautRule, btRule, columnRule);

    }

    /**
     * Each call runs bind, which clears the facts left by the previous facade. Only the TOP and
     * BOTTOM sides are handled, and LEFT or RIGHT ends in an IllegalArgumentException.
     */
    public Matrix4 calculateProfileTransform(Piece2D facade, KitchenElement element)
    {
        bind(facade, element);
        ruleExecutor.execute(facts);


        Vector3 size = facts.getFact("size", Vector3.class);
        // Set rotation
        Quaternion rot = new Quaternion();
        Vector3 translation = new Vector3();
        Vector3 pdim = element.getProfile().getDimension();
        // Stretches the profile to the facade footprint and keeps its own height. For example, a
        // facade 0.6 along x with a profile 0.2 wide gives an x scale of 3.
        Vector3 scale = new Vector3(size.x/pdim.x,1 , size.z/pdim.z);
        // Denormalize position and size
        SIDE side = facts.getFact("side", SIDE.class);
        Vector3 facadeCenter = facade.getCenter().scl(0.001f);
        Vector3 facadeSize = facade.getSize().scl(0.001f);

        // A quarter of the profile dimension is the offset past the facade edge. With a profile
        // height of 0.04, the profile center sits 0.01 beyond the top or bottom edge.
        Vector3 dim = element.getProfile().getDimension().cpy().scl(0.25f);
        switch (side)  {
            case TOP:

                translation.set(facadeCenter.cpy().add(0,(facadeSize.y/2f) + dim.y, 0));
                rot.set(Vector3.Y, 180);
                break;
            case BOTTOM:
                translation.set(facadeCenter.cpy().sub(0,(facadeSize.y/2f) +dim.y, 0));
                // mulLeft premultiplies, so the Z half-turn is applied first and the Y half-turn
                // after it. This flips the profile relative to the TOP case.
                rot.set(Vector3.Z, 180).mulLeft(new Quaternion(Vector3.Y, 180));
                break;
            default:
                throw new IllegalArgumentException("Unexpected value: " + side);
        }

        // Matches the x/z swap done on the size in bind: a facade deeper in z than in x gets a
        // further quarter turn about Y.
        if(facade.getSize().x < facade.getSize().z)
        {
            rot.mulLeft(new Quaternion(Vector3.Y, -90));
        }


        return new Matrix4(translation, rot, scale);

    }

    /**
     * Resets the realm and records the facts the rules read. For a facade deeper in z, the inverse
     * of the basis with x axis (0,0,-1) and z axis (1,0,0) maps (a,b,c) to (-c,b,a). So a size of
     * (0.4,0.7,0.6) ends as (0.6,0.7,0.4) after the absolute values.
     */
    public void bind(Piece2D facade, KitchenElement element)
    {
        facts.clear();
        facts.addFact("facade", facade);
        facts.addFact("element", element);

        Vector3 size = facade.getSize().scl(0.001f);
        Vector3 center = facade.getCenter().scl(0.001f);

        Matrix4 trmat = new Matrix4().setToTranslation(center).inv();

        if(size.x < size.z){
            trmat.set(new Vector3(0,  0 ,-1), Vector3.Y, new Vector3(1, 0,0), center.cpy()).inv();
            // Transforming both the size and the origin, then subtracting, cancels the matrix
            // translation and leaves only the rotation.
            size.mul(trmat).sub(new Vector3().mul(trmat));
            size.x = Math.abs(size.x);
            size.y = Math.abs(size.y);
            size.z = Math.abs(size.z);
        }
        facts.addFact("transform", trmat);
        facts.addFact("size", size);


        DesignObject3D design = element.getDesignObject();
        String caissonType = design.getDesignCaissonType();
        // BLOC_TIROIR is the default when none of the keywords appear. HAUT is tested first, so a
        // text holding both HAUT and BAS counts as HAUT.
        ELEMENT_TYPE type = ELEMENT_TYPE.BLOC_TIROIR;

        if (caissonType.toUpperCase().contains("HAUT"))
            type = ELEMENT_TYPE.HAUT;
        else if (caissonType.toUpperCase().contains("BAS"))
            type = ELEMENT_TYPE.BAS;
        else if (caissonType.toUpperCase().contains("COL"))
            type = ELEMENT_TYPE.COLONNE;

        facts.addFact("element_type",type);

        MechanicPublicParam p = null;
        // Any failure while reading the porte direction is printed and swallowed. porte_dir is
        // then absent while the other facts stay bound.
        try {
            p= design.getElementPorteDirection();
            TypeDefElement t = p.getTypedefelement();
            facts.addFact("porte_dir",t.getKey());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    public  enum SIDE
    {
        TOP,
        BOTTOM,
        LEFT,
        RIGHT,
    }

   public enum  ELEMENT_TYPE{

        HAUT,
        BAS,
       COLONNE,
       BLOC_TIROIR,
   }




    public void createExistenceRule()
    {
        // Matches every fact set and changes nothing.
        this.existenceRule = new Rule() {
            @Override
            public void execute(FactsRealm facts) {

            }
            @Override
            public boolean appliedWhen(FactsRealm facts) {
                return true;
            }
        };
    }


    public void createBasRule()
    {
        this.basRule = new Rule() {
            @Override
            public void execute(FactsRealm facts) {
                    // Writes into the outer facts field; from calculateProfileTransform this is
                    // the same realm that was passed in.
                    ProfilePositioner.this.facts.addFact("side", SIDE.TOP);

            }
            @Override
            public boolean appliedWhen(FactsRealm facts) {
                ELEMENT_TYPE type = facts.getFact("element_type",ELEMENT_TYPE.class);
                if(type != null && type.equals(ELEMENT_TYPE.BAS))
                    return true;
                else return false;
            }
        };
    }

    public void createHautRule()
    {
        this.hautRule = new Rule() {
            @Override
            public void execute(FactsRealm facts) {
                ProfilePositioner.this.facts.addFact("side", SIDE.BOTTOM);
            }
            @Override
            public boolean appliedWhen(FactsRealm facts) {
                ELEMENT_TYPE type = facts.getFact("element_type", ELEMENT_TYPE.class);
                if(type != null && type.equals(ELEMENT_TYPE.HAUT))
                    return true;
                else return false;
            }
        };
    }
    public void createBtRule()
    {
        this.btRule = new Rule() {
            @Override
            public void execute(FactsRealm facts) {
                Piece2D facade = ProfilePositioner.this.facts.getFact("facade", Piece2D.class);
                KitchenElement element = ProfilePositioner.this.facts.getFact("element", KitchenElement.class);
                // Keeps only facade pieces and sorts them by absolute Y. The comparator rounds the
                // difference, so positions closer than 0.5 compare equal and keep their list
                // order.
                ArrayList<Piece2D> facades = new ArrayList<>(element.getDesignObject().getListPieces().stream().filter(piece -> piece.getPiecetype().isFacade()).toList());
                facades.sort((p1, p2) -> (int) Math.round(p1.getYPosABS() - p2.getYPosABS()));
                int index = facades.indexOf(facade);
                SIDE side = SIDE.BOTTOM;
                // The facades with the smallest and largest Y get TOP, and those between get
                // BOTTOM. For three facades at y 0, 200 and 400, only the one at 200 gets BOTTOM.
                if(index == 0 || index == facades.size()-1)
                {
                    side = SIDE.TOP;
                }
                ProfilePositioner.this.facts.addFact("side", side);
            }
            @Override
            public boolean appliedWhen(FactsRealm facts) {
                ELEMENT_TYPE type = facts.getFact("element_type",ELEMENT_TYPE.class);
                if(type != null && type.equals(ELEMENT_TYPE.BLOC_TIROIR))
                    return true;
                else return false;
            }
        };
    }
    public void createColumnRule()
    {
        // Applies to COLONNE elements but sets no side fact.
        this.columnRule = new Rule() {
            @Override
            public void execute(FactsRealm facts) {

            }
            @Override
            public boolean appliedWhen(FactsRealm facts) {
                ELEMENT_TYPE type = facts.getFact("element_type",ELEMENT_TYPE.class);
                if(type != null && type.equals(ELEMENT_TYPE.COLONNE))
                    return true;
                else return false;
            }
        };
    }

}
