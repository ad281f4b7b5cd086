/*
 * Robolectric tests of the feedback screen, opened through the main activity's feedback button.
 * They cover the counter and contact text, photos from the picker and the camera, the three-photo
 * limit, removing a tile and submitting. The photo row starts with only the add tile, and each
 * photo puts its tile in front of it, so child counts are one more than the photos and index 0 is
 * a photo.
 */
package com.galvevex.cashbook.ui;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvevex.cashbook.R;
import com.galvevex.cashbook.utils.PhotoUtil;
import com.google.android.flexbox.FlexboxLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LeaveMessageActivityTest {
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final LeaveMessageActivity screen = AboutActivityTest.open(main, R.id.leaveMessage, LeaveMessageActivity.class);
    private final FlexboxLayout row = screen.findViewById(R.id.obtainImage);

    @Before
    public void grantPermissions() {
        // Runs after the field initializers and before each test body, so the add-photo flow finds
        // camera and storage access granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
    }

    /**
     * Clicks the add tile, waits for the popup, presses the given popup button, and returns what
     * the screen started for a result.
     */
    private IntentForResult choose(int button) {
        row.findViewWithTag("addPlus").performClick();
        // Idling runs the posted work before the popup is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(button).performClick();
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    /** A picker result: an image that the media store holds, whose file is written unless missing. */
    private Intent picked(String name, boolean missing) throws Exception {
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        // Inserting into Robolectric's media store gives a content URI whose DATA column holds a
        // file path; that file is created only when missing is false.
        Uri uri = screen.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        try (Cursor cursor = screen.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            File file = new File(cursor.getString(0));
            if (!missing) {
                // The parent folders may not exist yet, so they are made before the file.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
        }
        // The result carries the image's URI as its data, as a picker result does.
        return new Intent().setData(uri);
    }

    private String tilePath(int index) {
        // Each photo tile keeps its file path as a tag on its originBanner view, under the
        // pictureId key.
        return row.getChildAt(index).findViewById(R.id.originBanner).getTag(R.id.pictureId).toString();
    }

    @Test
    public void typingUpdatesCounterAndContact() {
        ((EditText) screen.findViewById(R.id.content)).setText("你好");
        // Two typed characters show as 2/200 in the tips view.
        assertEquals("2/200", ((TextView) screen.findViewById(R.id.tips)).getText().toString());
        ((EditText) screen.findViewById(R.id.contact)).setText("13800000000");
        // The contact watcher copies the typed text into the view model's contact field.
        assertEquals("13800000000", screen.viewModel.getContact().get());
    }

    @Test
    public void pickedPhotoAddsOneTileAndMissingFileNone() throws Exception {
        IntentForResult picker = choose(R.id.selectPhoto);
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        Intent photo = picked("a.jpg", false);
        // receiveResult delivers the picker result and adds the first tile; the direct calls then
        // send the same photo again and a photo whose file is missing, and a count of 2 shows that
        // neither adds a tile.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, photo);
        screen.onActivityResult(picker.requestCode, Activity.RESULT_OK, photo);
        screen.onActivityResult(picker.requestCode, Activity.RESULT_OK, picked("b.jpg", true));
        assertEquals(2, row.getChildCount());
        assertTrue(new File(tilePath(0)).isFile());
    }

    @Test
    public void cameraPhotoAddsTile() {
        IntentForResult camera = choose(R.id.takePhoto);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // 3562 is PhotoUtil.CAMERA, the request code that goCamera uses.
        assertEquals(3562, camera.requestCode);
        // With null data the screen passes a null path, yet a tile naming an existing file still
        // appears.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(2, row.getChildCount());
        assertTrue(new File(tilePath(0)).isFile());
    }

    @Test
    public void threePhotosHideAddTileAndFourthIsRefused() throws Exception {
        for (int i = 0; i < 3; i++) {
            IntentForResult picker = choose(R.id.selectPhoto);
            shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, picked("p" + i + ".jpg", false));
        }
        // After three photos the add tile is hidden.
        assertEquals(View.GONE, row.findViewWithTag("addPlus").getVisibility());
        // The fourth result is sent directly, since the add tile can no longer be pressed; it
        // shows the limit toast and leaves four children, three photos plus the hidden add tile.
        screen.onActivityResult(PhotoUtil.ALBUM, Activity.RESULT_OK, picked("p3.jpg", false));
        assertEquals("最多可选3张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(4, row.getChildCount());
    }

    @Test
    public void deleteRemovesTile() throws Exception {
        IntentForResult picker = choose(R.id.selectPhoto);
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, picked("a.jpg", false));
        // Deleting the only photo leaves just the add tile, made visible again.
        row.getChildAt(0).findViewById(R.id.delete).performClick();
        assertEquals(1, row.getChildCount());
        assertEquals(View.VISIBLE, row.findViewWithTag("addPlus").getVisibility());
    }

    @Test
    public void confirmThanksAndCloses() {
        ((EditText) screen.findViewById(R.id.content)).setText("很好用");
        // Submitting with content shows the thank-you toast and finishes the screen.
        screen.findViewById(R.id.confirm).performClick();
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
