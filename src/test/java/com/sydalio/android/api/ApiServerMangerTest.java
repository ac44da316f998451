/*
 * Exercises ApiServerManger against StandInApp.server, with Rx answered on the calling thread so
 * that both toBlocking().single() and subscribe have finished before the next line runs. Each test
 * starts logged out, with an observer that writes UserManager's login, logout and activation
 * callbacks into events, so a test can assert their exact order. register asks for an SMS code,
 * reads back the code the server kept and registers; login then hands the returned session to
 * UserManager, and later calls such as userInfo succeed with it. Lines the HTTP client logs under
 * the "Lzx" tag are read back to check what was sent.
 */
package com.sydalio.android.api;

import com.sydalio.android.SignedIn;
import android.app.Application;

import com.sydalio.android.StandInApp;
import com.sydalio.android.UserManager;
import com.sydalio.android.api.bean.LoginUserInfo;
import com.sydalio.android.api.bean.UserInfo;
import com.sydalio.android.api.bean.VideoInfo;
import com.sydalio.android.api.bean.base.ApiDetail;
import com.sydalio.android.api.bean.base.ApiList;
import com.sydalio.android.api.bean.base.ApiResponse;
import com.sydalio.android.util.AreaUtil;
import com.sydalio.standin.ApiStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class ApiServerMangerTest {

    /**
     * Ordered record of observer callbacks, each a word plus the reason or message the callback
     * received.
     */
    private final List<String> events = new ArrayList<>();
    private final UserManager.IUserObserver observer = new UserManager.IUserObserver() {
        public void login(LoginUserInfo bean) {
            events.add("login");
        }

        public void logout(String reason) {
            events.add("logout " + reason);
        }

        // Session updates are not recorded, so assertions on events see only the other three
        // callbacks.
        public void update(LoginUserInfo bean) {
        }

        public void needActivate(String msg) {
            events.add("activate " + msg);
        }
    };
    private ApiServerManger api;

    /** Rx runs on the calling thread, so each call has its answer when it returns. */
    @Before
    public void setUp() {
        SignedIn.callsOnThisThread();
        SignedIn.answerOnCallingThread();
        // Ends any session an earlier test left before the observer is attached, so this logout
        // never lands in events and each test starts with isLogin false.
        UserManager.logout(null);
        UserManager.addUserObserver(observer);
        api = ApiServerManger.getInstance();
    }

    @After
    public void tearDown() {
        // Detaching the observer keeps later tests' UserManager calls out of this instance's list;
        // resetHooks undoes the Rx hooks set in setUp.
        UserManager.removeUserObserver(observer);
        SignedIn.resetHooks();
    }

    /** A new account made as RegisterActivity does, with the code the stand-in kept; not logged in. */
    private String register() {
        String phone = SignedIn.phone("139");
        // A code of 0 is what every assertion here treats as success.
        assertEquals(0, api.authSmsCode(phone, 1).toBlocking().single().code);
        // The code is read from the server's memory rather than from an SMS, so registration uses
        // exactly the code that was issued.
        String code = StandInApp.server.smsCode(phone);
        assertEquals(0, api.authRegister(phone, "secret1", code, "").toBlocking().single().code);
        return phone;
    }

    private String login(String phone) {
        // Only the data of the login response is used; UserManager.login is what makes the
        // observer record "login".
        UserManager.login(api.authLogin(phone, "secret1").toBlocking().single().data);
        return phone;
    }

    private UserInfo userInfo() {
        // The user sits under the "user_info" key of the response data, and getFromData converts
        // it to UserInfo.
        return (UserInfo) api.userInfo().toBlocking().single().getFromData("user_info", UserInfo.class);
    }

    @Test
    public void loginSessionReachesLaterCallsAndSurvivesRestart() {
        String phone = login(register());
        assertTrue(UserManager.isLogin());
        // The phone coming back from userInfo shows the session from login reached a later call.
        assertEquals(phone, userInfo().getPhone());

        // a restarted process starts without the token until the stored session is restored
        ApiServerManger.addCommonParameter("auth_token", "");
        ((Application) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals(phone, userInfo().getPhone());
    }

    /** What the client logged, a line each. */
    private static List<String> logged() {
        List<String> lines = new ArrayList<>();
        // Each item's msg is one logged line, such as a "--> POST" request line, a header line or
        // a form body line.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Lzx")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void passwordsAndCodesTravelInTheFormBodyAndAreMaskedInTheLog() {
        login(register());
        assertEquals(0, api.authModifyPassword("secret1", "secret2").toBlocking().single().code);
        for (String line : logged()) {
            // A password or code on a "--> POST" line would mean it went in the URL rather than
            // the form body; the second check rejects both "secret1" and "secret2" on any line at
            // all.
            assertFalse(line, line.startsWith("--> POST") && (line.contains("password=") || line.contains("sms_code=")));
            assertFalse(line, line.contains("secret"));
        }
        // The body line must match exactly, with both field values replaced by ***.
        assertTrue(logged().contains("ori_password=***&new_password=***"));
    }

    @Test
    public void aCommonHeaderAddedLaterIsSent() {
        // The header is added after setUp took the shared instance, and the request log must still
        // show it as its own line.
        ApiServerManger.addCommonHeader("X-Client", "android");
        api.getVersion().toBlocking().single();
        assertTrue(logged().contains("X-Client: android"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        ApiResponse<LoginUserInfo> response = api.authLogin(register(), "wrong-password").toBlocking().single();
        // The server answers a wrong password with code 1, and since nothing reaches
        // UserManager.login, isLogin stays false.
        assertEquals(1, response.code);
        assertFalse(UserManager.isLogin());
    }

    @Test
    public void callNeedingLoginWithoutOneLogsOut() {
        // setUp left no session, so onSuccess failing the test proves the call was refused rather
        // than answered.
        api.userInfo().subscribe(new BaseSubscriber() {
            @Override
            protected void onSuccess(ApiResponse response) {
                throw new AssertionError("answered without a login");
            }
        });
        // Exactly one event: no login happened and the refusal reached UserManager.logout carrying
        // the server's message as the reason.
        assertEquals("[logout 请先登录]", events.toString());
    }

    @Test
    public void expiredUserIsSentToActivation() {
        String phone = login(register());
        // A freshly registered user comes back expired, which is what makes the locked video
        // refuse to play.
        assertTrue(UserManager.getLoginUser().getUserInfo().isIs_expire());
        String locked = null;
        // Keeps the last video on page 1 whose is_access is false.
        for (VideoInfo video : api.videoList("", "", 1).toBlocking().single().data.getLists()) {
            if (!video.is_access()) {
                locked = video.getVideo_id();
            }
        }
        play(locked);
        assertEquals("[login, activate 账号未激活，请先激活]", events.toString());

        // After SignedIn.behindCheck for this phone, the same request succeeds, so the third event
        // is the play entry with the locked id.
        SignedIn.behindCheck(phone, 1);
        play(locked);
        assertEquals("play " + locked, events.get(2));
    }

    private void play(String videoId) {
        // Only success is recorded here; a refusal goes through BaseSubscriber's own handling,
        // which in this test ends in the observer's needActivate.
        api.videoPlay(videoId).subscribe(new BaseSubscriber<ApiDetail<VideoInfo>>() {
            @Override
            protected void onSuccess(ApiResponse<ApiDetail<VideoInfo>> response) {
                events.add("play " + response.data.getDetail().getVideo_id());
            }
        });
    }

    @Test
    public void activationCardIsRefused() {
        login(register());
        ApiResponse response = api.authActive("A0001", "123456").toBlocking().single();
        // The refused card leaves the user expired, as the following userInfo call confirms.
        assertNotEquals(0, response.code);
        assertTrue(userInfo().isIs_expire());
    }

    @Test
    public void pagingAdvancesThroughApiList() {
        ApiList<VideoInfo> list = new ApiList<>();
        // The loop runs only if a new ApiList reports has_next, and each merge must append the
        // page's videos and move getPage forward; at most 10 requests are made.
        for (int i = 0; i < 10 && list.isHas_next(); i++) {
            list.merge(api.videoList("", "", list.getPage()).toBlocking().single().data);
        }
        assertFalse(list.isHas_next());
        Set<String> ids = new HashSet<>();
        for (VideoInfo video : list.getLists()) {
            ids.add(video.getVideo_id());
        }
        // More distinct ids than one page holds proves at least two pages were merged; equal sizes
        // prove no video was merged twice.
        assertTrue(ids.size() > ApiStandIn.PAGE_SIZE);
        assertEquals(list.getLists().size(), ids.size());
        // reset puts paging back at page 1, ready for a fresh walk.
        list.reset();
        assertEquals(1, list.getPage());
    }

    @Test
    public void everyCountyOfTheAreaDataHasSchools() {
        // Walks provinces (parent id 0), their cities and each city's counties, making one school
        // request per county.
        for (AreaUtil.Area province : AreaUtil.getAreasByPid(0)) {
            for (AreaUtil.Area city : AreaUtil.getAreasByPid(province.base_area_id)) {
                for (AreaUtil.Area county : AreaUtil.getAreasByPid(city.base_area_id)) {
                    List<AreaUtil.Area> schools = api.getSchoolByAreaId(county.base_area_id).toBlocking().single().data.getLists();
                    assertFalse(county.base_area_name, schools.isEmpty());
                    // Only the first school's base_area_id is compared with the county it was
                    // requested for.
                    assertEquals(county.base_area_id, schools.get(0).base_area_id);
                }
            }
        }
    }
}
