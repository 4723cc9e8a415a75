package timer.util;

import com.vellato.HomeView;

/**
 * Handles a countdown tick of the home screen: the drawer's entries are rebuilt, so time-based states
 * in them stay current.
 */
public class TickHelper {

    public static void handleTick(HomeView view) {
        view.refreshNavigation();
    }
}
