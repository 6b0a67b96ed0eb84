/*
 * Declares only setters: creation and modification dates, a UUID id, name, raisonSocial, and the
 * ClientGroup, SiteGroup, UserGroup and UserStatusGroup. No getters are declared.
 */
package param;

import java.util.Date;
import java.util.UUID;

import org.eclipse.emf.ecore.EObject;

public interface Organisation extends EObject {
	void setCreationDate(Date value);
	void setModificationDate(Date value);
	void setId(UUID value);
	void setName(String value);
	void setRaisonSocial(String value);
	void setClients(ClientGroup value);
	void setSites(SiteGroup value);
	void setUsers(UserGroup value);
	void setUserStatus(UserStatusGroup value);
}
