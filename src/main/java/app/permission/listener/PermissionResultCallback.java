/*
 * Receives either a full grant or the list of refused permission names.
 */
package app.permission.listener;

import java.util.List;

/**
 * Hears the answer to a permission request.
 */
public interface PermissionResultCallback {
    void onPermissionsGranted();

    void onPermissionsDenied(List<String> deniedPermissions);
}
