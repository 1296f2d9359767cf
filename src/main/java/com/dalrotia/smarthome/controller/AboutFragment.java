/*
 * Builds the About screen: it inflates and keeps a layout, wires the top-bar buttons to
 * AboutClickListener, and holds a three-entry menu that is shown in a dialog whose taps go to
 * AboutItemClickListener. onCreate must run before onCreateView, because it creates dialogHelper,
 * manager and serial, which initViews, refreshStatus and the listeners then use. Gateway info
 * arrives as a broadcast handled by GatewayInfoReceiver. Update-check results come back through
 * AboutHandler.
 */
package com.dalrotia.smarthome.controller;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltezo.adapter.UseListAdapter;
import com.eltezo.libsmarthome.datainfo.BitmapUtils;
import com.eltezo.libsmarthome.datainfo.ItemInfo;
import com.eltezo.libsmarthome.manager.DeviceManager;
import com.eltezo.libsmarthome.control.VersionDialogController;
import com.eltezo.zllctl.Serial;
import com.dalrotia.smarthome.R;

import java.util.ArrayList;
import java.util.List;

public class AboutFragment extends Fragment {

    private TextView nameText;
    private Button backButton;
    private Button verifyButton;
    private View rootView;
    /**
     * Filled in onCreate in the order update, info, help, which must match positions 0, 1 and 2 in
     * AboutItemClickListener.
     */
    private List menuItems = new ArrayList();
    private UseListAdapter adapter;
    VersionDialogController dialogHelper;
    Serial serial;
    private DeviceManager manager;
    /**
     * Static, so one value is shared by every AboutFragment instance, and AboutClickListener reads
     * it without an instance; refreshStatus overwrites it each time the view is created.
     */
    static boolean online;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * fragment; VersionCheckTask posts to it from its worker thread.
     */
    Handler handler = new AboutHandler(this);
    /**
     * Registered in onCreate and unregistered in onDestroy, so these two must stay paired.
     */
    private BroadcastReceiver infoReceiver = new GatewayInfoReceiver(this);
    private View.OnClickListener clickListener = new AboutClickListener(this);

    private void initViews() {
        ((ImageView) rootView.findViewById(R.id.iv_logo)).setImageBitmap(BitmapUtils.decodeResourceLowMemory(getResources(), R.drawable.icon_logo, 1));
        nameText = (TextView) rootView.findViewById(R.id.top_tv_name);
        backButton = (Button) rootView.findViewById(R.id.top_bt_back);
        verifyButton = (Button) rootView.findViewById(R.id.top_bt_verfiy);
        backButton.setOnClickListener(clickListener);
        verifyButton.setOnClickListener(clickListener);
        nameText.setText(R.string.sz_title_about);
        verifyButton.setText(R.string.sz_title_configuration);
    }

    /**
     * Reads through manager, so it depends on onCreate having set manager first.
     */
    private void refreshStatus() {
        online = manager.loadPermission(getActivity());
    }

    final void showItemDialog() {
        // A new adapter, layout and dialog are built on every call, all over the same menuItems
        // list.
        adapter = new UseListAdapter(getActivity(), menuItems);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.use_item_list, null);
        ListView lv = (ListView) view.findViewById(R.id.use_item_lv_list);
        lv.setAdapter(adapter);
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view).create();
        dialog.show();
        lv.setOnItemClickListener(new AboutItemClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflated only on the first call; later calls reuse the same rootView.
        if (this.rootView == null) {
            this.rootView = layoutInflater.inflate(R.layout.activity_about, viewGroup, false);
        }
        // A reused view may still be attached to the previous container, and adding a view that
        // already has a parent throws IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) this.rootView.getParent();
        if (parent != null) {
            parent.removeView(this.rootView);
        }
        initViews();
        refreshStatus();
        return this.rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogHelper = new VersionDialogController();
        dialogHelper.attachActivity(getActivity());
        // manager and serial are fetched only while manager is still null, so a second onCreate on
        // the same instance keeps the first pair.
        if (this.manager == null) {
            this.manager = dialogHelper.getGateway();
            this.serial = dialogHelper.getSerial();
        }

        ItemInfo itemUpdate = new ItemInfo(R.drawable.icon_menu_update,
                getString(R.string.menu_update));
        ItemInfo itemInfo = new ItemInfo(R.drawable.icon_logo_company,
                getString(R.string.menu_info));
        ItemInfo itemHelp = new ItemInfo(R.drawable.icon_menu_help,
                getString(R.string.sz_text_use_help));
        menuItems.add(itemUpdate);
        menuItems.add(itemInfo);
        menuItems.add(itemHelp);
        // The filter admits only the gateway-info action, which GatewayInfoReceiver checks again.
        IntentFilter infoFilter = new IntentFilter();
        infoFilter.addAction("com.dalrotia.smarthome.getgatewayinfo");
        getActivity().registerReceiver(infoReceiver, infoFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls getActivity, so the fragment must still be attached when this runs.
        getActivity().unregisterReceiver(infoReceiver);
    }
}
