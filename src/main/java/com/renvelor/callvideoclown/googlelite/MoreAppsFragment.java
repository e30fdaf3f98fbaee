/*
 * Shows a list of related apps. onCreateView inflates the layout, records state 18, fills an
 * adapter with nine entries (icon, title and description) and wires the back button to the parents
 * screen. Titles are read in order from a string array resource; descriptions mix literal text and
 * string resources. The inner adapter keeps the entries in an ArrayList and binds each one into a
 * row layout when the list asks for it.
 */
package com.renvelor.callvideoclown.googlelite;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renvelor.callvideoclown.googlelite.util.ListItem;

import java.util.ArrayList;

public class MoreAppsFragment extends BaseFragment {

    ListView appList;
    AppAdapter adapter;
    String appNames[];

    ImageButton backButton;
    View.OnClickListener backClickListener = new MoreAppsBackClickListener(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.f18_moreappsfragment, container, false);

        // 18 matches the page number navigateTo uses for this screen.
        CallStateHolder.getInstance().setCallState(18);


        adapter = new AppAdapter();
        appList = (ListView) rootView.findViewById(R.id.list_moreapps);
        // The adapter is attached while still empty. The entries below are added within this same
        // call, before the list is first laid out, so they appear without a data-change notice.
        appList.setAdapter(adapter);

        // Indexes 0 to 8 are read below, so the array needs at least nine names.
        appNames = getResources().getStringArray(R.array.more_apps_names);

        adapter.addApp(ContextCompat.getDrawable(getContext(), R.drawable.icon_call_easterbunny), appNames[0], "Easter Bunny");
        adapter.addApp(ContextCompat.getDrawable(getContext(), R.drawable.icon_catch_easterbunny), appNames[1], "Catch Easter");
        adapter.addApp(ContextCompat.getDrawable(getContext(), R.drawable.icon_killerclown), appNames[2], "Killer Clown");
        adapter.addApp(ContextCompat.getDrawable(getContext(), R.drawable.icon), appNames[3], getString(R.string.video_call_santa_desc));
        adapter.addApp(ContextCompat.getDrawable(getContext(), R.drawable.icon_callsanta), appNames[4], getString(R.string.call_santa_desc));
        adapter.addApp(ContextCompat.getDrawable(getContext(), R.drawable.icon_llamadasanta), appNames[5], getString(R.string.video_llamada_desc));
        adapter.addApp(ContextCompat.getDrawable(getContext(), R.drawable.icon_dancingelf), appNames[6], getString(R.string.dancing_elf_desc));
        adapter.addApp(ContextCompat.getDrawable(getContext(), R.drawable.icon_cupid), appNames[7], "Video Cupid");
        adapter.addApp(ContextCompat.getDrawable(getContext(), R.drawable.icon_catchsanta), appNames[8], getString(R.string.catch_santa_desc));

        backButton = (ImageButton) rootView.findViewById(R.id.btn_moreapps_back);
        backButton.setOnClickListener(backClickListener);

        return rootView;
    }

    /**
     * List adapter backed by the items list; positions follow the order of the addApp calls.
     */
    public class AppAdapter extends BaseAdapter {

        ArrayList<ListItem> items = new ArrayList<ListItem>();

        /**
         * Wraps the three values in a ListItem and appends it. Nothing notifies the list here, so
         * an entry added after the list is drawn shows only after notifyDataSetChanged.
         */
        public void addApp(Drawable icon, String title, String desc) {

            ListItem item = new ListItem();

            item.setIcon(icon);
            item.setTitle(title);
            item.setDescription(desc);

            items.add(item);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since entries are never reordered or removed.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            final Context context = viewGroup.getContext();
            // A recycled row is reused as it is; only a missing row is inflated. The list is
            // passed as parent for layout params, but the row is not attached.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                view = inflater.inflate(R.layout.list_apps, viewGroup, false);
            }

            // Child views are looked up on every call, so all three fields of a recycled row are
            // overwritten with this position's data.
            ImageView imageView = (ImageView) view.findViewById(R.id.app_image);
            TextView titleView = (TextView) view.findViewById(R.id.text_title);
            TextView descView = (TextView) view.findViewById(R.id.text_description);

            ListItem listViewItem = items.get(position);

            imageView.setImageDrawable(listViewItem.getIcon());
            titleView.setText(listViewItem.getTitle());
            descView.setText(listViewItem.getDescription());

            return view;
        }
    }
}
