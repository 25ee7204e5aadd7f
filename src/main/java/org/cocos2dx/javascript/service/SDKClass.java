package org.cocos2dx.javascript.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/**
 * Base class of the services that SDKWrapper loads by the names in assets/project.json. Each
 * method is an event that SDKWrapper passes on; a service overrides the ones it needs.
 */
public abstract class SDKClass {
    public void init(Context context) {}

    public void setGLSurfaceView(GLSurfaceView view) {}

    public void onResume() {}

    public void onPause() {}

    public void onDestroy() {}

    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    public void onNewIntent(Intent intent) {}

    public void onRestart() {}

    public void onStop() {}

    public void onBackPressed() {}

    public void onConfigurationChanged(Configuration newConfig) {}

    public void onRestoreInstanceState(Bundle savedInstanceState) {}

    public void onSaveInstanceState(Bundle outState) {}

    public void onStart() {}
}
