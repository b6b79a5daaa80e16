/*
 * Lets the user create a new consignee address or edit an existing one, using one form for both.
 * When an Address arrives in the "item" extra, onCreate fills the form, swaps the add button for
 * the update button and records the original values in the old_* fields. onUpdateClick compares
 * against those values to refuse a submission with nothing changed. The area is picked on a
 * separate screen opened by onAreaClick and written back in onActivityResult. Both submit handlers
 * validate, throttle repeats through lastTime and hand off to addAddress or updateAddress, which
 * show the loading dialog during the remote call and finish with RESULT_OK on status "1".
 */
package com.ixbefen.yulegou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbefen.yulegou.MyApplication;
import com.ixbefen.yulegou.R;
import com.ixbefen.yulegou.api.Abs;
import com.ixbefen.yulegou.api.GbApi;
import com.ixbefen.yulegou.data.Address;
import com.ixbefen.yulegou.util.Log;
import com.ixbefen.yulegou.util.Regex;
import com.ixbefen.yulegou.view.LoadingDialog;

import retrofit.Callback;
import retrofit.RetrofitError;

public class AddConsigneeAddressUI  extends AbsActionUI {

    /**
     * Request code that onActivityResult matches to recognise the area picker's reply.
     */
    private static final int KEY_REQUEST_CODE = 0x1000;

    @Bind(R.id.edit_name)
    EditText mEditNameView;

    @Bind(R.id.edit_phone)
    EditText mEditPhoneView;

    @Bind(R.id.confirm_add_consignee)
    Button mAddConsigneeBtn;

    @Bind(R.id.edit_area)
    TextView mEditAreaView;

    @Bind(R.id.edit_street)
    EditText mEditStreetView;

    @Bind(R.id.confirm_update_consignee)
    Button mUpdateConsigneeBtn;

    @Bind(R.id.checkbox_moren)
    CheckBox mCheckBoxDefault;

