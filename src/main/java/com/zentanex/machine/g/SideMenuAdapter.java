/*
 * Feeds a list of side-menu entries to a list widget, one row per entry, each showing the entry's
 * title. Each row is inflated from a layout on first use and recycled after that. A
 * SideMenuViewHolder stored in the row's tag keeps the title TextView, so a recycled row is
 * rebound without looking the view up again. The constructor also builds a MediaCache from the
 * application context.
 */
package com.zentanex.machine.g;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentanex.machine.R;
import com.zentanex.machine.c.MediaCache;

import java.util.ArrayList;

public class SideMenuAdapter extends BaseAdapter
{
    /**
     * getCount, getItem and getView read this list directly, so it must not shrink while the
     * widget still holds an older count.
     */
    private ArrayList<SideMenuItem> menuItems;
    private Context context;
    private Activity activity;
    private static LayoutInflater layoutInflater = null;
    /**
     * Overwritten on every getView call, so it only refers to the row being bound during that
     * call.
     */
    SideMenuViewHolder holder;

    public final static String TAG = null;
    public MediaCache cache;

    public SideMenuAdapter(Activity forActivity,Context forContext, ArrayList<SideMenuItem> items)
    {
        context = forContext;
        activity = forActivity;
        menuItems = items;

        layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cache = new MediaCache(activity.getApplicationContext());
    }

    @Override
    public int getCount()
    {
        return menuItems.size();
    }

    @Override
    public Object getItem(int position)
    {
        return menuItems.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position is used as the id, so an id no longer points to the same entry once the
        // list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View newView;
        if(convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            newView = inflater.inflate(R.layout.solmenutek007,null);
            holder = new SideMenuViewHolder();
            holder.titleView = (TextView)newView.findViewById(R.id.menubaslik);
            newView.setTag(holder);
        }
        else
        {
            newView = convertView;
            holder = (SideMenuViewHolder) convertView.getTag();
        }
        holder.titleView.setText(menuItems.get(position).getTitle());
        return newView;
    }
}
