/*
 * Tests of the profile screen and the screens its rows open, run as a signed-in user. The @Before
 * method writes a 64×64 PNG of one colour and registers MediaStoreProvider, which answers any
 * image query with that file. It also runs AsyncTasks inline and opens MyUserInfoActivity. Each
 * test goes from a profile row into a change screen. Results return either through returnResult or
 * by the screen saving and finishing itself. The test then pauses and resumes the profile so that
 * it reads the user again, and checks both the rows and the fields on the server's user.
 */
package com.sydalio.android.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.sydalio.android.R;
import com.sydalio.android.UserManager;
import com.sydalio.android.activity.ActivityBridge;
import com.sydalio.android.activity.image.ChangeIconActivity;
import com.sydalio.android.activity.image.CropActivity;
import com.sydalio.android.activity.image.ImageScannerTask;
import com.sydalio.android.activity.image.PickImageActivity;
import com.sydalio.android.api.bean.UserInfo;
import com.lzx.applib.base.BaseApplication;
import com.lzx.applib.widget.DateSelecter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The profile jobs from MyUserInfoActivity, for a user signed in behind the expiry check. */
public class ProfileTest extends SignedInScreenTest {

    /** The device's media store, holding one picture; the camera writes there too. */
    public static class MediaStoreProvider extends ContentProvider {
        static String picture;

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // A single row, whatever the query asks.
            cursor.addRow(new Object[]{picture});
            return cursor;
        }

        public Uri insert(Uri uri, ContentValues values) {
            // Inserts answer with the given URI plus "/1", which gives the camera capture a
            // content URI to write to.
            return Uri.withAppendedPath(uri, "1");
        }

        public String getType(Uri uri) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private ActivityController<MyUserInfoActivity> controller;
    private MyUserInfoActivity profile;

    @Before
    public void openProfile() throws IOException {
        // A temporary file, deleted when the JVM exits.
        File picture = File.createTempFile("photo", ".png");
        picture.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            // One opaque colour throughout, so the crop's first pixel can be compared with it
            // exactly; PNG is lossless and ignores the quality value.
            photo.eraseColor(0xFFFF7050);
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaStoreProvider.picture = picture.getPath();
        // Creates the provider and registers it under the MediaStore authority, so the scanner's
        // queries reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // picMap is a static scan cache; it is cleared before and after each test so no test sees
        // another's pictures.
        ImageScannerTask.picMap = null;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller = Robolectric.buildActivity(MyUserInfoActivity.class).setup();
        profile = controller.get();
    }

    @After
    public void forgetPictures() {
        ImageScannerTask.picMap = null;
    }

