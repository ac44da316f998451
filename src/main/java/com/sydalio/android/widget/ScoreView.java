/*
 * A five-star rating bar: it inflates five image views, reads lit and unlit drawables from
 * attributes, and sets the score from where the user touches. onTouchEvent maps the touch x to a
 * star index from 0 to 4. setScore then lights every star up to and including that index and
 * stores index + 1. getScore therefore returns 0 before the first call and 1 to 5 after it.
 */
package com.sydalio.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sydalio.android.R;

public class ScoreView extends LinearLayout {
    ImageView[] imgs;
    int scoreRes, unScoreRes;
    int score=0;

    public ScoreView(Context context) {
        this(context, null);

    }

    public ScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_score, this, true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScoreView);
        scoreRes = a.getResourceId(R.styleable.ScoreView_starLit, android.R.drawable.star_big_on);
        unScoreRes = a.getResourceId(R.styleable.ScoreView_starUnlit, android.R.drawable.star_big_off);
        a.recycle();
        // Needs unScoreRes already read, because init shows every star unlit.
        init();

    }

    public void init() {


        imgs = new ImageView[5];

        imgs[0] = (ImageView) findViewById(R.id.score_0);
        imgs[1] = (ImageView) findViewById(R.id.score_1);
        imgs[2] = (ImageView) findViewById(R.id.score_2);
        imgs[3] = (ImageView) findViewById(R.id.score_3);
        imgs[4] = (ImageView) findViewById(R.id.score_4);

        for (int i = 0; i < imgs.length; i++) {
            imgs[i].setImageResource(unScoreRes);
        }

    }


    public int getScore() {
        return score;
    }


    public void setScore(int score){
        // Clamps to a valid index, e.g. 7 becomes 4 and -2 becomes 0.
        score = Math.min(4,Math.max(0,score));
        for (int j=0; j<imgs.length;j++){
            if(j<=score){
                imgs[j].setImageResource(scoreRes);
            }else{
                imgs[j].setImageResource(unScoreRes);
            }
        }
        // Stores the number of lit stars, one more than the index just used.
        this.score = score+1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int max= getWidth();

        // With width 500 and x 230, 230*5/500 = 2, so three stars light and the score becomes 3. A
        // touch at the right edge gives 5 and is clamped to 4.
        setScore(x*5/max);

        // Consuming every event keeps move events arriving, so dragging updates the score
        // continuously.
        return true;
    }
}
