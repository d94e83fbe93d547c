/* Stand-in for the com.kishan.askpermission library (see AskPermission): rationale and settings prompts. */
package com.kishan.askpermission;

public interface ErrorCallback {
    void onShowRationalDialog(PermissionInterface permissionInterface, int requestCode);

    void onShowSettings(PermissionInterface permissionInterface, int requestCode);
}
