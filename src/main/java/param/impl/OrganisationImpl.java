/*
 * Has only setters: creation and modification dates, a UUID id, the name and raisonSocial strings,
 * and four contained groups for clients, sites, users and user statuses.
 */
package param.impl;

import java.util.Date;
import java.util.UUID;

import param.ClientGroup;
import param.Organisation;
import param.SiteGroup;
import param.UserGroup;
import param.UserStatusGroup;

public class OrganisationImpl extends ParamObjectImpl implements Organisation {
	public void setCreationDate(Date value) { set("creationDate", value); }
	public void setModificationDate(Date value) { set("modificationDate", value); }
	public void setId(UUID value) { set("id", value); }
	public void setName(String value) { set("name", value); }
	public void setRaisonSocial(String value) { set("raisonSocial", value); }
	/**
	 * This is a containment, so a group held by another container moves here, and any group set
	 * before loses this organisation as its container.
	 */
	public void setClients(ClientGroup value) { set("clients", value); }
	public void setSites(SiteGroup value) { set("sites", value); }
	public void setUsers(UserGroup value) { set("users", value); }
	public void setUserStatus(UserStatusGroup value) { set("userStatus", value); }
}
