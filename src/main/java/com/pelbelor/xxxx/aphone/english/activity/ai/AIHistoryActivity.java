/*
 * Shows a user's AI grading history as a paged, date-grouped grid, and lets them open a record's
 * result page, delete selected records, or start a new photo check. The FROM_WHERE extra chooses
 * which list and delete APIs are used. Requests go through execute with type 423 (list page) or
 * 424 (delete), and onSuccess routes each response by its type. Each page of records gets year,
 * month and day fields from applyRecords, and rebuildItems then flattens the records into header
 * rows plus record cells for the 4-column adapter. Selection lives in each record's isSelect
 * field, which the adapter clicks, the delete counting and the post-delete pruning all share.
 */
package com.pelbelor.xxxx.aphone.english.activity.ai;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.common.activity.BaseActivity;
import com.pelbelor.xxxx.aphone.dialog.AISimpleDialog;
import com.pelbelor.xxxx.aphone.english.adapter.ai.AiInfoSectionAdapter;
import com.pelbelor.xxxx.aphone.english.entity.ai.AiInfoEntity;
import com.pelbelor.xxxx.aphone.english.event.AiRefreshEvent;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;
import com.pelbelor.xxxx.aphone.event.LoginStateEvent;
import com.pelbelor.xxxx.aphone.util.ResourceLogger;
import com.pelbelor.xxxx.aphone.util.permission.PermissionHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

/**
 * Results of its own requests come back through RequestCallback, because every execute call here
 * passes this activity as the callback.
 */
public class AIHistoryActivity extends BaseActivity implements RequestCallback {

	@ViewInject(R.id.tv_back)
	private View backView;// 返回按钮
	@ViewInject(R.id.tv_right)
	private TextView rightTextView;// 编辑按钮
	@ViewInject(R.id.rv_list_history)
	private RecyclerView historyList;
	private AiInfoSectionAdapter adapter;

	@ViewInject(R.id.ll_bottom_delete)
	private LinearLayout bottomDeleteLayout;// 底部删除区域
	@ViewInject(R.id.iv_delete_cancel)
	private TextView cancelDeleteView;// 底部删除区域 取消按钮
	@ViewInject(R.id.iv_delete)
	private TextView deleteView;// 底部删除区域 删除按钮

	@ViewInject(R.id.swiperefreshlayout)
	private SwipeRefreshLayout refreshLayout;

	@ViewInject(R.id.btn_eng_ai_do_now)
	private Button doNowButton;// 立即检查按钮
	@ViewInject(R.id.tv_eng_ai_empty)
	private com.pelbelor.xxxx.aphone.ui.normal.TextView emptyText;// 空 TextView

	/**
	 * Handed to the adapter when it is built. rebuildItems clears and refills this list in place,
	 * and the click and span lookups index it by adapter position.
	 */
	private List<AiInfoEntity> items = new ArrayList<>();// 重新组装的数据
	/**
	 * Pages of raw records accumulated for the current load. It stays null until the first
	 * successful page-0 response assigns it.
	 */
	private List<AiInfoEntity> records;// 本地保存的数据

