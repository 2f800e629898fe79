/*
 * Presents the app's UI operations (layout creation, view switching, loading mask, session
 * keep-alive, tray buttons and input targets) as typed methods, but holds no UI state itself: each
 * call is forwarded by method name to an opaque runtime object. Most methods pass the name, an
 * exact parameter-type array and the arguments to MToolRuntimeLoader.invoke, then cast the result
 * to the declared return type. dispatchTouchEvent instead does its own reflection with a cached
 * Method, because it runs for every touch event. The only state is the runtime reference and that
 * cached Method.
 */
package app.mtool.mtoolmobile.mtool.managers;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.mtool.mtoolmobile.mtool.runtime.MToolRuntimeLoader;

import java.lang.reflect.Method;

import org.mozilla.geckoview.GeckoView;

public class UIManager {
    /**
     * Each ID is generated once, when the class is loaded, so the values differ from run to run
     * but stay fixed within one process and never clash with aapt-generated resource IDs.
     */
    public static final int ID_MAIN_LAYOUT = View.generateViewId();
    public static final int ID_GAME_VIEW = View.generateViewId();
    public static final int ID_MTOOL_VIEW = View.generateViewId();
    public static final int ID_TRAY_LAYOUT = View.generateViewId();
    public static final int ID_KEYBOARD_BUTTON = View.generateViewId();
    public static final int ID_TOUCHPAD_TOGGLE = View.generateViewId();
    public static final int ID_TRAY_TOGGLE_VINPUT = View.generateViewId();
    public static final int ID_SCREEN_ORIENTATION_BTN = View.generateViewId();
    public static final int ID_EXIT_GAME = View.generateViewId();
    public static final int ID_SLIDE_BUTTON = View.generateViewId();
    public static final int ID_SWITCH_BUTTON = View.generateViewId();
    public static int MTOOLVIEW_HIBERNATE_TIMEOUT_INTERVAL = 1000;
    public static int MTOOLVIEW_HIBERNATE_TIMEOUT_RUNNTIME = 32;

    public boolean canMakeMToolViewHibernate = false;

    private final Object runtime;
    /**
     * Stays null until the first dispatchTouchEvent call, which stores it so that later events
     * skip the lookup.
     */
    private Method dispatchTouchEventMethod;

    /**
     * Package-private, so only code in this package can create the manager; every instance
     * forwards to the runtime it is given here.
     */
    UIManager(Object runtime) {
        this.runtime = runtime;
    }

    public void createDynamicLayout(ConstraintLayout constraintLayout) {
        MToolRuntimeLoader.invoke(runtime, "createDynamicLayout", new Class<?>[]{ConstraintLayout.class}, constraintLayout);
    }

