/*
 * Drives the video page's comment screens in Robolectric against the backend that StandInApp
 * starts, with requests made directly through ApiServerManger to set up accounts, comments and
 * replies. Each test signs in fresh accounts through SignedIn, posts comments and replies as
 * whichever account is signed in at the time, then opens screens and reads their shown texts by
 * view id. Answers reach screens only when the main looper runs, so most steps that trigger a
 * request are followed by idle(). The signed-in user and the Rx hooks are global, so the order of
 * signIn calls decides who authors each comment and reply.
 */
package com.sydalio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydalio.android.activity.CommentDetailActivity;
import com.sydalio.android.activity.DoCommentActivity;
import com.sydalio.android.activity.HomeActivity;
import com.sydalio.android.activity.my.MyReplyActivity;
import com.sydalio.android.widget.SettingItem;
import com.sydalio.android.activity.VideoDetailActivity;
import com.lzx.applib.gson.GsonUtil;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.bean.VideoInfo;
import com.sydalio.android.fragment.VideoCommentFragment;
import com.sydalio.android.fragment.VideoCommentsFragment;
import com.sydalio.standin.ApiStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import rx.Observable;

/** Jobs 26-30: comments on a video's page, posting, replying, threads and my replies. A tall screen shows whole lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class, qualifiers = "w360dp-h2000dp")
public class CommentJobsTest {

    /**
     * The same singleton the screens use, so setup requests and screen requests reach one backend
     * and share the signed-in user.
     */
    private final ApiServerManger api = ApiServerManger.getInstance();

    /** Requests run on the calling thread; their answers reach the screens when the looper runs. */
    @Before
    public void setUp() {
        SignedIn.callsOnThisThread();
    }

    @After
    public void tearDown() {
        // The hooks set in setUp are static and global to RxJava, so they are cleared after every
        // test to keep them out of later tests and other classes.
        SignedIn.resetHooks();
    }

    /** The answer to a request made as the screens make theirs: it reaches the main looper. */
    private static <T> T call(Observable<T> request) {
        List<T> answer = new ArrayList<>();
        // Only an onNext callback is given, so a failed request delivers nothing here and get(0)
        // below fails the test; only the first emitted item is kept.
        request.subscribe(answer::add);
        // Without this run of the looper, an answer the app observes on the main thread would
        // still be queued and the list would be empty.
        idle();
        return answer.get(0);
    }

    /** A new account, put behind the expiry check by test code, and signed in. */
    private ApiStandIn.User signIn() {
        // Phone numbers come from SignedIn.phone with this seven-digit prefix and a four-digit
        // counter shared across the JVM, e.g. 13510000001, skipping any the backend already holds;
        // 1 is the days until the account's expiry.
        return signIn(SignedIn.newUser("1351000", 1, CommentJobsTest::call));
    }

    private ApiStandIn.User signIn(ApiStandIn.User user) {
        // Logging in replaces the current user in UserManager, so every request and screen after
        // this acts as this account until the next signIn; the user is returned for chaining.
        return SignedIn.signIn(user, CommentJobsTest::call);
    }

    /** The user, signed in, rates the video with a comment; returns the comment's id. */
    private String comment(ApiStandIn.User user, String video, int score) {
        signIn(user);
        // Code 0 is asserted as the success of the send; the text carries the score and the
        // author's name, which other tests read back.
        assertEquals(0, call(api.commentSend(video, score, "score " + score + " by " + user.name)).code);
        // Reads page 1 of level "0" and takes its first entry, which holds only while the newest
        // comment is listed first, as the reply-count test's order shows.
        return call(api.commentList(video, "0", 1)).data.getLists().get(0).getComment_id();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown texts of the views with this id under root, in order. */
    private static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View view, int id, List<String> out) {
        // A hidden view hides everything under it, so returning here drops the whole subtree.
        if (!view.isShown()) {
            return;
        }
        // The parent is checked before its children, so texts come out in layout order; with
        // View.NO_ID the match takes every shown TextView that has no id.
        if (view.getId() == id && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /** The video page on its comments tab. */
    private static ActivityController<VideoDetailActivity> videoPage(String video) {
        Intent intent = new Intent().putExtra("video_id", video);
        ActivityController<VideoDetailActivity> page = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        // Runs the looper so the page's own first requests are answered before the tab changes.
        idle();
        ((ViewPager) page.get().findViewById(R.id.viewpager)).setCurrentItem(1);
        idle();
        // The controller, not the activity, is returned so a test can pause and resume the page
        // around a result.
        return page;
    }

    /** The screen that the intent names, started as the app starts it. */
    private static <A extends Activity> A open(Class<A> screen, Intent intent) {
        // Fails fast when the app started another screen; a null intent or one without a component
        // ends in a NullPointerException instead.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        A activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Types a reply into the reply window that a tap on the view opened, and sends it. */
    private static PopupWindow reply(View tapped, String text) {
        // getLatestPopupWindow returns the last popup shown in the application, so the tap must be
        // what opened it.
        tapped.performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        ((EditText) window.getContentView().findViewById(R.id.do_comment_edit)).setText(text);
        window.getContentView().findViewById(R.id.do_comment_send).performClick();
        // Lets the reply's answer reach the window and the list before the caller checks toast,
        // window and rows.
        idle();
        return window;
    }

    /**
     * Each reply becomes "name:content", joined with ", "; the assertions show the name is the
     * user being answered, not the sender, e.g. a reply by me to the author's comment reads
     * "author:text".
     */
    private String thread(String commentId) {
        return call(api.getReplyDetail(commentId)).data.getReply_list().stream()
                .map(r -> r.getReply_user_name() + ":" + r.getContent()).collect(Collectors.joining(", "));
    }

    /** The comment list of the level tab shown now. */
    private static View shownList(VideoDetailActivity page) {
        // findFirst().get() throws when the activity holds no VideoCommentsFragment, as when the
        // comments tab never loaded.
        VideoCommentsFragment comments = (VideoCommentsFragment) page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof VideoCommentsFragment).findFirst().get();
        // The activity's pager and the fragment's level pager share the id viewpager, so the
        // search starts at the fragment's view to reach the inner one.
        ViewPager levels = comments.getView().findViewById(R.id.viewpager);
        // Only the current level page is read: a ViewPager keeps the pages beside it attached, so
        // a search from a wider root would mix their rows in.
        return ((VideoCommentsFragment.CommentFragmentAdapter) levels.getAdapter()).getItem(levels.getCurrentItem()).getView();
    }

    @Test
    public void commentsReadByLevelWithTwoRepliesAndSeeAll() {
        String video = "2";
        String good = comment(signIn(), video, 5);
        comment(signIn(), video, 3);
        comment(signIn(), video, 1);
        for (int i = 1; i <= 3; i++) {
            // These replies are posted by the last account signed in, the author of the one-star
            // comment.
            call(api.commentReply(good, "reply " + i));
        }
        // A further account views the page, so none of the comments is its own.
        signIn();
        VideoDetailActivity page = videoPage(video).get();

        View list = shownList(page);
        // Three comments from three accounts, listed newest first.
        assertEquals(3, texts(list, R.id.comment_detail).size());
        assertEquals(Arrays.asList("差评", "中评", "好评"), texts(list, R.id.comment_type));
        // Only two of the three replies show under the comment; the link below counts all three.
        assertEquals(Arrays.asList("reply 1", "reply 2"), texts(list, R.id.comment_content));
        assertEquals(Arrays.asList("查看全部3条回复"), texts(list, R.id.comment_comment_more));

        // A level button switches the inner pager, so shownList is called again to read the page
        // now current.
        page.findViewById(R.id.video_comment_bad).performClick();
        idle();
        assertEquals(Arrays.asList("差评"), texts(shownList(page), R.id.comment_type));
        page.findViewById(R.id.video_comment_good).performClick();
        idle();
        list = shownList(page);
        assertEquals(Arrays.asList("好评"), texts(list, R.id.comment_type));

        list.findViewById(R.id.comment_comment_more).performClick();
        // getNextStartedActivity takes the recorded intent without launching it, so the thread
        // screen is checked only by class and extra.
        Intent thread = shadowOf(page).getNextStartedActivity();
        assertEquals(CommentDetailActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals(good, thread.getStringExtra("comment_id"));
    }

    @Test
    public void aRatedCommentIsPostedOnceItsTextPassesTheChecks() {
        String video = "3";
        signIn();
        ActivityController<VideoDetailActivity> page = videoPage(video);
        // The button starts the form for a result; the same intent is needed again below to
        // deliver that result back.
        page.get().findViewById(R.id.video_do_comment).performClick();
        Intent form = shadowOf(page.get()).getNextStartedActivity();
        DoCommentActivity doComment = open(DoCommentActivity.class, form);
        EditText text = doComment.findViewById(R.id.do_comment_edit);
        TextView remain = doComment.findViewById(R.id.do_comment_remain);
        View publish = doComment.findViewById(R.id.video_comment_publish);

        publish.performClick();
        idle();
        // Publishing with no text is refused with a toast.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // 141 characters, which the form counts as over its limit, so publish is refused and the
        // form stays open.
        text.setText("中".repeat(141));
        assertEquals("超出1字", remain.getText().toString());
        publish.performClick();
        idle();
        assertEquals("评论不能超过140字", ShadowToast.getTextOfLatestToast());
        assertFalse(doComment.isFinishing());

        text.setText("讲得清楚ok");
        assertEquals("还可输入135字", remain.getText().toString());
        // a touch on the middle star gives three
        View stars = doComment.findViewById(R.id.video_score);
        // Only a touch-down is sent, at half the width and y 1, so the assertion relies on the
        // score being taken from the down alone.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, stars.getWidth() / 2f, 1, 0));
        publish.performClick();
        idle();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertTrue(doComment.isFinishing());
        // The comment is read back from level "2", the level this three-star rating lands in per
        // this assertion.
        assertEquals("讲得清楚ok", call(api.commentList(video, "2", 1)).data.getLists().get(0).getContent());

        // The result is delivered between pause and resume, as the platform delivers activity
        // results before onResume; the form's result code is passed on with no data.
        page.pause();
        shadowOf(page.get()).receiveResult(form, shadowOf(doComment).getResultCode(), null);
        page.resume();
        // Once the user has commented, the page hides its comment button.
        assertEquals(View.GONE, page.get().findViewById(R.id.video_do_comment).getVisibility());
    }

    @Test
    public void aReplyIsStoredUnderTheCommentItAnswersAndListed() {
        String video = "4";
        ApiStandIn.User author = signIn();
        String id = comment(author, video, 4);
        // A second account opens the page and replies to the author's comment.
        ApiStandIn.User me = signIn();
        VideoDetailActivity page = videoPage(video).get();

        // Tapping a comment's text opens the reply window aimed at that comment.
        PopupWindow window = reply(shownList(page).findViewById(R.id.comment_detail), "谢谢分享");
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        assertFalse(window.isShowing());
        assertEquals(author.name + ":谢谢分享", thread(id));
        // Read again so the assertions see the rows after the reply.
        View list = shownList(page);
        assertEquals(1, texts(list, R.id.comment_detail).size());
        assertEquals(Arrays.asList("谢谢分享"), texts(list, R.id.comment_content));

        // a reply to that reply goes to its author, in the same thread
        signIn(author);
        // The list read before the author signed in is reused; the tap now goes out as the author.
        reply(list.findViewById(R.id.comment_content), "不客气");
        assertEquals(author.name + ":谢谢分享, " + me.name + ":不客气", thread(id));
        assertEquals(Arrays.asList("谢谢分享", "不客气"), texts(shownList(page), R.id.comment_content));
    }

    @Test
    public void aThreadOpenedFromItsCommentAndFromMyRepliesIsTheSame() {
        String video = "5";
        ApiStandIn.User me = signIn();
        // The three replies below come from another account, so they count as replies to me.
        String id = comment(me, video, 5);
        signIn();
        for (int i = 1; i <= 3; i++) {
            call(api.commentReply(id, "回复" + i));
        }
        signIn(me);
        VideoDetailActivity page = videoPage(video).get();
        shownList(page).findViewById(R.id.comment_comment_more).performClick();
        CommentDetailActivity fromComment = open(CommentDetailActivity.class, shadowOf(page).getNextStartedActivity());
        // My replies is opened straight from an intent; open() checks only the intent's class
        // name.
        MyReplyActivity myReplies = open(MyReplyActivity.class, new Intent(page, MyReplyActivity.class));
        // Tapping a row of my replies starts the thread screen, taken from the next started
        // intent.
        myReplies.recyclerView.getChildAt(1).performClick();
        CommentDetailActivity fromMyReplies = open(CommentDetailActivity.class, shadowOf(myReplies).getNextStartedActivity());

        // Both ways in must show the same original comment and the same three replies in order.
        for (CommentDetailActivity thread : Arrays.asList(fromComment, fromMyReplies)) {
            assertEquals(Arrays.asList("score 5 by " + me.name), texts(thread.recyclerView, R.id.comment_detail));
            assertEquals(Arrays.asList("回复1", "回复2", "回复3"), texts(thread.recyclerView, R.id.comment_content));
        }
        // Replying from the thread screen appends the new reply at the end of its list.
        reply(fromMyReplies.findViewById(R.id.comment_do_comment), "都看懂了");
        assertEquals(Arrays.asList("回复1", "回复2", "回复3", "都看懂了"), texts(fromMyReplies.recyclerView, R.id.comment_content));
    }

    @Test
    public void myRepliesShowRepliesToMyCommentsAndClearTheUnreadCount() {
        String video = "6";
        ApiStandIn.User me = signIn();
        String id = comment(me, video, 2);
        call(api.commentReply(id, "my own note"));
        // The two replies from this account are what the unread count counts; the author's own
        // note above is left out, as the count of 2 shows.
        ApiStandIn.User other = signIn();
        call(api.commentReply(id, "同意"));
        call(api.commentReply(id, "再补充一点"));
        signIn(me);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        home.get().findViewById(R.id.bottom_bar_my).performClick();
        idle();
        SettingItem myReply = home.get().findViewById(R.id.my_reply);
        assertEquals("2", myReply.getRightText().getText().toString());

        myReply.performClick();
        // Home is paused as the replies screen comes up, as when a new screen covers it.
        home.pause();
        // The local count is already zero once the item is tapped, before the replies screen
        // exists.
        assertEquals(0, UserManager.getLoginUser().getReply_num());
        MyReplyActivity replies = open(MyReplyActivity.class, shadowOf(home.get()).getNextStartedActivity());
        // Newest reply first, and the author's own note is not listed.
        assertEquals(Arrays.asList("再补充一点", "同意"), texts(replies.recyclerView, R.id.comment_detail));
        assertEquals(Arrays.asList(other.name, other.name), texts(replies.recyclerView, R.id.comment_user_name));
        assertEquals("score 2 by " + me.name, texts(replies.recyclerView, R.id.comment_origin_detail).get(0));
        // Resuming home and running the looper refreshes the item, whose count text is then
        // hidden.
        home.resume();
        idle();
        assertEquals(View.INVISIBLE, myReply.getRightText().getVisibility());
        // The backend's notice also reports zero, so its count was cleared too, not only the local
        // one.
        assertEquals(0, (int) call(api.getNotice()).getFromData("reply_num", int.class));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void commentsComeTenAPageAndTheNextLoadsAtTheEndOfTheList() {
        // At 640dp tall, unlike the class's 2000dp, not all rows fit, so the end of the list is
        // reached only by scrolling.
        String video = "7";
        // Eleven comments: one more than a page of ten, so the second page holds one.
        for (int i = 0; i < 11; i++) {
            comment(signIn(), video, 4);
        }
        signIn();
        RecyclerView list = (RecyclerView) shownList(videoPage(video).get());
        // The adapter reports two items beyond the ten comment rows.
        assertEquals(10 + 2, list.getAdapter().getItemCount());
        // a finger drags the list up to its end
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 400 and each of 20 moves lifts it 200 pixels, so move 20 is at
        // 400 - 4000 = -3600, where it is released.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 400 - i * 200, 0));
            // Running the looper after each move lets the list scroll and lay out step by step, so
            // its end is reached during the drag.
            idle();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, -3600, 0));
        idle();
        // The second page adds the eleventh comment.
        assertEquals(11 + 2, list.getAdapter().getItemCount());
    }

    @Test
    public void replyRowsFollowEachCommentsReplyCount() {
        String video = "8";
        String one = comment(signIn(), video, 5);
        String two = comment(signIn(), video, 4);
        comment(signIn(), video, 1);
        // Replies come from the last signed-in account, the author of the one-star comment.
        call(api.commentReply(one, "only"));
        call(api.commentReply(two, "first"));
        call(api.commentReply(two, "second"));
        signIn();
        View list = shownList(videoPage(video).get());
        // newest first: no replies, then two, then one; "see all" only past two
        assertEquals(Arrays.asList("first", "second", "only"), texts(list, R.id.comment_content));
        assertEquals(Arrays.asList(), texts(list, R.id.comment_comment_more));
    }

    @Test
    public void aRefusedReplyKeepsItsTextAndAnUnknownThreadShowsTheErrorView() {
        String video = "9";
        comment(signIn(), video, 3);
        signIn();
        View list = shownList(videoPage(video).get());
        // The reply window opens with an empty field, and send starts disabled.
        list.findViewById(R.id.comment_detail).performClick();
        View send = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.do_comment_send);
        assertFalse(send.isEnabled());

        // reply() taps the comment again and sends 141 characters, which the reply request
        // refuses.
        PopupWindow window = reply(list.findViewById(R.id.comment_detail), "长".repeat(141));
        assertEquals("内容应为1到140个字", ShadowToast.getTextOfLatestToast());
        // After a refusal the window stays open with its text kept, and send is enabled again.
        assertTrue(window.isShowing());
        assertEquals(141, ((EditText) window.getContentView().findViewById(R.id.do_comment_edit)).length());
        assertTrue(send.isEnabled());

        // An id the backend never issued gives the thread screen a refused answer.
        CommentDetailActivity thread = open(CommentDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class).putExtra("comment_id", "999999"));
        assertEquals("评论不存在", ShadowToast.getTextOfLatestToast());
        // With View.NO_ID this also asserts that the error text is the only shown TextView without
        // an id.
        assertEquals(Arrays.asList(thread.getString(R.string.mrv_error)), texts(thread.recyclerView, View.NO_ID));
        // With no thread to answer, the reply button is hidden.
        assertEquals(View.GONE, thread.findViewById(R.id.comment_do_comment).getVisibility());
    }

    /** When the first page of comments is refused, the error view replaces the spinner. */
    @Test
    public void aRefusedFirstPageOfCommentsShowsTheErrorView() {
        signIn();
        // The fragment is hosted alone in a bare FragmentActivity, so its own first page is the
        // only comment request.
        VideoCommentFragment comments = new VideoCommentFragment();
        comments.init(GsonUtil.getInstance().fromJson("{video_id:'999999'}", VideoInfo.class));
        // init and setLevel run before commitNow, which adds the fragment and builds its view at
        // once, so both are in place for its first request.
        comments.setLevel("0");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, comments).commitNow();
        // Lets the refused answer reach the fragment.
        idle();
        assertEquals("视频不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(host.getString(R.string.mrv_error)), texts(comments.getView(), View.NO_ID));
    }
}