	private boolean editMode;// 是否是编辑模式
	private String fromWhere;// 从哪里进入：ZXF|WLW|...

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ai_history_activity);

		ViewUtils.inject(this);
		// Registered here and unregistered in onDestroy, so the onEventMainThread handlers only
		// receive events while the activity exists.
		de.greenrobot.event.EventBus.getDefault().register(this);
		initComponentEvent();
		initComponentValue();

		// The handle is kept so that onDestroy can pass it to ResourceLogger.endRecord.
		pictureResHandle = ResourceLogger.log(SubjectEnum
				.ENGLISH.getSubjectId(),9, SubjectEnum.ENGLISH, "拍照批改，此处资源id为科目id");
	}

	/**
	 * onSuccess for request 424 branches on this value: 1 clears every record locally, and 0
	 * removes only the records flagged isSelect.
	 */
	private int deleteType = -1;// 删除类型 0:删除一个或多个 1:删除全部
	private List<Integer> selectedIds = new ArrayList<>();// 所有选中的ids
	/**
	 * The next page to request. When it is 0, the next 423 response replaces records; otherwise
	 * the response is appended. It is incremented only after a non-empty page.
	 */
	private int pageIndex;// 当前页数
	private View emptyView;// 空布局
	private String listApi = "";// 列表接口
	private String deleteApi = "";// 删除接口
	private int subjectId = -1;// 科目Id

	/**
	 * No subject extra is added here, so initComponentEvent reads subjectId as -1.
	 */
	public static void start(Context context, String from) {
		Intent intent = new Intent(context, AIHistoryActivity.class);
		intent.putExtra("FROM_WHERE", from);
		context.startActivity(intent);
	}

	public static final String subjectIdExtra = "SUBJECT_ID_KEY";

	public static void startWithSubject(final Context context, final String from, final int subjectId) {
		final Intent intent = new Intent(context, AIHistoryActivity.class);
		intent.putExtra("FROM_WHERE", from);
		intent.putExtra(subjectIdExtra, subjectId);
		context.startActivity(intent);
	}

	@Override
	public void initComponentEvent() {
		// FROM_ZXF and FROM_WLW each select a pair of API names. A missing or other value leaves
		// listApi and deleteApi as empty strings.
		if (getIntent() != null && getIntent().hasExtra("FROM_WHERE")) {
			fromWhere = getIntent().getStringExtra("FROM_WHERE");
			subjectId = getIntent().getIntExtra(subjectIdExtra, -1);
			if (!TextUtils.isEmpty(fromWhere)) {
				if (fromWhere.equals("FROM_ZXF")) {
					listApi = "zxf.aicorrect.getaihistorylist";
					deleteApi = "zxf.aicorrect.deleteairecord";
				} else if (fromWhere.equals("FROM_WLW")) {
					listApi = "zxf.checkworddictation.getaihistorylist";
					deleteApi = "zxf.checkworddictation.deleteairecord";
				}
			}
		}
		// 初始化适配器
		initAdapter();
		backView.setOnClickListener(this);
		rightTextView.setOnClickListener(this);
		cancelDeleteView.setOnClickListener(this);
		deleteView.setOnClickListener(this);
		// Only FROM_ZXF shows the check-now button and wires it to onClick. FROM_WLW hides the
		// button; each of the two sources gets its own empty-list text.
		if (!TextUtils.isEmpty(fromWhere)) {
			if (fromWhere.equals("FROM_ZXF")) {
				doNowButton.setVisibility(View.VISIBLE);
				doNowButton.setOnClickListener(this);
				emptyText.setText("你还没有检查过练习呢~");
			} else if (fromWhere.equals("FROM_WLW")) {
				doNowButton.setVisibility(View.GONE);
				emptyText.setText("你还没有做过听写练习哟~");
			}
		}
	}

	/**
	 * 打开指定的结果页 传入同一天的ID列表，以及选中的下标
	 * @param info
	 */
	private void openResult(AiInfoEntity info) {
		int selected = 0;
		ArrayList<Integer> ids = new ArrayList<>();
		// The ids must follow the same filter and order as the result page paging: only content
		// items (type 2 or 3) from the same year, month and day whose grading has finished. itemType is
		// only set by rebuildItems, so this relies on a prior rebuild.
		for (int i = 0; i < records.size(); i++) {
			AiInfoEntity entity = records.get(i);
			if (info.day == entity.day && info.month == entity.month && info.year == entity.year
				&& entity.match_status != 0) {
				if (entity.itemType == 3 || entity.itemType == 2) {
					ids.add(entity.id);
				}
			}
		}
		// This finds where the tapped record sits in the id list. For example, ids [7, 9, 12] with
		// info.id 9 gives selected 1. If no id matches, selected stays 0.
		for (int i = 0; i < ids.size(); i++) {
			if (ids.get(i) == info.id) {
				selected = i;
				break;
			}
		}

		AiResultActivity.startWithIds(this, ids, selected, fromWhere);
	}

	/**
	 * 刷新删除按钮显示
	 */
	private void updateDeleteButton() {
		// The count is taken from records, not items. For example, two flagged records show
		// "删除(2个)".
		if (countSelected() > 0) {
			deleteView.setText("删除(" + countSelected() + "个)");
		} else {
			deleteView.setText("删除");
		}
	}

	/**
	 * 初始化适配器
	 */
	private void initAdapter() {
		adapter = new AiInfoSectionAdapter(this, items, fromWhere);
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// Only record cells (type 2 or 3) react to taps; header rows (types 1 and 4) are
				// ignored. match_status 0 means grading is still in progress, so a toast is shown
				// instead of opening the result.
				AiInfoEntity info = items.get(position);
				if (info.itemType == 3 || info.itemType == 2) {
					if (info.match_status == 0) {
						AIHistoryActivity.this.toast("正在批改中");
					} else {
						openResult(info);
					}
				}
			}
		});

		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				// rebuildItems puts the record objects themselves into items, so flipping isSelect
				// here is what countSelected and the delete pass later read from records.
				final AiInfoEntity tAdapter = (AiInfoEntity) adapter.getData().get(position);
				switch (view.getId()) {
					case R.id.iv_select:// 点击编辑模式下的选择按钮
						if (tAdapter.isSelect == 0) {
							tAdapter.isSelect = 1;
						} else {
							tAdapter.isSelect = 0;
						}
						adapter.notifyItemChanged(position);
						updateDeleteButton();
						break;
				}
			}
		});
		// The grid has 4 columns. Headers span 4, the first of every three records in a day spans
		// 2 and the rest span 1, so each row holds one wide cell and two narrow ones.
		GridLayoutManager manager = new GridLayoutManager(this, 4);
		historyList.setLayoutManager(manager);
		adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
			@Override
			public int getSpanSize(GridLayoutManager manager, int position) {
				AiInfoEntity entity = items.get(position);
				return entity.spanSize;
			}
		});
		historyList.setAdapter(adapter);
		((SimpleItemAnimator) historyList.getItemAnimator()).setSupportsChangeAnimations(false);
		// The empty view is inflated once and injected so its annotated views bind. It is set on
		// the adapter on refresh and after a page-0 response.
		emptyView = LayoutInflater.from(this).inflate(R.layout.empty_ai_view, historyList, false);
		ViewUtils.inject(this, emptyView);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh restarts at page 0, so the response replaces records instead of
				// appending to them.
				pageIndex = 0;
				adapter.setEmptyView(emptyView);
				execute(RequestFactory.create(423, pageIndex, listApi, subjectId),
					AIHistoryActivity.this);
			}
		});

		adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				// Requests the current pageIndex, which was advanced after the last non-empty
				// page.
				execute(RequestFactory.create(423, pageIndex, listApi, subjectId),
					AIHistoryActivity.this);
			}
		}, historyList);
	}

	/**
	 * 重新组织数据
	 */
	public void rebuildItems() {
		// rebuildItems turns records into items. For example, records A, B and C on one day and D
		// on the next day of the same year give: year header (type 1), month-day header (type 4),
		// A (type 3, span 2, isDayFirst), B (type 2), C (type 2), month-day header, D (type 3). A
		// fourth record on A's day would have j=3 and start a new wide cell.
		items.clear();
		// i: records中的index
		// j: 当前天索引
		for (int i = 0, j = 0; i < records.size(); i++, j++) {
			AiInfoEntity info = records.get(i);
			// For i > 0 the last item is the previous record, so a year header is added when the
			// year changes from one record to the next.
			if (i == 0 || items.get(items.size() - 1).year != info.year) {// 如果前一条的year和当前的year不等 就创建一个日期Item
				j = 0;
				AiInfoEntity dateInfo = new AiInfoEntity(info.year, info.day,// 年月日
					1,// 年月日类型
					4);// spanSize为4
				items.add(dateInfo);
				AiInfoEntity dateInfo1 = new AiInfoEntity(info.year, info.day,// 年月日
					4,// 只有月日
					4);// spanSize为4
				dateInfo1.month = info.month;
				items.add(dateInfo1);

			}
			// Header items carry the record's day and month too, so right after a year header this check
			// sees an equal date and adds no second month-day header.
			if (items.get(items.size() - 1).day != info.day
				|| items.get(items.size() - 1).month != info.month) {// 如果前一条的day和当前的day不等 就创建一个仅带日期的Item
				j = 0;
				AiInfoEntity dateInfo1 = new AiInfoEntity(info.year, info.day,// 年月日
					4,// 只有月日
					4);// spanSize为4
				dateInfo1.month = info.month;
				items.add(dateInfo1);
			}
			if (j % 3 == 0) {// 同一天中每3条的第一条占2列
				if (j == 0) {
					info.isDayFirst = 1;
				}
				info.itemType = 3;
				// This compares against the final record in records. After a new page is appended
				// and items are rebuilt, only cells on the new last date keep isLastDay true.
				AiInfoEntity last = records.get(records.size() - 1);
				info.isLastDay = info.year == last.year && info.month == last.month && info.day == last.day;
				info.spanSize = 2;
			} else {
				info.itemType = 2;
				info.spanSize = 1;
			}

			items.add(info);
		}
		// Needed because items was changed in place rather than replaced.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void initComponentValue() {
		// The loading dialog is hidden at the end of onSuccess or in onFailure.
		showLoadingDialog();
		pageIndex = 0;
		// 获取列表数据
		loadRecords();
	}

	/**
	 * 加载记录
	 */
	private void loadRecords() {
		pageIndex = 0;
		execute(RequestFactory.create(423, pageIndex, listApi, subjectId), this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_back:// 返回按钮
				finish();
				break;
			case R.id.tv_right:// 编辑按钮
				if (records.size() == 0) {
					toast("没有可以删除的记录");
					break;
				}
				// 点击编辑按钮
				if (editMode) {// 如果处于编辑模式
					bottomDeleteLayout.setVisibility(View.GONE);
					rightTextView.setText("删除");
					deleteView.setText("删除");// 删除 编辑文本
					editMode = false;
					// Clearing every item also clears the records' flags, since record rows are
					// the same objects. Header items are cleared harmlessly.
					for (int i = 0; i < items.size(); i++) {
						items.get(i).isSelect = 0;
					}
					selectedIds = new ArrayList<>();
				} else {// 如果处于非编辑模式
					editMode = true;
					bottomDeleteLayout.setVisibility(View.VISIBLE);
					rightTextView.setText("取消");
					// The top button is hidden while editing; the bottom cancel button makes it
					// visible again.
					rightTextView.setVisibility(View.GONE);
				}
				adapter.setSelectMode(editMode);
				adapter.notifyDataSetChanged();
				break;
			case R.id.iv_delete_cancel:// 删除区域的 取消按钮
				bottomDeleteLayout.setVisibility(View.GONE);
				rightTextView.setText("删除");
				rightTextView.setVisibility(View.VISIBLE);
				editMode = false;
				for (int i = 0; i < items.size(); i++) {
					items.get(i).isSelect = 0;
				}
				selectedIds = new ArrayList<>();
				adapter.setSelectMode(editMode);
				adapter.notifyDataSetChanged();
				updateDeleteButton();
				break;
			case R.id.iv_delete:// 底部删除区域 删除按钮
				// selectedIds is rebuilt from the records' isSelect flags on each press rather
				// than kept up to date on every toggle.
				selectedIds.clear();
				for (int i = 0; i < records.size(); i++) {
					if (records.get(i).isSelect == 1) {
						selectedIds.add(records.get(i).id);
					}
				}
				if (selectedIds.size() == 0) {
					toast("没有可以删除的记录");
					break;
				}
				new AISimpleDialog.Builder()
					.setCancelable(false).setLeftText("取消").setRightText("确认")
					.setListener(new AISimpleDialog.OnButtonClickListener() {
						@Override
						public void onButtonClick(int result) {
							if (result == 1) {
								// 删除选中
								deleteType = 0;
								showLoadingDialog();
								// Only the ids are sent with request 424. Records are removed
								// locally in onSuccess, and only after the server reports success.
								execute(RequestFactory.create(424, 0, selectedIds,
									deleteApi), AIHistoryActivity.this);
							}
						}
					}).build().setContentPadding(45).setMessage("删除" + selectedIds.size() + "张批改记录\n删除后不可恢复").show(this);
				break;
			case R.id.btn_eng_ai_do_now:
				// 立即检查 按钮
				if (!PermissionHelper.hasBackCamera()) {
					toast("没有检查到后置摄像头");
					return;
				}
				// On API 23 and above, camera and storage access must be granted at runtime.
				// Request code 10 is matched in onRequestPermissionsResult.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 如果是6.0版本以上
					int permission_camera = ContextCompat.checkSelfPermission(mContext,
						Manifest.permission.CAMERA);
					int permission_storage = ContextCompat.checkSelfPermission(mContext,
						Manifest.permission.WRITE_EXTERNAL_STORAGE);

					List<String> permissions = new ArrayList<>();
					if (permission_camera != PackageManager.PERMISSION_GRANTED) {
						permissions.add(Manifest.permission.CAMERA);
					}
					if (permission_storage != PackageManager.PERMISSION_GRANTED) {
						permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
					}
					// 权限都允许,跳转拍照检查页面
					if (permissions.isEmpty()) {
						startTakePicture();
					} else {// 否则,请求权限
						PermissionHelper.requestPermissions(this, 10,
							permissions.toArray(new String[permissions.size()]));
					}
				} else {// 如果是6.0以下,预览
					startTakePicture();
				}
				break;
		}
	}

	/**
	 * 开始预览
	 */
	public void startTakePicture() {
		AiTakePictureActivity.start(AIHistoryActivity.this);
	}

	private int countSelected() {
		int sel = 0;
		for (int i = 0; i < records.size(); i++) {
			if (records.get(i).isSelect == 1) {
				sel++;
			}
		}
		return sel;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		de.greenrobot.event.EventBus.getDefault().unregister(this);

		ResourceLogger.endRecord(pictureResHandle);
	}

	/**
	 * 拍照批改相关的log
	 */
	private ResourceLogger pictureResHandle;

	@Override
	public void onSuccess(Request request, Response response) {
		// Refreshing is stopped first and the loading dialog is hidden at the end, so every
		// success or failure branch clears both.
		Response base = response;
		// 取消刷新状态
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);
		}

		if (base.isSuccess()) {
			int requestCode = request.getType();
			switch (requestCode) {
				case 423:// 历史批改列表数据
					if (pageIndex == 0) {
						records = (List<AiInfoEntity>) response.getData();
						if (records != null) {

							if (records.size() > 0) {
								applyRecords();
								pageIndex++;
							} else {
								rightTextView.setVisibility(View.GONE);
								// An empty first page still rebuilds, so any old items are cleared
								// and the empty view can show.
								rebuildItems();
							}

							adapter.setEmptyView(emptyView);
						} else {
							rightTextView.setVisibility(View.GONE);
							toast("数据请求失败!");
						}
					} else {
						List<AiInfoEntity> moreRecords = (List<AiInfoEntity>) response.getData();
						if (moreRecords != null) {

							if (moreRecords.size() > 0) {
								records.addAll(moreRecords);
								applyRecords();
								pageIndex++;
							} else {
								// An empty later page tells the adapter that there is nothing more
								// to load.
								adapter.loadMoreEnd();
							}
						}

					}
					break;
				case 424:// 删除选中的条目
					// 1、本地删除
					if (deleteType == 1) {
						rightTextView.setVisibility(View.GONE);
						adapter.setNewData((List) null);
						records.clear();
					} else if (deleteType == 0) {
						// Iterating backwards keeps a removal from shifting the next unchecked
						// element into the current index.
						for (int i = records.size() - 1; i >= 0; i--) {
							if (records.get(i).isSelect == 1) {
								records.remove((records.get(i)));
							}
						}
						rebuildItems();
						adapter.notifyDataSetChanged();
					}
					selectedIds = new ArrayList<>();
					toast("删除成功");
					refreshAfterDelete();
					break;
				case 428:// 批改记录
					// Request 428 carries a single graded record, which is parsed and then opened
					// directly on the result page.
					AiInfoEntity info = ((AiInfoEntity) response.getData());
					if (info != null) {
						info.parse();
						AiResultActivity.startWithInfo(this, info, fromWhere);
					}
					break;
			}
		} else {
			toast(response.getMessage());
		}
		hideLoadingDialog();
	}

	/**
	 * 每次删除后，需要刷新
	 */
	private void refreshAfterDelete() {
		// Edit mode is left only when no records remain; otherwise the user stays in selection
		// mode with the count reset.
		updateDeleteButton();
		if (records.size() == 0) {// 条数为0
			// 改变状态
			editMode = false;
			bottomDeleteLayout.setVisibility(View.GONE);
			rightTextView.setText("删除");
			rightTextView.setVisibility(View.GONE);
			adapter.setSelectMode(editMode);
		}
	}

	@Override
	public void onFailure(Request request, String errorMsg) {
		// 取消刷新状态
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);
		}
		hideLoadingDialog();
		toast(errorMsg);
		int code = request.getType();
		switch (code) {
			case 423:// 请求历史列表失败
				// This also runs when a page-0 or refresh request fails, not only on load-more.
				adapter.loadMoreFail();
				break;
		}
	}



	public void onEventMainThread(LoginStateEvent event) {

	}

	/**
	 * Reloads from page 0 and replaces records, without showing the loading dialog.
	 */
	public void onEventMainThread(AiRefreshEvent event) {
		loadRecords();
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 10, which the check-now button uses, leads on to the camera screen.
		if (PermissionHelper.isGranted(this, requestCode, grantResults)) {
			switch (requestCode) {
				case 10:
					startTakePicture();
					break;
			}
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 根据data的值来应用数据
	 */
	private void applyRecords() {
		// The edit button is offered only when there are records to delete.
		if (records == null || records.size() == 0) {
			rightTextView.setVisibility(View.GONE);
		} else {
			rightTextView.setVisibility(View.VISIBLE);
		}
		// One Calendar in the default time zone is reused for every record; setDateFields resets
		// its time for each record.
		Calendar calendar = Calendar.getInstance();
		for (int i = 0; i < records.size(); i++) {
			AiInfoEntity entity = records.get(i);
			setDateFields(calendar, entity);
		}
		rebuildItems();
		adapter.loadMoreComplete();
	}

	/**
	 * 设置年月日字段
	 *
	 * @param calendar
	 * @param entity
	 */
	private static void setDateFields(Calendar calendar, AiInfoEntity entity) {
		// add_time is in seconds, so it is multiplied by 1000 to get milliseconds. For example,
		// 86400 becomes 86400000 ms, one day after the epoch. Calendar.MONTH is zero-based, so 1
		// is added to get 1–12.
		calendar.setTimeInMillis(entity.add_time * 1000L);
		entity.day = calendar.get(Calendar.DAY_OF_MONTH);// 日
		entity.month = (calendar.get(Calendar.MONTH) + 1);// 月
		entity.year = calendar.get(Calendar.YEAR);// 年
	}

}