    public ConstraintLayout getRootLayout() {
        // The cast passes a null result through unchanged and throws ClassCastException if the
        // runtime returns any other type; the same holds for the other casting getters.
        return (ConstraintLayout) MToolRuntimeLoader.invoke(runtime, "getRootLayout", new Class<?>[0]);
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            if (dispatchTouchEventMethod == null) {
                // getMethod finds only public methods, inherited ones included, whose single
                // parameter is declared exactly as MotionEvent.
                dispatchTouchEventMethod = runtime.getClass().getMethod("dispatchTouchEvent", MotionEvent.class);
            }
            Object result = dispatchTouchEventMethod.invoke(runtime, event);
            // A null or non-Boolean result counts as not consumed, so a runtime method returning
            // void yields false.
            return Boolean.TRUE.equals(result);
        } catch (Exception error) {
            // A failure inside the runtime method arrives wrapped in InvocationTargetException;
            // unwrapping it lets the caller see the original RuntimeException. A failed lookup or
            // access has no such cause and is wrapped here instead.
            Throwable cause = error.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException("Failed to invoke MTool runtime method: dispatchTouchEvent", error);
        }
    }

    public void onConfigurationChanged(Configuration config) {
        MToolRuntimeLoader.invoke(runtime, "onConfigurationChanged", new Class<?>[]{Configuration.class}, config);
    }

    public void showToolView() {
        MToolRuntimeLoader.invoke(runtime, "showToolView", new Class<?>[0]);
    }

    public void showGameView() {
        MToolRuntimeLoader.invoke(runtime, "showGameView", new Class<?>[0]);
    }

    public void showLoadingMask() {
        MToolRuntimeLoader.invoke(runtime, "showLoadingMask", new Class<?>[0]);
    }

    public void hideLoadingMask() {
        MToolRuntimeLoader.invoke(runtime, "hideLoadingMask", new Class<?>[0]);
    }

    public void pauseSessionKeepAlive() {
        MToolRuntimeLoader.invoke(runtime, "pauseSessionKeepAlive", new Class<?>[0]);
    }

    public void resumeSessionKeepAlive() {
        MToolRuntimeLoader.invoke(runtime, "resumeSessionKeepAlive", new Class<?>[0]);
    }

    public View getGameView() {
        return (View) MToolRuntimeLoader.invoke(runtime, "getGameView", new Class<?>[0]);
    }

    public GeckoView getMtoolView() {
        return (GeckoView) MToolRuntimeLoader.invoke(runtime, "getMtoolView", new Class<?>[0]);
    }

    public void setGameView(View gameView) {
        MToolRuntimeLoader.invoke(runtime, "setGameView", new Class<?>[]{View.class}, gameView);
    }

    public boolean isMToolView1Active() {
        // Boolean.TRUE.equals turns a null result into false rather than failing on unboxing.
        return Boolean.TRUE.equals(MToolRuntimeLoader.invoke(runtime, "isMToolView1Active", new Class<?>[0]));
    }

    public Button getKeyBoardButton() {
        return (Button) MToolRuntimeLoader.invoke(runtime, "getKeyBoardButton", new Class<?>[0]);
    }

    public Button getTouchpadButton() {
        return (Button) MToolRuntimeLoader.invoke(runtime, "getTouchpadButton", new Class<?>[0]);
    }

    public Button getTray_toggle_vinput() {
        return (Button) MToolRuntimeLoader.invoke(runtime, "getTray_toggle_vinput", new Class<?>[0]);
    }

    public Button getSlideButton() {
        return (Button) MToolRuntimeLoader.invoke(runtime, "getSlideButton", new Class<?>[0]);
    }

    public Button getSwitchButton() {
        return (Button) MToolRuntimeLoader.invoke(runtime, "getSwitchButton", new Class<?>[0]);
    }

    public LinearLayout getTrayLayout() {
        return (LinearLayout) MToolRuntimeLoader.invoke(runtime, "getTrayLayout", new Class<?>[0]);
    }

    public void setGameInputTarget(Object gameInputTarget) {
        // The parameter type is declared as Object.class, so the runtime method is looked up with
        // an Object parameter, whatever type the target actually has.
        MToolRuntimeLoader.invoke(runtime, "setGameInputTarget", new Class<?>[]{Object.class}, gameInputTarget);
    }

    public Object getGameInputTarget() {
        return MToolRuntimeLoader.invoke(runtime, "getGameInputTarget", new Class<?>[0]);
    }

    public void setVirtualTouchpadDisabled(boolean disabled) {
        try {
            // The primitive boolean.class selects a method taking a primitive boolean; the
            // autoboxed argument is unboxed by reflection.
            MToolRuntimeLoader.invoke(runtime, "setVirtualTouchpadDisabled", new Class<?>[]{boolean.class}, disabled);
        } catch (RuntimeException ignored) {
            // Failures of this runtime call are ignored.
        }
    }

    public void setVirtualControllerUnclaimedTouchTarget(View target) {
        try {
            MToolRuntimeLoader.invoke(runtime, "setVirtualControllerUnclaimedTouchTarget", new Class<?>[]{View.class}, target);
        } catch (RuntimeException ignored) {
            // Failures of this runtime call are ignored.
        }
    }

    /**
     * Returns the same reference passed to the constructor, letting callers reach runtime methods
     * that have no wrapper here.
     */
    public Object getRuntimeImpl() {
        return runtime;
    }

}
