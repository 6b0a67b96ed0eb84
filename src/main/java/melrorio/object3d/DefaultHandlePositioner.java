package melrorio.object3d;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;

import dressing.model.DesignObject3D;
import dressing.model.Piece2D;
import dressing.model.types.PieceType;
import dressing.model.types.PoigneeType;

import java.util.List;

import org.frs.rule_engin.FactsRealm;
import org.frs.rule_engin.NaiveRuleExecutor;
import org.frs.rule_engin.Rule;

/**
 * DefaultHandlePositioner is a class responsible for positioning handles (poignées) on
 * different parts or facades of the design objects. It uses a set of rules to determine
 * the appropriate positioning of handles based on certain facts or conditions.
 *
 * The class contains:
 * - A FactsRealm to hold facts (info about the state of the environment or data).
 * - A NaiveRuleExecutor that runs rules based on the current facts.
 * - Several rules (existence, orientation, size, etc.) that define how to position handles.
 * - Methods to bind data to specific facades and to calculate handle positions.
 */
public class DefaultHandlePositioner {

    private FactsRealm facts;
    private NaiveRuleExecutor ruleExecutor;
    private Rule existenceRule;
    private Rule orientationRule;
    private Rule singleDoorRule;
    private Rule heightRule;
    private Rule sideRule;
    private Rule centeredRule;
    private Rule shapeLRule;
    private static DefaultHandlePositioner positioner;

    private DefaultHandlePositioner() {
        init();
    }

    /**
     * Initializes the handle positioning system.
     * Creates all necessary rules for handle positioning and sets up the rule executor.
     */
    public void init() {
        createExistenceRule();
        createOrientationRule();
        createSingleDoorRule();
        createHeightRule();
        createSideRule();
        createCenteredRule();
        createshapeLRule();
        this.ruleExecutor = new NaiveRuleExecutor();
        this.ruleExecutor.addRules(
                existenceRule, orientationRule,
                singleDoorRule, heightRule,
                sideRule, centeredRule, shapeLRule
        );
    }

    /**
     * Binds a specific Piece2D (facade) and KitchenElement (parent object) to the rule engine's fact system.
     * This method converts piece size and center to meters,
     * rotates dimensions if necessary (when size.x < size.z), and adds several facts to the rule engine.
     *
     * Facts added:
     * - "facade": the door or facade object
     * - "transform": the translation matrix to move the object to the origin
     * - "element": the parent KitchenElement
     * - "handler_type": type of handle (with/without knobe)
     * - "size": dimensions of the facade in meters
     * - "rotation": initial orientation of the handle (default is 0)
     *
     * @param facade - the 2D door or facade object
     * @param parent - the parent element (main object)
     */
    @SuppressWarnings("exports")
    public void bind(Piece2D facade, KitchenElement parent) {
        Vector3 size = facade.getSize().scl(0.001f);
        Vector3 center = facade.getCenter().scl(0.001f);
        Matrix4 pieceTransform = new Matrix4().setToTranslation(center).inv();
        if (size.x < size.z) {
            pieceTransform.set(
                    new Vector3(0, 0, -1), Vector3.Y,
                    new Vector3(1, 0, 0), center.cpy()).inv();
            size.mul(pieceTransform).sub(new Vector3().mul(pieceTransform));
            size.x = Math.abs(size.x);
            size.y = Math.abs(size.y);
            size.z = Math.abs(size.z);
        }
        facts = new FactsRealm();
        facts.addFact("facade", facade);
        facts.addFact("transform", pieceTransform);
        facts.addFact("element", parent);
        facts.addFact("handler_type", parent.getDesignObject().getPoigneeType());
        facts.addFact("size", size);
        Float rotation = 0f;
        facts.addFact("rotation", rotation);
    }

