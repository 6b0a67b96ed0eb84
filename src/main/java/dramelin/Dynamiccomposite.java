/*
 * Contract for composites that rebuild themselves from an accessory definition.
 */
package dramelin;

public interface Dynamiccomposite {
public void reconstruireComposite(Accessoirdefinition accessoirbuild);

}
