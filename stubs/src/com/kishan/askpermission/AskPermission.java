/*
 * Stand-in for the com.kishan.askpermission library, which no registry here serves. It asks the
 * activity for the permissions not granted yet, through a headless fragment that receives the
 * answer, and tells the PermissionCallback whether all of them were granted.
 */
package com.kishan.askpermission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class AskPermission {

    public static class Builder {
        private final Activity activity;
        private String[] permissions = new String[0];
        private PermissionCallback callback;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder setCallback(PermissionCallback callback) {
            this.callback = callback;
            return this;
        }

        /** This stand-in shows no rationale or settings prompt, so it never calls the error callback. */
        public Builder setErrorCallback(ErrorCallback errorCallback) {
            return this;
        }

        public void request(int requestCode) {
            List<String> missing = new ArrayList<String>();
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                callback.onPermissionsGranted(requestCode);
                return;
            }
            RequestFragment fragment = new RequestFragment();
            fragment.permissions = missing.toArray(new String[0]);
            fragment.requestCode = requestCode;
            fragment.callback = callback;
            activity.getFragmentManager().beginTransaction().add(fragment, "askpermission").commit();
        }
    }

    /** Receives the answer to the permission request on the activity's behalf. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        int requestCode;
        PermissionCallback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                callback.onPermissionsGranted(requestCode);
            } else {
                callback.onPermissionsDenied(requestCode);
            }
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}