    /**
     * Last area returned by the picker, sent back to it as the starting value; null until a pick
     * returns.
     */
    private String mChooseArea;
    private LoadingDialog dialog;
    /**
     * Snapshot of the loaded address, holding the default flag as 1 or 0 and the form texts, which
     * onUpdateClick uses to detect an unchanged form; these are set only when an item is supplied.
     */
    private int old_moren;
    private String old_deliAddr;
    private String old_deliAreaAddr;
    private String old_deliName;
    private String old_deliTel;
    /**
     * Id of the address being edited, passed as the address id to updateAddress.
     */
    private int model_id;
    /**
     * Time of the last request sent. It starts at construction, so a submit within 1000 ms of the
     * screen being created is also ignored.
     */
    private long lastTime = System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_consignee_address);
        ButterKnife.bind(this);
        setTitle(R.string.add_consignee_address);
        dialog = new LoadingDialog(this);

        //获取传递过来的数据
        Address item = (Address) getIntent().getSerializableExtra("item");
        // Without an item the screen stays in add mode with an empty form and the
        // add_consignee_address title.
        if(item!=null) {
            mEditNameView.setText(item.getUserName());
            mEditPhoneView.setText(item.getTel());
            mEditAreaView.setText(item.getArea());
            mEditStreetView.setText(item.getDetailContent());
            mAddConsigneeBtn.setVisibility(View.GONE);
            mUpdateConsigneeBtn.setVisibility(View.VISIBLE);

            if(item.getMoren()==1){
                mCheckBoxDefault.setChecked(true);
                old_moren = 1;
            }else{
                old_moren = 0;
            }
            setTitle("收货地址详情");
            // The originals are read back from the views rather than from item, so they hold the
            // same strings the fields will later return and compare equal to an untouched form.
            old_deliName= mEditNameView.getText().toString();
            old_deliTel = mEditPhoneView.getText().toString();
            old_deliAreaAddr = mEditAreaView.getText().toString();
            old_deliAddr = mEditStreetView.getText().toString();
            model_id = item.getId();
        }
    }


    @OnClick(R.id.edit_area)
    void onAreaClick() {
        // The edit screen receives type 3, the current choice and a title, and it replies under
        // key:value for KEY_REQUEST_CODE.
        Intent it = new Intent(this, MineProfileEditUI.class);
        it.putExtra("key:type", 3);
        it.putExtra("key:value", mChooseArea);
        it.putExtra("key:title", getResources().getString(R.string.profile_address));
        startActivityForResult(it, KEY_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a reply to another request code leaves the area unchanged.
        if (requestCode == KEY_REQUEST_CODE && resultCode == RESULT_OK) {
            String value = data.getStringExtra("key:value");
            mChooseArea = value;
            mEditAreaView.setText(value);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @OnClick(R.id.confirm_add_consignee)
    void onClick() {

        // Checks run in the order name, phone, area, street. After the first failure validData
        // stays false and later checks are skipped, so focusView and msg describe only the first
        // empty field; for example, an empty name plus an empty street gives the name message and
        // name focus.
        View focusView = null;
        boolean validData = true;
        String msg = "";

        String editName = mEditNameView.getText().toString();
        if (TextUtils.isEmpty(editName)) {
            focusView = mEditNameView;
            validData = false;
            msg = "姓名不能为空哦！";
        }

        String editPhone = mEditPhoneView.getText().toString();
        if (validData) {
            if (TextUtils.isEmpty(editPhone)) {
                focusView = mEditPhoneView;
                validData = false;
                msg = "电话不能为空哦！";
            }

            // A non-empty invalid phone shows its own toast and returns at once, before the area
            // and street are checked.
            if (validData && !Regex.isValidTelPhone(editPhone)) {
                    makeToast("请输入有效的电话号码！");
                    return;
            }
        }

        String editArea = mEditAreaView.getText().toString();
        if (validData) {
            if (TextUtils.isEmpty(editArea)) {
                focusView = mEditAreaView;
                validData = false;
                msg = "地区不能为空哦！";
            }
        }

        String editStreet = mEditStreetView.getText().toString();
        if (validData) {
            if (TextUtils.isEmpty(editStreet)) {
                focusView = mEditStreetView;
                validData = false;
                msg = "街道不能为空哦！";
            }
        }

        // focusView is never null here, because every branch that clears validData also assigns
        // it.
        if (!validData) {
            focusView.requestFocus();
            makeToast(msg);
        } else {
            // The default checkbox maps to moren 1 when ticked and to 0 otherwise.
            int moren = 0;
            if(mCheckBoxDefault.isChecked()){
                moren = 1;
            }
            // 实现防重发
            long currentTime = System.currentTimeMillis();
            Log.e("currentTime - lastTime"+(currentTime - lastTime));
            // With lastTime at 10000, a tap at 10600 is dropped because only 600 ms have passed. A
            // tap at 11200 is sent because 1200 ms have passed, and lastTime moves to 11200. A
            // dropped tap gives no feedback.
            if ((currentTime - lastTime) > 1000) {
                addAddress(editName, editPhone, ""+editArea, editStreet,moren);
                lastTime = currentTime;
            }
        }
    }

    @OnClick(R.id.confirm_update_consignee)
    void onUpdateClick() {

        // Runs the same empty-field checks as onClick but without the phone format check, then
        // adds an unchanged-form check.
        View focusView = null;
        boolean validData = true;
        String msg = "";

        String editName = mEditNameView.getText().toString();
        if (TextUtils.isEmpty(editName)) {
            focusView = mEditNameView;
            validData = false;
            msg = "姓名不能为空哦！";
        }

        String editPhone = mEditPhoneView.getText().toString();
        if (validData) {
            if (TextUtils.isEmpty(editPhone)) {
                focusView = mEditPhoneView;
                validData = false;
                msg = "电话不能为空哦！";
            }
        }

        String editArea = mEditAreaView.getText().toString();
        if (validData) {
            if (TextUtils.isEmpty(editArea)) {
                focusView = mEditAreaView;
                validData = false;
                msg = "地区不能为空哦！";
            }
        }

        String editStreet = mEditStreetView.getText().toString();
        if (validData) {
            if (TextUtils.isEmpty(editStreet)) {
                focusView = mEditStreetView;
                validData = false;
                msg = "街道不能为空哦！";
            }
        }

        int moren = 0;
        if(mCheckBoxDefault.isChecked()){
            moren = 1;
        }

        //如果所填写的信息都没做修改过
        boolean ischanged = false;
        // All five values must equal the originals; ischanged is true exactly when nothing
        // differs.
        if(old_deliName.equals(editName) &&old_deliTel.equals(editPhone) &&old_deliAreaAddr.equals(editArea)
                &&old_deliAddr.equals(editStreet) && old_moren==moren){
            ischanged = true;
        }

        // An unchanged form overrides any earlier empty-field message and moves focus to the name
        // field.
        if(ischanged){
            focusView = mEditNameView;
            validData = false;
            msg = "信息没有任何修改";
        }

        if (!validData) {
            focusView.requestFocus();
            makeToast(msg);
        } else {

            // 实现防重发
            long currentTime = System.currentTimeMillis();
            Log.e("currentTime - lastTime"+(currentTime - lastTime));
            if ((currentTime - lastTime) > 1000) {
                // Sends the logged-in user's id, the address id stored in onCreate and the edited
                // values.
                updateAddress(model_id, getLoginUser().getUid(), editName, editPhone, ""+editArea, editStreet, moren);
                lastTime = currentTime;
            }
        }
    }

    /**
     * Posts a new address for the logged-in user; the dialog stays up until one of the callbacks
     * runs.
     */
    private void addAddress(String addrName,String addrPhone,String addrArea,String addrStreet,int moren){
        dialog.show();
        GbApi.getGbApi().AddAddress(MyApplication.getLoginUser().getUid(), addrName, addrPhone, addrArea, addrStreet, moren, new Callback<Abs<String>>() {

            @Override
            public void success(Abs<String> result, retrofit.client.Response response) {
                dialog.dismiss();
                // A status other than "1" only closes the dialog, leaving the form open for
                // another try.
                if (result.status.equals("1")) {
                    makeToast("收货地址添加成功");
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On a failed request the screen stays open and shows a network error toast.
                dialog.dismiss();
                System.out.println("1");
                makeToast("网络异常");
            }
        });
    }
    /**
     * This method takes the address id first, while the API call below takes the user id first.
     */
    private void updateAddress(int addressId,
                               int user_id,String user_name, String tel, String area,
                               String address_content, int moren){

        dialog.show();

        GbApi.getGbApi().updateAddress( user_id, addressId, user_name, tel, area, address_content,moren, new Callback<Abs<String>>() {
            @Override
            public void success(Abs<String> abs, retrofit.client.Response response) {
                dialog.dismiss();
                if (abs.status.equals("1")) {
                    makeToast("收货地址修改成功");
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Unlike addAddress, a failed update closes the screen without setting a result.
                dialog.dismiss();
                makeToast("收货地址修改失败");
                finish();
            }
        });
    }
}
