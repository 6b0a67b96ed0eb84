package param;

import java.util.UUID;

import org.eclipse.emf.ecore.EObject;

public interface Accessoire extends Article {
	UUID getModelId();
	String getName();
	double getPrix();
	double getRemise();
	double getTva();
	QuincaillerieInstanceGroup getQuincailleries();
}
