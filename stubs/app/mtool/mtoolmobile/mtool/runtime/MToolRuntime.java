/*
 * Stand-in for the app's runtime, which is loaded at run time and is not in this repository: the
 * screen that UIManager forwards to, built from plain views.
 */
package app.mtool.mtoolmobile.mtool.runtime;

import static app.mtool.mtoolmobile.mtool.managers.UIManager.*;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.mozilla.geckoview.GeckoView;

public class MToolRuntime {
    private final Context context;
    private ConstraintLayout root;
    private View gameView, loadingMask, unclaimedTouchTarget;
    private GeckoView mtoolView;
    private LinearLayout trayLayout;
    private Object gameInputTarget;
    private boolean virtualTouchpadDisabled;

    public MToolRuntime(Context context) {
        this.context = context;
    }

    public void createDynamicLayout(ConstraintLayout constraintLayout) {
        root = constraintLayout;
        root.setId(ID_MAIN_LAYOUT);
        gameView = addToRoot(new View(context), ID_GAME_VIEW, View.GONE, Color.rgb(20, 90, 40), -1);
        mtoolView = addToRoot(new GeckoView(context), ID_MTOOL_VIEW, View.VISIBLE, Color.rgb(20, 40, 110), -1);
        loadingMask = addToRoot(new View(context), View.NO_ID, View.GONE, Color.GRAY, -1);
        trayLayout = addToRoot(new LinearLayout(context), ID_TRAY_LAYOUT, View.VISIBLE, Color.DKGRAY, -2);
        String[] words = "Keyboard Touchpad Input Rotate Exit Slide Switch".split(" ");
        int[] ids = {ID_KEYBOARD_BUTTON, ID_TOUCHPAD_TOGGLE, ID_TRAY_TOGGLE_VINPUT, ID_SCREEN_ORIENTATION_BTN,
                ID_EXIT_GAME, ID_SLIDE_BUTTON, ID_SWITCH_BUTTON};
        for (int i = 0; i < ids.length; i++) {
            Button button = new Button(context);
            button.setId(ids[i]);
            button.setText(words[i]);
            trayLayout.addView(button);
        }
    }

    private <T extends View> T addToRoot(T view, int id, int visibility, int color, int size) {
        view.setId(id);
        view.setVisibility(visibility);
        view.setBackgroundColor(color);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(size, size);
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        root.addView(view, params);
        return view;
    }

    public ConstraintLayout getRootLayout() {
        return root;
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        View target = virtualTouchpadDisabled ? unclaimedTouchTarget
                : gameInputTarget instanceof View ? (View) gameInputTarget : null;
        return gameView.getVisibility() == View.VISIBLE && target != null && target.dispatchTouchEvent(event);
    }

    public void onConfigurationChanged(Configuration config) {
        trayLayout.setOrientation(config.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
    }

    public void showToolView() {
        mtoolView.setVisibility(View.VISIBLE);
        gameView.setVisibility(View.GONE);
    }

    public void showGameView() {
        gameView.setVisibility(View.VISIBLE);
        mtoolView.setVisibility(View.GONE);
    }

    public boolean isMToolView1Active() {
        return mtoolView.getVisibility() == View.VISIBLE;
    }

    public void showLoadingMask() {
        loadingMask.setVisibility(View.VISIBLE);
    }

    public void hideLoadingMask() {
        loadingMask.setVisibility(View.GONE);
    }

    public void pauseSessionKeepAlive() {
        root.setKeepScreenOn(false);
    }

    public void resumeSessionKeepAlive() {
        root.setKeepScreenOn(true);
    }

    public View getGameView() {
        return gameView;
    }

    public GeckoView getMtoolView() {
        return mtoolView;
    }

    public void setGameView(View view) {
        int index = root.indexOfChild(gameView);
        root.removeView(gameView);
        view.setId(ID_GAME_VIEW);
        view.setVisibility(gameView.getVisibility());
        root.addView(view, index, gameView.getLayoutParams());
        gameView = view;
    }

    public LinearLayout getTrayLayout() {
        return trayLayout;
    }

    public Button getKeyBoardButton() {
        return trayLayout.findViewById(ID_KEYBOARD_BUTTON);
    }

    public Button getTouchpadButton() {
        return trayLayout.findViewById(ID_TOUCHPAD_TOGGLE);
    }

    public Button getTray_toggle_vinput() {
        return trayLayout.findViewById(ID_TRAY_TOGGLE_VINPUT);
    }

    public Button getSlideButton() {
        return trayLayout.findViewById(ID_SLIDE_BUTTON);
    }

    public Button getSwitchButton() {
        return trayLayout.findViewById(ID_SWITCH_BUTTON);
    }

    public void setGameInputTarget(Object target) {
        gameInputTarget = target;
    }

    public Object getGameInputTarget() {
        return gameInputTarget;
    }

    public void setVirtualTouchpadDisabled(boolean disabled) {
        virtualTouchpadDisabled = disabled;
    }

    public void setVirtualControllerUnclaimedTouchTarget(View target) {
        unclaimedTouchTarget = target;
    }
}
