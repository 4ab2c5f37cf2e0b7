/*
 * Turns a three-level knowledge catalog into the flat row list of a multi-type RecyclerView
 * adapter, and binds each row. showCatalog and showCatalogAt first choose a target catalog id,
 * clear every node's expansion flags and set if_expand on the target and its ancestors. They then
 * rebuild the rows, so that only flagged nodes contribute their children. getAdapter must be
 * called before either show method, because they use the adapter field without creating it. While
 * binding, the adapter reads the stored catalog's study status to mark a flagged leaf, and looks
 * at neighbouring rows to decide connector lines and bottom spacing.
 */
package com.pelbelor.xxxx.aphone.math.mindmap;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.math.entity.CatalogLevelBaseEntity;
import com.pelbelor.xxxx.aphone.math.entity.knowledgemap.CatalogLevel0;
import com.pelbelor.xxxx.aphone.math.entity.knowledgemap.CatalogLevel1;
import com.pelbelor.xxxx.aphone.math.entity.knowledgemap.CatalogLevel2;
import com.pelbelor.xxxx.aphone.math.entity.knowledgemap.CatalogsEntity;
import com.pelbelor.xxxx.aphone.ui.math.StudyAchievement;

import java.util.ArrayList;
import java.util.List;

import zhl.common.utils.DisplayUtil;

public class MindMapController {

    /**
     * View type 1 in the adapter; types 0 and 2 are the levels above and below it, and all three
     * are bound to the same layout.
     */
    private static final int TYPE_LEVEL_1 = 1;
    /**
     * Catalog last shown. The adapter reads its study status while binding, and it is assigned
     * before the adapter receives new data.
     */
    private CatalogsEntity catalog;
    private MindMapAdapter adapter;

    /**
     * Creates the adapter with an empty list on the first call; later calls return the same
     * instance.
     */
    public MindMapAdapter getAdapter() {
        if (adapter == null) {
            adapter = new MindMapAdapter(new ArrayList<MultiItemEntity>());
        }

        return adapter;
    }

    /**
     * Flags the path to catalogId and replaces the adapter data. If the id is found nowhere, only
     * the top-level rows are listed.
     */
    public void showCatalogAt(CatalogsEntity catalog, long catalogId) {
        this.catalog = catalog;
        this.expandToCatalog(catalog, catalogId);
        adapter.setNewData(buildItems(catalog));
    }

    /**
     * Passes id 0, which makes the target the first node reached by following first children as
     * deep as they go.
     */
    public void showCatalog(CatalogsEntity catalog) {
        this.catalog = catalog;
        this.expandToCatalog(catalog, 0);
        adapter.setNewData(buildItems(catalog));
    }

