/*
 * Builds the library's top bar, dialog builder, shape and round texts, tag rows and expanding text
 * inside an activity, mostly from attribute sets made in code. It checks what each widget shows
 * after clicks, touches, layout and drawing. show wraps a view in a FrameLayout of fixed width and
 * drains the looper, so layout has run before any reads. drawWiderAfterFirstDraw lays a view out
 * at two widths to test that shapes follow the size. The shape test runs in native graphics mode,
 * so path bounds include real arcs.
 */
package com.lzx.applib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzx.applib.R;
import com.lzx.applib.base.BaseApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The library's bar, dialog and text widgets, set up as the app's layouts and screens set them up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WidgetsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void show(View view, int width) {
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(view, new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(frame);
        // Draining the looper runs the layout work posted after setContentView, so sizes and child
        // rows exist when the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void topBarBacksOutAndShowsTheRightSideWithItsListener() {
        TopBar bar = new TopBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.titleRes, "@string/app_name")
                .addAttribute(R.attr.leftImageRes, "@drawable/backbtn_normal")
                .addAttribute(R.attr.showDivider, "false").build());
        // The title comes from titleRes and showDivider false hides the divider; the right side
        // stays hidden until it is given something to show.
        assertEquals(activity.getString(R.string.app_name), ((TextView) bar.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, bar.findViewById(R.id.divider).getVisibility());
        View right = bar.findViewById(R.id.right_layout);
        assertEquals(View.GONE, right.getVisibility());

        final List<View> clicks = new ArrayList<>();
        // The setters chain. Giving the right side text and a listener makes it visible, a click
        // delivers the clicked view, and a null listener hides it again.
        bar.setTitle("Settings").setRightText("Save").setRightOnClickListener(clicks::add);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("Save", ((TextView) bar.findViewById(R.id.right_text)).getText().toString());
        right.performClick();
        assertEquals(1, clicks.size());
        bar.setRightOnClickListener(null);
        assertEquals(View.GONE, right.getVisibility());

        // The left button is expected to finish the activity.
        bar.findViewById(R.id.left_layout).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dialogShowsOnlyItsPartsAndDismissesAfterTheButton() {
        final List<Object> clicks = new ArrayList<>();
        AlertDialog dialog = new AppDialogBuilder(activity).setTitle("Upgrade").setMessage("A new version")
                .setPositiveButton("OK", (d, which) -> clicks.add(d)).setNegativeButton("Cancel", null).show();
        assertTrue(dialog.isShowing());
        assertEquals("A new version", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        // With a negative and a positive button, the negative text is in dialog_btn_1 and button 2
        // is hidden; the positive one is clicked below as dialog_btn_3.
        assertEquals("Cancel", ((TextView) dialog.findViewById(R.id.dialog_btn_1)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_btn_2).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_title_divider).getVisibility());
        // The window width is expected to come from the dialog_width dimension and not from the
        // platform default.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.dialog_width), dialog.getWindow().getAttributes().width);

        dialog.findViewById(R.id.dialog_btn_3).performClick();
        // Clicking the positive button calls its listener once, with the dialog itself, and then
        // dismisses the dialog.
        assertEquals(Arrays.<Object>asList(dialog), clicks);
        assertFalse(dialog.isShowing());

        TextView content = new TextView(activity);
        AlertDialog custom = new AppDialogBuilder(activity).setView(content).setCancelable(false).show();
        // A custom view goes into dialog_content. Without a title or buttons, those parts are
        // hidden, and setCancelable(false) keeps the dialog showing after back.
        assertSame(content, ((FrameLayout) custom.findViewById(R.id.dialog_content)).getChildAt(0));
        assertEquals(View.GONE, custom.findViewById(R.id.dialog_title).getVisibility());
        assertEquals(View.GONE, custom.findViewById(R.id.dialog_btn_layout).findViewById(R.id.dialog_btn_3).getVisibility());
        custom.onBackPressed();
        assertTrue(custom.isShowing());
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // One touch at (1, 1), inside the view, stamped with the current time.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    @Test
    public void shapeTextSwitchesTextAndColoursBySelectionPressAndEnabled() {
        // Black text and a red fill; when selected, the fill turns green, the text turns white and
        // reads "Following".
        ShapeTextView follow = new ShapeTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textColor, "#000000")
                .addAttribute(R.attr.text, "Follow")
                .addAttribute(R.attr.selectedText, "Following")
                .addAttribute(R.attr.solidColor, "#ff0000")
                .addAttribute(R.attr.solidSelectedColor, "#00ff00")
                .addAttribute(R.attr.textSelectedColor, "#ffffff").build());
        assertEquals("Follow", follow.getText().toString());

        touch(follow, MotionEvent.ACTION_DOWN);
        // A press shows the fill at alpha 175 of 255; release plus click then selects the view,
        // with green fill, white text and "Following".
        assertEquals(Color.argb(175, 255, 0, 0), follow.solidPaint.getColor());
        touch(follow, MotionEvent.ACTION_UP);
        follow.performClick();
        assertTrue(follow.isSelected());
        assertEquals("Following", follow.getText().toString());
        assertEquals(Color.WHITE, follow.getCurrentTextColor());
        assertEquals(Color.GREEN, follow.solidPaint.getColor());

        follow.setSelected(false);
        // When disabled, the text and fill drop to alpha 127, and a tap no longer selects the
        // view.
        follow.setEnabled(false);
        assertEquals("Follow", follow.getText().toString());
        assertEquals(Color.argb(127, 0, 0, 0), follow.getCurrentTextColor());
        assertEquals(Color.argb(127, 255, 0, 0), follow.solidPaint.getColor());
        touch(follow, MotionEvent.ACTION_DOWN);
        touch(follow, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(follow.isSelected());
        follow.setSelected(true);
        // While the view is disabled, selecting it keeps "Follow"; enabling it shows "Following",
        // and setText(null) is expected to give empty text.
        assertEquals("Follow", follow.getText().toString());
        follow.setEnabled(true);
        assertEquals("Following", follow.getText().toString());
        follow.setText(null);
        assertEquals("", follow.getText().toString());
    }

    /** Draws the view at width 100, then at 200, as a wrap-content view that gets longer text. */
    private static void drawWiderAfterFirstDraw(View view) {
        // The canvas is 200 px wide so that the second, wider draw fits.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888));
        // A layout at 100 px and then at 200 px shows whether the paths are rebuilt for the new
        // size or kept from the first draw.
        view.layout(0, 0, 100, 40);
        view.draw(canvas);
        view.layout(0, 0, 200, 40);
        view.draw(canvas);
    }

    private static float right(Path path) {
        RectF bounds = new RectF();
        // With exact set to true, computeBounds measures the curve itself and not its control
        // points.
        path.computeBounds(bounds, true);
        return bounds.right;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy path has no arcs
    public void shapesFollowTheirSizeAndCopiedStroke() {
        ShapeTextView tag = new ShapeTextView(activity);
        // copy takes the 4 px stroke width from a second view built with that attribute.
        tag.copy(new ShapeTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.strokeWidth, "4px").build()));
        assertEquals(4f, tag.strokePaint.getStrokeWidth(), 0);
        drawWiderAfterFirstDraw(tag);
        // At 200 px with a 4 px stroke, the fill path ends at 200 − 4 = 196 and the stroke path at
        // 200 − 2 = 198, half a stroke in from the edge.
        assertEquals(196f, right(tag.solidPath), 0);
        assertEquals(198f, right(tag.strokePath), 0);

        HalfRoundText grade = new HalfRoundText(activity);
        drawWiderAfterFirstDraw(grade);
        assertEquals(199f, right(grade.getPath()), 0.01);

        CircleSelectableText day = new CircleSelectableText(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.selected, "true")
                .addAttribute(R.attr.textSelectedColor, "#ffffff").build());
        // The selected attribute makes the day selected from construction on, with the white
        // selected text colour.
        assertTrue(day.isSelected());
        assertEquals(Color.WHITE, day.getCurrentTextColor());
    }

    @Test
    public void tagsFillRowsAndJustifyFullOnes() {
        // 10 px between tags, 4 px of padding and justified rows.
        TextTagView tags = new TextTagView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.spaceHorizontal, "10px")
                .addAttribute(R.attr.tagPadding, "4px")
                .addAttribute(R.attr.tagAlign, "justify").build());
        final List<View> clicks = new ArrayList<>();
        tags.setOnClickListener(clicks::add);
        // An empty tag list is expected to hide the view.
        tags.setTags(new ArrayList<String>());
        assertEquals(View.GONE, tags.getVisibility());
        tags.setTags(Arrays.asList("math", "physics", "chemistry", "biology", "history", "geography", "art"));
        // Robolectric's text measures a pixel a character, so a narrow view takes few tags a row.
        show(tags, 40);
        // drawn as a screen draws it, through its parent
        ((View) tags.getParent()).draw(new Canvas(Bitmap.createBitmap(40, 300, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();

        // Seven tags in 40 px must wrap onto more than one row.
        assertTrue(tags.getChildCount() > 1);
        int count = 0;
        for (int row = 0; row < tags.getChildCount(); row++) {
            LinearLayout line = (LinearLayout) tags.getChildAt(row);
            int used = 0;
            for (int i = 0; i < line.getChildCount(); i++) {
                View tag = line.getChildAt(i);
                // A row's used width is each tag's measured width plus its left margin, the gap
                // that justifying spreads out.
                used += tag.getMeasuredWidth() + ((LinearLayout.LayoutParams) tag.getLayoutParams()).leftMargin;
                count++;
            }
            // No row may pass the 40 px width. A full row, meaning not the last and holding more
            // than one tag, must come within one pixel per tag of the edge, which allows for
            // rounded gaps.
            assertTrue(used <= 40);
            if (row < tags.getChildCount() - 1 && line.getChildCount() > 1) {
                assertTrue("a full row reaches the edge", used > 40 - line.getChildCount());
            }
        }
        // All seven tags appear once each, math first, and clicking a tag reaches the view's
        // listener with that tag's view.
        assertEquals(7, count);
        LinearLayout first = (LinearLayout) tags.getChildAt(0);
        assertEquals("math", ((TextView) first.getChildAt(0)).getText().toString());
        first.getChildAt(0).performClick();
        assertSame(first.getChildAt(0), clicks.get(0));
    }

    @Test
    public void expandTextGrowsToAllLinesAndBack() {
        // The text is limited to two lines and expands over 200 ms.
        ExpandTextView text = new ExpandTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.maxLines, "2")
                .addAttribute(R.attr.expandTime, "200").build());
        text.setText("Lesson one\nLesson two\nLesson three\nLesson four\nLesson five");
        show(text, 200);
        // The height at two lines is the reference for collapsing back.
        int collapsed = text.getHeight();
        assertTrue(text.canExpland());

        // change starts the animation, and 300 ms covers the 200 ms run, after which all five
        // lines show and the height is more than twice the collapsed one.
        text.change();
        assertTrue(text.isExpanding());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(text.isExpanding());
        assertEquals(5, text.getMaxLines());
        assertTrue(text.getHeight() > collapsed * 2);

        // A second change returns to two lines and to exactly the collapsed height.
        text.change();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(2, text.getMaxLines());
        assertEquals(collapsed, text.getHeight());
    }
}

