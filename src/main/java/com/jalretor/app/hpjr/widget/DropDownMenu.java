/*
 * Builds a horizontal row of column titles from a list of string arrays. Tapping a title shows
 * that column's options in a ListView inside a PopupWindow anchored below the row. The style
 * setters only store values: title size, arrow spacing and dividers are read in setmMenuItems, and
 * list styles are read each time a list opens. setmMenuCount must be set before setmMenuItems,
 * because it caps how many columns are built. selectedPositions remembers the chosen row per
 * column for the next opening, and the popup's dismiss listener returns the title to its closed
 * look.
 */
package com.jalretor.app.hpjr.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉筛选菜单：一行若干列标题，点击标题在下方弹出该列的选项列表（MenuAdapter），
 * 选中后标题改为所选项并回调 OnMenuSelectedListener。
 */
public class DropDownMenu extends LinearLayout {

    /**
     * Caps the number of columns built; with the default 0, setmMenuItems builds none.
     */
    private int mMenuCount;
    /** 列表最多显示的行数 */
    private int mShowCount;
    private boolean showCheck;
    /**
     * Title sizes go to TextView.setTextSize(float), so they are in sp.
     */
    private int mMenuTitleTextSize = 16;
    private int mMenuTitleTextColor = 0xFF333333;
    private int mMenuListTextSize = 15;
    private int mMenuListTextColor = 0xFF000000;
    private int mMenuBackColor = 0xFFFFFFFF;
    /**
     * The pressed colours apply while a column's list is showing, through setTitleState with open
     * true.
     */
    private int mMenuPressedBackColor = 0xFFFFFFFF;
    private int mMenuPressedTitleTextColor = 0xFF000000;
    private int mCheckIcon;
    /**
     * Drawable resource ids; 0 leaves the title without an arrow.
     */
    private int mUpArrow;
    private int mDownArrow;
    private boolean showDivider;
    private int mMenuListBackColor = 0xFFFFFFFF;
    private int mMenuListSelectorRes;
    /**
     * Passed to setCompoundDrawablePadding, so it is in pixels.
     */
    private int mArrowMarginTitle;
    private boolean isDebug;

    private OnMenuSelectedListener menuSelectedListener;
    /**
     * One array per column; element 0 is the initial title, and all elements are that column's
     * options.
     */
    private List<String[]> mMenuItems;
    private TextView[] titleViews;
    /**
     * Chosen row per column, starting at 0, which matches the initial title.
     */
    private int[] selectedPositions;
    /**
     * Only one popup is kept; each opening replaces it.
     */
    private PopupWindow popupWindow;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setmMenuCount(int mMenuCount) {
        this.mMenuCount = mMenuCount;
    }

