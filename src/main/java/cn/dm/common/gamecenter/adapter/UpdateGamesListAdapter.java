/*
 * List adapter for games that have updates. Each getView call inflates a fresh row, fills a
 * ViewHolder and passes the row, holder, position, shared image loader and this adapter to that
 * row's UpdateGameListItem for binding. shouOrHideMenu first tells an optional listener, then
 * marks only the chosen row's menu visible and all the others gone. dataChage removes one row from
 * the list and refreshes the display.
 */
package cn.dm.common.gamecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obmedor.powersaver.R;
import cn.dm.common.gamecenter.adapter.item.UpdateGameListItem;
import cn.dm.common.gamecenter.controller.VolleyController;
import cn.dm.common.gamecenter.view.CustomButton;
import cn.dm.networktool.toolbox.NetworkImageView;

import java.util.List;

public class UpdateGamesListAdapter extends BaseAdapter {
    private List<UpdateGameListItem> updateGameListItems;
    private LayoutInflater inflater;
    private UpdateOnItemClickListener mUpdateOnItemClickListener;

    /**
     * Keeps the caller's list by reference, so dataChage removes items from that same list.
     */
    public UpdateGamesListAdapter(Context context, List<UpdateGameListItem> listItems) {
        this.updateGameListItems = listItems;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Does nothing for a null or empty list or a position past the end, e.g. position 3 in a
     * 3-item list; otherwise it removes the item and redraws.
     */
    public void dataChage(int position) {
        if (updateGameListItems == null || updateGameListItems.size() == 0)
            return;
        if (position > updateGameListItems.size() - 1)
            return;
        updateGameListItems.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return updateGameListItems.size();
    }

    @Override
    public Object getItem(int position) {
        return updateGameListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused: every call inflates and looks up a new row, so no state
        // carries over from another position.
        View view = inflater.inflate(R.layout.dm_item_update_game, null);
        ViewHolder holder = new ViewHolder();
        holder.gameIcon = (NetworkImageView) view.findViewById(R.id.iv_update_game_icon);
        holder.gameName = (TextView) view.findViewById(R.id.tv_update_game_name);
        holder.gameSize = (TextView) view.findViewById(R.id.tv_update_game_size);
        holder.updateButton = (CustomButton) view.findViewById(R.id.tv_update_button);
        holder.version = (TextView) view.findViewById(R.id.tv_current_version);

        holder.pBar = (ProgressBar) view.findViewById(R.id.game_update_progressBar);
        holder.llBtn = (LinearLayout) view.findViewById(R.id.ll_update_update);
        holder.llSecondText = (LinearLayout) view.findViewById(R.id.ll_second_text);
        holder.view_item = view.findViewById(R.id.ll_view_item);
        holder.view_menu = view.findViewById(R.id.dm_item_update_ll_menu);
        holder.view_rl_detail = view.findViewById(R.id.dm_item_update_rl_menu_detail);
        holder.view_rl_ignore = view.findViewById(R.id.dm_item_update_rl_menu_ignore);
        view.setTag(holder);
        UpdateGameListItem udateGameItem = updateGameListItems.get(position);
        // All binding is delegated to the item, which also receives this adapter.
        udateGameItem.bindView(view, holder, position, VolleyController.getInstance().getImageLoader(), UpdateGamesListAdapter.this);
        return view;
    }

    /**
     * Holds a single listener; a later call replaces it, and null turns the callback off.
     */
    public void setOnItemClickListener(UpdateOnItemClickListener listener) {
        this.mUpdateOnItemClickListener = listener;
    }

    /**
     * The listener is told first, then the flags are set, e.g. position 2 in 4 items gives GONE,
     * GONE, VISIBLE, GONE. A position outside the list leaves every menu GONE.
     */
    public void shouOrHideMenu(int position) {
        if (mUpdateOnItemClickListener != null) {
            mUpdateOnItemClickListener.OnItemClickListener(position);
        }
        if (updateGameListItems != null) {
            for (int i = 0; i < updateGameListItems.size(); i++) {
                if (i == position) {
                    updateGameListItems.get(i).setMenuVisibility(View.VISIBLE);
                } else {
                    updateGameListItems.get(i).setMenuVisibility(View.GONE);
                }
            }
        }
    }

    /** Told the position of the row whose menu is opened or closed. */
    public interface UpdateOnItemClickListener {
        void OnItemClickListener(int position);
    }

    /**
     * Holds one row's views; it is filled afresh in each getView and kept as that row's tag.
     */
    public static class ViewHolder {
        public NetworkImageView gameIcon;
        public TextView gameName;
        public TextView gameSize;
        public CustomButton updateButton;
        public TextView version;
        public ProgressBar pBar;
        public LinearLayout llBtn;
        public LinearLayout llSecondText;
        public View view_item;
        public View view_menu;
        public View view_rl_detail;
        public View view_rl_ignore;
    }
}
