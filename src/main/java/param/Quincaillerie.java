package param;

import java.util.UUID;

import org.eclipse.emf.ecore.EObject;

public interface Quincaillerie extends Article {
	UUID getModelId();
}
