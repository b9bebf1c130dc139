/*
 * Lists hot search words as one text row each, showing the word from each HotSearchInfo; a null
 * list counts as no rows.
 */
package cn.dm.common.gamecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obmedor.powersaver.R;
import cn.dm.common.gamecenter.bean.s2c.HotSearchInfo;

import java.util.List;

/**
 * 搜索热词列表适配器
 */
public class HotSearchAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<HotSearchInfo> hotSearchs;

    /**
     * The raw List is stored unchecked as List<HotSearchInfo>, so an element of another type fails
     * only when getView reads it.
     */
    public HotSearchAdapter(Context context, List hotSearchs) {
        inflater = LayoutInflater.from(context);
        this.hotSearchs = hotSearchs;
    }

    /**
     * Returns the held list itself, so changes made through it show after notifyDataSetChanged.
     */
    public List<HotSearchInfo> getHotSearchs() {
        return hotSearchs;
    }

    @Override
    public int getCount() {
        // Null gives 0 rows, so getItem and getView, which index the list without a check, are
        // then not called for any position.
        return hotSearchs == null ? 0 : hotSearchs.size();
    }

    @Override
    public Object getItem(int position) {
        return hotSearchs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dm_item_search_hot_search, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_hotsearch_item_name)).setText(hotSearchs.get(position).getW());
        return convertView;
    }
}
