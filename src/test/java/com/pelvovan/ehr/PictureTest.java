/*
 * Robolectric tests of the "take picture" screen. The pictures come from the camera, through a
 * "data" bitmap in the result, or from the gallery, through a content URI that the in-test `Media`
 * provider answers. Saving must finish the screen with a success toast, and the saved picture must
 * then appear first in the chart's documents. Other tests empty a lookup list in the backend data,
 * withhold the camera permission or serve a gallery picture with no file path, and check that the
 * screen still loads, closes its progress dialog, saves, or offers only the library. `choose` taps
 * the add button and picks a chooser entry, returning the request intent that a result must
 * answer.
 */
package com.pelvovan.ehr;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;
import com.pelvovan.ehr.Util.Constants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes bitmaps real, so the PNG from `Media` and the saved file read back
 * later hold actual image bytes.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureTest extends StandInTest {

    /** The device's picture store: one PNG picture, as a gallery app hands it over. */
    public static class Media extends ContentProvider {
        /**
         * Each query answers with one row whose DATA column holds a file path, whatever the URI or
         * selection.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{"/storage/emulated/0/DCIM/wound.png"});
            return cursor;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                // A new 40×30 PNG is written to a temp file on every open and handed out
                // read-only.
                File file = File.createTempFile("wound", ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A picture store that gives no file path for its pictures. */
    public static class PathlessMedia extends Media {
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // The DATA column is null, so the screen cannot rely on a file path for a gallery
            // picture.
            cursor.addRow(new Object[]{null});
            return cursor;
        }
    }

    @Test
    public void picturesFromTheCameraAndTheGalleryGoToTheChartDocuments() throws Exception {
        // Registers `Media` under the "media" authority, which the gallery URI at 555 names.
        Robolectric.setupContentProvider(Media.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        GetPatientDetails summary = ChartTest.summary("Emma");
        summary.findViewById(R.id.llTakePicture).performClick();
        TakePictureActivity picture = open(nextStarted(summary));
        // The screen is ready only when the document-name spinner shows "Wound Photo" and holds
        // two entries.
        waitUntil(() -> ChartTest.text(picture.getWindow().getDecorView(), R.id.tvSpnName).equals("Wound Photo")
                && ((android.widget.Spinner) picture.findViewById(R.id.spnName)).getCount() == 2);

        // The camera result carries a 20×20 bitmap under "data"; `choose(picture, 0)` supplies the
        // request it answers.
        shadowOf(picture).receiveResult(choose(picture, 0), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        shadowOf(picture).receiveResult(choose(picture, 1), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/5")));
        // One picture from each source makes two items in the horizontal preview list.
        assertEquals(2, ((RecyclerView) picture.findViewById(R.id.idRecyclerViewHorizontalList)).getAdapter().getItemCount());
        picture.findViewById(R.id.llSaveData).performClick();
        waitUntil(picture::isFinishing);
        assertEquals("Document Saved Successfully", ShadowToast.getTextOfLatestToast());

        summary.findViewById(R.id.llChartHistory).performClick();
        ChatHistoryActivity chart = open(nextStarted(summary));
        RecyclerView docs = ChartTest.tab(chart, 4, R.id.recyclerViewDocs);
        // Emma's two documents plus the two saved pictures give four rows, with a saved picture
        // first.
        assertEquals(4, docs.getAdapter().getItemCount());
        assertTrue(((TextView) docs.getChildAt(0).findViewById(R.id.tvChartName)).getText().toString().contains(" Wound Photo Smith, John"));
        String page = ChartTest.page(chart, docs.getChildAt(0));
        // The image URL sits between `src = "`, which is 7 characters long, and `" />` in the
        // viewer's HTML.
        String url = page.substring(page.indexOf("src = \"") + 7, page.indexOf("\" />"));
        byte[] file = ChartTest.fetch(url);
        // Both pictures were bitmaps or PNG, and the served file starts with the JPEG start marker
        // 0xFF 0xD8, so saving stored it as JPEG.
        assertEquals((byte) 0xFF, file[0]);
        assertEquals((byte) 0xD8, file[1]);
    }

    @Test
    public void theListsLoadAndTheDialogClosesWithoutDefaultsOrDocumentNames() throws Exception {
        JSONObject prescriptions = backend.data.getJSONObject("prescriptions");
        JSONArray defaults = prescriptions.getJSONArray("tapdefaults");
        // The staff defaults list is emptied, and the original is kept to be restored at 583.
        prescriptions.put("tapdefaults", new JSONArray());
        TakePictureActivity withoutDefaults = picture();
        assertEquals("No defaults for this staff", ShadowToast.getTextOfLatestToast());
        // The progress dialog must close even when a lookup returns nothing.
        assertFalse(Constants.pDialog.isShowing());
        assertEquals(2, ((android.widget.Spinner) withoutDefaults.findViewById(R.id.spnName)).getCount());

        // Defaults are restored so that only the empty document names differ in the second screen.
        prescriptions.put("tapdefaults", defaults);
        backend.data.getJSONObject("charts").put("docnames", new JSONArray());
        picture();
        assertFalse(Constants.pDialog.isShowing());
    }

    @Test
    public void aPictureIsSavedWhenALookupHasNoRows() throws Exception {
        // An empty teams list must not stop the save.
        backend.data.getJSONObject("charts").put("teams", new JSONArray());
        grantAll();
        TakePictureActivity picture = picture();
        shadowOf(picture).receiveResult(choose(picture, 0), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        picture.findViewById(R.id.llSaveData).performClick();
        waitUntil(picture::isFinishing);
        assertEquals("Document Saved Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGalleryPictureWithoutAFilePathIsSaved() throws Exception {
        // A gallery URI under "pathless" makes the screen read the picture without a file path.
        Robolectric.setupContentProvider(PathlessMedia.class, "pathless");
        grantAll();
        TakePictureActivity picture = picture();
        shadowOf(picture).receiveResult(choose(picture, 1), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://pathless/external/images/media/5")));
        picture.findViewById(R.id.llSaveData).performClick();
        waitUntil(picture::isFinishing);
        assertEquals("Document Saved Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theChooserWaitsForTheAnswerAndOffersNoCameraWhenItIsRefused() throws Exception {
        // Camera permission is left out, so opening the chooser must first ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        TakePictureActivity picture = picture();
        android.app.AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        picture.findViewById(R.id.llPicture).performClick();
        // No new chooser appears until the permission request is answered.
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        // The started intent is the permission request; it is answered with the camera denied.
        Robolectric.buildActivity(DexterActivity.class, nextStarted(picture)).setup().get().onRequestPermissionsResult(0,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Without the camera, the chooser offers only the library and cancel.
        assertEquals(Arrays.asList("Choose from Library", "Cancel"), Arrays.asList(chooser.getItems()));
    }

    /** Emma's "Take picture" screen, opened from her summary, once its requests are answered. */
    private static TakePictureActivity picture() throws Exception {
        // Uses `ChartTest.summary`, so the screen belongs to the first patient found for "Emma".
        GetPatientDetails summary = ChartTest.summary("Emma");
        summary.findViewById(R.id.llTakePicture).performClick();
        return open(nextStarted(summary));
    }

    private static void grantAll() {
        // Grants the camera and storage permissions, so no request interrupts the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Taps "Add picture", picks the choice in the "Add Photo!" list and returns what it asked for. */
    private static Intent choose(TakePictureActivity picture, int item) throws Exception {
        picture.findViewById(R.id.llPicture).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // Entry 0 asks the camera to capture; entry 1 asks to pick from the gallery.
        String action = item == 0 ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK;
        Intent asked;
        // Other started intents, such as permission requests, are skipped until the one with the
        // expected action comes.
        do {
            asked = shadowOf(picture).getNextStartedActivity();
        } while (!action.equals(asked.getAction()));
        return asked;
    }
}
