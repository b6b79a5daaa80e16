/*
 * Country picker. It fetches the country list, shows each country's display value in a plain list,
 * and on a tap broadcasts StoreMainActivty.SELECTED_ACTION limited to this app's package with the
 * chosen Country attached. Failures leave the list empty without a message.
 */
package com.ixbefen.yulegou.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixbefen.yulegou.R;
import com.ixbefen.yulegou.api.Abs;
import com.ixbefen.yulegou.api.GbApi;
import com.ixbefen.yulegou.data.Country;
import com.ixbefen.yulegou.ui.StoreMainActivty;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 国家选择: 点击后发送 StoreMainActivty.SELECTED_ACTION 广播
 */
public class CountrySelectFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout itself is the ListView, so it is returned directly.
        final ListView list = (ListView) inflater.inflate(R.layout.fragment_country_select, container, false);
        GbApi.getGbApi().countries(new Callback<Abs<Country>>() {
            @Override
            public void success(Abs<Country> result, Response response) {
                // The reply can arrive after the fragment has left its activity; getActivity is
                // then null and the reply is dropped.
                if (!result.status.equals("1") || getActivity() == null) {
                    return;
                }
                final List<Country> countries = result.data;
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
                // Rows are added in the same order as countries, so a row position indexes
                // straight into the list.
                for (Country country : countries) {
                    adapter.add(country.getValue());
                }
                list.setAdapter(adapter);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(StoreMainActivty.SELECTED_ACTION);
                        // Limiting the broadcast to this package keeps other apps from receiving
                        // it.
                        intent.setPackage(getActivity().getPackageName());
                        // Country is Serializable, so the whole object goes into the extra.
                        intent.putExtra("country", countries.get(position));
                        getActivity().sendBroadcast(intent);
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
        // Returned right away; rows appear when the countries call succeeds.
        return list;
    }
}
