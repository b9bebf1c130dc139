/*
 * Shows the game list of one category. The category comes from the launch intent and its name
 * becomes the title; a GameListControll built with type 2 and the category id supplies the list
 * view and starts loading.
 */
package cn.dm.common.gamecenter.ui;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dm.common.gamecenter.R;
import cn.dm.common.gamecenter.bean.s2c.GameCategory;

public class CatGameActivity extends AbstractActivity {

	private LinearLayout ll_back, ll_gamelist;

	private GameCategory classInfocation;

	private GameListControll catGameControll;

	private TextView tv_titleName;

	/**
	 * The key matches the extra written by the category grid's click handler. Without it, or with
	 * a null value, only the title bar is shown and nothing is loaded.
	 */
	private void initDate() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			classInfocation = (GameCategory) bundle
					.getSerializable("classInfocation");
			if (classInfocation != null) {
				tv_titleName.setText(classInfocation.getName());

				int app_categroyId = classInfocation.getId();
				catGameControll = new GameListControll(this,
						2, app_categroyId);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				ll_gamelist.addView(catGameControll
						.getGameView(), layoutParams);
				catGameControll.requestGameDate();
			}
		}
	}

	private void initView() {
		ll_gamelist = (LinearLayout) findViewById(R.id.catgame_listlayout);
		tv_titleName = (TextView) findViewById(R.id.more_activity_title_tv_content);

		ll_back = (LinearLayout) findViewById(R.id.more_activity_title_ll_back);
		ll_back.setOnClickListener(backClick);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dm_layout_category_game_list);
		// initView must run first, since initDate writes to the title view and the list container
		// that initView looks up.
		initView();
		initDate();
	}
}
