/*
 * Lists gateway accounts by username, each row with an icon that takes a delete tap. The
 * constructor obtains a SmartHomeDao through getInstance and keeps it, with the accounts and
 * context, in package fields. Each bind attaches a DeleteDataClickListener that carries the row's
 * index.
 */
package com.eltezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltezo.database.GatewayAccount;
import com.eltezo.database.SmartHomeDao;
import com.dalrotia.smarthome.R;

import java.util.List;

public class UserInfoAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The caller's list itself; getView reads each entry as a GatewayAccount.
     */
    List accounts;
    Context context;
    SmartHomeDao accountManager;

    /**
     * 构造函数
     * 
     * @param accounts
     * @param context
     *            上下文
     */
    public UserInfoAdapter(List accounts, Context context) {
        this.context = context;
        this.accounts = accounts;
        // Obtained once here, with the same context used for inflating rows.
        this.accountManager = SmartHomeDao.getInstance(this.context);
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int index) {
        return accounts.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup arg2) {
        // Rows use a UserInfoViewHolder with label and icon fields, kept as the row's tag.
        UserInfoViewHolder holder;

        if (convertView == null) {
            holder = new UserInfoViewHolder(this);
            convertView = inflater.inflate(R.layout.list_userinfo, null);
            holder.label = (TextView) convertView.findViewById(R.id.userinfo_tv_account);
            holder.icon = (ImageView) convertView.findViewById(R.id.userinfo_iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (UserInfoViewHolder) convertView.getTag();
        }

        holder.label.setText(((GatewayAccount) accounts.get(index)).getUsername());
        // A fresh listener on every bind carries the index the row now shows, so a reused row's
        // icon targets its current account.
        holder.icon.setOnClickListener(new DeleteDataClickListener(this, index));
        return convertView;
    }
}
