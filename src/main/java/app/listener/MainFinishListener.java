/*
 * Reacts to the outcome of a permission request: a grant does nothing, and any denial closes the
 * main activity.
 */
package app.listener;

import app.permission.listener.PermissionResultCallback;
import com.solvolor.tajmahalphotoframes.Activity.MainActivity;

import java.util.List;

public class MainFinishListener implements PermissionResultCallback {
    public final MainActivity activity;

    public MainFinishListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsGranted() {
    }

    @Override
    public void onPermissionsDenied(List<String> list) {
        this.activity.finish();
    }
}