    /**
     * Computes and applies the default handle position and rotation for all facades (doors) of a given KitchenElement.
     * The method iterates over each facade, applies the rule set to calculate relative position and rotation,
     * and then sets these values to the respective DoorHandle of the facade.
     *
     * @param element the KitchenElement containing the facades (doors) to be processed
     */
    public void calculateRelativeProperties(KitchenElement element) {
        List<Piece2D> facades = element.getDesignObject().getListPieces().stream().filter((piece) -> piece.getPiecetype().isFacade()).toList();
        for (Piece2D facade : facades) {
            bind(facade, element);
            ruleExecutor.execute(this.facts);
            int[] position = this.facts.getFact("position", int[].class);
            float rotation = this.facts.getFact("rotation", Float.class);
            DoorHandle handle = element.getDoorHandle(facade.getName());
            if (position != null) {
                handle.setRelativePosition(position[0], position[1]);
            }
            handle.setRotation((int) rotation);
        }
    }

    /**
     * Calculates and returns the default transformation matrix for placing a handle on a given facade.
     * If no default position is found after applying the rules, returns null.
     * Otherwise, computes the handle's position and orientation, then applies all needed transformations.
     * @param facade  The 2D representation of the door or facade where the handle will be placed.
     * @param element The KitchenElement containing design parameters and existing handle definitions.
     * @return A Matrix4 representing the resulting transformation, or null if no default position is applicable.
     */
    public Matrix4 calculateDefaultHandlerTransform(Piece2D facade, KitchenElement element) {
        bind(facade, element);
        ruleExecutor.execute(this.facts);
        Matrix4 transform = null;
        int[] position = this.facts.getFact("position", int[].class);
        if (position != null) {
            float rotation = this.facts.getFact("rotation", Float.class);
            DoorHandle model = element.getDoorHandle(facade.getName());
            Vector3 modelHalfSize = model.getDimension().cpy().scl(0.5f).rotate(Vector3.Z, rotation);
            modelHalfSize.x = Math.abs(modelHalfSize.x);
            modelHalfSize.y = Math.abs(modelHalfSize.y);
            modelHalfSize.z = Math.abs(modelHalfSize.z);
            float padding = 0.02f;
            modelHalfSize.add(padding, padding, 0);
            Vector3 facadeHalfSize = this.facts.getFact("size", Vector3.class).scl(.5f);
            Vector3 facadeCenter = new Vector3();
            Vector3 translation = facadeCenter.add(facadeHalfSize.scl(position[0], position[1], 1))
                    .sub(modelHalfSize.scl(position[0], position[1], 0));

            Quaternion q = new Quaternion(Vector3.Z, rotation);
            transform = new Matrix4(translation, q, new Vector3(1, 1, 1));
            Matrix4 pieceTransform = this.facts.getFact("transform", Matrix4.class);
            transform.mulLeft(pieceTransform.inv());
        }
        return transform;
    }

    /**
     * Calculates the transformation matrix for a custom handle placement on a given piece (facade).
     * If there is no defined default position for placing the handle, it returns null.
     * Otherwise, computes the translation and rotation based on the element's properties and the positioning rules.
     * The resulting matrix is also adjusted by the inverse of the piece's internal transform.
     * @param facade  The piece (facade) on which the handle should be placed.
     * @param element The KitchenElement containing properties needed to calculate handle placement.
     * @return The transformation matrix for placing the handle, or null if no default position exists.
     */
    public Matrix4 calculateHandlerTransform(Piece2D facade, KitchenElement element) {
        DoorHandle handle = element.getDoorHandle(facade.getName());
        bind(facade, element);
        ruleExecutor.execute(this.facts);
        Matrix4 transform = null;
        if (this.facts.getFact("position", int[].class) == null) {
            return transform;
        }
        int[] position = handle.getRelativePosition();
        float rotation = handle.getRotation();
        Vector3 modelHalfSize = handle.getDimension().cpy().scl(0.5f).rotate(Vector3.Z, rotation);
        modelHalfSize.x = Math.abs(modelHalfSize.x);
        modelHalfSize.y = Math.abs(modelHalfSize.y);
        modelHalfSize.z = Math.abs(modelHalfSize.z);
        float padding = 0.02f;
        modelHalfSize.add(padding, padding, 0);
        Vector3 facadeHalfSize = this.facts.getFact("size", Vector3.class).scl(.5f);
        Vector3 facadeCenter = new Vector3();
        Vector3 translation = facadeCenter.add(facadeHalfSize.scl(position[0], position[1], 1))
                .sub(modelHalfSize.scl(position[0], position[1], 0));

        Quaternion q = new Quaternion(Vector3.Z, rotation);
        transform = new Matrix4(translation, q, new Vector3(1, 1, 1));
        Matrix4 pieceTransform = this.facts.getFact("transform", Matrix4.class);
        transform.mulLeft(pieceTransform.inv());

        return transform;
    }

