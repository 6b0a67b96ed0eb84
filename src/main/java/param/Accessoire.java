/*
 * An Article that adds a model id, name, remise, tva and a quincaillerie instance group.
 */
package param;

import java.util.UUID;

public interface Accessoire extends Article {
	UUID getModelId();
	String getName();
	double getPrix();
	double getRemise();
	double getTva();
	QuincaillerieInstanceGroup getQuincailleries();
}
