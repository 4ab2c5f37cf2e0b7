/*
 * A full-width dialog pinned to the bottom of the screen that walks the user through six levels in
 * order: province, city, district, school, grade and class. At the class level it joins the chosen
 * class. A RadioGroup holds one tab per chosen level plus one for the next level. Checking a tab
 * calls requestLevel, which shows that level's cached list and fetches it only when the list is
 * empty; onSuccess then fills the list and redraws it. Clicking a row stores the entity at the
 * tab's depth in selectedEntities, trims later tabs and cached lists, and moves on. showDialog
 * must supply selectedEntities before the view is built, because initViews and initData read it.
 */
package com.pelbelor.xxxx.aphone.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.xxxx.aphone.OwnApplicationLike;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.config.UserRefresher;
import com.pelbelor.xxxx.aphone.common.holder.ItemViewHolder;
import com.pelbelor.xxxx.aphone.common.fragment.BaseNoTitileDialogFragment;
import com.pelbelor.xxxx.aphone.event.ClassJoinedEvent;
import com.pelbelor.xxxx.aphone.entity.ClassInfoEntity;
import com.pelbelor.xxxx.aphone.personal.entity.ChooseClassEntity;
import com.pelbelor.xxxx.aphone.ui.normal.EditText;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.ActivityMarker;
import zhl.common.base.ProgressDialogFragment;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.request.Response;

public class ClassSelectorDialog extends BaseNoTitileDialogFragment implements View.OnClickListener, RequestCallback {
	
    /*选择省份*/
    public static final int TAB_PROVINCE = 0;
    /*选择城市*/
    public static final int TAB_CITY = 1;
    /*选择区/县*/
    public static final int TAB_DISTRICT = 2;
    /*选择学校*/
    public static final int TAB_SCHOOL = 3;
    /*选择年级*/
    public static final int TAB_GRADE = 4;
    /*选择班级*/
    public static final int TAB_CLASS = 5;
    
	/**
	 * Initial capacity used when a row click finds selectedEntities null: one slot per level from
	 * TAB_PROVINCE to TAB_CLASS.
	 */
	private static final int MAX_DEPTH = 6;
	
	/**
	 * Argument key for the title; newInstance stores the title under it and initViews reads it
	 * back into tv_title.
	 */
	public static String TITLE_KEY = "KEY_TITLE";

    /**
     * Underline drawn under the checked tab; updateStripe sets its left margin and width from the
     * tab widths cached in each tab's tag.
     */
    private View stripe;
    private RadioGroup levelGroup;
    private View scrollLeftButton;
    private View scrollRightButton;
    private HorizontalScrollView scrollView;
    private ListView listView;
    private EditText searchInput;
    
    /**
     * These are per-level caches. requestLevel fetches a level only while its list is empty, and
     * clearLevelsFrom empties the lists below a changed choice so they are fetched again for the
     * new parent.
     */
    List<ChooseClassEntity> regionList = new ArrayList<>();// 省份
    List<ChooseClassEntity> cityList = new ArrayList<>();// 城市列表
    List<ChooseClassEntity> districtList = new ArrayList<>();// 区县
    /**
     * Holds the schools currently shown; while the search box has text, this is the filtered
     * subset of allSearchable.
     */
    List<ChooseClassEntity> searchResults = new ArrayList<>();// 学校列表
    List<ChooseClassEntity> gradeList = new ArrayList<>();// 年级
    List<ChooseClassEntity> classList = new ArrayList<>();// 班级列表

    /**
     * One adapter serves every level; showLevelItems copies the chosen level's list into the
     * adapter's own backing list.
     */
    private SelectableAdapter<ChooseClassEntity> adapter;
    
	/**
	 * 10dp in pixels; updateStripe indents the stripe 1.5 units from the tab's left edge and makes
	 * it 3 units narrower than the tab.
	 */
	private int unitPx;

	private SelectionListener listener;
	
	/**
	 * A quarter of the screen width, scrolled per press of the left or right arrow.
	 */
	private int scrollStep;
	/**
	 * Kept in a field so a successful join can dismiss it, because it is set not to dismiss itself
	 * on input.
	 */
	private InputDialog teacherNameDialog;

