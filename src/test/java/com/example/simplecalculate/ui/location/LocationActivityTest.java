/*
 * Covers LocationActivity. It takes GPS fixes from the platform LocationManager, converts
 * coordinates between three systems on a keypad page, and saves named points to a Room database.
 * It also lists, opens, deletes and exports those points to an .xls file. Each test begins with
 * start, which sets the permission and the GPS provider state before the activity is built,
 * because set-up checks both. Fixes arrive through Robolectric's shadow LocationManager, either as
 * a last known location picked up after the looper advances or as a simulated update.
 */
package com.example.simplecalculate.ui.location;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import org.robolectric.RuntimeEnvironment;

import com.example.simplecalculate.R;
import com.example.simplecalculate.ui.location.data.CoordinateDatabase;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import server.Await;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {
    /**
     * Robolectric's application for this test; permissions, system services and started activities
     * are all set and read on it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private LocationActivity activity;

    @After
    public void closeDatabase() {
        if (CoordinateDatabase.INSTANCE != null) {
            CoordinateDatabase.INSTANCE.close();
            CoordinateDatabase.INSTANCE = null;
        }
    }

    @Test
    public void fixIsKeptAndShownWithItsAccuracy() {
        start(true, true);
        locate(fix(116.404, 39.915, 8f));
        // x is compared with the fix's longitude and y, below, with its latitude; the test waits
        // on x for up to 5_000 ms.
        Await.until(() -> activity.locationInfo.x == 116.404, 5_000);
        assertEquals(39.915, activity.locationInfo.y, 0);
        click(R.id.button_navigate_web);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The save dialog's title puts latitude before longitude, and its content begins with ±
        // and the accuracy in metres.
        assertEquals("39.915,116.404", text(dialog, R.id.tv_dialog_title));
        assertTrue(text(dialog, R.id.tv_dialog_content).startsWith("±8"));
        // the platform's GPS fixes fill the WGS-84 fields
        shadowOf(activity.locationManager).simulateLocation(fix(116.398, 39.909, 3f));
        shadowOf(getMainLooper()).idle();
        // The simulated update's longitude reaches convertedLongitude unchanged.
        assertEquals(116.398, activity.locationInfo.convertedLongitude, 0);
    }

    @Test
    public void fixThereAtTheStartReachesTheConvertPage() {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // A fix that is already known before the activity starts fills the convert page's left
        // fields without any update.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(116.404, 39.915, 8f));
        start(true, true);
        assertEquals("116.404", text(R.id.button_left_x));
        assertEquals("39.915", text(R.id.button_left_y));
    }

    @Test
    public void eachSelectedFieldStartsItsOwnNumber() {
        start(true, true);
        // Selecting a field and typing starts a new number there, so y gets 34 rather than digits
        // appended to x's 12.
        type(R.id.button_left_x, "12");
        type(R.id.button_left_y, "34");
        assertEquals("12", text(R.id.button_left_x));
        assertEquals("34", text(R.id.button_left_y));
    }

    @Test
    public void withoutPermissionItAsksWithANoticeAndLeavesOnDenial() {
        start(false, true);
        // Without the grant, the activity asks for fine location and also shows its own notice
        // dialog.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(activity.getString(R.string.location_permission_request_title_config), text(notice, R.id.tv_permission_title));
        // Request code 1 with a denial closes the notice and finishes the activity.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
        assertTrue(!notice.isShowing());
    }

    @Test
    public void gpsOffAsksToOpenTheLocationSettings() {
        start(true, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.gps_request_msg_config), text(dialog, R.id.tv_permission_content));
        // On the GPS dialog, btn_cancel is the button that opens the platform's location source
        // settings.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void keypadConvertsBetweenTheThreeSystems() {
        start(true, true);
        locate(fix(116.403919, 39.915182, 5f));
        // the fix fills the left side, BD-09 by default; the right side shows GCJ-02
        assertEquals(116.397546, number(R.id.button_right_x), 1e-5);
        assertEquals(39.908838, number(R.id.button_right_y), 1e-5);
        // pick(0, 2) sets the left and right systems, after which the left label reads
        // scale_convert_origin.
        pick(0, 2);
        assertEquals(activity.getString(R.string.scale_convert_origin), ((TextView) activity.findViewById(R.id.button_type_left)).getText().toString());
        // The three coordinate pairs form a round trip. The fix's pair converts to the GCJ-02
        // pair, the third pair typed here converts back to the fix's pair, and after pick(1, 0)
        // the GCJ-02 pair converts to the third pair, each within 1e-5 degrees.
        type(R.id.button_left_x, "116.391305");
        type(R.id.button_left_y, "39.907437");
        assertEquals(116.403919, number(R.id.button_right_x), 1e-5);
        assertEquals(39.915182, number(R.id.button_right_y), 1e-5);
        pick(1, 0);
        type(R.id.button_left_x, "116.397546");
        type(R.id.button_left_y, "39.908838");
        assertEquals(116.391305, number(R.id.button_right_x), 1e-5);
        assertEquals(39.907437, number(R.id.button_right_y), 1e-5);
        // Copy puts the right-hand pair on the clipboard as x,y.
        click(R.id.button_copy_r);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text(R.id.button_right_x) + "," + text(R.id.button_right_y), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void namedPointIsSavedListedOpenedAndDeleted() {
        start(true, true);
        locate(fix(116.404, 39.915, 8f));
        // An empty name is refused with a toast, and the dialog stays open for another try.
        save("");
        assertEquals(activity.getString(R.string.point_name_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        save("Gate");
        locate(fix(121.4737, 31.2304, 8f));
        save("Bund");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The saved rows reach the list later, so the count is waited for; coordinateCount must
        // then agree.
        Await.until(() -> list.getAdapter().getItemCount() == 2, 5_000);
        assertEquals(2, activity.coordinateCount);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // newest first
        assertEquals("Bund", ((TextView) row(list, 0).findViewById(R.id.text_location_title)).getText().toString());

        // With checkActivities on, starting an intent that no activity resolves throws instead of
        // being recorded. The test then expects the reject_install toast.
        shadowOf(app).checkActivities(true);
        row(list, 0).findViewById(R.id.btn_location_reset).performClick();
        assertEquals(activity.getString(R.string.text_dialog_toast_reject_install), ShadowToast.getTextOfLatestToast());
        // Registering a component with a VIEW filter for the geo scheme lets the same button start
        // an activity.
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "Maps");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("geo");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, filter);
        row(list, 0).findViewById(R.id.btn_location_reset).performClick();
        // The geo URI gives the Bund point's latitude first, then its longitude.
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("geo:31.2304,121.4737"));

        row(list, 0).findViewById(R.id.btn_location_action).performClick();
        // btn_location_action opens a dialog whose positive button deletes the newest row, leaving
        // Gate.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        Await.until(() -> list.getAdapter().getItemCount() == 1, 5_000);
        // A new layout is needed after the removal before the holder at position 0 can be read
        // again.
        list.layout(0, 0, 1000, 2000);
        assertEquals("Gate", ((TextView) row(list, 0).findViewById(R.id.text_location_title)).getText().toString());
    }

    @Test
    public void exportWritesThePointsToAnXlsFile() throws Exception {
        start(true, true);
        locate(fix(116.404, 39.915, 8f));
        save("Gate");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        Await.until(() -> list.getAdapter().getItemCount() == 1, 5_000);
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        ((Toolbar) activity.findViewById(R.id.toolBar)).getMenu().performIdentifierAction(R.id.menu_export_location, 0);
        Await.until(() -> activity.getString(R.string.export_success).equals(ShadowToast.getTextOfLatestToast()), 5_000);
        // The file lands in the app's external files directory, named location_ plus fourteen
        // digits plus .xls, and exactly one file must match.
        File[] files = activity.getExternalFilesDir(null).listFiles((dir, name) -> name.matches("location_\\d{14}\\.xls"));
        assertEquals(1, files.length);
        try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(files[0]))) {
            Sheet sheet = book.getSheet("Sheet1");
            // Row 0 is a header whose first cell is point, and each saved point follows, so Gate
            // is in row 1.
            assertEquals("point", sheet.getRow(0).getCell(0).getStringCellValue());
            assertEquals("Gate", sheet.getRow(1).getCell(0).getStringCellValue());
        }
    }

    /**
     * Builds a fresh activity into the field every helper uses. The final idle lets posted
     * start-up work run.
     */
    private void start(boolean permission, boolean gps) {
        if (permission) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        activity = Robolectric.buildActivity(LocationActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Makes the fix the last known GPS location, then moves the looper clock on by one second so
     * the activity's delayed work runs and can pick it up.
     */
    private void locate(Location fix) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /**
     * Time and elapsed realtime are set to now so the fix carries a current timestamp.
     */
    private static Location fix(double longitude, double latitude, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /**
     * Opens the save dialog from button_navigate_web, enters the name in et_address and confirms.
     */
    private void save(String name) {
        click(R.id.button_navigate_web);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_address)).setText(name);
        dialog.findViewById(R.id.btn_confirm).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Stands in for the unit picker. The request started by button_type_left must carry
     * index_Pager 204, and the RESULT_OK reply repeats that value along with the chosen left and
     * right indices.
     */
    private void pick(int left, int right) {
        click(R.id.button_type_left);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(204, request.getIntExtra("index_Pager", 0));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("index_Pager", 204).putExtra("index_Left", left).putExtra("index_Right", right));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Clicking the field first selects it. Each character then presses one keypad button: '.'
     * presses the decimal point and a digit presses its BUTTONS entry, so any other character
     * would index outside the array.
     */
    private void type(int field, String digits) {
        click(field);
        for (char c : digits.toCharArray()) {
            click(c == '.' ? R.id.button_decimal_point : BUTTONS[c - '0']);
        }
    }

    /**
     * Indexed by digit value, from button0 at 0 to button9 at 9.
     */
    private static final int[] BUTTONS = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private double number(int id) {
        return Double.parseDouble(text(id));
    }

    /**
     * Reads the view of a bound holder; the call fails if that position has not been laid out.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Idles after every click so work posted by click handlers has run before the next step.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
