/* Stand-in for the com.kishan.askpermission library (see AskPermission): the handle given to an ErrorCallback. */
package com.kishan.askpermission;

public interface PermissionInterface {
}
