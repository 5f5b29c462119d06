/*
 * Robolectric tests cover the hospital rounds list, reached from the dashboard's bottom bar, and
 * the screens it opens: facesheet upload, charges and the guarantor form. rounds() signs in and
 * opens the list. shows() waits until the activity's list, its adapter and its doctor, department
 * and hospital lookups all agree on a row count. row() lays out the RecyclerView and returns the
 * ViewHolder of a rounds or no-visit id. Tests read the activity's fields directly and edit
 * backend.data to set up data and check what was saved. pick() and pickDate() imitate touches on
 * spinners and date pickers, and Media answers media-store queries with a JPEG file the test
 * writes.
 */
package com.pelvovan.ehr;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.karumi.dexter.DexterActivity;
import com.pelvovan.ehr.Application.EHRApplication;
import com.pelvovan.ehr.Util.Constants;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RoundsTest extends StandInTest {

    /** Signs in, opens the rounds from the dashboard's bottom bar and waits for that many rows. */
    private RoundsActivity rounds(int rows) throws Exception {
        // The value signIn returns is opened as an activity, which lands on the dashboard; its
        // hospital item then starts the rounds list.
        DashboardActivity dashboard = open(signIn("drsmith", "clinic123"));
        dashboard.findViewById(R.id.menu_hospital).performClick();
        RoundsActivity rounds = open(nextStarted(dashboard));
        return shows(rounds, rows);
    }

    private static RoundsActivity shows(RoundsActivity rounds, int rows) throws Exception {
        // The backing list and the adapter count must both equal rows, so a refilled list not yet
        // handed to the adapter keeps the wait going. The three lookups must also be filled,
        // because the row spinners depend on them.
        waitUntil(() -> rounds.recyclerViewRoundDetails.getAdapter() != null && rounds.roundsArrayList.size() == rows
                && rounds.recyclerViewRoundDetails.getAdapter().getItemCount() == rows
                && rounds.recyclerViewRoundDetails.getVisibility() == View.VISIBLE
                && !rounds.arrDoctor.isEmpty() && !rounds.arrDepartment.isEmpty() && !rounds.arrHospital.isEmpty());
        return rounds;
    }

    /** The shown row of that rounds id (or no-visit id), laid out. */
    private static RoundsActivity.RoundListAdapter.ViewHolder row(RoundsActivity rounds, String id) {
        RecyclerView list = rounds.recyclerViewRoundDetails;
        // A 20000-pixel height lets every row of these lists be laid out.
        // findViewHolderForAdapterPosition then returns a holder instead of null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        for (int i = 0; i < rounds.roundsArrayList.size(); i++) {
            // A rounds id such as "601" matches the first getter, and a no-visit id such as "9001"
            // matches the second.
            if (id.equals(rounds.roundsArrayList.get(i).getHospital_visit_rounds_id())
                    || id.equals(rounds.roundsArrayList.get(i).getHospital_visit_id_Ban())) {
                return (RoundsActivity.RoundListAdapter.ViewHolder) list.findViewHolderForAdapterPosition(i);
            }
        }
        // The throw makes a bare row(...) call work as an assertion that the id is listed.
        throw new AssertionError("no row " + id);
    }

    /** Picks an item as a person would: touch, then select. */
    private static void pick(Spinner spinner, int position) {
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Robolectric's spinner reports a pick at once and again after layout; one already laid
        // out reports it after layout only, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", String.valueOf(spinner.isLaidOut()));
        try {
            spinner.setSelection(position);
        } finally {
            // Clearing in finally keeps the setting from leaking into later spinners, even when
            // setSelection throws.
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    @Test
    public void todaysRoundsFollowTheSavedHospitalAndRefresh() throws Exception {
        // Saving hospital 31 in the staff profile before sign-in makes the list open on General
        // Hospital, with 2 rows instead of the 4 seen elsewhere.
        backend.data.getJSONArray("staff").getJSONObject(0).getJSONObject("profile").put("MobileScheduleHospId", "31");
        RoundsActivity rounds = rounds(2);

        assertEquals("General Hospital", rounds.tvHospital.getText().toString());
        assertEquals(day(0, "MM/dd/yyyy"), rounds.tvFromDate.getText().toString());
        RoundsActivity.RoundListAdapter.ViewHolder row = row(rounds, "601");
        assertEquals("Brown, Emma", row.tvpat_Name.getText().toString());
        // The provider spinner fills in later than the other fields, so its selection is awaited
        // rather than asserted at once.
        waitUntil(() -> "Smith, John".equals(row(rounds, "601").spnProvider.getSelectedItem()));
        assertEquals("Seen(Face-to-Face)", row.spnStatusList.getSelectedItem());
        assertEquals("Stable", row.edCommands.getText().toString());

        // The comment is changed in backend.data only. After the refresh, the row must show the
        // new text, which proves the list was fetched again.
        backend.data.getJSONArray("rounds").getJSONObject(0).put("comments", "Walking");
        rounds.imgRefresh.performClick();
        waitUntil(() -> "Walking".equals(row(shows(rounds, 2), "601").edCommands.getText().toString()));
    }

    /** Taps the opener of a date picker, reads the date it starts at, and sets the day offset. */
    private static String pickDate(View opener, int offset) {
        opener.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        android.widget.DatePicker shown = picker.getDatePicker();
        // DatePicker months start at 0, so 1 is added. Month 0 and day 5 therefore give "01/05/…"
        // followed by the year.
        String start = String.format("%02d/%02d/%d", shown.getMonth() + 1, shown.getDayOfMonth(), shown.getYear());
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        // The new date is today moved by offset days. Pressing the positive button and idling the
        // main looper lets the date-set callback run before the method returns.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The returned start date lets a caller check which date a reopened picker begins on.
        return start;
    }

    @Test
    public void doneLoadsTheChosenRangeButNotFromAfterTo() throws Exception {
        RoundsActivity rounds = rounds(4);
        rounds.llSettingFilter.performClick();
        // Today's list has 4 rows. Moving the start back one day adds 602 and the no-visit entry
        // 9001, which makes 5.
        pickDate(rounds.llStartDate, -1);
        rounds.llDonebtn.performClick();
        shows(rounds, 5);
        row(rounds, "602");
        row(rounds, "9001");

        rounds.llSettingFilter.performClick();
        // A start date of tomorrow is after the To date, so Done is refused with a toast and the
        // filter sheet stays open.
        pickDate(rounds.llStartDate, 1);
        rounds.llDonebtn.performClick();
        assertEquals("From Date cannot be after To Date!", ShadowToast.getTextOfLatestToast());
        assertTrue(rounds.mBottomSheetDialog.isShowing());
    }

    @Test
    public void savedFiltersAndDocumentationReloadTheList() throws Exception {
        RoundsActivity rounds = rounds(4);
        JSONObject profile = backend.data.getJSONArray("staff").getJSONObject(0).getJSONObject("profile");
        rounds.llSettingFilter.performClick();
        rounds.cbDocument.performClick();
        // Ticking cbDocument saves "1" to the profile, and the reloaded rows then show their
        // documentation field.
        waitUntil(() -> "1".equals(profile.optString("MobileShowDocumentField")));
        waitUntil(() -> row(shows(rounds, 4), "601").llDocum.getVisibility() == View.VISIBLE);

        pick(rounds.spnStatus, 1);
        // Status position 1 saves "0" in the profile, leaves 2 rows and shows Pending in the
        // header.
        waitUntil(() -> "0".equals(profile.optString("MobileScheduleRoundsStatus")));
        row(shows(rounds, 2), "604");
        assertEquals("Pending", rounds.tvStatus.getText().toString());

        pick(rounds.spnHospital, 1);
        // Hospital position 1 saves "31" and narrows the list to row 604.
        waitUntil(() -> "31".equals(profile.optString("MobileScheduleHospId")));
        row(shows(rounds, 1), "604");

        rounds.llSettingFilter.performClick();
        pick(rounds.spnDepartment, 2);
        // Department position 2 saves "22". That department has no rounds, so the list is replaced
        // by the no-record text.
        waitUntil(() -> "22".equals(profile.optString("MobileScheduleDepartmentID")));
        waitUntil(() -> rounds.tvNoDataAvailable.getVisibility() == View.VISIBLE);
        assertEquals("No Record Found", rounds.tvNoDataAvailable.getText().toString());
        assertEquals("Cardiology", rounds.tvDepartment.getText().toString());
    }

    @Test
    public void noPatientsSeenAsksWhenRoundsExistAndIsDeleted() throws Exception {
        RoundsActivity rounds = rounds(4);
        rounds.llBanFilter.performClick();
        pickDate(rounds.llDateBanFilter, -1);
        // The first pickDate set yesterday. Reopening the picker must start on that date, and this
        // call moves the entry to today.
        assertEquals(day(-1, "MM/dd/yyyy"), pickDate(rounds.llDateBanFilter, 0));
        rounds.spnHospitalFilter.setSelection(1);
        rounds.llNoLocationbtn.performClick();
        // Today already has rounds, so the no-location button asks for confirmation first, and
        // only the positive button adds the entry.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shows(rounds, 5);
        assertEquals("General Hospital", row(rounds, "9002").tvDoctorNameBan.getText().toString());
        assertEquals("Smith, John", row(rounds, "9002").tvHospitalNameBan.getText().toString());

        // Cancelling 9001 and confirming removes it. The first remaining no-visit record in
        // backend.data is then 9002.
        row(rounds, "9001").imgCancel.performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shows(rounds, 4);
        assertEquals("9002", backend.data.getJSONObject("roundsdata").getJSONArray("novisits").getJSONObject(0).getString("hospital_visit_id"));
    }

    @Test
    public void anEntryOnADayWithoutRoundsIsListedWhenTheRangeIsThatDay() throws Exception {
        RoundsActivity rounds = rounds(4);
        rounds.llBanFilter.performClick();
        pickDate(rounds.llDateBanFilter, -2);
        rounds.spnHospitalFilter.setSelection(1);
        rounds.llNoLocationbtn.performClick();
        // Two days back has no rounds, so no confirmation is waited for; the second no-visit
        // record in backend.data is awaited instead.
        waitUntil(() -> backend.data.getJSONObject("roundsdata").getJSONArray("novisits").length() == 2);
        rounds.llSettingFilter.performClick();
        pickDate(rounds.llStartDate, -2);
        pickDate(rounds.llEndDate, -2);
        rounds.llDonebtn.performClick();

        // With the range set to that single day, only the new entry 9002 is listed and the no-data
        // text stays hidden.
        row(shows(rounds, 1), "9002");
        assertEquals(View.GONE, rounds.tvNoDataAvailable.getVisibility());
    }

    @Test
    public void rowEditsAreSavedAndShownAfterAReload() throws Exception {
        RoundsActivity rounds = rounds(4);
        RoundsActivity.RoundListAdapter.ViewHolder row = row(rounds, "601");
        JSONObject round = backend.data.getJSONArray("rounds").getJSONObject(0);
        // Each row control saves on its own. Provider position 1 stores doctorid 12 and status
        // position 4 stores "4", and the comment is saved only when btnDone is tapped.
        pick(row.spnProvider, 1);
        waitUntil(() -> "12".equals(round.getString("doctorid")));
        pick(row.spnStatusList, 4);
        waitUntil(() -> "4".equals(round.getString("status")));
        row.edCommands.setText("Moved to ward");
        row.btnDone.performClick();
        waitUntil(() -> "Moved to ward".equals(round.getString("comments")));
        pick(row.spnDischargeList, 3);
        // optInt defaults to 9, so a missing discharge_day never passes as 1. The doctorid check
        // after it shows that the discharge save kept the provider chosen earlier.
        waitUntil(() -> backend.data.getJSONArray("visits").getJSONObject(0).optInt("discharge_day", 9) == 1);
        assertEquals("12", round.getString("doctorid"));

        rounds.imgRefresh.performClick();
        waitUntil(() -> "Moved to ward".equals(row(shows(rounds, 4), "601").edCommands.getText().toString()));
        RoundsActivity.RoundListAdapter.ViewHolder shown = row(rounds, "601");
        // After the refresh, the three spinners show the saved choices read back from the server.
        assertEquals("Patel, Anita Transferred Tomorrow", shown.spnProvider.getSelectedItem() + " "
                + shown.spnStatusList.getSelectedItem() + " " + shown.spnDischargeList.getSelectedItem());
    }

    @Test
    public void scrollingATouchedRowOntoOtherRowsSavesNothing() throws Exception {
        RoundsActivity rounds = rounds(4);
        RecyclerView list = rounds.recyclerViewRoundDetails;
        RoundsActivity.RoundListAdapter.ViewHolder touched = row(rounds, "601");
        int height = touched.itemView.getHeight();
        // A cache size of 0 makes rows scrolled off screen go to the recycled pool, so scrolling
        // back rebinds holders with other rows' data.
        list.setItemViewCacheSize(0);
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(touched.getAdapterPosition(), 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // The viewport is exactly one row high with 601 at the top, so each scroll step of one row
        // height swaps in another row.
        list.layout(0, 0, 480, height);
        touched.spnStatusList.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        List<String> saves = new ArrayList<>();
        // Every POST queued on the app's Volley queue is recorded. Rebinding the touched spinner
        // to other rows must queue none.
        EHRApplication.getInstance().getRequestQueue().addRequestEventListener((Request<?> r, int event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && r.getMethod() == Request.Method.POST) {
                saves.add(r.getUrl());
            }
        });

        // Three rows down, three back up and three down again, with a wait after each step.
        for (int step : new int[]{1, 1, 1, -1, -1, -1, 1, 1, 1}) {
            list.scrollBy(0, step * height);
            waitUntil(() -> true);
        }

        assertEquals(new ArrayList<String>(), saves);
    }

    /** Stands in for the media store: one picture file, whose path ends in ".jpg". */
    public static class Media extends ContentProvider {
        /**
         * The test sets this static before the provider is registered, and openFile serves it for
         * any uri.
         */
        static File file;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // Every query returns a single DATA row ending in ".jpg", whatever uri or filter is
            // asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{"/sdcard/DCIM/face.jpg"});
            return cursor;
        }
        /**
         * Inserts answer with the table uri plus "/2", which is the uri the upload test registers
         * an output stream for.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "2"); }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /** Taps Select, grants Dexter's request if it asks, takes that item of "Add Photo!" and returns the result. */
    private static void addImage(UploadFaceSheetActivity upload, int item, Intent result) throws Exception {
        upload.findViewById(R.id.llSelectbtn).performClick();
        // Dexter's activity is started only while permissions are missing. In that case the
        // permissions are granted and the built activity must finish at once.
        Intent dexter = shadowOf(upload).getNextStartedActivity();
        if (dexter != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            assertTrue(Robolectric.buildActivity(DexterActivity.class, dexter).setup().get().isFinishing());
        }
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Add Photo!", shadowOf(chooser).getTitle().toString());
        shadowOf(chooser).clickOnItem(item);
        // The intent the chosen item started for a result is answered with RESULT_OK and the given
        // data. Clearing started activities afterwards leaves nextStarted free for the save's
        // intent.
        Intent asked = shadowOf(upload).getNextStartedActivityForResult().intent;
        shadowOf(upload).receiveResult(asked, Activity.RESULT_OK, result);
        shadowOf(upload).clearNextStartedActivities();
    }

    @Test
    public void facesheetUploadIsStoredAndPreviewed() throws Exception {
        // An 8x8 JPEG is written to the cache directory so that Media.openFile has a real file to
        // serve.
        Media.file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg");
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(Media.file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Streams written to media/2, the uri Media.insert returns, go to an in-memory buffer
        // instead of failing.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStreamSupplier(
                Uri.parse("content://media/external/images/media/2"), java.io.ByteArrayOutputStream::new);
        RoundsActivity rounds = rounds(4);
        row(rounds, "601").llFacesheetbtn.performClick();
        UploadFaceSheetActivity upload = open(nextStarted(rounds));
        // Visit 501 has no facesheet yet, so the preview is hidden.
        assertEquals(View.GONE, upload.findViewById(R.id.llPreview).getVisibility());

        // Item 1 is answered with a content uri and item 0 with a bitmap "data" extra, which adds
        // two images.
        addImage(upload, 1, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        addImage(upload, 0, new Intent().putExtra("data", picture));
        RecyclerView images = upload.findViewById(R.id.idRecyclerViewHorizontalList);
        images.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        images.layout(0, 0, 480, 300);
        assertEquals(2, images.getAdapter().getItemCount());
        images.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnCancel).performClick();
        // Cancelling the second image leaves one. The MIME decoder accepts the line breaks that
        // Android's Base64 output can contain.
        assertEquals(1, upload.encodedImageList.size());
        byte[] sent = Base64.getMimeDecoder().decode(upload.encodedImageList.get(0).encodedImage);

        upload.findViewById(R.id.llSaveData).performClick();
        Intent reopened = nextStarted(upload);
        assertEquals("Facesheet uploaded successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(upload.isFinishing());
        // The upload becomes document 703, stored as files/703.jpg. Fetching that file from the
        // backend must return the same bytes that were sent.
        JSONObject document = backend.data.getJSONArray("documents").getJSONObject(2);
        assertEquals("703 1001 Facesheet IMG files/703.jpg", String.join(" ", document.getString("documentid"),
                document.getString("patientprofileid"), document.getString("generic_name"),
                document.getString("extension"), document.getString("path")));
        try (InputStream in = new URL(backend.baseUrl() + "files/703.jpg").openStream()) {
            assertArrayEquals(sent, readAll(in));
        }

        RoundsActivity again = shows(open(reopened), 4);
        // The reopened list marks the row as having a facesheet. The update screen's preview opens
        // ChartHistoryPdfActivity on document 703.
        assertEquals("Update Facesheet", row(again, "601").tvFaceSheet.getText().toString());
        row(again, "601").llFacesheetbtn.performClick();
        UploadFaceSheetActivity update = open(nextStarted(again));
        update.findViewById(R.id.llPreview).performClick();
        Intent preview = nextStarted(update);
        assertEquals(ChartHistoryPdfActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("703 Facesheet", preview.getStringExtra("generic_id") + " " + preview.getStringExtra("generic_name"));
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // read() returns -1 at the end of the stream, which ends the loop.
        for (int b; (b = in.read()) >= 0; ) {
            out.write(b);
        }
        return out.toByteArray();
    }

    /** Signs in and opens the facesheet upload of the first visit. */
    private UploadFaceSheetActivity facesheet() throws Exception {
        signIn("drsmith", "clinic123");
        // FaceSheetid "0" opens the screen for a visit without a facesheet.
        return open(new Intent(RuntimeEnvironment.getApplication(), UploadFaceSheetActivity.class)
                .putExtra("PatientProfileId", "1001").putExtra("hospital_visit_id", "501").putExtra("FaceSheetid", "0"));
    }

    @Test
    public void thePhotoChooserWaitsForTheAnswerAndTheCameraForItsPermission() throws Exception {
        UploadFaceSheetActivity upload = facesheet();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        upload.findViewById(R.id.llSelectbtn).performClick();
        // Tapping Select before the permissions are answered must not show the chooser.
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());

        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, shadowOf(upload).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(dexter).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Every requested permission is denied. The chooser still opens afterwards, but with only
        // the library and Cancel items.
        dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Add Photo!", chooser.getTitle().toString());
        assertEquals(Arrays.asList("Choose from Library", "Cancel"), Arrays.asList(chooser.getItems()));
    }

    @Test
    public void aCameraPhotoTheGalleryCannotKeepIsStillAdded() throws Exception {
        UploadFaceSheetActivity upload = facesheet();
        // No Media provider is set up in this test, yet the camera bitmap must still be added,
        // with the extension JPG.
        addImage(upload, 0, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));

        assertEquals(1, upload.encodedImageList.size());
        assertEquals("JPG", upload.encodedImageList.get(0).extension);
    }

    @Test
    public void aRefreshThatCannotLoadLeavesTheScreenUsable() throws Exception {
        RoundsActivity rounds = rounds(4);
        // Changing staffid to "30" makes the refresh fail to load. The dialog in Constants.pDialog
        // must close both then and when offline.
        backend.data.getJSONArray("staff").getJSONObject(0).put("staffid", "30");
        rounds.imgRefresh.performClick();
        waitUntil(() -> true);
        assertFalse(Constants.pDialog.isShowing());

        goOffline();
        rounds.imgRefresh.performClick();
        waitUntil(() -> true);
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(Constants.pDialog.isShowing());
    }

    @Test
    public void facesheetHeaderShowsThePatientAndAnEmptyUploadIsRefused() throws Exception {
        signIn("drsmith", "clinic123");
        UploadFaceSheetActivity upload = open(new Intent(RuntimeEnvironment.getApplication(), UploadFaceSheetActivity.class)
                .putExtra("PatientProfileId", "1002").putExtra("hospital_visit_id", "502").putExtra("FaceSheetid", "0"));
        // Patient 1002's header is awaited first; its details end with the gender.
        waitUntil(() -> "Wilson, Noah".equals(((TextView) upload.findViewById(R.id.tvName)).getText().toString()));
        assertTrue(((TextView) upload.findViewById(R.id.tvDetails)).getText().toString().endsWith("Male"));

        // Saving without a picture is refused with a toast. The screen stays open and visit 502's
        // facesheet stays "0".
        upload.findViewById(R.id.llSaveData).performClick();
        waitUntil(() -> "Please select a facesheet".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(upload.isFinishing());
        assertEquals("0", backend.data.getJSONArray("visits").getJSONObject(1).getString("facesheet"));
    }

    @Test
    public void chargesOpenWithTheRowsExtras() throws Exception {
        // A codecount of "2" makes the row offer Update Charges instead of adding charges.
        backend.data.getJSONArray("rounds").getJSONObject(0).put("codecount", "2");
        RoundsActivity rounds = rounds(4);
        RoundsActivity.RoundListAdapter.ViewHolder row = row(rounds, "601");
        assertEquals("Update Charges", row.tvAddCharges.getText().toString());

        row.llAddChargesbtn.performClick();
        Intent charges = nextStarted(rounds);
        assertEquals(AddChargesActivity.class.getName(), charges.getComponent().getClassName());
        // The extras join to the patient, today's date, visit 501, rounds 601, hospital 31, code
        // count 2, department 21 and the source "Rounds".
        assertEquals("1001 " + day(0, "MM/dd/yyyy") + " 501 601 31 2 21 Rounds", String.join(" ",
                charges.getStringExtra("PatientProfileId"), charges.getStringExtra("RoundsDate"),
                charges.getStringExtra("hospital_visit_id"), charges.getStringExtra("hospital_rounds_id"),
                charges.getStringExtra("hospital_id"), charges.getStringExtra("codes_count"),
                charges.getStringExtra("department_id"), charges.getStringExtra("fromType")));
    }

    @Test
    public void guarantorFormOffersItsChoicesAndCloses() throws Exception {
        RoundsActivity rounds = rounds(4);
        rounds.llGuarantor.performClick();
        GuarantorRoundsActivity form = open(nextStarted(rounds));

        assertEquals(13, ((Spinner) form.findViewById(R.id.spnMonth)).getCount());
        assertEquals(32, ((Spinner) form.findViewById(R.id.spnDate)).getCount());
        // The year spinner's size grows with the current year, so it is checked against Calendar
        // and not against a fixed count.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1968, ((Spinner) form.findViewById(R.id.spnYear)).getCount());
        Spinner gender = form.findViewById(R.id.spnGender);
        assertEquals("Female", gender.getItemAtPosition(2));
        // Gender entry 0 is disabled in the adapter, so it cannot be chosen.
        assertFalse(((android.widget.ArrayAdapter<?>) gender.getAdapter()).isEnabled(0));
        form.findViewById(R.id.llCancel).performClick();
        assertTrue(form.isFinishing());
    }
}
