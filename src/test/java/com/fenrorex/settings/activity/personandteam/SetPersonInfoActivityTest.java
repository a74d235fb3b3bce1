/*
 * Tests the profile editor, the usual-language picker and the photo capture and crop screen
 * against a StandInServer, whose address reaches HttpModel through a system property. Profiles are
 * kept on the server under Build.SERIAL, so each test reads or seeds server.users with that key.
 * HostCamera replaces capture with a fixed 60 x 40 red JPEG, so the crop path gets a real image.
 * Native graphics mode makes bitmaps really encode and decode.
 */
package com.fenrorex.settings.activity.personandteam;

import static com.fenrorex.settings.LooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorex.settings.Constants;
import com.fenrorex.settings.R;
import com.fenrorex.universal.http.HttpModel;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;

import standin.StandInServer;

/** The profile editor, portrait and usual language against the stand-in team server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SetPersonInfoActivityTest.HostCamera.class)
public class SetPersonInfoActivityTest {

    /** The device's camera: the picture it takes is a 60 x 40 red JPEG. */
    @Implements(Camera.class)
    public static class HostCamera extends ShadowCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Builds the picture in memory, encodes it at quality 90 and passes the bytes to the
            // jpeg callback at once. The shutter and raw callbacks are never called.
            Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.RED);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        System.setProperty(HttpModel.SERVER_PROPERTY, server.url());
    }

    @After
    public void tearDown() {
        System.clearProperty(HttpModel.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void editorRefusesAnEmptyNameAndSavesTheProfile() throws Exception {
        SetPersonInfoActivity editor = Robolectric.setupActivity(SetPersonInfoActivity.class);
        // With no profile on the server the editor toasts "no profile". Waiting for that toast
        // means loading has ended before the fields are edited.
        waitFor(() -> "no profile".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        ((EditText) editor.findViewById(R.id.et_personal_name)).setText("  ");
        // A name made only of spaces counts as empty, so the save is refused and nothing reaches
        // the server.
        editor.findViewById(R.id.tv_save_and_back).performClick();
        assertEquals("Enter your name", ShadowToast.getTextOfLatestToast());
        assertTrue(server.users.isEmpty());

        ((EditText) editor.findViewById(R.id.et_personal_name)).setText("Lin");
        ((EditText) editor.findViewById(R.id.et_position)).setText("Guide");
        editor.findViewById(R.id.tv_save_and_back).performClick();
        waitFor(editor::isFinishing);
        // The saved profile uses the server's field names, names, title and language, with
        // language 0 when none was chosen.
        JsonObject saved = server.users.get(Build.SERIAL);
        assertEquals("Lin", saved.get("names").getAsString());
        assertEquals("Guide", saved.get("title").getAsString());
        assertEquals(0, saved.get("language").getAsInt());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }

    @Test
    public void usualLanguagePickerListsTheLanguagesAndReturnsTheChoice() {
        // The picker receives the current language id in this extra and returns the chosen id in
        // the same extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectUsuallyLanguageActivity.class)
                .putExtra("extra_selected_language_id", 0);
        SelectUsuallyLanguageActivity picker = Robolectric.buildActivity(SelectUsuallyLanguageActivity.class, intent).setup().get();
        ListView list = picker.findViewById(R.id.lv_usually_language_list);
        assertEquals(3, list.getCount());
        android.view.View english = list.getAdapter().getView(1, null, list);
        assertEquals("English", ((TextView) english.findViewById(R.id.iv_item_select_usually_language_name)).getText());
        list.performItemClick(null, 1, 1);
        // Row 1, English, returns id 3. The -1 is only the default for a missing extra.
        assertEquals(3, shadowOf(picker).getResultIntent().getIntExtra("extra_selected_language_id", -1));
    }

    /** The photo folder as before the first photo: both screens make it when it is missing. */
    private static void removePhotoFolder() {
        // Deletes the files one level deep and then the folder. listFiles returns null when the
        // folder is missing, so the loop then runs over an empty array.
        File folder = new File(Constants.PATH_FILE_ADDRESS);
        File[] files = folder.listFiles();
        for (File file : files == null ? new File[0] : files) {
            file.delete();
        }
        folder.delete();
    }

    @Test
    public void photoIsCroppedToTheFileThatTheProfileUploads() throws Exception {
        removePhotoFolder();
        // Seeds a profile with team id 7, name Lin and language 3, so the editor has a name to
        // load and wait for.
        JsonObject me = new JsonObject();
        me.addProperty("tid", 7L);
        me.addProperty("names", "Lin");
        me.addProperty("language", 3);
        server.users.put(Build.SERIAL, me);
        SetPersonInfoActivity editor = Robolectric.setupActivity(SetPersonInfoActivity.class);
        waitFor(() -> "Lin".contentEquals(((EditText) editor.findViewById(R.id.et_personal_name)).getText()));
        // The camera permission is granted only after the editor has started, just before the
        // take-picture option is chosen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        editor.findViewById(R.id.iv_set_info_head_portrait).performClick();
        editor.findViewById(R.id.tv_set_info_take_picture).performClick();
        Intent camera = shadowOf(editor).getNextStartedActivity();
        // The folder is removed again after the editor has made it, so the photo screen must make
        // it too when it saves.
        removePhotoFolder();

        TakePhotoAndCropActivity photo = Robolectric.buildActivity(TakePhotoAndCropActivity.class, camera).setup().get();
        photo.findViewById(R.id.iv_take_photo_crop_btn).performClick();
        // Waits until the captured picture is shown in the crop view before confirming.
        waitFor(() -> ((android.widget.ImageView) photo.findViewById(R.id.civ_take_photo_crop_crop)).getDrawable() != null);
        photo.findViewById(R.id.tv_take_photo_crop_ok).performClick();
        // The editor passes the output path in the take_photo_path extra, and the cropped file
        // saved there must be square.
        String path = camera.getStringExtra("take_photo_path");
        byte[] saved = java.nio.file.Files.readAllBytes(new File(path).toPath());
        Bitmap portrait = BitmapFactory.decodeByteArray(saved, 0, saved.length);
        assertEquals(portrait.getWidth(), portrait.getHeight());

        // Returning the crop result to the editor starts the upload. The server records the file
        // when it arrives, and its body must not be empty.
        shadowOf(editor).receiveResult(camera, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
        waitFor(() -> !server.files.isEmpty());
        assertFalse(server.files.values().iterator().next().length == 0);
        // A short sleep and a looper idle let the upload's response reach the editor before
        // saving, so the saved profile carries the uploaded file's address.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.tv_save_and_back).performClick();
        waitFor(editor::isFinishing);
        // The headUrl saved into the profile must end with the uploaded file's path, /files/1.jpg.
        assertTrue(me.get("headUrl").getAsString().endsWith("/files/1.jpg"));
    }
}
