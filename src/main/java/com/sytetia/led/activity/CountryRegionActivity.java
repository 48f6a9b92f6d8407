/*
 * Shows a searchable list of country or region entries and returns the chosen one to the caller as
 * JSON. Each text change re-queries the application's CountryRegionManager with the typed text and
 * replaces the adapter's list; a null query, used at start-up and by the cancel button, goes to
 * the manager unchanged. An entry preselected by the caller arrives as JSON in the
 * "country_region" extra and is handed to the adapter as the selected item. Tapping an item
 * finishes with Constants.RESULT_CODE and the item under "data".
 */
package com.sytetia.led.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.sytetia.led.ApplicationContext;
import com.sytetia.led.Constants;
import com.sytetia.led.R;
import com.sytetia.led.adapter.CountryRegionAdapter;
import com.sytetia.led.entity.CountryRegion;
import com.sytetia.led.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class CountryRegionActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerCountryRegion;

    private CountryRegionAdapter mCountryRegionAdapter;

    private EditText mEditCountryRegion;

    @Override
    protected int getContentView() {
        return R.layout.activity_country_region;
    }

    @Override
    protected int getTitleBar() {
        return R.string.country_region;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            // setText("") fires onTextChanged with an empty query before the explicit reload with
            // null.
            mEditCountryRegion.setText("");
            setCountryRegion(null);
        }
    }

    private void initViews() {
        mEditCountryRegion = findViewById(R.id.et_country_region);
        mRecyclerCountryRegion = findViewById(R.id.rv_country_region);
        mCountryRegionAdapter = new CountryRegionAdapter(this, new ArrayList<CountryRegion>());
        mCountryRegionAdapter.setListener(new CountryRegionAdapter.OnClickListener() {
            @Override
            public void onItemClicked(CountryRegion countryRegion) {
                exit(countryRegion);
            }
        });
        mRecyclerCountryRegion.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerCountryRegion.setAdapter(mCountryRegionAdapter);
        mEditCountryRegion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke, so each typed character triggers a full manager lookup
                // and list replacement.
                setCountryRegion(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The list is loaded before the caller's preselection is applied to the adapter.
        setCountryRegion(null);
        getData();
        findViewById(R.id.iv_logo).setVisibility(View.GONE);
    }

    private void getData() {
        String data = getIntent().getStringExtra("country_region");
        // A missing or empty extra leaves nothing selected.
        if (!Utils.isEmptyString(data)) {
            CountryRegion countryRegion = Utils.parseJsonToObj(data, CountryRegion.class);
            mCountryRegionAdapter.setSelectedCountryRegion(countryRegion);
        }
    }

    private void setCountryRegion(String countryRegion) {
        List<CountryRegion> list = ApplicationContext.getInstance().getCountryRegionManager().getCountryRegion(countryRegion);
        mCountryRegionAdapter.setCountryRegion(list);
    }

    private void exit(CountryRegion countryRegion) {
        Intent intent = new Intent();
        // The caller reads the fastjson-serialized item from the "data" extra.
        intent.putExtra("data", JSON.toJSONString(countryRegion));
        setResult(Constants.RESULT_CODE, intent);
        finish();
    }
}
