/*
 * Robolectric tests build MainActivity through its lifecycle and check, through its UIManager, the
 * screen's layout, view switching, keep-alive on pause and resume, tray orientation on rotation,
 * touch routing, and how runtime failures reach callers. JUnit makes a new instance for each test,
 * so every test gets its own activity and event.
 */
package app.mtool.mtoolmobile.mtool.managers;

import static app.mtool.mtoolmobile.mtool.managers.UIManager.*;
import static org.junit.Assert.*;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * setup() runs create through resume, so onResume has already asked for keep-alive before any
     * test starts.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();
    private final UIManager ui = activity.uiManager;
    /**
     * This is a single DOWN event at (1, 1), reused for every dispatch in this class.
     */
    private final MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);

    /**
     * The class is public and static so that it can be built and its one method called from
     * outside; showToolView always throws IllegalStateException.
     */
    public static class FailingRuntime {
        public void showToolView() {
            throw new IllegalStateException();
        }
    }

    @Test
    public void startShowsTheToolViewAndTheTray() {
        // Looking up each UIManager id in the activity must find the very instance that the
        // manager returns.
        assertSame(ui.getRootLayout(), activity.findViewById(ID_MAIN_LAYOUT));
        assertSame(ui.getMtoolView(), activity.findViewById(ID_MTOOL_VIEW));
        assertSame(ui.getTrayLayout(), activity.findViewById(ID_TRAY_LAYOUT));
        // All five tray buttons must be direct children of the tray layout.
        for (View button : new View[]{ui.getKeyBoardButton(), ui.getTouchpadButton(), ui.getTray_toggle_vinput(),
                ui.getSlideButton(), ui.getSwitchButton()}) {
            assertSame(ui.getTrayLayout(), button.getParent());
        }
        assertTrue(ui.isMToolView1Active());
    }

    @Test
    public void viewsSwitchAndChange() {
        ui.showGameView();
        assertFalse(ui.isMToolView1Active());
        ui.showToolView();
        assertTrue(ui.isMToolView1Active());
        // This relies on the loading mask being the root's third child in the order the views were
        // added.
        View loadingMask = ui.getRootLayout().getChildAt(2);
        ui.showLoadingMask();
        assertEquals(View.VISIBLE, loadingMask.getVisibility());
        ui.hideLoadingMask();
        assertEquals(View.GONE, loadingMask.getVisibility());
        View gameView = new View(activity);
        ui.setGameView(gameView);
        assertSame(gameView, ui.getGameView());
        // The replacement view must carry ID_GAME_VIEW and be attached where the activity can find
        // it.
        assertSame(gameView, activity.findViewById(ID_GAME_VIEW));
    }

    @Test
    public void pauseResumeAndRotationReachTheRuntime() {
        controller.pause();
        assertFalse(ui.getRootLayout().getKeepScreenOn());
        controller.resume();
        assertTrue(ui.getRootLayout().getKeepScreenOn());
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The test expects a landscape configuration to turn the tray vertical.
        controller.configurationChange(landscape);
        assertEquals(LinearLayout.VERTICAL, ui.getTrayLayout().getOrientation());
    }

    @Test
    public void touchesReachTheGameInputTargets() {
        // Index 0 marks the unclaimed target and index 1 the game input target; an array is used
        // because lambdas can only capture effectively final locals.
        boolean[] reached = new boolean[2];
        View unclaimed = new View(activity);
        // The assignment yields true, so the listener reports the event consumed.
        unclaimed.setOnTouchListener((view, event) -> reached[0] = true);
        View input = new View(activity);
        input.setOnTouchListener((view, event) -> reached[1] = true);
        ui.setVirtualControllerUnclaimedTouchTarget(unclaimed);
        ui.setGameInputTarget(input);
        assertSame(input, ui.getGameInputTarget());
        ui.showGameView();
        ui.setVirtualTouchpadDisabled(true);
        // With the touchpad disabled, the event must reach only the unclaimed target, and the
        // activity must report it handled.
        assertTrue(activity.dispatchTouchEvent(event));
        assertTrue(reached[0] && !reached[1]);
        ui.setVirtualTouchpadDisabled(false);
        activity.dispatchTouchEvent(event);
        // reached[0] is already true here, so only the game input target is checked.
        assertTrue(reached[1]);
    }

    @Test
    public void runtimeErrorsReachTheCallerAsUIManagerSays() {
        // A plain Object has none of the runtime's methods, so each call must fail with a message
        // ending in the method's name.
        UIManager missing = new UIManager(new Object());
        assertTrue(assertThrows(RuntimeException.class, missing::getRootLayout).getMessage().endsWith("getRootLayout"));
        assertTrue(assertThrows(RuntimeException.class, () -> missing.dispatchTouchEvent(event))
                .getMessage().endsWith("dispatchTouchEvent"));
        // Nothing is asserted here, so this call must return normally even on this object.
        missing.setVirtualTouchpadDisabled(true);
        // The IllegalStateException thrown by the runtime must reach the caller unwrapped.
        assertThrows(IllegalStateException.class, new UIManager(new FailingRuntime())::showToolView);
    }
}
