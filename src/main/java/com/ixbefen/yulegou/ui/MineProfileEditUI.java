/*
 * Lets the user change one profile entry, chosen by the TYPE extra. Type 0 edits the name, 1 picks
 * sex from two tickable rows, 3 picks an area from a list or takes a typed address, 4 edits free
 * text and 5 shows the list, while other types show a date picker. onCreate loads the stored User
 * and the intent extras and shows only that type's widgets. done() writes the choice into mUser
 * and calls changeuser, which sends the profile to the server and, on success, saves it and
 * returns the value under VALUE; list taps and the typed address return at once without the
 * server.
 */
package com.ixbefen.yulegou.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.google.gson.Gson;
import com.ixbefen.yulegou.R;
import com.ixbefen.yulegou.adapter.AbsAdapter;
import com.ixbefen.yulegou.api.Abs;
import com.ixbefen.yulegou.api.GbApi;
import com.ixbefen.yulegou.data.User;
import com.ixbefen.yulegou.util.Holder;
import com.ixbefen.yulegou.util.Preference;
import com.ixbefen.yulegou.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MineProfileEditUI extends AbsActionUI {
	public static final String TITLE = "key:title";
	public static final String TYPE = "key:type";
	public static final String VALUE = "key:value";

	@Bind(R.id.address_done)
	 TextView maddressDone;
	 @Bind(R.id.item_value)
	 TextView item_value;
	@Bind(R.id.edit) ClearEditText mEdit;
	@Bind(R.id.ll_sex)
	LinearLayout ll_sex;
	@Bind(R.id.ll_one)
	LinearLayout ll_one;
	@Bind(R.id.done)
	TextView mDone;
	@Bind(R.id.address_edit)
	ClearEditText mAddressEdit;
	@Bind(R.id.item_selected) ImageView item_selected;
	@Bind(R.id.date) DatePicker mDate;
	@Bind(R.id.list) ListView mList;
	@Bind(R.id.item_selected1) ImageView item_selected1;
	@Bind(R.id.item_value1)
	 TextView item_value1;
	private Preference mPreference;

	private User mUser;
	private int mType;
	private String mValue;
	private String mTitle;
	private String sex_value;
	/**
	 * Set by done() just before changeuser and read in its success callback, so it is the value
	 * handed back to the caller.
	 */
	String value=null;
	private int sex;

	private List<String> mArea;
	private List<String> mGender;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_profile_edit);
		ButterKnife.bind(this);

		// The whole profile is read from the JSON stored under "key:user" because done() resends
		// every field, not only the one being edited.
		mUser = new Gson().fromJson(getPreference().getString("key:user"), User.class);

		mType = getIntent().getIntExtra(TYPE, 0);
		mValue = getIntent().getStringExtra(VALUE);
		mTitle = getIntent().getStringExtra(TITLE);

		setTitle(mTitle);
		// initData must run before the switch, since type 3 hands mArea to the list adapter.
		initData();
		// Maps the incoming sex code to a row label: "1" gives the male label and "2" the female
		// label; any other code leaves sex_value null, so no row matches below.
		if(mType==1&&mValue.equals("1")){
			sex_value="男";
		}else if(mType==1&&mValue.equals("2")){
			sex_value="女";
		}

		switch (mType) {
			// Type 0 has no break: it makes the field single-line and falls through to the type 4
			// code, which fills the field and puts the cursor after the last character.
			case 0:
				mEdit.setSingleLine();
			case 4:
				mEdit.setText(mValue);
				if (!TextUtils.isEmpty(mValue)) {
					mEdit.setSelection(mValue.length());
				}
				break;
			case 1:
				mEdit.setVisibility(View.GONE);
				// Shows the tick on whichever row's label equals sex_value; if neither label
				// matches, both ticks keep their layout visibility.
				if(item_value.getText().toString().equals(sex_value)){
					 item_selected.setVisibility(View.VISIBLE);
					 item_selected1.setVisibility(View.GONE);
				}else if(item_value1.getText().toString().equals(sex_value)){
					 item_selected1.setVisibility(View.VISIBLE);
					 item_selected.setVisibility(View.GONE);
				}
				ll_sex.setVisibility(View.VISIBLE);
				break;
			case 3:
				mEdit.setVisibility(View.GONE);
				mDone.setVisibility(View.GONE);
				ll_one.setVisibility(View.VISIBLE);
				mList.setVisibility(View.VISIBLE);
				mList.setAdapter(new ItemAdapter(this, mArea));
				maddressDone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String address=mAddressEdit.getText().toString();
						// An empty address only shows a prompt and keeps the screen open;
						// otherwise the text is returned under VALUE with RESULT_OK.
						if(address.isEmpty()){
							makeToast("请输入地址");
							return;
						}else{
							getIntent().putExtra(VALUE, address);
							setResult(RESULT_OK, getIntent());
							finish();
						}

					}
				});
				break;
			case 5:
				mEdit.setVisibility(View.GONE);
				mDone.setVisibility(View.GONE);
				mList.setVisibility(View.VISIBLE);
				break;
			default:
				mEdit.setVisibility(View.GONE);
				mDate.setVisibility(View.VISIBLE);
				break;
		}

	}
	/**
	 * The two handlers keep exactly one tick visible, and done() reads item_selected's visibility
	 * to choose the sex code.
	 */
	@OnClick(R.id.ll_boy)
	void onboy(){
		item_selected.setVisibility(View.VISIBLE);
		item_selected1.setVisibility(View.GONE);
	}
	@OnClick(R.id.ll_girl)
	void ongirl(){
		item_selected1.setVisibility(View.VISIBLE);
		item_selected.setVisibility(View.GONE);
	}

	/**
	 * Type 0 saves the name. Type 1 is saved as sex: the first row ticked gives 1, anything else
	 * gives 2. Other types keep the profile as it is and hand back the text or the picked date.
	 */
	@OnClick(R.id.done)
	void done() {
		if(mType==0){
			 // Concatenating with "" turns the editor text into a String; an empty result calls
			 // the field's anim(), asks for the entry named by mTitle and sends nothing.
			 value=mEdit.getText()+"";
			if (TextUtils.isEmpty(value)) {
				mEdit.anim();
				Toast.makeText(this, "请输入" + mTitle,Toast.LENGTH_LONG).show();
				return;
			}

			mUser.name=value;
		}else if(mType==1){

			if(item_selected.getVisibility()== View.VISIBLE){
				value="1";
			}else
				value="2";
			mUser.sex=Integer.parseInt(value);
		}else{
			// DatePicker months count from 0, so getMonth() 2 with day 5 gives "-03-05" in the
			// year-month-day string; %02d pads single digits.
			value=mType==4 ? mEdit.getText()+"" : String.format("%d-%02d-%02d", mDate.getYear(), mDate.getMonth()+1, mDate.getDayOfMonth());
		}
		// The request always carries the full profile from mUser, so for types other than 0 and 1
		// the server receives the stored values unchanged.
		changeuser(mUser.uid,mUser.name,mUser.sex,mUser.head_picture);
	}

	/**
	 * Row taps finish the screen with RESULT_OK at once: type 1 returns the position as text, such
	 * as "0" for the first row, type 5 adds no new extra, and other types return the area name at
	 * that position.
	 */
	@OnItemClick(R.id.list) void itemClick(int position) {
		if (mType == 1) {
			getIntent().putExtra(VALUE, position+"");
		} else if(mType==5){

		} else {
			getIntent().putExtra(VALUE,mArea.get(position));
		}
		setResult(RESULT_OK, getIntent());
		finish();

	}

	/**
	 * Fills mArea with 38 area names in display order, so list positions index straight into it in
	 * itemClick.
	 */
	public void initData() {
		mArea = new ArrayList<String>();
		mArea.add("渝中区");
		mArea.add("渝北区");
		mArea.add("江北区");
		mArea.add("沙坪坝区");
		mArea.add("九龙坡区");
		mArea.add("大渡口区");
		mArea.add("巴南区");
		mArea.add("南岸区");
		mArea.add("万州区");
		mArea.add("涪陵区");
		mArea.add("北碚区");
		mArea.add("綦江区");
		mArea.add("大足区");
		mArea.add("黔江区");
		mArea.add("长寿区");
		mArea.add("江津区");
		mArea.add("合川区");
		mArea.add("永川区");
		mArea.add("南川区");
		mArea.add("潼南县");
		mArea.add("铜梁县");
		mArea.add("荣昌县");
		mArea.add("璧山县");
		mArea.add("梁平县");
		mArea.add("城口县");
		mArea.add("丰都县");
		mArea.add("垫江县");
		mArea.add("武隆县");
		mArea.add("忠县");
		mArea.add("开县");
		mArea.add("云阳县");
		mArea.add("奉节县");
		mArea.add("巫山县");
		mArea.add("巫溪县");
		mArea.add("石柱土家族自治县");
		mArea.add("秀山土家族苗族自治县");
		mArea.add("酉阳土家族苗族自治县");
		mArea.add("彭水苗族土家族自治县");

		mGender = new ArrayList<String>();
		mGender.add("男");
		mGender.add("女");
	}

	public void changeuser(final int uid, String username, int sex, String headImg){
		GbApi.getGbApi().userprofile(uid,username,sex,headImg,new Callback<Abs>() {
			@Override
			public void success(Abs result, Response response) {
				// Only a status of exactly "true" saves the edited mUser and closes the screen;
				// any other reply or a network error shows a toast and keeps the screen open, with
				// mUser still holding the edit in memory while the stored copy is unchanged.
				if(result.status.equals("true")){
					Toast.makeText(MineProfileEditUI.this, "修改成功",Toast.LENGTH_LONG).show();
					MineProfileEditUI.this.getPreference().put("key:user", new Gson().toJson(mUser));
					MineProfileEditUI.this.getIntent().putExtra(VALUE,value);
					MineProfileEditUI.this.setResult(RESULT_OK, MineProfileEditUI.this.getIntent());
					MineProfileEditUI.this.finish();
				}else{

					Toast.makeText(MineProfileEditUI.this,"修改失败",Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				Toast.makeText(MineProfileEditUI.this,"网络异常",Toast.LENGTH_LONG).show();
			}


		});
	}


	public class ItemAdapter extends AbsAdapter<String> {

		public ItemAdapter(Context context) {
			super(context);
		}

		public ItemAdapter(Context context, List<String> data) {
			super(context, data);
		}

		@Override public int newView(int position) {
			return R.layout.list_item_edit;
		}

		@Override public void bindView(Holder holder, String item) {
			holder.setText(R.id.item_value, item);
			int position=holder.getPosition();
			// Type 1 marks the row whose position as text equals mValue, for example position 1
			// when mValue is "1"; other types mark the row whose label equals mValue. INVISIBLE
			// rather than GONE keeps the tick's space in unmarked rows.
			if(mType==1){
				if((position+"").equals(mValue)){
					holder.setVisibility(R.id.item_selected,View.VISIBLE);
				}else{
					holder.setVisibility(R.id.item_selected, View.INVISIBLE);
				}
			}else{
				if(item.equals(mValue)){
					holder.setVisibility(R.id.item_selected, View.VISIBLE);
				}else{
					holder.setVisibility(R.id.item_selected, View.INVISIBLE);
				}
			}

		}
	}
}
