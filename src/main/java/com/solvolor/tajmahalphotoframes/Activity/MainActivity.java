/*
 * Start screen whose three buttons open the frames, backgrounds and saved-album screens. Each
 * onCreate asks for the camera and both storage permissions in one request.
 * onRequestPermissionsResult sorts the answer into denied names and passes the outcome to the
 * MainFinishListener held in permissionListener.
 */
package com.solvolor.tajmahalphotoframes.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import app.listener.MainFinishListener;
import com.solvolor.tajmahalphotoframes.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The start screen: frames, backgrounds and the saved album. On create it asks for the camera and
 * storage permissions; MainFinishListener closes the screen on any denial.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Ties the result callback to this request; answers carrying any other code are ignored.
     */
    public static final int PERMISSION_REQUEST_CODE = 100;
    public static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public MainFinishListener permissionListener = new MainFinishListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().setTitle(R.string.app_name);
        findViewById(R.id.frames_button).setOnClickListener(this);
        findViewById(R.id.backgrounds_button).setOnClickListener(this);
        findViewById(R.id.album_button).setOnClickListener(this);
        // Runs on every onCreate, so a recreated screen asks again; permissions already granted
        // come back granted without a prompt.
        ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        List<String> denied = new ArrayList<>();
        // permissions[i] pairs with grantResults[i]: if the camera is granted and write storage
        // refused, denied holds just WRITE_EXTERNAL_STORAGE and the denial branch runs.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // Empty arrays add nothing to denied, so that case takes the granted branch.
        if (denied.isEmpty()) {
            permissionListener.onPermissionsGranted();
        } else {
            permissionListener.onPermissionsDenied(denied);
        }
    }

    @Override
    public void onClick(View v) {
        // A click from any other view does nothing.
        if (v.getId() == R.id.frames_button) {
            startActivity(new Intent(this, FramesActivity.class));
        } else if (v.getId() == R.id.backgrounds_button) {
            startActivity(new Intent(this, BackgroundsActivity.class));
        } else if (v.getId() == R.id.album_button) {
            startActivity(new Intent(this, SavedAlbumActivity.class));
        }
    }
}
