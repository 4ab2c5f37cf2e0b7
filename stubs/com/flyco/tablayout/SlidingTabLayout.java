// Stand-in for FlycoTabLayout (com.flyco.tablayout) SlidingTabLayout, not served by Maven Central:
// one tab per page of the ViewPager, titled by the adapter's getPageTitle; a click on a tab shows
// its page, the page shown selects its tab and moves the indicator. Child 0 is the LinearLayout of
// tab views; each tab holds a TextView (id tv_tab_title) and a MsgView (id rtv_msg_tip).
// Attributes read (app namespace): tl_indicator_color, tl_indicator_height, tl_indicator_width,
// tl_indicator_corner_radius, tl_textsize, tl_textSelectColor, tl_textUnselectColor, tl_textBold,
// tl_tab_padding, tl_tab_space_equal, tl_tab_width, tl_underline_color, tl_underline_height.
package com.flyco.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.widget.MsgView;

import java.util.Arrays;

/**
 * Unlike the library, this stub offers no setOnTabSelectListener and no setViewPager overload that
 * takes titles. It reads no tl_ attribute beyond its list, so tl_indicator_style, tl_textAllCaps
 * and the tl_divider_ attributes have no effect, and the indicator is always the plain bottom bar.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private static final String[] ATTRS = {"tl_indicator_color", "tl_indicator_height", "tl_indicator_width",
            "tl_indicator_corner_radius", "tl_textsize", "tl_textSelectColor", "tl_textUnselectColor",
            "tl_textBold", "tl_tab_padding", "tl_tab_space_equal", "tl_tab_width", "tl_underline_color",
            "tl_underline_height"};

    private final LinearLayout mTabsContainer;
    private ViewPager mViewPager;
    private int mCurrentTab;
    private float mCurrentPositionOffset;
    private int mTabCount;
    private final Rect mIndicatorRect = new Rect();
    private final GradientDrawable mIndicatorDrawable = new GradientDrawable();
    private final Paint mUnderlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SparseArray<Boolean> mInitSetMap = new SparseArray<>();

    private int mIndicatorColor = Color.parseColor("#ffffff");
    private float mIndicatorHeight;
    private float mIndicatorWidth = -1;
    private float mIndicatorCornerRadius;
    private float mTextsize;
    private int mTextSelectColor = Color.parseColor("#ffffff");
    private int mTextUnselectColor = Color.parseColor("#AAffffff");
    private int mTextBold;
    private float mTabPadding;
    private boolean mTabSpaceEqual;
    private float mTabWidth = -1;
    private int mUnderlineColor = Color.TRANSPARENT;
    private float mUnderlineHeight;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer);
        mIndicatorHeight = dp2px(2);
        mTextsize = sp2px(14);
        mTabPadding = dp2px(20);
        obtainAttributes(context, attrs);
    }

    private void obtainAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        int n = ATTRS.length;
        long[] sorted = new long[n];
        for (int i = 0; i < n; i++) {
            int id = getResources().getIdentifier(ATTRS[i], "attr", context.getPackageName());
            sorted[i] = ((long) id << 8) | i;
        }
        Arrays.sort(sorted);
        int[] ids = new int[n];
        int[] index = new int[n];
        for (int i = 0; i < n; i++) {
            ids[i] = (int) (sorted[i] >> 8);
            index[(int) (sorted[i] & 0xff)] = i;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, ids);
        mIndicatorColor = ta.getColor(index[0], mIndicatorColor);
        mIndicatorHeight = ta.getDimension(index[1], mIndicatorHeight);
        mIndicatorWidth = ta.getDimension(index[2], mIndicatorWidth);
        mIndicatorCornerRadius = ta.getDimension(index[3], 0);
        mTextsize = ta.getDimension(index[4], mTextsize);
        mTextSelectColor = ta.getColor(index[5], mTextSelectColor);
        mTextUnselectColor = ta.getColor(index[6], mTextUnselectColor);
        mTextBold = ta.getInt(index[7], 0);
        // When tl_tab_padding is unset, this keeps 20dp even if tl_tab_space_equal or tl_tab_width
        // is set. The library falls back to 0 in those two cases, so tabs come out wider here.
        mTabPadding = ta.getDimension(index[8], mTabPadding);
        mTabSpaceEqual = ta.getBoolean(index[9], false);
        mTabWidth = ta.getDimension(index[10], -1);
        mUnderlineColor = ta.getColor(index[11], mUnderlineColor);
        mUnderlineHeight = ta.getDimension(index[12], 0);
        ta.recycle();
    }

    private int id(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    /** Shows one tab per page of the pager's adapter and follows its page changes. */
    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        mViewPager = vp;
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        mTabCount = adapter.getCount();
        for (int i = 0; i < mTabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title.toString());
        }
        mCurrentTab = mViewPager.getCurrentItem();
        updateTabStyles();
    }

    private void addTab(final int position, String title) {
        RelativeLayout tabView = new RelativeLayout(getContext());
        TextView titleView = new TextView(getContext());
        titleView.setId(id("tv_tab_title"));
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        tabView.addView(titleView, titleLp);
        MsgView msgView = new MsgView(getContext());
        msgView.setId(id("rtv_msg_tip"));
        msgView.setVisibility(GONE);
        RelativeLayout.LayoutParams msgLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        msgLp.addRule(RelativeLayout.RIGHT_OF, titleView.getId());
        tabView.addView(msgView, msgLp);
        // A click only changes the page. Unlike the library, no tab-select or tab-reselect
        // callback is made, and a click on the tab already shown does nothing.
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewPager.getCurrentItem() != position) {
                    mViewPager.setCurrentItem(position);
                }
            }
        });
        LinearLayout.LayoutParams lp = mTabSpaceEqual
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        if (mTabWidth > 0) {
            lp = new LinearLayout.LayoutParams((int) mTabWidth, LayoutParams.MATCH_PARENT);
        }
        mTabsContainer.addView(tabView, position, lp);
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabCount; i++) {
            View v = mTabsContainer.getChildAt(i);
            v.setPadding((int) mTabPadding, 0, (int) mTabPadding, 0);
            TextView title = v.findViewById(id("tv_tab_title"));
            title.setTextColor(i == mCurrentTab ? mTextSelectColor : mTextUnselectColor);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextsize);
            boolean bold = mTextBold == 2 || (mTextBold == 1 && i == mCurrentTab);
            title.getPaint().setFakeBoldText(bold);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentTab = position;
        mCurrentPositionOffset = positionOffset;
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentTab = position;
        updateTabStyles();
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void scrollToCurrentTab() {
        if (mTabCount <= 0) {
            return;
        }
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        int offset = (int) (mCurrentPositionOffset * tab.getWidth());
        int newScrollX = tab.getLeft() + offset;
        if (mCurrentTab > 0 || offset > 0) {
            newScrollX -= getWidth() / 2 - getPaddingLeft() - tab.getWidth() / 2;
        }
        scrollTo(newScrollX, 0);
    }

    private void calcIndicatorRect() {
        View currentTabView = mTabsContainer.getChildAt(mCurrentTab);
        float left = currentTabView.getLeft();
        float right = currentTabView.getRight();
        if (mCurrentTab < mTabCount - 1) {
            View nextTabView = mTabsContainer.getChildAt(mCurrentTab + 1);
            left = left + mCurrentPositionOffset * (nextTabView.getLeft() - left);
            right = right + mCurrentPositionOffset * (nextTabView.getRight() - right);
        }
        if (mIndicatorWidth >= 0) {
            float center = (left + right) / 2;
            left = center - mIndicatorWidth / 2;
            right = center + mIndicatorWidth / 2;
        }
        mIndicatorRect.set((int) left, 0, (int) right, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || mTabCount <= 0) {
            return;
        }
        int height = getHeight();
        int paddingLeft = getPaddingLeft();
        if (mUnderlineHeight > 0) {
            mUnderlinePaint.setColor(mUnderlineColor);
            canvas.drawRect(paddingLeft, height - mUnderlineHeight, mTabsContainer.getWidth() + paddingLeft, height, mUnderlinePaint);
        }
        calcIndicatorRect();
        if (mIndicatorHeight > 0) {
            mIndicatorDrawable.setColor(mIndicatorColor);
            mIndicatorDrawable.setBounds(paddingLeft + mIndicatorRect.left, height - (int) mIndicatorHeight,
                    paddingLeft + mIndicatorRect.right, height);
            mIndicatorDrawable.setCornerRadius(mIndicatorCornerRadius);
            mIndicatorDrawable.draw(canvas);
        }
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        mViewPager.setCurrentItem(currentTab);
    }

    public int getTabCount() {
        return mTabCount;
    }

    public TextView getTitleView(int tab) {
        View tabView = mTabsContainer.getChildAt(tab);
        return tabView.findViewById(id("tv_tab_title"));
    }

    /** Shows the tab's message view: num > 0 as a count, otherwise as a small dot. */
    public void showMsg(int position, int num) {
        if (position >= mTabCount) {
            position = mTabCount - 1;
        }
        MsgView tipView = getMsgView(position);
        if (tipView == null) {
            return;
        }
        tipView.setVisibility(VISIBLE);
        ViewGroup.LayoutParams lp = tipView.getLayoutParams();
        if (num <= 0) {
            tipView.setText("");
            lp.width = (int) dp2px(5);
            lp.height = (int) dp2px(5);
        } else {
            lp.height = (int) dp2px(18);
            lp.width = num < 10 ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            tipView.setPadding((int) dp2px(6), 0, (int) dp2px(6), 0);
            tipView.setText(num > 99 ? "99+" : String.valueOf(num));
        }
        tipView.setLayoutParams(lp);
        if (mInitSetMap.get(position) == null || !mInitSetMap.get(position)) {
            setMsgMargin(position, 4, 2);
            mInitSetMap.put(position, true);
        }
    }

    /** Places the message view beside the title: leftPadding after it, bottomPadding above its middle. */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        if (position >= mTabCount) {
            position = mTabCount - 1;
        }
        MsgView tipView = getMsgView(position);
        if (tipView == null) {
            return;
        }
        TextView title = getTitleView(position);
        Paint paint = new Paint();
        paint.setTextSize(mTextsize);
        float textHeight = paint.descent() - paint.ascent();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tipView.getLayoutParams();
        // Both paddings are used as raw pixels here, while the library takes them in dp and
        // converts them. showMsg's 4 and 2 therefore give a smaller offset here than in the
        // library on dense screens.
        lp.leftMargin = (int) leftPadding;
        int height = getHeight();
        lp.topMargin = height > 0 ? (int) (height - textHeight) / 2 - (int) bottomPadding : (int) bottomPadding;
        tipView.setLayoutParams(lp);
        title.requestLayout();
    }

    public MsgView getMsgView(int position) {
        if (position >= mTabCount) {
            position = mTabCount - 1;
        }
        if (position < 0) {
            return null;
        }
        View tabView = mTabsContainer.getChildAt(position);
        return tabView.findViewById(id("rtv_msg_tip"));
    }

    private float dp2px(float dp) {
        return dp * getContext().getResources().getDisplayMetrics().density;
    }

    private float sp2px(float sp) {
        return sp * getContext().getResources().getDisplayMetrics().scaledDensity;
    }
}