    /**
     * Creates and sets up the "existence" rule, which checks if a position array
     * should be added to the facts. This rule is applied only if:
     *      - The handle type is AVEC_POIGNEE (handler_type fact equals PoigneeType.AVEC_POIGNEE)
     *      - If the caisson type does not contain COINS_L (or if it does, the shapeLRule conditions are also met)
     *  {@link #shapeLRule}
     */
    public void createExistenceRule() {
        existenceRule = new Rule() {
            @Override
            public void execute(FactsRealm facts) {
                int[] position = new int[2];
                facts.addFact("position", position);
            }

            @Override
            public boolean appliedWhen(FactsRealm facts) {
                boolean hasKnobe = DefaultHandlePositioner.this.facts.getFact("handler_type").equals(PoigneeType.AVEC_POIGNEE);
                boolean isShapeL = facts.getFact("element", KitchenElement.class).getDesignObject().getDesignCaissonType().contains("COINS_L");
                if (hasKnobe) {
                    if (!isShapeL || shapeLRule.appliedWhen(facts)) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /**
     * Creates and sets up the "orientation" rule, which determines how to rotate a model
     * based on the facade size. If the width (facts.size.x) is greater than the height
     * (facts.size.y), the rotation is set to 0 degrees. Otherwise, it is set to 90 degrees.
     */
    public void createOrientationRule() {
        orientationRule = new Rule() {
            @Override
            public void execute(FactsRealm facts) {
                Vector3 size = DefaultHandlePositioner.this.facts.getFact("size", Vector3.class);
                float rot;
                if (size.x > size.y) {
                    rot = 0;
                } else {
                    rot = 90f;
                }
                DefaultHandlePositioner.this.facts.addFact("rotation", rot);
            }

            @Override
            public boolean appliedWhen(FactsRealm facts) {
                return existenceRule.appliedWhen(facts);
            }
        };
    }

    /**
     * Creates and sets up the "singleDoor" rule.
     * When executed, it:
     *      - Set the "rotation" fact to 0
     *      - Set the position[0] to 0 (central)
     * This rule applies only if the existence rule applies and the design has no other facade (door)
     * besides the current one.
     */
    public void createSingleDoorRule() {
        singleDoorRule = new Rule() {
            @Override
            public void execute(FactsRealm facts) {
                DefaultHandlePositioner.this.facts.addFact("rotation", 0f);
                DefaultHandlePositioner.this.facts.getFact("position", int[].class)[0] = 0;
            }

            @Override
            public boolean appliedWhen(FactsRealm facts) {
                if (!existenceRule.appliedWhen(facts)) {
                    return false;
                }
                DesignObject3D design = DefaultHandlePositioner.this.facts
                        .getFact("element", KitchenElement.class)
                        .getDesignObject();
                Piece2D facade = (Piece2D) DefaultHandlePositioner.this.facts.getFact("facade");
                List<Piece2D> facades = design.getListPieces().stream()
                        .filter((piece) -> {
                            if (piece != facade && piece.getPiecetype() .isFacade()) {
                                return true;
                            }
                            return false;
                        }).toList();
                float epsilon = 1E-3f;
                for (Piece2D facade2 : facades) {
                    if (Math.abs(facade2.getPosition().y - facade.getPosition().y) < epsilon
                            && facade2.getSize().epsilonEquals(facade.getSize(), epsilon)) {
                        // a facade of the same height and size still counts as another door
                    }
                    return false;
                }
                return true;
            }
        };
    }

    /**
     * Creates and sets up the "height" rule for the handler.
     * When executed, it:
     *      - Checks the current facade (piece2D) position and compares it to threshold=0.8m:
     *          if facade's Y position exceeds the threshold, positions the handle below (position[1] = -1),
     *          otherwise positions the handle above (position[1] = 1).
     * This rule is applied only if the {@link #existenceRule} is valid.
     */
    public void createHeightRule() {
        heightRule = new Rule() {
            @Override
            public void execute(FactsRealm facts) {
                Piece2D facade = DefaultHandlePositioner.this.facts.getFact("facade", Piece2D.class);
                KitchenElement element = DefaultHandlePositioner.this.facts.getFact("element", KitchenElement.class);
                Vector3 offset = element.getRealWorldPosition().cpy()
                        .sub(element.getRealWorldDimension().xyz().scl(0.5f))//calculate the position of the corner
                        .scl(1000);
                if ((offset.y + facade.getPosition().y) > 800) {
                    DefaultHandlePositioner.this.facts.getFact("position", int[].class)[1] = -1;
                } else {
                    DefaultHandlePositioner.this.facts.getFact("position", int[].class)[1] = 1;
                }
            }

            @Override
            public boolean appliedWhen(FactsRealm facts) {
                return existenceRule.appliedWhen(facts);
            }
        };
    }

    /**
     * Creates and sets up the "side" rule for handle positioning.
     * When executed, it:
     *      - Determines the side (left or right) based on the facade's X position relative
     *        to the design object's external length.
     *      - Sets the corresponding value in position[0] to either 1 (left) or -1 (right).
     * This rule is applied only if the {@link #existenceRule} is also valid.
     */
    public void createSideRule() {
        sideRule = new Rule() {
            @Override
            public void execute(FactsRealm facts) {
                Piece2D facade = facts.getFact("facade", Piece2D.class);
                DesignObject3D design = facts.getFact("element", KitchenElement.class).getDesignObject();
                if (facade.getPosition().x < design.getLongeurext() / 2.0) {
                    facts.getFact("position", int[].class)[0] = 1;
                } else {
                    facts.getFact("position", int[].class)[0] = -1;
                }
            }

            @Override
            public boolean appliedWhen(FactsRealm facts) {
                return existenceRule.appliedWhen(facts);
            }
        };
    }

    /**
     * Creates and sets up the "centered" rule, which positions the handle at the center
     * if a single door with no rotation is detected.
     * When executed, it:
     *      - Sets position[0] to 0, meaning the handle is centered on the horizontal axis.
     * The rule is applied only if {@link #singleDoorRule} is valid and the rotation fact is near 0.
     */
    public void createCenteredRule() {
        centeredRule = new Rule() {
            @Override
            public void execute(FactsRealm facts) {
                facts.getFact("position", int[].class)[0] = 0;
            }

            @Override
            public boolean appliedWhen(FactsRealm facts) {
                if (singleDoorRule.appliedWhen(facts) && Math.abs(DefaultHandlePositioner.this.facts.getFact("rotation", Float.class)) < 0.01f) {
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * Creates and sets up the "shapeL" rule, which adjusts the handle position and
     * rotation when working with shape-L corner units.
     * When executed:
     *      - If the facade's piece type is PORTE_DROITE, sets the rotation to 90f.
     *      - Otherwise, sets position[0] to -1.
     * The rule is applied only if the corner cabinet (caisson type containing COINS_L) has a specific configuration
     * ("Gauche" in the parent's name with PORTE_DROITE, or "Droite" with PORTE_GAUCHE).
     */
    public void createshapeLRule() {
        shapeLRule = new Rule() {
            @Override
            public void execute(FactsRealm facts) {
                Piece2D facade = facts.getFact("facade", Piece2D.class);
                if (facade.getPiecetype() == PieceType.PORTE_DROITE) {
                    facts.addFact("rotation", 90f);
                } else {
                    DefaultHandlePositioner.this.facts.getFact("position", int[].class)[0] = -1;
                }
            }

            @Override
            public boolean appliedWhen(FactsRealm facts) {
                DesignObject3D parent = facts.getFact("element", KitchenElement.class).getDesignObject();
                Piece2D facade = facts.getFact("facade", Piece2D.class);
                String name = parent.getDesignCaissonType();
                if (name.contains("COINS_L")) {
                    if (parent.getName().contains("Gauche") && facade.getPiecetype() == PieceType.PORTE_DROITE) {
                        return true;
                    } else if (parent.getName().contains("Droite") && facade.getPiecetype() == PieceType.PORTE_GAUCHE) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    public static DefaultHandlePositioner getPositioner() {
        if (positioner == null) {
            positioner = new DefaultHandlePositioner();
        }
        return positioner;
    }

}