	/**
	 * Raw class records from the class-list response; submitClassJoin looks up the chosen class
	 * here to read its teacher data.
	 */
	private List<ClassInfoEntity> classInfos = new ArrayList<>();

	// 搜索的所有数据
	private List<ChooseClassEntity> allSearchable;
	/**
	 * Index i holds the choice for level i (TAB_PROVINCE..TAB_CLASS). This is the list given to
	 * showDialog, edited in place and handed back to the listener on close.
	 */
	private List<ChooseClassEntity> selectedEntities;

	/**
	 *@param title 标题
	 *@param isClick 点击外部时是否取消对话框
	 */
	public static ClassSelectorDialog newInstance(String title, boolean isClick) {
        ClassSelectorDialog dialog = new ClassSelectorDialog();
        // isClick goes to setCancelable, which decides whether back press and outside touch can
        // cancel the dialog.
        dialog.setCancelable(isClick);
        Bundle bundle = new Bundle();
        bundle.putSerializable(TITLE_KEY, title);
        dialog.setArguments(bundle);
        return dialog;
    }

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// initData reads selectedEntities and uses adapter and searchInput, which are assigned
		// only in initViews. initViews must therefore have run by this point.
		initData();
		return view;
	}



	private void initData() {
		addGradeEntries();
		// initViews already showed the checked tab's list before the grades were added, so the
		// list is shown again here; this is what fills the grade tab when it is the last one.
		showLevelItems(levelGroup.indexOfChild(levelGroup.findViewById(levelGroup.getCheckedRadioButtonId())));
	}

	/**
	 * Grades one to six are built locally with ids 1 to 6; the class request sends the chosen
	 * grade's id.
	 */
	private void addGradeEntries() {
		ChooseClassEntity grade1 = new ChooseClassEntity();
		grade1.id = 1;
		grade1.name = "一年级";
		gradeList.add(grade1);
		ChooseClassEntity grade2 = new ChooseClassEntity();
		grade2.id = 2;
		grade2.name = "二年级";
		gradeList.add(grade2);
		ChooseClassEntity grade3 = new ChooseClassEntity();
		grade3.id = 3;
		grade3.name = "三年级";
		gradeList.add(grade3);
		ChooseClassEntity grade4 = new ChooseClassEntity();
		grade4.id = 4;
		grade4.name = "四年级";
		gradeList.add(grade4);
		ChooseClassEntity grade5 = new ChooseClassEntity();
		grade5.id = 5;
		grade5.name = "五年级";
		gradeList.add(grade5);
		ChooseClassEntity grade6 = new ChooseClassEntity();
		grade6.id = 6;
		grade6.name = "六年级";
		gradeList.add(grade6);
	}

	private void requestLevel(int depth) {
		// A tab beyond the chosen entries maps to the first unchosen level. Example: with three
		// choices made, depth 5 becomes min(3, 5) = 3, the school level.
		if (depth > selectedEntities.size()) {
			depth = Math.min(selectedEntities.size(), TAB_CLASS);
		}
		showLevelItems(depth);
		// Grade has no case here because its list is fixed and already held in gradeList.
		switch (depth) {
			case TAB_PROVINCE:
				if (regionList.isEmpty()) {
					executeRequest(RequestFactory.create(436));
				} 
				break;
			case TAB_CITY:
				if (cityList.isEmpty()) {
					executeRequest(RequestFactory.create(437, selectedEntities.get(TAB_PROVINCE).code));
				} 
				break;
			case TAB_DISTRICT:
				if (districtList.isEmpty()) {
					executeRequest(RequestFactory.create(438, selectedEntities.get(TAB_CITY).code));
				} 
				break;
			case TAB_SCHOOL:
				// The search box appears only on the school level; onCheckedChanged hides it again
				// on every tab change.
				searchInput.setVisibility(View.VISIBLE);
				if (searchResults.isEmpty()) {
					// Each fetch passes the codes of the levels above it; the school fetch needs
					// both the city code and the district code.
					executeRequest(RequestFactory.create(439, selectedEntities.get(TAB_CITY).code, selectedEntities.get(TAB_DISTRICT).code, 1));
				}
				break;
			case TAB_CLASS:
				if (classList.isEmpty()) {
					// The class list depends on both the school (id and name) and the grade, so
					// clearLevelsFrom empties it when either of them changes.
					executeRequest(RequestFactory.create(440, selectedEntities.get(TAB_SCHOOL).id, selectedEntities.get(TAB_SCHOOL).name, selectedEntities.get(TAB_GRADE).id));
				}
				break;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_class_selector;
	}

	@Override
	public void initViews(ItemViewHolder itemViewHolder, BaseNoTitileDialogFragment baseNoTitileDialogFragment) {
		unitPx = dpToPx(10);
		scrollStep = getResources().getDisplayMetrics().widthPixels / 4;

		itemViewHolder.getView(R.id.iv_close).setOnClickListener(this);
		TextView titleView = (TextView) itemViewHolder.getView(R.id.tv_title);
		titleView.setText(baseNoTitileDialogFragment.getArguments().getString(TITLE_KEY));

		stripe = itemViewHolder.getView(R.id.blue_stripe);
	    levelGroup = (RadioGroup) itemViewHolder.getView(R.id.radioGroup);
	    scrollLeftButton = itemViewHolder.getView(R.id.iv_to_left);
	    scrollRightButton = itemViewHolder.getView(R.id.iv_to_right);
	    scrollView = (HorizontalScrollView) itemViewHolder.getView(R.id.horizontal_scroll_view);
	    listView = (ListView) itemViewHolder.getView(R.id.list_view);
	    searchInput = (EditText) itemViewHolder.getView(R.id.et_search);
	    
	    scrollLeftButton.setOnClickListener(this);
	    scrollRightButton.setOnClickListener(this);
		setupSearch();
	    // Builds one tab per existing choice, so reopening the dialog restores the earlier path;
	    // the next line's list setup needs levelGroup to be filled first.
	    addLevelButtons();
	    setupList();
	    
	    // On every tab change this hides search, caches the tab's width in its tag, moves the
	    // stripe, scrolls the tab toward the center and loads that level.
	    levelGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
	            @Override
	            @SensorsDataInstrumented
	            public void onCheckedChanged(RadioGroup group, @IdRes final int checkedId) {
					searchInput.setVisibility(View.GONE);
					final RadioButton button = (RadioButton) group.findViewById(checkedId);
					// The width tag must be set before updateStripe runs, because updateStripe
					// reads it for the stripe width of the checked button.
					button.measure(0, 0);
					button.setTag(button.getMeasuredWidth());
					// Posted so the scroll uses the button's on-screen position after the current
					// layout pass.
					button.post(new Runnable() {
						@Override
						public void run() {
							scrollToButton(button);
						}
					});

					updateStripe(group, button);
					int depth = levelGroup.indexOfChild(button);
					requestLevel(depth);

					SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
	            }
	        });

	    // Checked after the listener is attached, so checking fires the level load; on first open
	    // this tab is the placeholder, which loads provinces.
	    RadioButton defButton = (RadioButton) levelGroup.getChildAt(levelGroup.getChildCount() - 1);
	    defButton.setChecked(true);
	}

	private void setupSearch() {
		searchInput.addTextChangedListener(searchWatcher);
	}

	private void addLevelButtons() {
		for (int i = 0; i < selectedEntities.size(); i++) {
			RadioButton button = (RadioButton) View.inflate(getContext(), R.layout.radio_button_for_class_selector_dialog, null);
			button.setText(selectedEntities.get(i).name);
			measureViewWidth(button);
			levelGroup.addView(button);
		}

        // With no earlier choices the group would be empty, and initViews needs at least one child
        // to check.
        if (levelGroup.getChildCount() == 0) {
            RadioButton button = (RadioButton) View.inflate(getContext(), R.layout.radio_button_for_class_selector_dialog, null);
            button.setText("请选择");
            measureViewWidth(button);
            levelGroup.addView(button);
        }
    }
	
	private void setupList() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The target depth is the checked tab's index in the group, not the clicked list
				// position.
				RadioButton selectedTab = (RadioButton) levelGroup.findViewById(levelGroup.getCheckedRadioButtonId());
				int selectedDepth = levelGroup.indexOfChild(selectedTab);

				int levelCount = levelGroup.getChildCount();
				ChooseClassEntity entity = (ChooseClassEntity) parent.getAdapter().getItem(position);

				if (selectedEntities == null){
					selectedEntities = new ArrayList<>(MAX_DEPTH);
				}
				// Stores at the tab's depth, replacing any choice already there. When an earlier
				// tab was changed, later entries are trimmed below.
				if (selectedDepth < selectedEntities.size()) {
					selectedEntities.set(selectedDepth, entity);
				} else {
					selectedEntities.add(selectedDepth, entity);
				}

				selectedTab.setText(entity.name);
				measureViewWidth(selectedTab, true);
				// There are three outcomes. A choice on an earlier tab drops the later tabs and
				// choices and reopens the next tab. A choice on the last tab below class level
				// adds a new tab. A choice at class level starts the join.
				if (selectedDepth < levelCount - 1) {
					// Example: with five tabs (0 to 4), choosing at depth 1 removes tabs 4 and 3
					// and keeps tab 2, which is then reset to 请选择.
					for (int i = levelCount - 1; i > selectedDepth + 1; i--) {
						levelGroup.removeViewAt(i); //去除后面多余级别
					}
					// Removes the choices past the new depth from the end, so the remaining
					// indexes stay valid while removing.
					for (int i = selectedEntities.size() - 1; i > selectedDepth; i--) {
						selectedEntities.remove(i); //去除后面多余级别
					}
					// Empties the cached lists below the changed level so requestLevel fetches
					// them again for the new parent.
					clearLevelsFrom(selectedDepth);
					RadioButton nextButton = (RadioButton) levelGroup.getChildAt(selectedDepth + 1);
					nextButton.setText("请选择");
					measureViewWidth(nextButton, true);
                    // Checking fires onCheckedChanged, which loads the next level's list.
                    nextButton.setChecked(true);
				} else if (selectedDepth < TAB_CLASS) {
					// The new tab has no text yet; checking it loads the next level and records
					// its width.
					final RadioButton button = (RadioButton) View.inflate(getContext(), R.layout.radio_button_for_class_selector_dialog, null);
					levelGroup.addView(button);
					button.setChecked(true);
				} else {
					// 已经选到班级，加入班级
					submitClassJoin();
				}

				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}
		});

        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        
        adapter = new SelectableAdapter<>(getContext(), R.layout.item_class_selector_dialog, R.id.text, new ArrayList<ChooseClassEntity>());
        listView.setAdapter(adapter);
    }

    /**
     * Requires a real name on the user, then finds the chosen class in classInfos by id. A class
     * without a teacher gets a plain confirmation; otherwise a teacher name must match. Both paths
     * send request 441; if the class id is not found, nothing happens.
     */
    private void submitClassJoin() {
		if (TextUtils.isEmpty(OwnApplicationLike.getUserInfo().real_name)) {
			showToast("你还没有设置真实姓名，不能加入班级哦");
			return;
		}
		final ChooseClassEntity cls = selectedEntities.get(TAB_CLASS);
		ClassInfoEntity classInfo = null;
		if (classInfos != null) {
			for (ClassInfoEntity item : classInfos) {
				if (item.class_id == cls.id) {
					classInfo = item;
					break;
				}
			}
			if (classInfo != null) {
				// 注意，如果班级已经有老师则需要输入老师的名字确认，否则提示确认加入班级
				if (classInfo.has_teacher == 0) {
					final AddClassConfirmDialog dialog = AddClassConfirmDialog.newInstance(classInfo.class_name);
					dialog.show(getChildFragmentManager(), getContext().getClass().getSimpleName());
					dialog.setOnActionListener(new AddClassConfirmDialog.OnActionListener() {
						@Override
						public void onCancel() {

						}
						@Override
						public void onConfirm() {
							// An empty teacher name is sent when the class has no teacher.
							Request request = RequestFactory.create(441, cls.id, "");
							executeRequest(request);
						}
					});
				} else { // 弹窗输入老师的名字
					final ClassInfoEntity finalClassInfo = classInfo;
					teacherNameDialog = InputDialog.newInstance("请输入老师姓名以确认身份", "例：李明", "下一步", 1);
					teacherNameDialog.show(getChildFragmentManager(), getContext().getClass().getSimpleName());
					// The dialog stays open after a wrong name so the user can retry; onSuccess
					// dismisses it once the join succeeds.
					teacherNameDialog.setAutoDismiss(false);
					teacherNameDialog.setOnInputListener(new InputDialog.OnInputListener() {
						@Override
						public void onCancel() {

						}

						@Override
						public void onInput(String teacherName) {
							boolean correctTeacherName = false;
							if (TextUtils.isEmpty(teacherName)) {
								showToast("请填写老师名字");
							} else {
								if (finalClassInfo.teacher_name_list != null) {
									for (String item : finalClassInfo.teacher_name_list) {
										// Both sides are trimmed before comparing, so a name typed
										// with surrounding spaces still matches; a null name list
										// leaves correctTeacherName false.
										if (item.trim().equals(teacherName.trim())) {
											correctTeacherName = true;
											break;
										}
									}
								}
							}
							if (correctTeacherName) {
								Request request = RequestFactory.create(441, (long) finalClassInfo.class_id, teacherName);
								executeRequest(request);
							} else {
								showToast("老师的姓名填写错误");
							}
						}
					});
				}
			}
		}
	}

	private void executeRequest(Request request) {
		// When the host activity is an ActivityMarker, the request runs behind a stoppable loading
		// indicator; either way the results return to onSuccess or onFailure here.
		if (getContext() instanceof ActivityMarker) {
			((ActivityMarker) getContext()).executeLoadingCanStop(request, this);
		} else {
			RequestManager.execute(request, this);
		}
	}

	/**
     * 清空某一级时选择的后续等级的数据
     */
	private void clearLevelsFrom(int selectedDepth) {
		// Cases fall through, so a change at one level clears every list below it. Changing the
		// province clears cities, districts, schools, classes and classInfos; changing the school
		// or grade clears only classes and classInfos.
		switch (selectedDepth) {
			case TAB_PROVINCE: 
				cityList.clear();
			case TAB_CITY: 
				districtList.clear();
			case TAB_DISTRICT: 
				searchResults.clear();
			case TAB_SCHOOL: 
			case TAB_GRADE: 
				classList.clear();
				classInfos.clear();
				break;
		}
	}
	
	/**
	 * Copies the level's list into the adapter and clears the previous checked row. If this depth
	 * has a saved choice, it re-checks the row with the same id.
	 */
	private void showLevelItems(int depth) {

    	// This uses the same clamp as requestLevel, so onSuccess and the search filter map depths
    	// the same way.
    	if (depth > selectedEntities.size()) {
			depth = Math.min(selectedEntities.size(), TAB_CLASS);
		}

    	List<ChooseClassEntity> entities = null;
		switch (depth) {
		case TAB_PROVINCE:
			entities = regionList;
			break;
		case TAB_CITY:
			entities = cityList;
			break;
		case TAB_DISTRICT:
			entities = districtList;
			break;
		case TAB_SCHOOL:
			entities = searchResults;
			break;
		case TAB_GRADE:
			entities = gradeList;
			break;
		case TAB_CLASS:
			entities = classList;
			break;
		}

		adapter.replaceItems(entities);

		// Single-choice mode keeps the checked position across data changes, so that position is
		// cleared before the new level can show a wrong row as selected.
		int checkedIndex = listView.getCheckedItemPosition();
		if (checkedIndex >= 0) {
			listView.setItemChecked(checkedIndex, false);
		}

		//检查已选项
		if (selectedEntities != null && selectedEntities.size() > depth) {
			ChooseClassEntity entity = selectedEntities.get(depth);
			int selectIndex = -1;
			for (int i = 0; i < entities.size(); i++) {
				if (entities.get(i).id == entity.id) {
					selectIndex = i;
					break;
				}
			}
			if (selectIndex >= 0) {
                listView.setItemChecked(selectIndex, true);
            }
		}
	}
	
	/**
	 * The left margin is the sum of the widths of earlier tabs plus 1.5 units, and the width is
	 * this tab's width minus 3 units. Example: with unitPx 30 and earlier tabs of 200 and 240 px
	 * before a 180 px tab, margin = 440 + 45 = 485 and width = 180 − 90 = 90.
	 */
	private void updateStripe(RadioGroup group, RadioButton button) {
		int depth = group.indexOfChild(button);
		
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) stripe.getLayoutParams();
		int padding = 0;
		for (int i = 0; i < depth; i++) {
			RadioButton btn = (RadioButton) group.getChildAt(i);
			Object btnWidth = btn.getTag();
			if (btnWidth == null) {
				btn.measure(0, 0);
				int width = btn.getMeasuredWidth();
				btn.setTag(width);
				padding = padding + width;
			} else {
				padding += (Integer) btnWidth;
			}
		}
		padding = (int) (padding + unitPx * 1.5);
		params.width = (Integer) button.getTag() - unitPx * 3;
		params.setMargins(padding, 0, 0, 0);
		stripe.setLayoutParams(params);
	}
	
	/**
	 * offx is how far the tab's center sits left of the screen center, so scrolling by -offx
	 * centers the tab. Example: screen 1080 px and a 200 px tab at x 900 give offx = 540 − 100 −
	 * 900 = −460, so the view scrolls right by 460.
	 */
	private void scrollToButton(RadioButton button) {
		int[] location = new int[2];
		button.getLocationOnScreen(location);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int offx = dm.widthPixels / 2 - measureViewWidth(button) / 2 - location[0];
		scrollView.smoothScrollBy(-offx, 0);
	}
    
    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart so the dialog window exists; a width of -1 is MATCH_PARENT,
        // which gives full width.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = -1;
            window.setAttributes(params);
        }

    }

    /**
     * Use this rather than showing the fragment directly, because it sets the selectedEntities
     * list that initViews reads.
     */
    public void showDialog(FragmentManager fm, List<ChooseClassEntity> selectedEntities, SelectionListener listener) {
		this.listener = listener;
		this.selectedEntities = selectedEntities;
        display(fm);
    }
    
    public interface SelectionListener {
    	void onSelected(List<ChooseClassEntity> selectedEntities);
    }

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_close:
				// Closing reports the current choices, even incomplete ones, before dismissing.
				if (listener != null) {
					listener.onSelected(selectedEntities);
				}
				dismiss();
				break;
			
			case R.id.iv_to_left:
	            scrollView.smoothScrollBy(-scrollStep, 0);
	            break;
	        case R.id.iv_to_right:
	            scrollView.smoothScrollBy(scrollStep, 0);
	            break;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
	
	private int measureViewWidth(View v) {
    	return measureViewWidth(v, false);
    }
    
    /**
     * Caches the width from an unspecified measure in the view's tag. Pass remeasure after
     * changing a tab's text so the tag does not keep the old width.
     */
    private int measureViewWidth(View v, boolean remeasure) {
    	Object tag = v.getTag();
    	int width = 0;
    	if (tag != null && !remeasure) {
    		width = (Integer)tag;
    	} else {
    		v.measure(0, 0);
    		width = v.getMeasuredWidth();
    		v.setTag(width);
    	}
    	return width;
    }

    protected int dpToPx(int dp) {
    	DisplayMetrics dm = getResources().getDisplayMetrics();
    	return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm);
    }

	@Override
	public void onSuccess(Request request, Response response) {
		// Dispatches on request type: 436 to 440 each refill one level's list and redisplay it,
		// and 441 means the join succeeded.
		ProgressDialogFragment.hide(getActivity());
		if (response.isSuccess()) {
			switch (request.getType()) {
				case 436:
					List<ChooseClassEntity> list = (List<ChooseClassEntity>) response.getData();
					// 省份
					regionList.clear();
					regionList.addAll(list);
					showLevelItems(TAB_PROVINCE);
					break;
				case 437:
					// 城市
					List<ChooseClassEntity> cities = (List<ChooseClassEntity>) response.getData();
					cityList.clear();
					cityList.addAll(cities);
					showLevelItems(TAB_CITY);
					break;
				case 438:
					// 区县
					List<ChooseClassEntity> districts = (List<ChooseClassEntity>) response.getData();
					districtList.clear();
					districtList.addAll(districts);
					showLevelItems(TAB_DISTRICT);
					break;
				case 439:
					// The watcher is detached while the box is cleared, so clearing does not run a
					// filter against the previous school list.
					searchInput.removeTextChangedListener(searchWatcher);
					searchInput.setText("");
					searchInput.addTextChangedListener(searchWatcher);
					allSearchable = (List<ChooseClassEntity>) response.getData();
					// 学校
					searchResults.clear();
					searchResults.addAll(allSearchable);
					showLevelItems(TAB_SCHOOL);
					break;
				case 440:
					// 班级
					classInfos = (List<ClassInfoEntity>) response.getData();
					List<ChooseClassEntity> classEntities = new ArrayList<>();
					classList.clear();
					for(ClassInfoEntity item : classInfos) {
						ChooseClassEntity entity = new ChooseClassEntity();
						entity.id = item.class_id;
						entity.name = item.class_name;
						classEntities.add(entity);
					}
					classList.addAll(classEntities);
					showLevelItems(TAB_CLASS);
					break;
				case 441:
					showToast("加入班级成功！");
					// Refreshes the user info and posts the joined event before both dialogs
					// close.
					UserRefresher.refreshUserInfo();
					EventBus.getDefault().post(new ClassJoinedEvent(2));
					if (teacherNameDialog != null) {
						teacherNameDialog.dismiss();
					}
					dismiss();


					break;
				default:
					break;
			}
		} else {
			showToast(response.getMessage());
		}
	}

	@Override
	public void onFailure(Request request, String message) {
		ProgressDialogFragment.hide(getActivity());
		showToast(message);
	}

	/**
	 * Filters allSearchable to names containing the trimmed text; empty text restores every
	 * school. Nothing changes until a school list has loaded.
	 */
	private TextWatcher searchWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String searchName = s.toString().trim();
 			List<ChooseClassEntity> results = new ArrayList<>();
			if (!TextUtils.isEmpty(searchName)) {
				if (allSearchable != null && !allSearchable.isEmpty()) {
					for(ChooseClassEntity item : allSearchable) {
						if (!TextUtils.isEmpty(item.name) && item.name.contains(searchName)) {
							results.add(item);
						}
					}

					searchResults.clear();
					searchResults.addAll(results);
					showLevelItems(TAB_SCHOOL);
				}
			} else {
				if (allSearchable != null && !allSearchable.isEmpty()) {
					searchResults.clear();
					searchResults.addAll(allSearchable);
					showLevelItems(TAB_SCHOOL);
				}
			}

		}
	};

	/**
	 * Keeps its own reference to the backing list given to ArrayAdapter, so replaceItems can edit
	 * it in place. Each row caches its TextView in the row's tag.
	 */
	private static class SelectableAdapter<T> extends ArrayAdapter<T> {
        private int layoutRes;
		private int textViewId;
		private List<T> items;

		public SelectableAdapter(@NonNull Context context, @LayoutRes int resource, @IdRes int textViewResourceId, @NonNull List<T> objects) {
			super(context, resource, textViewResourceId, objects);
			layoutRes = resource;
			textViewId = textViewResourceId;
			items = objects;
		}

		public void replaceItems(List<T> list) {
			items.clear();
			items.addAll(list);
			notifyDataSetChanged();
		}

		@NonNull
		@Override
		public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
			// The cast means items must be ChooseClassEntity whatever T is declared as.
			ChooseClassEntity item = (ChooseClassEntity) getItem(position);
			TextView textView;
			View view;
			if (convertView == null) {
				view = View.inflate(getContext(), layoutRes, null);
				textView = (TextView) view.findViewById(textViewId);
				view.setTag(textView);
			} else {
				view = convertView;
				textView = (TextView) view.getTag();
			}
			textView.setText(item.name);
			return view;
		}
	}
}
