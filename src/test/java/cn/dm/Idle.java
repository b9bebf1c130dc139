package cn.dm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds; network replies arrive from other threads. */
public final class Idle {
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls a list to its end, as a finger does, and lets it settle there. */
    public static void scrollToEnd(android.widget.AbsListView list) {
        list.setSelection(list.getCount() - 1);
        layOut(list);
        android.widget.AbsListView.OnScrollListener listener =
                org.robolectric.util.ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Lays a view out on a 480x800 screen. */
    public static void layOut(android.view.View view) {
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** Makes the device's active network Wi-Fi. */
    public static void onWifi(android.content.Context context) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager)
                context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0,
                true, android.net.NetworkInfo.State.CONNECTED));
    }

    /** Lets work already under way finish, for checks that something did not happen. */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        until(() -> System.currentTimeMillis() > end);
    }
}
