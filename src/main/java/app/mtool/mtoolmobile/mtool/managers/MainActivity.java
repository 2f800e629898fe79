/*
 * The app's launcher: shows the UIManager's screen and hands it touches, rotations and pauses.
 */
package app.mtool.mtoolmobile.mtool.managers;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.mtool.mtoolmobile.mtool.runtime.MToolRuntimeLoader;

public class MainActivity extends Activity {
    /**
     * Package-private so tests can read it straight off the activity; it stays null until onCreate
     * runs.
     */
    UIManager uiManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader builds the runtime by reflection, with this activity as its Context; if that
        // fails, a RuntimeException ends onCreate.
        uiManager = new UIManager(MToolRuntimeLoader.load(this));
        uiManager.createDynamicLayout(new ConstraintLayout(this));
        // The root is asked for only after the layout has been built into the fresh
        // ConstraintLayout.
        setContentView(uiManager.getRootLayout());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // If the manager claims the event, the normal view dispatch is skipped; otherwise the
        // event falls through to it.
        return uiManager.dispatchTouchEvent(event) || super.dispatchTouchEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        uiManager.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        uiManager.resumeSessionKeepAlive();
    }

    @Override
    protected void onPause() {
        uiManager.pauseSessionKeepAlive();
        super.onPause();
    }
}
