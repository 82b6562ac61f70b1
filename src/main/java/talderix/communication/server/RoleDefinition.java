/*
 * Immutable pair of a role name and a flag that limits the role to a single client;
 * ClientAmbassador reads both when deciding whether a join request is accepted.
 */
package talderix.communication.server;

/**
 * Basic class for TALDERIX communication module. Represents a single role and its
 * uniqueness.
 */
public class RoleDefinition {
	private String rolename;

	private boolean unique;

	/**
	 * Creates a new role definition. Note that no special measures are taken
	 * for empty strings!
	 */
	public RoleDefinition(String name, boolean is_unique) {
		// The name is stored as given, and ClientAmbassador uses it directly as the key for the
		// role's connection.
		rolename = name;
		unique = is_unique;
	}

	/**
	 * Check if this role is unique, i.e. whether only one client may join as
	 * this role
	 */
	public boolean isUnique() {
		return unique;
	}

	/**
	 * Return the name (descriptor) of this role
	 */
	public String role() {
		return rolename;
	}
}
