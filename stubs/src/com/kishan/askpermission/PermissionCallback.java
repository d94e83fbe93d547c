/* Stand-in for the com.kishan.askpermission library (see AskPermission): told the request's outcome. */
package com.kishan.askpermission;

public interface PermissionCallback {
    void onPermissionsGranted(int requestCode);

    void onPermissionsDenied(int requestCode);
}
