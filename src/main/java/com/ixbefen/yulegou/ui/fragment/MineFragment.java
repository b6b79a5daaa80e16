/*
 * Shows the logged-in user's nickname and sex, and sends four rows to other screens. The nickname
 * and sex rows open MineProfileEditUI for a result; orders and service open their screens without
 * one. The labels are filled from MyApplication.getLoginUser() on every onResume and again when an
 * edit returns RESULT_OK, so an edited value shows once the login user that MyApplication holds
 * has been updated.
 */
package com.ixbefen.yulegou.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbefen.yulegou.MyApplication;
import com.ixbefen.yulegou.R;
import com.ixbefen.yulegou.data.User;
import com.ixbefen.yulegou.ui.MineOrderUI;
import com.ixbefen.yulegou.ui.MineProfileEditUI;
import com.ixbefen.yulegou.ui.Service_MessageUI;

/**
 * 我的: 昵称, 性别, 我的订单, 联系方式
 */
public class MineFragment extends Fragment implements View.OnClickListener {
    /**
     * Request code shared by both profile edits; onActivityResult reacts only to this code.
     */
    private static final int FROM_EDIT = 1;

    private TextView mNameView;
    private TextView mSexView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        mNameView = (TextView) view.findViewById(R.id.mine_name);
        mSexView = (TextView) view.findViewById(R.id.mine_sex);
        view.findViewById(R.id.mine_name_row).setOnClickListener(this);
        view.findViewById(R.id.mine_sex_row).setOnClickListener(this);
        view.findViewById(R.id.mine_orders).setOnClickListener(this);
        view.findViewById(R.id.mine_service).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here picks up changes made while the fragment was not visible.
        showUser();
    }

    private void showUser() {
        User user = MyApplication.getLoginUser();
        // With no logged-in user, the labels keep whatever text they already had.
        if (user != null) {
            mNameView.setText(user.name);
            // Sex code 1 shows 男 and 2 shows 女; any other value, such as 0, leaves the label
            // empty.
            mSexView.setText(user.sex == 1 ? "男" : user.sex == 2 ? "女" : "");
        }
    }

    @Override
    public void onClick(View v) {
        User user = MyApplication.getLoginUser();
        Intent intent;
        switch (v.getId()) {
            case R.id.mine_name_row:
                intent = new Intent(getActivity(), MineProfileEditUI.class);
                // TYPE 0 opens the nickname editor, and VALUE prefills it with the current name.
                intent.putExtra(MineProfileEditUI.TYPE, 0);
                intent.putExtra(MineProfileEditUI.VALUE, user.name);
                intent.putExtra(MineProfileEditUI.TITLE, "昵称");
                startActivityForResult(intent, FROM_EDIT);
                break;
            case R.id.mine_sex_row:
                intent = new Intent(getActivity(), MineProfileEditUI.class);
                intent.putExtra(MineProfileEditUI.TYPE, 1);
                // The sex code travels as a string, so sex 1 arrives as "1".
                intent.putExtra(MineProfileEditUI.VALUE, String.valueOf(user.sex));
                intent.putExtra(MineProfileEditUI.TITLE, "性别");
                startActivityForResult(intent, FROM_EDIT);
                break;
            case R.id.mine_orders:
                startActivity(new Intent(getActivity(), MineOrderUI.class));
                break;
            case R.id.mine_service:
                startActivity(new Intent(getActivity(), Service_MessageUI.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled edit leaves the labels untouched.
        if (requestCode == FROM_EDIT && resultCode == Activity.RESULT_OK) {
            showUser();
        }
    }
}
