/*
 * Header above the recommended list: two entry areas that open MainActivity on the newest or hot
 * tab, and a row of recommended games of equal share. initView inflates the layout and wires both
 * entry areas once. initRecommend can be called again to rebuild the row.
 */
package cn.dm.common.gamecenter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obmedor.powersaver.R;
import cn.dm.common.gamecenter.adapter.DBSHomeBoutiqueAdapter;
import cn.dm.common.gamecenter.adapter.item.DBSBoutiqueGameListItem;
import cn.dm.common.gamecenter.controller.VolleyController;
import cn.dm.common.gamecenter.ui.MainActivity;
import cn.dm.common.gamecenter.util.Utils;

import java.util.List;

/**
 * 推荐列表的头部视图
 *
 */
@SuppressLint("HandlerLeak")
public class HeadView4DBSRecommendListView extends LinearLayout implements View.OnClickListener {

    private View view;
    private Context mContext;
    private LayoutInflater mLayoutInflater;


    public HeadView4DBSRecommendListView(Context context) {
        super(context);
        this.mContext = context;
        initialize();
        initView();
    }

    public HeadView4DBSRecommendListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initialize();
        initView();
    }

    private void initView() {
        view = mLayoutInflater.inflate(R.layout.dbs_custom_recommend_head4list, null);

        // MATCH_PARENT width makes the inflated header fill this LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        view.findViewById(R.id.dm_custom_recommend_head_rl_new).setOnClickListener(this);
        view.findViewById(R.id.dm_custom_recommend_head_rl_hot).setOnClickListener(this);

        this.addView(view);
    }

    private void initialize() {
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }


    /**
     * Each DBSBoutiqueGameListItem is bound into a fresh row through DBSHomeBoutiqueAdapter's
     * ViewHolder, and its download button is tagged with the same index i that is passed to
     * bindView. Weight 1 on every row splits the space along ll_recom evenly, so four games each
     * take a quarter.
     */
    public void initRecommend(List list) {
        LinearLayout ll_recom = (LinearLayout) view
                .findViewById(R.id.dbs_custom_recommend_head_ll_recommend);
        if (list != null && list.size() > 0) {
            ll_recom.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                View v = mLayoutInflater.inflate(R.layout.dbs_item_recommend, null);
                DBSHomeBoutiqueAdapter.ViewHolder vHolder = DBSHomeBoutiqueAdapter.getViewHolder(v);
                vHolder.btn_download.setTag(i);
                DBSBoutiqueGameListItem item = (DBSBoutiqueGameListItem) list.get(i);
                item.bindView(i, vHolder, VolleyController.getInstance()
                        .getImageLoader());

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.weight = 1;
                ll_recom.addView(v, params);
            }
            ((View) ll_recom.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View) ll_recom.getParent()).setVisibility(View.GONE);
        }


    }

    @Override
    public void onClick(View v) {
        // Clicks for which Utils.isFastDoubleClick returns true are dropped.
        if (!Utils.isFastDoubleClick()) {
            int id = v.getId();
            // The two ids differ, so at most one branch runs; the new-apps area passes index 1 and
            // the hot area passes index 0.
            if (id == R.id.dm_custom_recommend_head_rl_new) {
                //最新应用
                MainActivity.startMainActivity(mContext, 1);
            }
            if (id == R.id.dm_custom_recommend_head_rl_hot) {
                //热门
                MainActivity.startMainActivity(mContext, 0);
            }
        }
    }
}
