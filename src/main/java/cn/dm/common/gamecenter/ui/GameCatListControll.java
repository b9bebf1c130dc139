/*
 * Shows the game categories in a grid, loaded by one POST request. Until the first successful
 * response a status panel stands in for the grid, and a failure turns it into a retry link that
 * sends the request again. Tapping a category opens CatGameActivity with that category as a
 * serializable extra.
 */
package cn.dm.common.gamecenter.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.dm.common.gamecenter.R;
import cn.dm.common.gamecenter.adapter.GameCategoryGridViewAdapter;
import cn.dm.common.gamecenter.bean.s2c.GameCategory;
import cn.dm.common.gamecenter.controller.VolleyController;
import cn.dm.common.gamecenter.util.NetworkUtils;
import cn.dm.networktool.Request.Method;
import cn.dm.networktool.Response;
import cn.dm.networktool.VolleyError;
import cn.dm.networktool.toolbox.CustomStringRequest;

import java.util.List;

public class GameCatListControll extends AbstractControll {

	private View catGameView;
	private GridView cat_gridView;
	private GameCategoryGridViewAdapter catAdatapter;

	/**
	 * Last parsed category list, reassigned on each success.
	 */
	List list;

	View newgamelist_network_statusView;
	TextView tv_network_status, tv_network_restatus;
	View view_network_progressbar;

	/**
	 * Passes the tapped category under the "classInfocation" key, the same key CatGameActivity
	 * reads.
	 */
	private AdapterView.OnItemClickListener catItemClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			GameCategory gameClassInfocation = (GameCategory) parent
					.getItemAtPosition(position);

			Intent toCatGameIntent = new Intent(mContext, CatGameActivity.class);
			toCatGameIntent.putExtra("classInfocation", gameClassInfocation);
			mContext.startActivity(toCatGameIntent);
		}
	};
	/**
	 * Sends the request again and shows the retry layout straight away; a later success hides the
	 * panel.
	 */
	View.OnClickListener refreshClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			requestData();
			networkStatusHandler();
		}

	};

	public GameCatListControll(MainActivity mainActivity, int type) {
		super(mainActivity, type);
	}

	@Override
	public View getGameView() {
		catGameView = inflater.inflate(R.layout.dm_layout_category_game, null);
		cat_gridView = (GridView) catGameView
				.findViewById(R.id.catgamelayout_gridView);
		cat_gridView.setOnItemClickListener(catItemClick);

		newgamelist_network_statusView = catGameView
				.findViewById(R.id.sort_networkStatus);

		tv_network_status = (TextView) catGameView
				.findViewById(R.id.network_status_point_content);
		tv_network_restatus = (TextView) catGameView
				.findViewById(R.id.network_status_point_click);
		view_network_progressbar = catGameView
				.findViewById(R.id.network_status_point_progressbar);

		// The loading panel is shown only while no response has produced an adapter; a view
		// rebuilt later keeps the grid in its default state.
		if (catAdatapter == null) {
			cat_gridView.setVisibility(View.GONE);
			newgamelist_network_statusView.setVisibility(View.VISIBLE);
			tv_network_status.setVisibility(View.VISIBLE);
			tv_network_status.setText(R.string.network_status_point_1);
			tv_network_restatus.setVisibility(View.GONE);
		}
		return catGameView;
	}

	/**
	 * Any response shows the grid and hides the status panel, whatever the parse result.
	 */
	final void dealRequestSuccess(String data) {
		list = GameCategory.parserList(data);
		cat_gridView.setVisibility(View.VISIBLE);
		newgamelist_network_statusView.setVisibility(View.GONE);
		// The adapter is built once with the first parsed list. Later successes reassign the
		// field, but the adapter on the grid keeps that first list.
		if (catAdatapter == null) {
			catAdatapter = new GameCategoryGridViewAdapter(mContext,
					list);
		}
		cat_gridView.setAdapter(catAdatapter);
	}

	final void dealRequestFail() {
		networkStatusHandler();
	}

	/**
	 * The no-network dialog is only a prompt, and the request is still sent with no parameters.
	 */
	final void requestData() {
		if (!NetworkUtils.hasNetwork(mContext)) {
			NetworkUtils.netSettingDialog(mContext);
		}
		CustomStringRequest request = new CustomStringRequest(Method.POST,
				"http://g.games.example/g/game/category", null,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dealRequestSuccess(response);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dealRequestFail();
					}
				});
		VolleyController.getInstance().getQueue().add(request);
	}

	/**
	 * Shows the failure text and retry link, but only while the panel is visible, so it has no
	 * effect once a response has shown the grid.
	 */
	private void networkStatusHandler() {
		if (newgamelist_network_statusView.getVisibility() == View.VISIBLE) {
			tv_network_status.setText(R.string.network_status_point_2);
			view_network_progressbar.setVisibility(View.GONE);
			tv_network_restatus.setVisibility(View.VISIBLE);
			tv_network_restatus.setOnClickListener(refreshClick);
		}
	}

	@Override
	protected void requestGameDate() {
		// Loads only until a response has created the adapter; later calls do nothing.
		if (catAdatapter == null) {
			requestData();
		}
	}
}