    private static void returnResult(Activity parent, Activity child) {
        // Robolectric does not carry results between activities, so the child's result code and
        // intent are handed to the parent's onActivityResult, matched by the child's own start
        // intent.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Turns the wheel as a user's swipe does, telling its listener. */
    private static void turn(NumberPicker wheel, int value) {
        // setValueInternal with notify set to true calls the wheel's OnValueChangedListener, which
        // a plain setValue does not.
        ReflectionHelpers.callInstanceMethod(wheel, "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }

    /** For each triple: opens the profile row's screen, taps the choice, then OK, which closes it. */
    private void choose(int... ids) throws ClassNotFoundException {
        // The ids come in threes of row, choice and OK, for example user_sex, sex_female, sex_ok.
        for (int i = 0; i < ids.length; i += 3) {
            tap(profile.findViewById(ids[i]));
            Activity change = next(profile);
            tap(change.findViewById(ids[i + 1]));
            tap(change.findViewById(ids[i + 2]));
            assertTrue(change.isFinishing());
        }
    }

    private String row(int id) {
        // Reads the right-hand text of a profile setting row.
        return ((android.widget.TextView) profile.findViewById(id).findViewById(R.id.setting_item_right_text)).getText().toString();
    }

    /**
     * The native graphics mode lets the crop draw real pixels, which the saved file is checked
     * against.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the crop is what is drawn
    public void aPickedPictureIsCroppedUploadedAndShownAsTheAvatar() throws Exception {
        tap(profile.findViewById(R.id.user_icon));
        ChangeIconActivity change = next(profile);
        tap(change.findViewById(R.id.from_pic));
        PickImageActivity pick = next(change);
        idle();
        // The picker's grid is the root view of its first fragment.
        RecyclerView grid = (RecyclerView) pick.getSupportFragmentManager().getFragments().get(0).getView();
        tap(grid.getChildAt(0));
        tap(pick.findViewById(R.id.right_layout));
        // Passing the pick result back makes the change screen start the crop with the picture's
        // URI.
        returnResult(change, pick);
        CropActivity crop = next(change);
        assertEquals(MediaStoreProvider.picture, crop.getIntent().getData().getPath());
        tap(crop.findViewById(R.id.right_layout));
        // the picture alone, not darkened by the cover laid over it
        try (java.io.FileInputStream saved = new java.io.FileInputStream(BaseApplication.PicCacheFolder + "/crop.jpg")) {
            // The top-left pixel of the saved crop must still be the colour written in @Before.
            assertEquals(0xFFFF7050, BitmapFactory.decodeStream(saved).getPixel(0, 0));
        }
        returnResult(change, crop);

        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
        // The avatar URL joins the api.url system property, "/avatars/" and the server's logo
        // name; the server answers it with 200.
        String logo = System.getProperty("api.url") + "/avatars/" + user.logoName;
        assertEquals(200, ((HttpURLConnection) new URL(logo).openConnection()).getResponseCode());
        // Pausing and resuming makes the profile read the user again and load the new avatar.
        controller.pause().resume();
        View avatar = profile.findViewById(R.id.setting_item_right_icon2);
        assertTrue(((com.facebook.drawee.view.SimpleDraweeView) avatar).getController().toString().contains(logo));
    }

    @Test
    public void aPhotoFromTheCameraGoesToTheCrop() throws Exception {
        ChangeIconActivity change = Robolectric.buildActivity(ChangeIconActivity.class).setup().get();
        tap(change.findViewById(R.id.from_capture));
        Intent camera = shadowOf(change).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera returns RESULT_OK with no data, yet the crop still gets the picture path that
        // the provider's query returns.
        shadowOf(change).receiveResult(camera, Activity.RESULT_OK, null);
        CropActivity crop = next(change);
        assertEquals(MediaStoreProvider.picture, crop.getIntent().getData().getPath());
    }

    @Test
    public void nicknameSexGradeClassTypeAndBirthdayAreSavedAndShown() throws Exception {
        tap(profile.findViewById(R.id.user_nick_name));
        Activity edit = next(profile);
        ((EditText) edit.findViewById(R.id.edit)).setText("小明" + user.id);
        // Saving the nickname with the right-hand button, before the choice screens run.
        tap(edit.findViewById(R.id.right_layout));
        choose(R.id.user_sex, R.id.sex_female, R.id.sex_ok, R.id.user_grade, R.id.grade_5, R.id.grade_ok,
                R.id.user_subject, R.id.subject_wen, R.id.subject_ok);
        tap(profile.findViewById(R.id.user_birthday));
        ChangeBirthdayActivity birthday = next(profile);
        // Only the year turns, to 2005, while month and day stay at 1, which gives 2005-1-1.
        turn(((DateSelecter) birthday.findViewById(R.id.birthday_picker)).yearPicker, 2005);
        tap(birthday.findViewById(R.id.birthday_ok));

        controller.pause().resume();
        assertEquals("小明" + user.id + "|女|高二|文科|2005-1-1", row(R.id.user_nick_name) + "|" + row(R.id.user_sex) + "|"
                + row(R.id.user_grade) + "|" + row(R.id.user_subject) + "|" + row(R.id.user_birthday));
        // The server stores codes, not labels: 女 is sex "2", 高二 is grade "5" and 文科 is classtype
        // "2".
        assertEquals("小明" + user.id + "|2|5|2|2005-1-1", user.name + "|" + user.sex + "|" + user.grade + "|" + user.classtype + "|" + user.birthday);
    }

    @Test
    public void anUnchangedChoiceIsNotSent() throws Exception {
        java.util.Map<String, String> stored = new java.util.HashMap<>();
        stored.put("sex", "1");
        stored.put("grade", "3");
        stored.put("classtype", "1");
        stored.put("birthday", "2001-2-3");
        // Storing these values through the api and UserManager makes each screen open with them as
        // its current choice.
        UserManager.update((UserInfo) api.userEditInfo(stored).toBlocking().single().getFromData("user_info", UserInfo.class));
        // Blanking the server's fields directly means any request sent would show up as a filled
        // field.
        user.sex = user.grade = user.classtype = user.birthday = "";
        choose(R.id.user_sex, R.id.sex_male, R.id.sex_ok, R.id.user_grade, R.id.grade_3, R.id.grade_ok,
                R.id.user_subject, R.id.subject_li, R.id.subject_ok, R.id.user_birthday, R.id.birthday_ok, R.id.birthday_ok);
        assertEquals("|||", user.sex + "|" + user.grade + "|" + user.classtype + "|" + user.birthday);
    }

    @Test
    public void aSchoolIsPickedFromTheAreasAndTheChainUnwinds() throws Exception {
        tap(profile.findViewById(R.id.user_school));
        // county ends as the screen opened just before the school list, the district screen that
        // must receive its result.
        Activity county = null, screen = next(profile);
        for (String area : new String[]{"广东省", "深圳市", "南山区"}) {
            tap(rowOf(screen, area));
            county = screen;
            screen = next(screen);
        }
        assertTrue(texts(screen).contains("南山区第一中学|南山区实验中学|"));
        tap(rowOf(screen, "南山区实验中学"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Handing the school list's RESULT_OK to the district screen makes it finish as well,
        // unwinding the chain of area screens.
        returnResult(county, screen);
        assertTrue(county.isFinishing());

        controller.pause().resume();
        // After a reload the school row shows the chosen school.
        assertEquals("南山区实验中学", row(R.id.user_school));
    }

    @Test
    public void theGenericPickerSendsWhatItsWheelOrDateShows() throws Exception {
        ActivityBridge.gotoUserInfoPickerActivity(profile, "grade", "2");
        UserInfoPickerActivity grade = next(profile);
        NumberPicker wheel = grade.findViewById(R.id.sex_picker);
        // Grade "2" opens the wheel at index 1. Turning it to index 4 saves "5", so the saved
        // value is the index plus one.
        assertEquals(1, wheel.getValue());
        turn(wheel, 4);
        tap(grade.findViewById(R.id.save));
        assertTrue(grade.isFinishing());
        assertEquals("5", user.grade);
        assertEquals("5", UserManager.getLoginUser().getUserInfo().getGrade());

        ActivityBridge.gotoUserInfoPickerActivity(profile, "birthday", "2001-2-3");
        UserInfoPickerActivity birthday = next(profile);
        // An unturned date saves the birthday it was given.
        tap(birthday.findViewById(R.id.save));
        assertEquals("2001-2-3", user.birthday);

        // without a value the wheel shows its first choice, and that is what is saved
        user.classtype = "";
        // A null value opens at the first choice, which is saved as "1".
        ActivityBridge.gotoUserInfoPickerActivity(profile, "classtype", null);
        tap(next(profile).findViewById(R.id.save));
        assertEquals("1", user.classtype);
    }
}
