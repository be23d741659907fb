/*
 * A radio group whose score is the 1-based position of the checked button among its RadioButton
 * children; other children, such as a question TextView, are skipped, and nothing checked scores
 * 0.
 */
package com.jalretor.app.hpjr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 问卷的一道题：布局里放题目（TextView）和四个选项（RadioButton），
 * 第 n 个选项得 n 分。
 */
public class QuestRadioGroup extends RadioGroup {

    public QuestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @return 选中选项的分数 1-4，未作答为 0
     */
    public int getScore() {
        int checkedId = getCheckedRadioButtonId();
        if (checkedId == View.NO_ID) {
            return 0;
        }
        int score = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RadioButton) {
                // e.g. children TextView, A, B, C, D with C checked: the TextView is skipped, the
                // count runs 1, 2, 3 and returns 3.
                score++;
                if (child.getId() == checkedId) {
                    return score;
                }
            }
        }
        // Reached only when the checked id belongs to no direct RadioButton child.
        return 0;
    }
}
