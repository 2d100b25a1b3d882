/*
 * Base list adapter that inflates one layout for every row and reuses inflated rows through a
 * ViewHolder kept in the view tag. Filling each row is left to the subclass's onItem. The list is
 * held as given, so later changes to it show after the list redraws, for example after
 * notifyDataSetChanged.
 */
package com.github.kr328.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class SingleAdapter<T> extends BaseAdapter {

    private List<T> data;
    private Context context;
    private int layout;

    public SingleAdapter(Context context, int xmlRes, List<T> data) {
        this.context = context;
        this.layout = xmlRes;
        this.data = data;
    }


    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in its tag. A new row is inflated without
        // attaching to parent, and its holder is stored for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        onItem(viewHolder, position);
        return convertView;
    }

    public abstract void onItem(ViewHolder holder, int position);

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public <T extends View> T view(int id) {
            return itemView.findViewById(id);
        }

        /**
         * The type argument only fixes the generic return type; a wrong type fails with
         * ClassCastException where the result is assigned.
         */
        public <T extends View> T view(int id, Class<T> type) {
            return itemView.findViewById(id);
        }
    }
}
