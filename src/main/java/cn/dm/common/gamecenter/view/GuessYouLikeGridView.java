/*
 * Shows a grid of related games fetched from the server. requestRelated posts a request on the
 * shared Volley queue, and its response goes to dealRequestSuccess. That method parses GameAppInfo
 * entries and either fills the grid through initRelatedList or hides the whole view when nothing
 * came back. Tapping a grid item opens the game detail screen with a DownloadAppInfo that holds
 * only the game's id and name.
 */
package cn.dm.common.gamecenter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.obmedor.powersaver.R;
import cn.dm.common.gamecenter.adapter.GuessYouLikeGridViewAdapter;
import cn.dm.common.gamecenter.bean.s2c.GameAppInfo;
import cn.dm.common.gamecenter.controller.VolleyController;
import cn.dm.common.gamecenter.ui.AppDetailActivity;
import cn.dm.common.gamecenter.util.Utils;
import cn.dm.download.bean.DownloadAppInfo;
import cn.dm.networktool.Request.Method;
import cn.dm.networktool.Response.Listener;
import cn.dm.networktool.toolbox.CustomStringRequest;

import java.util.List;

/**
 * 相关游戏的网格布局
 */
@SuppressLint("HandlerLeak")
public class GuessYouLikeGridView extends LinearLayout {

    private View view;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Set only when a response arrives, even an empty one; until then each requestRelated call
     * sends a new request, so calls made before the first response each send their own.
     */
    private boolean isRelatedGameLoaded = false;
    private GridView gv_related;
    GuessYouLikeGridViewAdapter gridViewAdapter;
    private List data;

    public GuessYouLikeGridView(Context context) {
        super(context);
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        initView();
    }

    public GuessYouLikeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        initView();
    }

    /**
     * Because the load is marked done before parsing, a reply that parses to null or to an empty
     * list still hides the view and is not requested again.
     */
    final void dealRequestSuccess(String msg) {
        isRelatedGameLoaded = true;

        data = GameAppInfo.parser(msg);
        if (data != null && data.size() > 0) {
            initRelatedList(data);
            this.setVisibility(View.VISIBLE);
        } else {
            this.setVisibility(View.GONE);
        }
    }

    /**
     * The inflated layout is added as this view's only child, and gv_related is looked up once
     * here for initRelatedList.
     */
    private void initView() {
        view = mLayoutInflater.inflate(R.layout.dm_custom_guess_you_like, null);
        gv_related = (GridView) view.findViewById(R.id.gv_related);
        this.addView(view);
    }

    /**
     * Each call replaces any previous adapter; the click listener reads items back from that
     * adapter, so grid positions map straight onto the given list.
     */
    public void initRelatedList(List list) {
        gridViewAdapter = new GuessYouLikeGridViewAdapter(mContext, list);
        gv_related.setAdapter(gridViewAdapter);
        gv_related.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                GameAppInfo game = (GameAppInfo) gridViewAdapter
                        .getItem(position);
                if (null == game) {
                    return;
                }

                // the detail screen loads the rest from the game's id
                DownloadAppInfo appInfo = new DownloadAppInfo();
                appInfo.setAppId(game.getId());
                appInfo.setAppName(game.getName());
                Bundle bundle = new Bundle();
                bundle.putSerializable("gameListAppInfo", appInfo);
                Utils.startActivityForwardResult(mContext,
                        AppDetailActivity.class, bundle);
            }
        });
    }

    public void onDestroy() {
    }

    /**
     * 请求相关游戏列表，已加载过则不再请求
     */
    public void requestRelated() {
        if (!isRelatedGameLoaded) {
            CustomStringRequest request = new CustomStringRequest(
                    Method.POST, "http://games.example/g/game2/related",
                    null,
                    null, new Listener<String>() {
                @Override
                public void onResponse(String response) {
                    dealRequestSuccess(response);
                }
            }, null);
            // No error listener is given, so a failed request leaves isRelatedGameLoaded false and
            // a later call tries again.
            VolleyController.getInstance().getQueue().add(request);
        }
    }

}
