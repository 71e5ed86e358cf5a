/*
 * Shows one line of feedback as a rounded, semi-transparent box centred over the activity's
 * content view, built entirely in code. show either adds the box or replaces its text; a tap on
 * the box, or a call to dismiss, removes it and then tells the DismissListener once. The wordsView
 * field is the only state: it is non-null while a box has been added and not yet dismissed.
 */
package com.misaza.learnpage.speech;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 评分反馈：在页面中央的半透明深色圆角框里显示一句话，点击即关闭。
 * 加在 activity 的 android.R.id.content 上，不需要布局文件。
 */
public class FeedbackView {
    private DismissListener listener;
    private Activity activity;
    private TextView wordsView;

    public FeedbackView(DismissListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    /**
     * 显示文字；已在显示时只替换文字。
     */
    public void show(String words) {
        // A parent means the box is still on screen, so only the text changes and no second box is
        // added.
        if (wordsView != null && wordsView.getParent() != null) {
            wordsView.setText(words);
            return;
        }
        FrameLayout content = activity.findViewById(android.R.id.content);
        // Without a content view nothing is shown and wordsView keeps its old value.
        if (content == null) {
            return;
        }

        wordsView = new TextView(activity);
        wordsView.setText(words);
        wordsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        wordsView.setTextColor(Color.WHITE);
        wordsView.setGravity(Gravity.CENTER);
        wordsView.setPadding(dp(28), dp(18), dp(28), dp(18));

        GradientDrawable background = new GradientDrawable();
        background.setColor(0xB3000000); // 70% 黑
        background.setCornerRadius(dp(12));
        ViewCompat.setBackground(wordsView, background);
        // 盖在页面上其他有阴影高度的控件之上
        ViewCompat.setElevation(wordsView, dp(8));

        wordsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // The 32 dp margins keep a long message away from the screen edges.
        params.setMargins(dp(32), dp(32), dp(32), dp(32));
        content.addView(wordsView, params);
    }

    /**
     * 关闭反馈；没有显示时什么也不做，真正关闭了才通知 listener。
     */
    public void dismiss() {
        if (wordsView == null) {
            return;
        }
        View view = wordsView;
        // The field is cleared before removal, so a second call returns at the first check and the
        // listener is notified only once.
        wordsView = null;
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent == null) {
            // A box already detached elsewhere is forgotten without notifying the listener.
            return;
        }
        parent.removeView(view);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /**
     * Converts dp to whole pixels for this screen's density, truncating: 28 dp at density 2.0
     * gives 56 px, at 1.5 gives 42.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }

    public interface DismissListener {
        void onDismiss();
    }
}
