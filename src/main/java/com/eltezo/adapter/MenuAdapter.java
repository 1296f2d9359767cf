/*
 * Supplies menu rows that show a name and a hint, taken at the same position from two parallel
 * lists. Rows are recycled through a MenuViewHolder kept as each row's tag.
 */
package com.eltezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrotia.smarthome.R;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
    private Context context;
    /**
     * These are parallel lists: the count comes from names, so hints needs at least as many
     * entries, and each element is cast to CharSequence when bound.
     */
    private List names, hints;
    private LayoutInflater inflater;

    public MenuAdapter(Context context, List names, List hints) {
        this.context = context;
        this.names = names;
        this.hints = hints;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {

        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuViewHolder holder;
        if (convertView == null) {
            holder = new MenuViewHolder(this);
            convertView = inflater.inflate(R.layout.list_item, null);
            holder.menuName = (TextView) convertView
                    .findViewById(R.id.tv_item_memu);
            holder.hintView = (TextView) convertView
                    .findViewById(R.id.tv_item_hint);
            convertView.setTag(holder);
        } else {
            holder = (MenuViewHolder) convertView.getTag();
        }
        // Both texts are set on every call, so a recycled row never keeps the previous entry's
        // name or hint.
        holder.menuName.setText((CharSequence) names.get(position));
        holder.hintView.setText((CharSequence) hints.get(position));

        return convertView;
    }

}