    public void setmShowCount(int mShowCount) {
        this.mShowCount = mShowCount;
    }

    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }

    public void setmMenuTitleTextSize(int mMenuTitleTextSize) {
        this.mMenuTitleTextSize = mMenuTitleTextSize;
    }

    public void setmMenuTitleTextColor(int mMenuTitleTextColor) {
        this.mMenuTitleTextColor = mMenuTitleTextColor;
    }

    public void setmMenuListTextSize(int mMenuListTextSize) {
        this.mMenuListTextSize = mMenuListTextSize;
    }

    public void setmMenuListTextColor(int mMenuListTextColor) {
        this.mMenuListTextColor = mMenuListTextColor;
    }

    public void setmMenuBackColor(int mMenuBackColor) {
        this.mMenuBackColor = mMenuBackColor;
    }

    public void setmMenuPressedBackColor(int mMenuPressedBackColor) {
        this.mMenuPressedBackColor = mMenuPressedBackColor;
    }

    public void setmMenuPressedTitleTextColor(int mMenuPressedTitleTextColor) {
        this.mMenuPressedTitleTextColor = mMenuPressedTitleTextColor;
    }

    public void setmCheckIcon(int mCheckIcon) {
        this.mCheckIcon = mCheckIcon;
    }

    public void setmUpArrow(int mUpArrow) {
        this.mUpArrow = mUpArrow;
    }

    public void setmDownArrow(int mDownArrow) {
        this.mDownArrow = mDownArrow;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public void setmMenuListBackColor(int mMenuListBackColor) {
        this.mMenuListBackColor = mMenuListBackColor;
    }

    public void setmMenuListSelectorRes(int mMenuListSelectorRes) {
        this.mMenuListSelectorRes = mMenuListSelectorRes;
    }

    public void setmArrowMarginTitle(int mArrowMarginTitle) {
        this.mArrowMarginTitle = mArrowMarginTitle;
    }

    public void setMenuSelectedListener(OnMenuSelectedListener menuSelectedListener) {
        this.menuSelectedListener = menuSelectedListener;
    }

    public void setIsDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    /**
     * 设置各列选项并建立标题，每列的第一项为初始标题
     */
    public void setmMenuItems(List<String[]> mMenuItems) {
        this.mMenuItems = mMenuItems;
        // Calling again rebuilds the row and resets every selection to 0.
        removeAllViews();
        // e.g. mMenuCount 3 with 2 arrays builds 2 columns; arrays beyond mMenuCount are ignored.
        int count = Math.min(mMenuCount, mMenuItems.size());
        titleViews = new TextView[count];
        selectedPositions = new int[count];
        for (int i = 0; i < count; i++) {
            // Dividers go only between titles, so n columns get n-1 one-pixel dividers, and child
            // indexes no longer match column indexes.
            if (showDivider && i > 0) {
                View divider = new View(getContext());
                divider.setBackgroundColor(0xFFDDDDDD);
                addView(divider, new LayoutParams(1, LayoutParams.MATCH_PARENT));
            }
            // Final copy so each click listener captures its own column, not the loop variable.
            final int column = i;
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    getResources().getDisplayMetrics());
            title.setPadding(0, padding, 0, padding);
            // Each column array needs at least one item, because item 0 becomes the title.
            title.setText(mMenuItems.get(i)[0]);
            title.setTextSize(mMenuTitleTextSize);
            title.setCompoundDrawablePadding(mArrowMarginTitle);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showList(column);
                }
            });
            titleViews[i] = title;
            setTitleState(i, false);
            // Width 0 with weight 1 shares the row equally among the titles, whatever their text
            // length.
            addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /** 标题展开/收起时的颜色和箭头 */
    private void setTitleState(int column, boolean open) {
        TextView title = titleViews[column];
        title.setBackgroundColor(open ? mMenuPressedBackColor : mMenuBackColor);
        title.setTextColor(open ? mMenuPressedTitleTextColor : mMenuTitleTextColor);
        // The arrow is the right-hand compound drawable: up while open, down while closed.
        title.setCompoundDrawablesWithIntrinsicBounds(0, 0, open ? mUpArrow : mDownArrow, 0);
    }

    /** 在菜单下方弹出第 column 列的选项 */
    private void showList(final int column) {
        // While any list is open, a tap on any title only closes it; the next tap opens the
        // requested column.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        final String[] items = mMenuItems.get(column);
        // A fresh adapter and ListView are built on each opening, so style changes made since the
        // last opening take effect.
        MenuAdapter adapter = new MenuAdapter(getContext(), items);
        adapter.setShowSelection(showCheck);
        // Restores the row chosen last time in this column.
        adapter.setSelectedPosition(selectedPositions[column]);
        adapter.setTextSize(mMenuListTextSize);
        adapter.setTextColor(mMenuListTextColor);
        adapter.setSelectedIconRes(mCheckIcon);

        ListView listView = new ListView(getContext());
        listView.setBackgroundColor(mMenuListBackColor);
        if (mMenuListSelectorRes != 0) {
            listView.setSelector(mMenuListSelectorRes);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row and title are updated before dismissing, and the listener is called
                // last, after the popup is gone.
                selectedPositions[column] = position;
                titleViews[column].setText(items[position]);
                popupWindow.dismiss();
                if (isDebug) {
                    Log.d("DropDownMenu", "column " + column + " row " + position + " " + items[position]);
                }
                if (menuSelectedListener != null) {
                    // pos is the row within the column's array and pId the column index; e.g. the
                    // third option of the second column gives pos 2, pId 1.
                    menuSelectedListener.onSelected(view, position, column);
                }
            }
        });

        int height = LayoutParams.WRAP_CONTENT;
        // Lists longer than mShowCount are capped at mShowCount times 45dp; e.g. mShowCount 5 at
        // density 2 gives 5*90 = 450px. With mShowCount 0, or with fewer items, the list wraps its
        // content.
        if (mShowCount > 0 && items.length > mShowCount) {
            height = (int) (mShowCount * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45,
                    getResources().getDisplayMetrics()));
        }
        // The last argument makes the popup focusable, so it takes touch and key focus while
        // shown.
        popupWindow = new PopupWindow(listView, LayoutParams.MATCH_PARENT, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(mMenuListBackColor));
        // With the background drawable set above, a touch outside the list dismisses it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal, whether by row click, outside touch or title tap, returns the
                // title to its closed look.
                setTitleState(column, false);
            }
        });
        setTitleState(column, true);
        // Anchored below the whole menu row at full width, not below the tapped title.
        popupWindow.showAsDropDown(this);
    }
}