    /**
     * Only the if_expand flags are set here; the expanded state is set to true later, by
     * buildItems, for flagged nodes that have children.
     */
    private void expandToCatalog(CatalogsEntity catalog, long catalogId) {
        if (catalog == null || catalog.getCourse_catalog_list() == null) return;

        // 未定位，默认定位到第一个元素
        if (catalogId == 0) {
            // Follows first children as deep as they exist. Example: first top node 10, whose
            // first child 20 has first child 30, gives target 30; if node 20 had no children, the
            // target would be 20.
            List<CatalogLevel0> data = catalog.getCourse_catalog_list();
            if (data != null && data.size() > 0) {
                catalogId = data.get(0).getCatalog_id();
                List<CatalogLevel1> subItems = data.get(0).getSubItems();
                if (subItems != null && subItems.size() > 0) {
                    catalogId = subItems.get(0).getCatalog_id();
                    List<CatalogLevel2> subItems1 = subItems.get(0).getSubItems();
                    if (subItems1 != null && subItems1.size() > 0) {
                        catalogId = subItems1.get(0).getCatalog_id();
                    }
                }
            }
        }

        // 重置展开目录
        for (CatalogLevel0 catalogLevel0 : catalog.getCourse_catalog_list()) {
            // Each node is reset before its own children are visited, so flags that a matching
            // descendant sets on its ancestors are never undone later in the loop.
            if (catalogLevel0.getIf_expand() == 1 || catalogLevel0.isExpanded()) {
                catalogLevel0.setIf_expand(0);
                catalogLevel0.setExpanded(false);
            }
            // The target id is compared at every level, and each node that matches is flagged.
            if (catalogId == catalogLevel0.getCatalog_id()) {
                catalogLevel0.setIf_expand(1);
            }

            if (catalogLevel0.getSubItems() != null) {
                for (CatalogLevel1 catalogLevel1 : catalogLevel0.getSubItems()) {
                    if (catalogLevel1.getIf_expand() == 1 || catalogLevel1.isExpanded()) {
                        catalogLevel1.setIf_expand(0);
                        catalogLevel1.setExpanded(false);
                    }
                    if (catalogId == catalogLevel1.getCatalog_id()) {
                        // A match at a deeper level also flags every ancestor, so the whole path
                        // to it opens.
                        catalogLevel1.setIf_expand(1);
                        catalogLevel0.setIf_expand(1);
                    }

                    if (catalogLevel1.getSubItems() != null) {
                        for (CatalogLevel2 catalogLevel2 : catalogLevel1.getSubItems()) {
                            if (catalogLevel2.getIf_expand() == 1 || catalogLevel2.isExpanded()) {
                                catalogLevel2.setIf_expand(0);
                                catalogLevel2.setExpanded(false);
                            }

                            if (catalogId == catalogLevel2.getCatalog_id()) {
                                catalogLevel2.setIf_expand(1);
                                catalogLevel1.setIf_expand(1);
                                catalogLevel0.setIf_expand(1);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds rows depth first: a top node, then its second-level rows if it is flagged and has
     * children, each of those followed by its third-level rows when flagged. Example: A flagged
     * with children B (flagged, children C and D) and E, then top node F, gives A, B, C, D, E, F.
     */
    private List<MultiItemEntity> buildItems(CatalogsEntity catalog) {
        List<MultiItemEntity> items = new ArrayList<>();
        if (catalog == null || catalog.getCourse_catalog_list() == null) {
            return items;
        }

        for (MultiItemEntity item : catalog.getCourse_catalog_list()) {
            // The list holds CatalogLevel0 items and is iterated as MultiItemEntity to match the
            // row type.
            CatalogLevel0 catalogLevel0 = (CatalogLevel0) item;
            items.add(catalogLevel0);

            if (catalogLevel0.getIf_expand() == 1 && catalogLevel0.getSubItems() != null) {
                // Marking the node expanded here keeps its open or closed icon consistent with the
                // child rows just added.
                catalogLevel0.setExpanded(true);
                for (CatalogLevel1 catalogLevel1 : catalogLevel0.getSubItems()) {
                    items.add(catalogLevel1);

                    if (catalogLevel1.getIf_expand() == 1 && catalogLevel1.getSubItems() != null) {
                        catalogLevel1.setExpanded(true);
                        if (catalogLevel1.getIf_expand() == 1) {
                            items.addAll(catalogLevel1.getSubItems());
                        }
                    }
                }
            }
        }
        return items;
    }

    /**
     * Row adapter for all three levels. Each row's position is found with indexOf on the current
     * data, so every bind scans the list.
     */
    public class MindMapAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

        public MindMapAdapter(List<MultiItemEntity> data) {
            super(data);
            // All three view types share one layout; the level-specific bind methods switch
            // visibility, lines and icons within it.
            addItemType(0, R.layout.math_rv_item_knowledge_mind_map);
            addItemType(TYPE_LEVEL_1, R.layout.math_rv_item_knowledge_mind_map);
            addItemType(TYPE_LEVEL_1 + 1, R.layout.math_rv_item_knowledge_mind_map);
        }

        @Override
        protected void convert(BaseViewHolder helper, MultiItemEntity item) {
            CatalogLevelBaseEntity entity = (CatalogLevelBaseEntity) item;
            // 默认标题颜色
            helper.setTextColor(R.id.tv_title, Color.parseColor("#333333"));

            // The level binds may turn the title green, which is why the default color is set
            // first on the reused view; bindTitleRow runs after them and sets the text and the row
            // height.
            switch (item.getItemType()) {
                case 0:
                    bindLevel0Item(helper, entity);
                    break;
                case TYPE_LEVEL_1:
                    bindLevel1Item(helper, entity);
                    break;
                case TYPE_LEVEL_1 + 1:
                    bindLevel2Item(helper, entity);
                    break;
            }
            bindTitleRow(helper, entity);
        }

        /**
         * Rows with a non-empty module_id_list are study rows: 65 dp tall with a 17 sp title, an
         * enabled go-study button registered for the adapter's child clicks, and a visible
         * achievement score. All other rows are 50 dp with a 15 sp title, and the button is hidden
         * and disabled. The height is written into the params object and applied by
         * setLayoutParams at the end.
         */
        private void bindTitleRow(BaseViewHolder helper, CatalogLevelBaseEntity entity) {
            final LinearLayout llTitleLayout = helper.getView(R.id.ll_title_layout);
            ViewGroup.LayoutParams layoutParams1 = llTitleLayout.getLayoutParams();
            final int SIZE_50 = DisplayUtil.dip2px(llTitleLayout.getContext(), 50);
            final int SIZE_65 = DisplayUtil.dip2px(llTitleLayout.getContext(), 65);
            // A view without layout params gets new MATCH_PARENT params, so the height can still
            // be set.
            if (layoutParams1 == null) {
                layoutParams1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SIZE_50);
            }

            TextView titleView = helper.getView(R.id.tv_title);
            helper.setText(R.id.tv_title, entity.getCatalog_zh_text());
            // 默认不显示底部间隔
            helper.setGone(R.id.space_bottom, false);

            if (entity.module_id_list != null && entity.module_id_list.size() != 0) {
                layoutParams1.height = SIZE_65;
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                helper.setVisible(R.id.btn_go_study, true);
                helper.addOnClickListener(R.id.btn_go_study);
                helper.getView(R.id.btn_go_study).setEnabled(true);
                helper.setVisible(R.id.ll_achievement, true);
                StudyAchievement studyAchievement = helper.getView(R.id.sa_score);
                studyAchievement.setScore(entity.getScore());
                // Only a lock value greater than 1 shows the VIP icon; 0 and 1 hide it.
                if (entity.getLock() > 1) {
                    helper.getView(R.id.img_item_vip).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.img_item_vip).setVisibility(View.GONE);
                }
                // On BaseViewHolder, setGone(id, true) shows a view and false hides it. The bottom
                // space appears only under a study row that is last in the list or followed by a
                // top-level row. Example: rows [A type 0, B study row, C type 0] give B a bottom
                // space.
                if (getData().indexOf(entity) == getData().size() - 1) {
                    helper.setGone(R.id.space_bottom, true);
                } else if (getData().get(getData().indexOf(entity) + 1).getItemType() == 0) {
                    helper.setGone(R.id.space_bottom, true);
                }

            } else {
                layoutParams1.height = SIZE_50;
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                helper.setVisible(R.id.btn_go_study, false);
                helper.getView(R.id.btn_go_study).setEnabled(false);
                helper.setVisible(R.id.ll_achievement, false);
            }
            llTitleLayout.setLayoutParams(layoutParams1);
        }

        /**
         * Top-level rows: the first row gets the rounded-top background and no top line, and the
         * last row has no bottom line. The gray space is hidden in both branches.
         */
        private void bindLevel0Item(BaseViewHolder helper, CatalogLevelBaseEntity entity) {
            ImageView statusView = helper.getView(R.id.iv_status);
            // 重置背景
            if (getData().indexOf(entity) == 0) {
                helper.setGone(R.id.v_gray_space, false);
                helper.setBackgroundRes(R.id.ll_item_layout, R.drawable.math_bg_top_round_15);
            } else {
                helper.setGone(R.id.v_gray_space, false);
                helper.setBackgroundColor(R.id.ll_item_layout, Color.WHITE);
            }
            int i = getData().indexOf(entity);

            helper.setVisible(R.id.v_top_line, true);
            helper.setVisible(R.id.v_bottom_line, true);

            if (i == 0) {
                helper.setVisible(R.id.v_top_line, false);
            }

            if (getData().indexOf(entity) == getData().size() - 1) {
                helper.setVisible(R.id.v_bottom_line, false);
            }

            // Nodes with children show an open or closed arrow based on their expanded state.
            // Leaves show the location icon and a green title only when flagged and the catalog's
            // study status is above 0; otherwise they show a dot.
            if (entity.getSubItems() != null && entity.getSubItems().size() > 0) {
                if (entity.isExpanded()) {
                    statusView.setImageResource(R.drawable.math_ico_knowledge_item1_open);
                } else {
                    statusView.setImageResource(R.drawable.math_ico_knowledge_item1_close);
                }
            } else {
                if (entity.getIf_expand() == 1 && catalog.getStudy_status() > 0) {
                    statusView.setImageResource(R.drawable.math_ico_study_location);
                    helper.setTextColor(R.id.tv_title, Color.parseColor("#4abe75"));
                } else {
                    statusView.setImageResource(R.drawable.math_ico_knowledge_item1_dot);
                }
            }

        }

        /**
         * Second-level rows keep their top line and show a bottom line only when the next row is
         * not top-level, so lines join within one top-level group. Example: rows [A type 0, B type
         * 1, C type 2, D type 0] give B a bottom line but not C.
         */
        private void bindLevel1Item(BaseViewHolder helper, CatalogLevelBaseEntity entity) {
            ImageView statusView = helper.getView(R.id.iv_status);
            int i = getData().indexOf(entity);

            helper.setVisible(R.id.v_top_line, true);
            if (i == getData().size() - 1) {
                helper.setVisible(R.id.v_bottom_line, false);
            } else if (getData().get(i + 1).getItemType() != 0) {
                helper.setVisible(R.id.v_bottom_line, true);
            } else {
                helper.setVisible(R.id.v_bottom_line, false);
            }
            helper.setGone(R.id.v_gray_space, false);

            if (entity.getSubItems() != null && entity.getSubItems().size() > 0) {
                if (entity.isExpanded()) {
                    statusView.setImageResource(R.drawable.math_ico_knowledge_item2_open);
                } else {
                    statusView.setImageResource(R.drawable.math_ico_knowledge_item2_close);
                }
            } else {
                if (entity.getIf_expand() == 1 && catalog.getStudy_status() > 0) {
                    statusView.setImageResource(R.drawable.math_ico_study_location);
                    helper.setTextColor(R.id.tv_title, Color.parseColor("#4abe75"));
                } else {
                    statusView.setImageResource(R.drawable.math_ico_knowledge_item2_dot);
                }
            }

        }

        /**
         * Third-level rows take no open or closed icon; they choose between the location marker
         * (when flagged and studied) and the level-three dot. Their lines follow the same next-row
         * rule as level two.
         */
        private void bindLevel2Item(BaseViewHolder helper, CatalogLevelBaseEntity entity) {
            ImageView statusView = helper.getView(R.id.iv_status);
            int i = getData().indexOf(entity);

            helper.setVisible(R.id.v_top_line, true);
            if (i == getData().size() - 1) {
                helper.setVisible(R.id.v_bottom_line, false);
            } else if (getData().get(i + 1).getItemType() != 0) {
                helper.setVisible(R.id.v_bottom_line, true);
            } else {
                helper.setVisible(R.id.v_bottom_line, false);
            }
            helper.setGone(R.id.v_gray_space, false);

            if (entity.getIf_expand() == 1 && catalog.getStudy_status() > 0) {
                statusView.setImageResource(R.drawable.math_ico_study_location);
                helper.setTextColor(R.id.tv_title, Color.parseColor("#4abe75"));
            } else {
                statusView.setImageResource(R.drawable.math_ico_knowledge_item3_dot);
            }

        }
    }

}
